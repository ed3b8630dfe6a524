/*
 * Lists downloaded APK files in a four-column grid and lets the user install one, delete one or
 * delete all. onCreate injects the presenter, binds this activity as its ApkView, builds the
 * views, subscribes to install events and asks the presenter to load. The presenter answers
 * through showApkList. The list stored there is the same object handed to the adapter, so
 * deletions remove items from it in place and pass it back. A successful install event reloads the
 * whole list, and each user action also submits a report through SpiderBuildReporter and logs an
 * analytics event.
 */
package com.galbelix.store.appstore.ui.apk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.AppSpiderData;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.detail.dialog.view.UninstallDialog;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.rx.bus.BaseSubscriber;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApkActivity extends BaseActivity implements ApkView, ApkActionDialog.ApkActionListener, View.OnFocusChangeListener, View.OnClickListener {

    ApkPresenter presenter;
    private SubscriptionManager<CarpoEvent> carpoEventObservable;

    /**
     * 布局控件
     */
    private ASTextView titleView;
    private ASVerticalRecyclerView recyclerView;
    private ShadowLayout deleteLayout;
    private ASView deleteView;
    private ASTextView deleteButton;
    private int scrollOffset;

    /**
     * 数据
     */
    private ApkAdapter adapter;
    private List<ApkBean> apkBeans;


    /**
     * A null context is ignored. Any context other than an ApkActivity gets
     * FLAG_ACTIVITY_NEW_TASK, which lets non-activity contexts start the screen.
     */
    public static void start(Context context) {

        if (context == null) {
            return;
        }

        Intent starter = new Intent(context, ApkActivity.class);
        if (!(context instanceof ApkActivity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk);
        // Injection must come before bindView. initViews must come before loadApkList, since a
        // result delivered through showApkList touches the adapter and deleteLayout.
        createPresenterComponent().injectApk(this);
        presenter.bindView(this);
        initViews();
        subscribeCarpoEvents();
        loadApkList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the register call in subscribeCarpoEvents. The field stays null if onCreate
        // never reached that call.
        if (null != carpoEventObservable) {
            EventBus.getInstance().unregister(CarpoEvent.class, carpoEventObservable);
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showApkList(List<ApkBean> apkBeans) {
        deleteLayout.setFocusable(true);
        // The list is kept by reference: the delete methods change it and hand it back to the
        // adapter.
        this.apkBeans = apkBeans;
        // For a null or empty list, the grid gets a fresh empty list, showNoData is called and the
        // delete-all button is hidden.
        if (CollectionUtils.isEmpty(apkBeans)) {
            showNoData(View.INVISIBLE);
            adapter.setList(new ArrayList<ApkBean>());
            adapter.notifyDataSetChanged();
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
            adapter.setList(apkBeans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleView = findViewById(R.id.apk_title);
        recyclerView = findViewById(R.id.apk_list);
        /**
         * 宫格列数、列间距、行间距，禁止横向滚动
         */
        recyclerView.setNumColumns(4);
        recyclerView.setHorizontalSpacing(ResourceUtils.scaleWidth(40));
        recyclerView.setVerticalSpacing(ResourceUtils.scaleHeight(80));
        recyclerView.setScrollHorizontalEnable(false);
        adapter = new ApkAdapter();
        // Every item reports the same view type, and the factory is registered under that same
        // value, so each cell is an ApkItemHolder.
        adapter.setItemViewTypeGetter(seizeBean -> -214340);
        adapter.registerViewHolderFactory(-214340, new ViewHolderFactory(this) {
            @Override
            public com.wangjie.seizerecyclerview.SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new ApkItemHolder(parent, adapter, ApkActivity.this);
            }
        });
        TransitionScrollHelper transitionScrollHelper = TransitionScrollHelper.create(adapter);
        adapter.attachToRecyclerView(recyclerView);
        // The recycler gets the TransitionScrollHelper that wraps the adapter, not the adapter
        // itself.
        recyclerView.setAdapter(transitionScrollHelper);

        /**
         * 监听滑动，偏移标题和删除按钮
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollOffset is the running sum of vertical scroll. Scrolling down 30 and then
                // up 10 gives 20, and the header moves by that amount.
                scrollOffset += dy;
                updateTitleOffset(scrollOffset);
            }
        });

        deleteLayout = findViewById(R.id.delete_layout);
        deleteView = findViewById(R.id.delete_view);
        deleteButton = findViewById(R.id.delete_btn);

        deleteLayout.setRect(true);
        deleteLayout.setOnFocusChangeListener(this);
        deleteLayout.setOnClickListener(this);
        // The button starts with the unfocused background, and onFocusChange switches between the
        // two colours.
        deleteView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.color_EEEEEE_20), ResourceUtils.scaleWidth(15)));
        ASRelativeLayout startLayout = findViewById(R.id.act_update_app_root);
        recyclerView.setOnKeyInterceptListener(new androidx.leanback.widget.BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            int selectedPosition = recyclerView.getSelectedPosition();
                            // With four columns, positions 0 to 3 are the top row. Pressing up
                            // there moves focus to delete-all and consumes the event. Other keys
                            // and rows return false, so the grid handles them.
                            if (selectedPosition < 4) {
                                deleteLayout.requestFocus();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 订阅安装事件，安装成功后重新加载列表
     */
    private void subscribeCarpoEvents() {
        // The returned handle is kept so onDestroy can unregister it.
        carpoEventObservable = EventBus.getInstance().register(CarpoEvent.class);
        carpoEventObservable
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<CarpoEvent>() {
                    @Override
                    public void handleNext(CarpoEvent carpoEvent) {
                        Log.e("jdoe", "");
                        if (carpoEvent == null)
                            return;
                        // Only a successful INSTALL event triggers a reload; other event types and
                        // failed results are ignored.
                        if(carpoEvent.getCarpoEventType() == EmCarpoEventType.INSTALL && carpoEvent.getCarpoEventResultType() == EmCarpoEventResultType.SUCCESS){
                            loadApkList();
                        }
                    }
                });
    }

    /**
     * 加载数据
     */
    private void loadApkList() {
        presenter.loadData();
    }

    /**
     * 更新标题和删除按钮的偏移量
     *
     * @param offset 偏移
     */
    private void updateTitleOffset(int offset) {
        // Moves the title and delete button up with the content. With a top margin of 84 and a
        // scroll of 30, the margin becomes 54. The margins are in design units.
        titleView.setPadding(0,-offset, 0, 0);
        deleteLayout.getGonDelegate().setGonMargins(0,84-offset, 80, 0);
    }


    @Override
    public void onDelete(ApkBean bean) {
        // The confirm dialog decides whether the file is deleted. The report and analytics event
        // below are submitted right away, whichever choice the user makes.
        UninstallDialog.showWithTitle(this, R.string.apk_manager_delete_single)
                .setOnConfirmListener(result -> onDeleteApkConfirmed(bean, result));

        // This expects the bean to carry a PhrikeAppEntity, whose package, name and md5 fill the
        // report.
        PhrikeAppEntity phrikeAppEntity = bean.getPhrikeAppEntity();
        SpiderBuild spiderBuild =SpiderBuild.builder();
        spiderBuild.param("model","dbstore_app_action");
        spiderBuild.param("packagename",phrikeAppEntity.getPackageName());
        spiderBuild.param("app_name",phrikeAppEntity.getAppName());
        spiderBuild.param("md5",phrikeAppEntity.getMd5());
        spiderBuild.param("action","clear");
        SpiderBuildReporter.getInstance().submitBuild(spiderBuild);

        com.flurry.android.FlurryAgent.logEvent("MyApk_Delete");
    }


    @Override
    public void onInstall(ApkBean bean) {
        PhrikeAppEntity phrikeAppEntity = bean.getPhrikeAppEntity();
        String downloadFilePath = phrikeAppEntity.getDownloadFilePath();
        // Install starts only when the downloaded file is still present. A missing file is skipped
        // silently, but the click is still reported.
        if (new File(downloadFilePath).exists()) {
            CarpoCreator.getInstance().install(this,phrikeAppEntity.getDownloadId(),phrikeAppEntity.getDownloadFilePath(), phrikeAppEntity.getPackageName());
        }

        SpiderBuild spiderBuild =SpiderBuild.builder();
        spiderBuild.param("model","dbstore_app_action");
        spiderBuild.param("packagename",phrikeAppEntity.getPackageName());
        spiderBuild.param("app_name",phrikeAppEntity.getAppName());
        spiderBuild.param("md5",phrikeAppEntity.getMd5());
        spiderBuild.param("action","click");
        SpiderBuildReporter.getInstance().submitBuild(spiderBuild);

        com.flurry.android.FlurryAgent.logEvent("MyApk_Install");
    }

    private void onDeleteAllConfirmed(boolean result) {
        if (result) {
            deleteAll();
        }
    }

    /**
     * 删除全部
     */
    private void deleteAll() {
        // A null or empty list means nothing is reported or deleted.
        if (CollectionUtils.isEmpty(apkBeans)) {
            return;
        }
        // Reporting must run before the loop, because the loop empties apkBeans.
        reportApkList();

        Iterator<ApkBean> iterator = apkBeans.iterator();
        while (iterator.hasNext()) {
            ApkBean bean = iterator.next();
            // Each file is deleted and its entry removed from the shared list, so the adapter then
            // receives the same list, now empty.
            new File(bean.getDownFilePath()).delete();
            iterator.remove();
        }

        adapter.setList(apkBeans);
        adapter.notifyDataSetChanged();
        showNoData(View.INVISIBLE);
        deleteLayout.setVisibility(View.GONE);

        com.flurry.android.FlurryAgent.logEvent("MyApk_DeleteAll");
    }

    public void reportApkList(){
        List<AppSpiderData> list=new ArrayList<>();
        // The loop walks the list from last to first and uses each index as the position, so three
        // items give positions 2, 1, 0 in that order.
        for (int i = apkBeans.size()-1; i >=0; i--) {
            ApkBean bean= apkBeans.get(i);
            AppSpiderData data=new AppSpiderData();
            data.setPackagename(bean.getPackname());
            data.setApp_name(bean.getName());
            data.setApp_version(bean.getVersionName());
            data.setMd5(bean.getMd5());
            data.setPosition(String.valueOf(i));
            list.add(data);
        }
        try {
            // The list is sent as URL-encoded UTF-8 JSON. Any exception is printed and the report
            // is dropped.
            String appstr=URLEncoder.encode(GsonHolder.getGson().toJson(list),"UTF-8");
            SpiderBuild spiderBuild =SpiderBuild.builder();
            spiderBuild.param("model","dbstore_app_action");
            spiderBuild.param("function","clear_all");
            spiderBuild.param("app_md5_list",appstr);
            SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDeleteApkConfirmed(ApkBean bean, boolean result) {
        if (result) {
            deleteApk(bean);
        }
    }

    private void deleteApk(ApkBean bean) {
        try {
            // 删除
            File file = new File(bean.getDownFilePath());
            if (file.exists()) {
                file.delete();
            }

            Iterator<ApkBean> iterator = apkBeans.iterator();
            while (iterator.hasNext()) {
                ApkBean apkBean = iterator.next();
                // This removes each entry with an equal package name and the same downId
                // reference, so duplicates are removed too.
                if (apkBean.packname.equals(bean.getPackname()) && apkBean.downId == bean.downId) {
                    iterator.remove();
                }
            }

            adapter.setList(apkBeans);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check runs even after an exception, so the delete-all button hides once the last
        // item is gone.
        if (CollectionUtils.isEmpty(apkBeans)) {
            showNoData(View.INVISIBLE);
            deleteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasNetFocus) {
        // The shadow follows focus. The button scales to 1.08 on gain and back on loss, and it
        // uses the brighter background and dark text while focused.
        deleteLayout.setShadowVisible(hasNetFocus);
        if (hasNetFocus){
            AnimationUtils2.scaleInTo(deleteLayout,1.08f);
            deleteView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.color_EEEEEE), ResourceUtils.scaleWidth(15)));
            deleteButton.setTextColor(ResourceUtils.getColor2(this, R.color.translucent_black_87));
        }else {
            AnimationUtils2.scaleOutTo(deleteLayout,1.08f);
            deleteView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.color_EEEEEE_20), ResourceUtils.scaleWidth(15)));
            deleteButton.setTextColor(ResourceUtils.getColor2(this, R.color.translucent_white_30));
        }
    }

    @Override
    public void onClick(View view) {
        // Clicking delete-all asks for confirmation; only a confirmed result runs deleteAll.
        UninstallDialog.showWithTitle(this, R.string.apk_manager_delete_all)
                .setOnConfirmListener(result -> onDeleteAllConfirmed(result));

    }
}
