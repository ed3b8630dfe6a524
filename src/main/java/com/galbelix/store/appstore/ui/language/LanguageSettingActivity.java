/*
 * Lists the selectable app languages in a one-column focusable list. Tapping one stores its code,
 * clears the saved home navigation data, reapplies the language, and submits a SpiderBuild report.
 * About one second later it relaunches the app's launch activity and closes all open activities.
 * onCreate injects and binds the presenter, then initViews builds the adapter and fills it from
 * the stored code.
 */
package com.galbelix.store.appstore.ui.language;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.language.setting.SettingItemView;
import com.galbelix.store.appstore.ui.language.setting.SettingItemViewHolder;
import com.galbelix.store.appstore.util.AppManager;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ToastUtils;
import com.galbelix.store.appstore.screen.ScreenAdapter;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.device.crypto.DeviceInfo;
import com.galbelix.store.provider.network.retry.RetryRequests;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LanguageSettingActivity extends BaseActivity implements LanguageView,
        SettingItemView.OnSettingItemClickListener {

    private ASTextView titleView;
    private ASVerticalRecyclerView recyclerView;

    /**
     * 适配器
     */
    private FocusFilterAdapter<LanguageItem> adapter;
    private ArrayList<LanguageItem> languages;
    /**
     * The code read from preferences on load. It defaults to 12, which is the code paired with the
     * language_auto entry.
     */
    private int currentLanguage;

    /**
     * Set by the Dagger injector; it is package-private so the injector can assign it.
     */
    LanguagePresenter presenter;

    /**
     * Holds the pending delayed restart so that a second tap cannot schedule another one.
     */
    private Disposable restartDisposable;

    private void loadLanguages() {
        languages = new ArrayList<>();
        // Each row is marked selected when its code equals this value. A stored code outside 0 to
        // 12 leaves no row selected.
        currentLanguage = SpUtil.getConfigInt(SpUtil.SpKey.SP_KEY_LANGUAGE, 12);
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.language_auto), currentLanguage == 12, 12));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.language_english), currentLanguage == 0, 0));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.simplify_chinese), currentLanguage == 1, 1));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.traditional_chinese), currentLanguage == 2, 2));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.language_es), currentLanguage == 3, 3));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.language_fr), currentLanguage == 4, 4));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.language_ja), currentLanguage == 5, 5));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.language_ko), currentLanguage == 6, 6));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.language_ms), currentLanguage == 7, 7));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.language_th), currentLanguage == 8, 8));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.language_id), currentLanguage == 9, 9));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.language_vi), currentLanguage == 10, 10));
        languages.add(new LanguageItem(ResourceUtils.getStringSafe(R.string.language_ru), currentLanguage == 11, 11));
        // This depends on initViews having created the adapter first.
        adapter.setList(languages);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        recyclerView = this.findViewById(R.id.setting_rv);
        titleView = this.findViewById(R.id.setting_title);
        titleView.setText(R.string.app_setting_language_title);
        recyclerView.setNumColumns(1);
        recyclerView.setItemSpacing(ScreenAdapter.adaptHeight(40));
        adapter = new FocusFilterAdapter<>();
        // every item uses the same view type
        adapter.setItemViewTypeGetter(item -> -214340);
        // The key registered here must equal the value the type getter returns. Otherwise rows
        // would have no holder factory.
        adapter.registerViewHolderFactory(-214340, new com.wangjie.seizerecyclerview.factory.ViewHolderFactory(this) {
            @Override
            public com.wangjie.seizerecyclerview.SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new SettingItemViewHolder(parent, adapter, LanguageSettingActivity.this);
            }
        });
        // The RecyclerView is given the scroll helper that wraps the adapter, not the adapter
        // itself.
        TransitionScrollHelper helper = TransitionScrollHelper.create(adapter);
        adapter.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(helper);
        loadLanguages();
    }

    /**
     * The launch intent is looked up by a fixed package name, so targetPkgName does not change
     * which app starts. CLEAR_TOP with NEW_TASK starts it fresh before every tracked activity is
     * finished.
     */
    private void restartApp(String targetPkgName) throws Exception {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.emotn.browser");
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        AppManager.getInstance().finishAllActivities();
    }

    public static void start(Context context) {
        // A null context does nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LanguageSettingActivity.class);
        context.startActivity(intent);
    }

    private void scheduleRestart() {
        // For example, a tap at 0 s schedules the restart, and a second tap at 0.5 s stores its
        // code but returns here. The single restart at about 1 s carries the latest choice.
        if (restartDisposable != null && !restartDisposable.isDisposed()) {
            return;
        }
        // This emits one empty string after one second, and it becomes restartApp's argument. An
        // exception thrown by restartApp reaches the error consumer and is printed.
        restartDisposable = Observable.just("").delay(1, TimeUnit.SECONDS)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .doOnNext(s -> restartApp(s))
                .subscribe(s -> { }, Throwable::printStackTrace);
    }

    private void changeLanguage(int code) {
        ToastUtils.showIfAllowed(ResourceUtils.getStringSafe(R.string.switch_tip));
        // loadLanguages reads this same key back to mark the selected row.
        SpUtil.putConfigInt(SpUtil.SpKey.SP_KEY_LANGUAGE, code);
        /* 语言改了以后清空基础导航数据 */
        SpUtil.putConfigString(SpUtil.SpKey.SP_KEY_HOME_NAV, "");
        AppStoreApplication.getInstance().initLanguage(this);
        try {
            // Report failures are caught and printed so they never stop the restart from being
            // scheduled.
            SpiderBuild spiderBuild = SpiderBuild.builder();
            spiderBuild.param("model", "dbstore_setting");
            spiderBuild.param("function", "change_language");
            spiderBuild.param("language_name", DeviceInfo.getLanguageCode());
            SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduleRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        // Injection must come before bindView, or presenter would still be null.
        createPresenterComponent().injectLanguageSetting(this);
        presenter.bindView(this);
        String format = "语言code：" + AppStoreApplication.getInstance().languageCode;
        // This runs after setContentView because initViews finds its views by id.
        initViews();
    }

    /**
     * 设置项目点击回调
     *
     * @param settingItemConfig 设置项配置对象
     * @param itemView          点击项
     */
    @Override
    public void onSettingItemClick(LanguageItem settingItemConfig, SettingItemView itemView) {
        // Nothing compares the code with currentLanguage, so choosing the already-selected
        // language still stores it and restarts the app.
        changeLanguage(settingItemConfig.getCode());
    }

    /**
     * A row's label, code and selected flag are fixed when loadLanguages builds it, and a tap does
     * not update them.
     */
    public class LanguageItem {
        private String name;
        private boolean selected;
        private int code;

        public LanguageItem(String name, boolean selected, int code) {
            this.name = name;
            this.selected = selected;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        public boolean isSelected() {
            return selected;
        }
    }

}
