/*
 * Runs the home screen. onCreate loads the layout, injects and binds the presenter, and builds a
 * view pager that starts with an empty tab list. It then starts the update checks and fills the
 * pager with two fixed tabs. Event-bus subscriptions, registered during view setup, shift the
 * title by padding, move focus to the title's search view, mark the title as shown and reload the
 * tabs after a no-data state; while the shared inputLocked flag is set, key presses and the two
 * focus events are ignored. Back must be pressed twice within two seconds before it reaches the
 * default handling, and destroying the activity finishes all activities through AppManager and
 * ends the process.
 */
package com.galbelix.store.appstore.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASViewPager;
import com.galbelix.store.appstore.base.event.ViewState;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.ui.focus.FocusScroller;
import com.galbelix.store.appstore.ui.home.adapter.HomeTabAdapter;
import com.galbelix.store.appstore.ui.home.appupdate.AppUpdateDialog;
import com.galbelix.store.appstore.ui.home.event.HomeRecommendFocusedEvent;
import com.galbelix.store.appstore.ui.home.event.HomeTitleTransYEvent;
import com.galbelix.store.appstore.ui.home.event.HomeTopRecommendKeyUpEvent;
import com.galbelix.store.appstore.ui.home.event.HomeUpdateAppEvent;
import com.galbelix.store.appstore.ui.home.view.HomeTitleView;
import com.galbelix.store.appstore.util.AppManager;
import com.galbelix.store.appstore.util.AppUpdateManager;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ToastUtils;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.rx.bus.BaseSubscriber;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements HomeView, HomeTitleView.OneKeyCleanListener {
    /**
     * Static, so every instance shares it and it outlives the activity; this class only ever sets
     * it to true.
     */
    public static boolean titleShown = false;
    /**
     * Package-private so the generated members injector can assign it; it stays null until the
     * component injection in onCreate, so nothing may use it earlier.
     */
    HomePresenter presenter;
    /**
     * title
     */
    private HomeTitleView titleView;
    private ASViewPager viewPager;

    /**
     * Created in setupViewPager; loadTabs and the recommend-focused handler read it without a null
     * check, so setupViewPager must run before either.
     */
    private  HomeTabAdapter pagerAdapter;

    /**
     * These subscription fields are assigned in subscribeEvents; null means that type was never
     * registered.
     */
    private SubscriptionManager<HomeTopRecommendKeyUpEvent> topRecommendKeyUpSubscription;
    // 更新apk
    private SubscriptionManager<HomeUpdateAppEvent> updateAppSubscription;

    private SubscriptionManager<ViewState> reloadSubscription;
    private SubscriptionManager<HomeRecommendFocusedEvent> recommendFocusedSubscription;
    private SubscriptionManager<HomeTitleTransYEvent> titleTransSubscription;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; its starting value of
     * 0 means the first back press always shows the hint.
     */
    private long lastBackPressTime;
    private int lastKeyCode;

    /**
     * While true, onKeyDown consumes every key-down and the top-recommend and recommend-focused
     * handlers return without acting.
     */
    private boolean inputLocked = false;

    /**
     * The presenter's update check delivers its result about 2 seconds later, while the link-data
     * request and the app update manager's check start at once; loadTabs comes last and needs the
     * adapter built in initViews.
     */
    private void initData() {
        this.presenter.checkUpdate();
        this.presenter.loadLinkData();
        AppUpdateManager.getInstance().checkUpdate(this);
        loadTabs();
    }

    private void subscribeEvents() {
        titleView.setOneKeyCleanListener(this);
        // Unregistering first means a repeated call does not leave the earlier subscriptions
        // registered alongside the new ones.
        unsubscribeEvents();
        titleTransSubscription = EventBus.getInstance().register(HomeTitleTransYEvent.class);
        titleTransSubscription.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent()).subscribe(new BaseSubscriber<HomeTitleTransYEvent>() {
            // The event's y value becomes a negative top padding through translateTitle.
            @Override
            public void handleNext(HomeTitleTransYEvent event) {
                translateTitle(event.getY());
            }
        });

        this.topRecommendKeyUpSubscription = EventBus.getInstance().register(HomeTopRecommendKeyUpEvent.class);
        this.topRecommendKeyUpSubscription.subscribeOn(RetryRequests.getNetworkErrorSource()).observeOn(EventBusHelper.observeEvent()).subscribe(new BaseSubscriber<HomeTopRecommendKeyUpEvent>() {
            @Override
            public void handleNext(HomeTopRecommendKeyUpEvent event) {
                // When input is not locked, the title becomes focusable, its search view takes
                // focus and the title padding goes back to zero.
                if (HomeActivity.this.inputLocked) {
                } else {
                    titleView.setTitleFocusable(true);
                    titleView.getSearchView().requestFocus();
                    translateTitle(0);
                }
            }
        });
        this.recommendFocusedSubscription = EventBus.getInstance().register(HomeRecommendFocusedEvent.class);
        this.recommendFocusedSubscription.subscribeOn(RetryRequests.getNetworkErrorSource()).observeOn(EventBusHelper.observeEvent()).subscribe(new BaseSubscriber<HomeRecommendFocusedEvent>() {
            @Override
            public void handleNext(HomeRecommendFocusedEvent event) {
                if (HomeActivity.this.inputLocked) {
                } else {
                    // titleShown is raised when the event asks for it or the title view reports it
                    // is already initialized; the focus model is re-enabled whether or not the
                    // flag changed.
                    if (event.titleShow || titleView.isInitialized()) {
                        titleShown = true;
                    }
                    titleView.setFocusModelEnable(true);
                    // getCurrentFragment can be null before the pager has created a page, so the
                    // call is guarded.
                    if (pagerAdapter.getCurrentFragment() != null) {
                        pagerAdapter.getCurrentFragment().isFullScreen();
                    }
                }
            }
        });

        // Events of this type are received and dropped by the handler.
        this.updateAppSubscription = EventBus.getInstance().register(HomeUpdateAppEvent.class);
        this.updateAppSubscription.subscribeOn(RetryRequests.getNetworkErrorSource()).observeOn(EventBusHelper.observeEvent()).subscribe(new BaseSubscriber<HomeUpdateAppEvent>() {
            @Override
            public void handleNext(HomeUpdateAppEvent event) {
            }
        });
        this.reloadSubscription = EventBus.getInstance().register(ViewState.class);
        this.reloadSubscription.subscribeOn(RetryRequests.getNetworkErrorSource()).observeOn(EventBusHelper.observeEvent()).subscribe(new BaseSubscriber<ViewState>() {
            @Override
            public void handleNext(ViewState state) {
                // Tabs are rebuilt only for a visible state that arrives while the no-data view is
                // showing, and the no-data view is hidden before the rebuild.
                if (state.isVisible() && HomeActivity.this.noDataVisible) {
                    HomeActivity.this.setNoDataVisible(false);
                    loadTabs();
                }
            }
        });
    }

    /**
     * The views are looked up first because setupViewPager uses viewPager and subscribeEvents uses
     * titleView.
     */
    private void initViews() {
        ASRelativeLayout rootView = (ASRelativeLayout) findViewById(R.id.activity_home_rootview);
        titleView = (HomeTitleView) findViewById(R.id.activity_home_title_view);
        viewPager = (ASViewPager) findViewById(R.id.activity_home_view_pager);

        setupViewPager();
        subscribeEvents();
        // Reflection replaces the ViewPager's private mScroller with a FocusScroller using an
        // accelerate interpolator, which changes how page changes are animated; if the field
        // cannot be found or set, the stack trace is printed and the default scroller stays.
        try {
            // ViewPager 的滚动器字段
            Field e = ViewPager.class.getDeclaredField("mScroller");
            e.setAccessible(true);
            FocusScroller scroller = new FocusScroller(viewPager.getContext(), new AccelerateInterpolator());
            e.set(viewPager, scroller);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        onLoadComplete();
    }

    private void setupViewPager() {
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // The adapter starts with an empty list so the pager can be attached before any tabs
        // exist; loadTabs later replaces the list.
        pagerAdapter = new HomeTabAdapter(getSupportFragmentManager());
        pagerAdapter.setTabItems(new ArrayList<HomeTabItemEntity>());
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(this.pagerAdapter);
    }

    /**
     * A forced update (isforce equal to 1) cannot be skipped: closing its dialog finishes the
     * activity, whose onDestroy then ends the process. Any other value just closes the dialog.
     */
    private void onUpdateDialogDismissed(HomeUpdateEntity updateEntity, DialogInterface dialogInterface) {
        if (updateEntity.getIsforce() == 1) {
            this.finish();
        }
    }

    /**
     * Does nothing for a null context. The tab_id extra is added only for a non-empty id, and a
     * context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, because Android requires a new
     * task when starting an activity from outside an activity.
     */
    public static void start2(Context context, String activityId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HomeActivity.class);
        if (activityId != null && activityId.length() > 0) {
            intent.putExtra("tab_id", activityId);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * isforce 0 lets the back key and a touch outside cancel the dialog; any other value blocks
     * both, and either way the dismiss listener decides whether to finish.
     */
    @Override
    public void showUpdate(final HomeUpdateEntity updateEntity) {
        AppUpdateDialog appUpdateDialog = new AppUpdateDialog(this, updateEntity);
        appUpdateDialog.setCancelable(updateEntity.getIsforce() == 0);
        appUpdateDialog.setCanceledOnTouchOutside(updateEntity.getIsforce() == 0);
        appUpdateDialog.setOnDismissListener(dialogInterface -> onUpdateDialogDismissed(updateEntity, dialogInterface));
        appUpdateDialog.show();
    }

    /**
     * Replaces the adapter contents with the selected tab with id 7 and the "my apps" tab after
     * it. Any exception is swallowed, and the previous tabs stay.
     */
    private void loadTabs() {
        try {
            List<HomeTabItemEntity> list = new ArrayList<>();
            HomeTabItemEntity vipTab = new HomeTabItemEntity();
            vipTab.setSelected(1);
            vipTab.setId(7);
            list.add(vipTab);
            HomeTabItemEntity mineTab = new HomeTabItemEntity();
            mineTab.setId(HomeTabAdapter.MINE_TAB_ID);
            list.add(mineTab);
            // 填充数据 显示
            pagerAdapter.setTabItems(list);
            // The attached ViewPager recomputes its pages only after notifyDataSetChanged, so it
            // must follow setTabItems.
            pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // 异常暂不处理
        }
    }

    /**
     * Moves the title up with a negative top padding of twice the value, so y = 30 gives -60;
     * left, right and bottom padding are always set to zero, and y = 0 clears all padding.
     */
    private void translateTitle(int pixels) {
        titleView.setPadding(0, -pixels * 2, 0, 0);
    }

    @Override
    public void showError(String message) {
    }

    /**
     * The null checks let it run before anything is registered, which happens on the first call
     * from subscribeEvents.
     */
    private void unsubscribeEvents() {
        if (topRecommendKeyUpSubscription != null) {
            EventBus.getInstance().unregister(HomeTopRecommendKeyUpEvent.class, topRecommendKeyUpSubscription);
        }
        if (recommendFocusedSubscription != null) {
            EventBus.getInstance().unregister(HomeRecommendFocusedEvent.class, recommendFocusedSubscription);
        }
        if (updateAppSubscription != null) {
            EventBus.getInstance().unregister(HomeUpdateAppEvent.class, updateAppSubscription);
        }
        if (titleTransSubscription != null) {
            EventBus.getInstance().unregister(HomeTitleTransYEvent.class, titleTransSubscription);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The presenter must be injected and bound before initViews and initData, since initData calls
     * it directly.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppStoreApplication.getInstance().initLanguage(this);
        setContentView(R.layout.activity_home);
        createPresenterComponent().injectHome(this);
        this.presenter.bindView(this);
        initViews();
        // Turns the title's focus model on once the views exist; the recommend-focused handler
        // turns it on again later.
        titleView.setFocusModelEnable(true);
        initData();
    }

    /**
     * Destroying the home screen ends the app. After the bus subscriptions are unregistered, all
     * activities are finished and the process is killed, and System.exit runs only if killProcess
     * returns; any exception is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeEvents();
        try {
            AppManager.getInstance().finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * A back press more than 2000 ms after the last hinted one shows the hint and is consumed,
     * while a second press within 2000 ms passes to super.onKeyDown. Example: presses at t=10000
     * and t=11500 pass through, but presses at t=10000 and t=12500 each show the hint.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.inputLocked) {
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                int timeInterval = 2000;
                if (System.currentTimeMillis() - lastBackPressTime > timeInterval) {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtils.show2(ResourceUtils.getStringSafe(R.string.home_back_again));
                    return true;
                }
            }

            // lastKeyCode holds the code of the most recent key-down that was not consumed above.
            if (this.lastKeyCode != event.getKeyCode()) {
                this.lastKeyCode = event.getKeyCode();
            } else {
                System.currentTimeMillis();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Slides the title and the pager back to zero translation over 300 ms; the padding set by
     * translateTitle is not changed.
     */
    public void animateIn() {
        titleView.animate().translationY(0F).setDuration(300).start();
        viewPager.animate().translationY(0F).setDuration(300).start();

    }

    public void onLoadComplete() {
    }

    public void onContentSettling() {
    }


}
