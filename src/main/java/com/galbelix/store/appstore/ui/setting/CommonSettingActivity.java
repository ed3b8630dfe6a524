/*
 * Runs the settings screen. onCreate injects and binds a presenter, builds a one-column list of
 * setting rows and asks the presenter for share links. Those links come back through showLinkData
 * and are stored in preferences for the agreement and privacy rows to open later. Clicks and keys
 * on rows are dispatched on each row's type code. Toggles write their preference and update the
 * tapped row; animation, reset and a supported skin switch also schedule a relaunch one second
 * later that finishes every activity. The version row runs an update check that either shows an
 * update dialog or records that the installed version is current.
 */
package com.galbelix.store.appstore.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.feedback.FeedbackActivity;
import com.galbelix.store.appstore.ui.home.appupdate.AppUpdateDialog;
import com.galbelix.store.appstore.ui.language.LanguageSettingActivity;
import com.galbelix.store.appstore.ui.setting.item.SettingItemHolder;
import com.galbelix.store.appstore.ui.setting.item.SettingItemView;
import com.galbelix.store.appstore.util.AppManager;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ToastUtils;
import com.galbelix.store.appstore.screen.ScreenAdapter;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.home.data.HomeCommonRepository;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Settings screen: version (type 4), language (2), user agreement (9), privacy policy (10) and
 * feedback (11). onItemClick also handles the other type codes.
 */
public class CommonSettingActivity extends BaseActivity implements ShareLinkView, SettingItemView.SettingItemListener {

    /**
     * Rebuilt from scratch on each call to loadSettingItems, and its order is the on-screen order.
     */
    private ArrayList<SettingItem> settingItems;
    private ASVerticalRecyclerView settingList;
    private ASTextView titleView;
    private FocusFilterAdapter<SettingItem> adapter;
    private AppUpdateDialog updateDialog;
    ShareLinkPresenter presenter;
    /**
     * isLightMode starts true and is re-read from the night-mode preference in loadSettingItems
     * and toggleSkin. updateReminderOn starts false.
     */
    private boolean animationOn, updateReminderOn, isLightMode = true;
    /**
     * Stays set while an update request is in flight, so repeated clicks on the version row do not
     * start a second request. Every outcome path clears it.
     */
    private boolean isChecking = false;
    private io.reactivex.disposables.Disposable updateDisposable;
    private io.reactivex.disposables.Disposable restartDisposable;


    /**
     * On HONOR devices at API 28 or later this always returns the dark-skin string, matching
     * toggleSkin, which refuses to switch there. Elsewhere light mode gives the dark-skin string
     * and night mode gives the light-skin string.
     */
    private String getSkinModeName() {
        String darkSkin = ResourceUtils.getStringSafe(R.string.setting_skin_dark);
        if (Build.BRAND.equalsIgnoreCase("HONOR") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return darkSkin;
        }
        return ResourceUtils.getStringSafe(isLightMode ? R.string.setting_skin_dark : R.string.setting_skin_light);
    }

    /**
     * Reads the preferences and then builds the five rows in display order before handing them to
     * adapter. adapter must therefore already exist, which is why initRecycler creates it first.
     */
    private void loadSettingItems() {
        settingItems = new ArrayList();
        animationOn = SpUtil.getConfigInt(SpUtil.SpKey.SP_KEY_ANIMATION, 1) == 1;
        SpUtil.getConfigInt(SpUtil.SpKey.SP_KEY_LANGUAGE, 1);
        boolean isLastVersion = SpUtil.getConfigBoolean(SpUtil.SpKey.SP_KEY_IS_LAST_VERSION, false);
        isLightMode = !SpUtil.getConfigBoolean(SpUtil.SpKey.SP_KEY_NIGHT_MODE, false);

        ResourceUtils.getStringSafe(animationOn ? R.string.close : R.string.open);
        getSkinModeName();
        final String check = ResourceUtils.getStringSafe(R.string.click_check);
        final String update = ResourceUtils.getStringSafe(R.string.click_update);

        // The version subtitle comes from the stored last-version flag that checkUpdate writes:
        // true shows the check prompt and false shows the update prompt.
        final SettingItem settingItemVersion = new SettingItem(ResourceUtils.getStringSafe(R.string.version_update), isLastVersion ? check : update, 4);
        settingItems.add(settingItemVersion);
        // The first configured locale is shown in its own language, so a French locale in France
        // appears as "français (France)".
        java.util.Locale locale = getResources().getConfiguration().getLocales().get(0);
        settingItems.add(new SettingItem(ResourceUtils.getStringSafe(R.string.app_setting_language_title), locale.getDisplayName(locale), 2));
        settingItems.add(new SettingItem(ResourceUtils.getStringSafe(R.string.setting_user_agreement), "", 9));
        settingItems.add(new SettingItem(ResourceUtils.getStringSafe(R.string.setting_privacy_policy), "", 10));
        settingItems.add(new SettingItem(ResourceUtils.getStringSafe(R.string.setting_feedback), "", 11));

        adapter.setList(settingItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds the list and title views and registers one view type for all rows, with each holder
     * reporting back to this activity. It then loads the rows.
     */
    private void initRecycler() {
        settingList = findViewById(R.id.setting_rv);
        titleView = findViewById(R.id.setting_title);
        titleView.setText(R.string.about_us_title);
        settingList.setNumColumns(1);
        settingList.setItemSpacing(ScreenAdapter.adaptHeight(40));
        adapter = new FocusFilterAdapter<SettingItem>();
        adapter.setItemViewTypeGetter(item -> -214340);
        adapter.registerViewHolderFactory(-214340, new ViewHolderFactory(this) {
            @Override
            public com.wangjie.seizerecyclerview.SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new SettingItemHolder(parent, adapter, CommonSettingActivity.this);
            }
        });

        // The recycler receives the wrapper, while rows are updated through adapter.
        TransitionScrollHelper transitionScrollHelper = TransitionScrollHelper.create(adapter);
        adapter.attachToRecyclerView(settingList);
        settingList.setAdapter(transitionScrollHelper);
        loadSettingItems();
    }


    /**
     * Ignores its argument, which only carries the timer's emission. It fetches that package's
     * launch intent, adds the clear-top and new-task flags, starts it and then finishes every
     * activity that AppManager holds. The throws clause lets doOnNext call it, and any exception
     * it throws reaches the error callback in restartAfterDelay.
     */
    private void relaunchBrowser(String string) throws Exception {
        String PAKCAGE_TARGET = "com.emotn.browser";
        Intent intent = getPackageManager().getLaunchIntentForPackage(PAKCAGE_TARGET);
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        AppManager.getInstance().finishAllActivities();
    }

    /**
     * A forced update (isforce 1) closes the settings screen whenever its dialog is dismissed.
     */
    private void onUpdateDialogDismiss(HomeUpdateEntity data, DialogInterface dialog) {
        if (data.getIsforce() == 1) {
            finish();
        }
    }

    /**
     * A null context is ignored. Otherwise the screen opens through a plain explicit intent.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CommonSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * While a restart is pending, further calls return early, so several toggles within one second
     * cause a single relaunch. The single empty string is delayed one second, relaunchBrowser runs
     * in doOnNext on the observeOn scheduler, and errors are only printed.
     */
    private void restartAfterDelay() {
        if (restartDisposable != null && !restartDisposable.isDisposed()) {
            return;
        }
        restartDisposable = io.reactivex.Observable.just("")
                .delay(1L, TimeUnit.SECONDS)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper
                        .observeEvent())
                .doOnNext(string -> relaunchBrowser(string))
                .subscribe(s -> { }, Throwable::printStackTrace);
    }

    /**
     * Clears all stored config first, so the language and animation re-inits that follow read
     * default values. The home title guide flag is written after the clear so that it survives. A
     * toast is then shown and a restart is scheduled.
     */
    private void resetSettings() {
        SpUtil.clearConfig(CommonSettingActivity.this);
        AppStoreApplication.getInstance().initLanguage(CommonSettingActivity.this);
        AppStoreApplication.getInstance().initAnimationLevel();
        SpUtil.putConfigBoolean(SpUtil.SpKey.SP_KEY_HOME_TITLE_GUIDE, true);
        ToastUtils.showIfAllowed(ResourceUtils.getStringSafe(R.string.reset_done));
        restartAfterDelay();
    }

    /**
     * On HONOR devices at API 28 or later it only shows a toast. Elsewhere it reads the night bits
     * of the current uiMode and stores whether they differ from NIGHT_NO. It then applies the
     * matching AppCompat default mode and re-reads isLightMode from the stored value. For example,
     * UI_MODE_NIGHT_YES stores true, applies MODE_NIGHT_YES and relabels the row with the
     * light-skin string. A restart follows.
     */
    private void toggleSkin(SettingItemView setting) {
        if (Build.BRAND.equalsIgnoreCase("HONOR") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ToastUtils.showIfAllowed("当前设备不支持皮肤切换功能");
            return;
        }

        int flags = getResources().getConfiguration().uiMode;
        int mode = flags & Configuration.UI_MODE_NIGHT_MASK;
        SpUtil.putConfigBoolean(SpUtil.SpKey.SP_KEY_NIGHT_MODE, mode != Configuration.UI_MODE_NIGHT_NO);
        prepareNightModeSwitch();
        AppCompatDelegate.setDefaultNightMode(mode != Configuration.UI_MODE_NIGHT_NO ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
        isLightMode = !SpUtil.getConfigBoolean(SpUtil.SpKey.SP_KEY_NIGHT_MODE, false);
        setting.setModeChange(ResourceUtils.getStringSafe(isLightMode ? R.string.setting_skin_dark : R.string.setting_skin_light));
        ToastUtils.showIfAllowed(ResourceUtils.getStringSafe(R.string.switch_skin));
        restartAfterDelay();
    }

    /** Nothing is held across the switch: the restart that follows rebuilds every screen. */
    private void prepareNightModeSwitch() {
    }

    /**
     * Flips animationOn and stores 1 or 0 both in preferences and in the application's
     * animationLevel field, so the next loadSettingItems reads the new value. The subtitle shows
     * close while animation is on and open while it is off. A restart follows.
     */
    private void toggleAnimation(SettingItem item, SettingItemView setting) {
        final int animationLevel;
        animationOn = !animationOn;
        animationLevel = animationOn ? 1 : 0;
        SpUtil.putConfigInt(SpUtil.SpKey.SP_KEY_ANIMATION, animationOn ? 1 : 0);
        AppStoreApplication.getInstance().animationLevel = animationLevel;
        item.subtitle = ResourceUtils.getStringSafe(animationOn ? R.string.close : R.string.open);
        setting.setItemData(item);
        ToastUtils.showIfAllowed(ResourceUtils.getStringSafe(R.string.switch_animation));
        restartAfterDelay();
    }

    /**
     * Flips and stores the reminder flag and relabels the row, showing open while on and close
     * while off. This toggle schedules no restart.
     */
    private void toggleUpdateReminder(SettingItem item, SettingItemView setting) {
        updateReminderOn = !updateReminderOn;
        SpUtil.SpKey key = SpUtil.SpKey.SP_KEY_UPDATE_REMINDER;
        SpUtil.putConfigBoolean(key, updateReminderOn);
        item.subtitle = ResourceUtils.getStringSafe(updateReminderOn ? R.string.open : R.string.close);
        setting.setItemData(item);
    }

    /**
     * Returns while a dialog is already showing, so repeated checks never stack dialogs. Only
     * isforce 0 lets the dialog be cancelled by back or by an outside touch, and any other value
     * blocks both.
     */
    private void showUpdateDialog(HomeUpdateEntity data) {
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        updateDialog = new AppUpdateDialog(CommonSettingActivity.this, data);
        //0-不强制，1-强制
        updateDialog.setCancelable(data.getIsforce() == 0);
        updateDialog.setCanceledOnTouchOutside(data.getIsforce() == 0);
        updateDialog.setOnDismissListener(dialog -> onUpdateDialogDismiss(data, dialog));
        updateDialog.show();
    }

    /**
     * Stores the two links that row types 9 and 10 read. Until this arrives, those rows route the
     * empty string that the preference default supplies.
     */
    @Override
    public void showLinkData(LinkData data) {
        SpUtil.putConfigString(SpUtil.SpKey.SP_KEY_USER_AGREEMENT, data.getUserAgreement());
        SpUtil.putConfigString(SpUtil.SpKey.SP_KEY_SERVICES_PROTOCOL, data.getPrivacyPolicy());
    }

    /**
     * Each handled type returns right away. Unknown types fall to default and do nothing.
     */
    @Override
    public void onItemClick(final SettingItem item, SettingItemView setting) {
        switch (item.getType()) {
            case 2:
                LanguageSettingActivity.start(setting.getContext());
                com.flurry.android.FlurryAgent.logEvent("Setting_Language");
                return;
            case 6:
                toggleAnimation(item, setting);
                return;
            case 3:
                resetSettings();
                return;
            case 4:
                checkUpdate();
                com.flurry.android.FlurryAgent.logEvent("Setting_Version");
                com.flurry.android.FlurryAgent.logEvent("about_version");
                // The click report is wrapped so that any exception from building or submitting it
                // is printed and the click still completes. The update check has already started
                // by then.
                try {
                    SpiderBuild spiderBuild = SpiderBuild.builder();
                    spiderBuild.param("model", "dbstore_setting");
                    spiderBuild.param("function", "check_update");
                    spiderBuild.click();
                    SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                toggleUpdateReminder(item, setting);
                return;
            case 9:
                String userAgreement = SpUtil.getConfigString(SpUtil.SpKey.SP_KEY_USER_AGREEMENT, "");
                LinkRouter.route(CommonSettingActivity.this, userAgreement);
                return;
            case 10:
                String services = SpUtil.getConfigString(SpUtil.SpKey.SP_KEY_SERVICES_PROTOCOL, "");
                LinkRouter.route(CommonSettingActivity.this, services);
                return;
            case 8:
                toggleSkin(setting);
                return;
            case 11:
                FeedbackActivity.startStore(CommonSettingActivity.this);
                return;
            default:
                break;
        }
    }

    /**
     * A response with a non-null id marks the version as not latest and shows the dialog. A
     * response with a null id shows the no-update toast and marks the version as latest. A null
     * response or an error just clears isChecking. Every path clears isChecking, so the next click
     * can check again.
     */
    public void checkUpdate() {
        if (isChecking) return;
        isChecking = true;
        HomeCommonRepository repository = new HomeCommonRepository();
        repository.getHomeUpdate()
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<HomeUpdateEntity>() {
                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        isChecking = false;
                    }

                    @Override
                    public void handleSubscribe(io.reactivex.disposables.Disposable disposable) {
                        // Keeps only the latest subscription, which onDestroy disposes.
                        updateDisposable = disposable;
                    }

                    @Override
                    public void onCompatNext(HomeUpdateEntity data) {
                        if (data != null) {
                            if (data != null && data.getId() != null) {
                                SpUtil.putConfigBoolean(SpUtil.SpKey.SP_KEY_IS_LAST_VERSION, false);
                                showUpdateDialog(data);
                            } else {
                                ToastUtils.showIfAllowed(ResourceUtils.getStringSafe(R.string.setting_no_update));
                                isChecking = false;
                                SpUtil.putConfigBoolean(SpUtil.SpKey.SP_KEY_IS_LAST_VERSION, true);
                                return;
                            }
                        }
                        isChecking = false;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        // Injection fills presenter, so it must come before bindView. The share link is loaded
        // only after the list is built.
        createPresenterComponent().injectCommonSetting(this);
        presenter.bindView(this);
        String code = "语言" + "code：" + AppStoreApplication.getInstance().languageCode;
        initRecycler();
        presenter.loadShareLink();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late update response from reaching this destroyed activity.
        if (updateDisposable != null) {
            updateDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * Only type 8 reacts to a key, and it toggles the skin just as a click does.
     */
    @Override
    public void onItemKey(final SettingItem item, SettingItemView setting) {
        switch (item.getType()) {
            case 8:
                toggleSkin(setting);
                return;
            default:
                break;
        }
    }

    /**
     * Non-static inner class. The toggles rewrite subtitle directly, since the outer class can
     * reach its private fields, and then push the item back to the row with setItemData.
     */
    public class SettingItem {
        private String title, subtitle;
        private int type;

        public SettingItem(String title, String subtitle, int type) {
            this.title = title;
            this.subtitle = subtitle;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }
}
