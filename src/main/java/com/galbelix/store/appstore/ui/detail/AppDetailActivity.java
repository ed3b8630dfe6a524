/*
 * Shows one app's detail page as a vertical feed list over a background image, keyed by the
 * "appid" extra that start puts in the intent. onCreate and onNewIntent bind the views, clear old
 * state and ask the injected presenter to load the detail. The presenter answers through the
 * AppDetailView methods with the head model, the feed rows and a background URL. Event-bus
 * subscriptions let download, install and view-state events update the head row, refresh the
 * evaluate row or retry an empty load. Row selection and scrolling drive the shared coverShown
 * flag and the alpha of the background and its two gradient covers.
 */
package com.galbelix.store.appstore.ui.detail;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Window;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import com.emotn.browser.R;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.event.ViewState;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.detail.adapter.head.vm.AppDetailHeadVM;
import com.galbelix.store.appstore.ui.detail.feed.DetailFeedAdapter;
import com.galbelix.store.appstore.ui.detail.feed.title.CenterTitleHolder;
import com.galbelix.store.appstore.ui.detail.vm.AppDetailFeedVM;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ToastUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.screen.ScreenAdapter;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.galbelix.store.provider.bll.application.configuration.phrike.PhrikeAppDownloadEvent;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDetailDownloadInfoComb;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.galbelix.store.provider.dal.net.http.entity.base.RankApp;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemType;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.rx.bus.BaseSubscriber;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.collection.CollectionFinder;
import com.galbelix.store.provider.collection.CollectionUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppDetailActivity extends BaseActivity implements AppDetailView {

    /**
     * Created in initViews, so the event handlers, which may fire before views exist, null-check
     * it.
     */
    private DetailFeedAdapter adapter;
    private String appId;
    private ASVerticalRecyclerView recyclerView;
    private ASView topCover;
    private ASView bottomCover;
    private ASImageView backgroundImage;
    private ValueAnimator alphaAnimator;
    /**
     * The four subscriptions are kept so onDestroy can unregister each one. Two of them both
     * listen for CarpoEvent: this one only refreshes the evaluate row on a matching success, while
     * installSubscription passes every event to the head row.
     */
    private SubscriptionManager<CarpoEvent> installSuccessSubscription;
    private SubscriptionManager<PhrikeAppDownloadEvent> downloadSubscription;
    private SubscriptionManager<CarpoEvent> installSubscription;
    private SubscriptionManager<ViewState> viewStateSubscription;
    /**
     * Public because AppDetailActivityMembersInjector assigns it directly; injectAppDetail in
     * onCreate sets it before bindView and before any load.
     */
    public AppDetailPresenter presenter;
    /**
     * Running sum of vertical scroll deltas that feeds updateCoverAlpha; resetViews sets it back
     * to 0.
     */
    private int scrollY = 0;
    /**
     * loadBackground also reads this flag to decide whether a newly loaded image fades in.
     */
    private boolean coverShown = false; // 标记当前封面是否显示
    /**
     * Set by setDownloadInfo and null until the presenter delivers the detail, so isSamePackage
     * and onStop check it first.
     */
    private AppDetailHeadVM headVM;

    /**
     * Finds the feed row whose view type equals the EVALUATE code and asks the presenter to reload
     * its options. The event is not read here; it only had to pass the filters in subscribeEvents.
     */
    private void refreshEvaluateItem(CarpoEvent carpoEvent) throws Exception {
        List<AppDetailFeedVM> feedVMS = adapter.getList();
        AppDetailFeedVM evaluateVM = CollectionFinder.find(AppDetailItemType.EVALUATE.getCode(), feedVMS, (code, vm) -> code.intValue() == vm.getViewType());
        presenter.loadEvaluateOption(evaluateVM);
    }

    /**
     * Hands the event's app entity to the head holder so the head row can update; the event is
     * dropped until the adapter and head holder exist.
     */
    private void onDownloadEvent(PhrikeAppDownloadEvent event) throws Exception {
        if (event != null && adapter != null && adapter.getHeadHolder() != null)
            adapter.getHeadHolder().onAppEntityChanged(event.getAppEntity());
    }

    /**
     * Every install event reaches the head holder, but the Flurry "Detail_Installation_Finish"
     * event is logged only for SUCCESS.
     */
    private void onInstallEvent(CarpoEvent event) throws Exception {
        if (event != null && adapter != null && adapter.getHeadHolder() != null){
            adapter.getHeadHolder().onCarpoEvent(event);

            if (event.getCarpoEventResultType() == EmCarpoEventResultType.SUCCESS) {
                FlurryAgent.logEvent("Detail_Installation_Finish");
            }
        }

    }


    /**
     * The "appid" extra set here is read back in onCreate and onNewIntent, and an empty id makes
     * the page toast and finish. No "flag" extra is put, so onCreate reads 0 and uses the Explode
     * enter transition.
     */
    public static void start(Context context, String appid) {
        Intent intent = new Intent(context, AppDetailActivity.class);
        intent.putExtra("appid", appid);
        context.startActivity(intent);
    }

    /**
     * 订阅安装事件结果
     */
    private void subscribeEvents() {
        // The filters run in order, so a success event reaches refreshEvaluateItem only when its
        // package matches the shown head model and the feed already has rows.
        this.installSuccessSubscription = EventBus.getInstance().register(CarpoEvent.class);
        this.installSuccessSubscription.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .filter(carpoEvent -> carpoEvent.getCarpoEventResultType() == EmCarpoEventResultType.SUCCESS)
                .filter(carpoEvent -> isSamePackage(carpoEvent))
                .filter(carpoEvent -> hasFeedItems(carpoEvent))
                .doOnNext(carpoEvent -> refreshEvaluateItem(carpoEvent))
                .subscribe();

        // Download events go to onDownloadEvent on the EventBusHelper.observeEvent scheduler.
        this.downloadSubscription = EventBus.getInstance().register(PhrikeAppDownloadEvent.class);
        this.downloadSubscription.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .doOnNext(event -> {
                    String msg = "subscriptionDownload entity = " + event.getAppEntity();
                })
                .doOnNext(event -> onDownloadEvent(event))
                .subscribe();

        this.installSubscription = EventBus.getInstance().register(CarpoEvent.class);
        this.installSubscription.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .doOnNext(event -> {
                    String msg = "subscriptionInstaller carpoEvent = " + event.getCarpoEventResultType();
                })
                .doOnNext(event -> onInstallEvent(event))
                .subscribe();

        // When a ViewState reports the page visible while the feed is still empty, it hides the
        // no-data view and loads the detail again, which retries a load that produced no rows.
        this.viewStateSubscription = EventBus.getInstance().register(ViewState.class);
        this.viewStateSubscription.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<ViewState>() {
                    @Override
                    public void handleNext(ViewState viewState) {
                        if (viewState.isVisible()) {
                            if (adapter != null && adapter.getItemCount() == 0) {
                                setNoDataVisible(false);
                                presenter.loadDetail(appId);
                            }
                        }
                    }
                });

    }

    /**
     * Builds a "dbstore_app_action" report from the head model's package name, title and md5, and
     * picks the action from the app status. DOWNLOAD_IDEL reports "down" and logs Flurry
     * "Detail_Download". INSTALLED_RUN reports "open" with source "1", or "uninstall_btn" when
     * isUninstall is true, if appStatus is installed; it reports "update" if appStatus is update.
     * Any other status or appStatus submits nothing.
     */
    private void reportAppAction(AppDetailHeadVM vm) {
        SpiderBuild spiderBuild = SpiderBuild.builder();
        spiderBuild.param("model", "dbstore_app_action");
        spiderBuild.param("function", "app");
        spiderBuild.param("packagename", vm.getAppDetailDownloadInfoComb().getAppDetailBaseInfo().getPackname());
        spiderBuild.param("app_name", vm.getAppDetailDownloadInfoComb().getAppDetailBaseInfo().getTitle());
        spiderBuild.param("md5", vm.getAppDetailDownloadInfoComb().getAppDetailBaseInfo().getMd5v());
        switch (vm.getAppDetailDownloadInfoComb().getAppDownloadComb().getAppStatusType()) {
            case DOWNLOAD_IDEL: // 下载
                spiderBuild.param("action", "down");
                FlurryAgent.logEvent("Detail_Download");
                SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
                break;
            case INSTALLED_RUN: // 运行 || 更新
                AppDownloadComb data = vm.getAppDetailDownloadInfoComb().getAppDownloadComb();
                if (data.appStatus == RankApp.AppStatus.installed) {// 启动
                    if (!data.isUninstall()){
                        spiderBuild.param("action", "open");
                        spiderBuild.param("source", "1");
                    }else{
                        spiderBuild.param("action", "uninstall_btn");
                    }
                    SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
                } else if (data.appStatus == RankApp.AppStatus.update) {// 更新
                    spiderBuild.param("action", "update");
                    SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
                }
                break;
        }
    }

    /**
     * Puts the page back to its empty start: the cover flag and scroll sum are cleared, the
     * background and any pending image load are dropped, all three layers go transparent and the
     * feed is emptied. It runs after initViews in onCreate and onNewIntent, so a reused activity
     * shows nothing from the previous app.
     */
    private void resetViews() {
        coverShown = false;
        scrollY = 0;
        if (backgroundImage != null) {
            backgroundImage.setBackground(null);
            ImageLoader.cancelRequest(backgroundImage);
            backgroundImage.setAlpha(0);
            topCover.setAlpha(0);
            bottomCover.setAlpha(0);
        }
        if (adapter != null) {
            adapter.setList(null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps the scroll sum to alpha linearly over 200 pixels. For example, 0 gives 1, 50 gives 1 -
     * 50/200 = 0.75, and 200 or more gives 0.
     */
    private void updateCoverAlpha(int scrolled) {
        int maxScroll = 200;
        scrolled = scrolled > maxScroll ? maxScroll : scrolled;
        float alpha = 1 - scrolled / ((float) maxScroll);
        backgroundImage.setAlpha(alpha);
        bottomCover.setAlpha(alpha);
        topCover.setAlpha(alpha);
    }

    @Override
    public void showBackgroundImage(String s) {
        if (StringUtils.isEmpty(s)) {
            ImageLoader.identityUrl(s, ResourceUtils.scaleSize(1920));
        }
        // The URL passes through an Observable so that loadBackground runs on the
        // EventBusHelper.observeEvent scheduler, not on the caller's thread.
        Observable.just(s)
                .delay(0, TimeUnit.MILLISECONDS)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .doOnNext(url -> loadBackground(url))
                .subscribe();
    }

    /**
     * The fade started by loadBackground. animateCover cancels it, so a late image fade cannot
     * override a cover change.
     */
    private AnimatorSet backgroundAnimatorSet;

    /**
     * Returns early once the activity is destroyed, then loads the image at 1920x1080 and sets it
     * as the background. If the cover is shown at that moment, it also starts an 800 ms alpha fade
     * from 0 to 1.
     */
    private void loadBackground(String url) throws Exception {
        if (ImageLoader.isActivityDestroyed(this)) {
            return;
        }
        Glide.with(backgroundImage)
                .load(url)
                .into(new SimpleTarget<Drawable>(1920, 1080) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (coverShown) {
                            backgroundAnimatorSet = AnimationUtils2.fadeAnimate(backgroundImage, 0, 1, 800);
                            backgroundImage.setBackground(resource);
                        } else {
                            backgroundImage.setBackground(resource);
                        }
                    }
                });
    }

    /**
     * The flag is set before the animation starts, so selection and image callbacks see the new
     * state at once. Show animates alpha 0 to 1, and hide animates 1 to 0.
     */
    private void animateCoverVisibility(boolean show) {
        coverShown = show;
        if (show) {
            animateCover(0, 1, show);
        } else {
            animateCover(1, 0, show);
        }
    }

    private void loadDetail() {
        presenter.loadDetail(appId);
    }

    /**
     * Finds the views and gives the top cover a dark-to-transparent gradient and the bottom cover
     * a transparent-to-black one. Sets up the list with scaled spacing of 40, wraps the adapter in
     * TransitionScrollHelper, and adds the scroll and selection listeners. onNewIntent calls this
     * again, which builds a new adapter.
     */
    private void initViews() {
        backgroundImage = (ASImageView) findViewById(R.id.view_app_detail_bg_iv);
        topCover = (ASView) findViewById(R.id.activity_app_detail_top_cover);
        bottomCover = (ASView) findViewById(R.id.activity_app_detail_bottom_cover);
        Drawable top = DrawableUtils.createGradientDrawable(0, GradientDrawable.Orientation.TOP_BOTTOM, 0xCC000000, 0x80000000, Color.TRANSPARENT);
        Drawable bottom = DrawableUtils.createGradientDrawable(0, GradientDrawable.Orientation.TOP_BOTTOM, Color.TRANSPARENT, 0x80000000, 0xFF000000);
        topCover.setBackground(top);
        bottomCover.setBackground(bottom);
        recyclerView = (ASVerticalRecyclerView) findViewById(R.id.activity_app_detail_rv);
        recyclerView.setItemSpacing(ResourceUtils.scaleSize(40));
        recyclerView.setBottomSpace(100);

        // Lets rows draw outside their own bounds and the list's padding.
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);

        adapter = new DetailFeedAdapter();
        adapter.setItemViewTypeGetter(AppDetailFeedVM::getViewType);
        adapter.registerItemTypes(this);                    // 事件
        TransitionScrollHelper helper = TransitionScrollHelper.create(adapter);
        // The list is given the helper that wraps the adapter, and the adapter is also attached to
        // the list itself.
        recyclerView.setAdapter(helper);
        adapter.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling changes alpha only when ResourceUtils.getFlag() is true; otherwise
                // only selection changes it.
                if (ResourceUtils.getFlag()) {
                    scrollY += dy;
                    updateCoverAlpha(scrollY);
                }
            }
        });

        // Row 0 scrolls back smoothly and shows the cover, and row 2 jumps with a scaled 240
        // offset and hides it. Any other row, row 1 included, scrolls smoothly and leaves the
        // cover as it is. The coverShown checks stop repeated selections from restarting the same
        // animation.
        recyclerView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }
                if (position == 0) {
                    recyclerView.setSelectedPositionSmooth(position);
                    if (!coverShown) {
                        animateCoverVisibility(true);
                    }
                } else if (position == 2) {
                    recyclerView.setSelectedPosition(position, ResourceUtils.scaleSize(240));
                    if (coverShown) {
                        animateCoverVisibility(false);
                    }
                } else {
                    recyclerView.setSelectedPositionSmooth(position);
                }
            }
        });

    }

    /**
     * Install-chain filter that passes only when the feed holds rows; the event argument is not
     * used.
     */
    private boolean hasFeedItems(CarpoEvent carpoEvent) throws Exception {
        return adapter != null && !CollectionUtils.isEmpty(adapter.getList());
    }

    /**
     * Passes only after headVM is set and its package name equals the event's package name.
     */
    private boolean isSamePackage(CarpoEvent carpoEvent) throws Exception {
        return headVM != null && StringUtils.safeEquals(headVM.getModel().getPackname(), carpoEvent.getPackageName());
    }

    /**
     * 背景和遮罩的透明度动画
     */
    private void animateCover(float fromAlpha, float toAlpha,
                              final boolean visible) {
        // Cancels any pending background fade and any running cover animation, then starts a new
        // 200 ms linear animator, so one animation at a time drives the three alphas.
        if (backgroundAnimatorSet != null) {
            backgroundAnimatorSet.cancel();
            backgroundAnimatorSet = null;
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        alphaAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        alphaAnimator.setDuration(200);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(animation -> onAlphaUpdate(visible, animation));
        alphaAnimator.start();
    }

    /**
     * Applies the animated alpha to all three layers and sets the collapse of the title row at
     * position 1 to 100 - alpha*100. For example, alpha 1 gives 0, 0.25 gives 75 and 0 gives 100.
     */
    private void onAlphaUpdate(boolean visible, ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        backgroundImage.setAlpha(alpha);
        topCover.setAlpha(alpha);
        bottomCover.setAlpha(alpha);
        // Only a CenterTitleHolder at index 1 is collapsed; any other row there is left alone.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(1);
        if (holder instanceof CenterTitleHolder) {
            ((CenterTitleHolder) holder).setCollapsed((int) (100 - alpha * 100), visible);
        }
    }

    /**
     * Reports the action (open or uninstall button, as reportAppAction decides), then opens the
     * package through CarpoCreator with the base context.
     */
    @Override
    public void onOpenApp(AppDetailHeadVM vm, String pkgName) {
        reportAppAction(vm);
        CarpoCreator.getInstance().openApp(getBaseContext(), pkgName);
    }

    /**
     * Clears the no-data view and reloads the same appId.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        removeNoData();
        loadDetail();
    }

    /**
     * Reports first, then passes the download info to the presenter. Any exception is swallowed,
     * so a failure while reporting also skips the presenter call.
     */
    @Override
    public void onAppAction(AppDetailHeadVM vm) {
        try {
            reportAppAction(vm);
            presenter.onDownloadClick(vm.getAppDetailDownloadInfoComb());
        } catch (Exception ignored) {
        }
    }

    /**
     * Finds the evaluate row by view type and asks the adapter to rebind it at its index; the list
     * contents are not changed here.
     */
    @Override
    public void removeEvaluateItem() {
        List<AppDetailFeedVM> feedVMS = adapter.getList();
        AppDetailFeedVM evaluateVM = CollectionFinder.find(AppDetailItemType.EVALUATE.getCode(), feedVMS,
                (code, v) -> code.intValue() == v.getViewType());
        int index = feedVMS.indexOf(evaluateVM);
        adapter.notifyItemChanged(index);
    }

    /**
     * Keeps only the head model, which isSamePackage and the stay-time report in onStop read; the
     * download-info argument is not stored.
     */
    @Override
    public void setDownloadInfo(AppDetailDownloadInfoComb appDetailDownloadInfoComb, AppDetailHeadVM vm) {
        headVM = vm;
    }

    /**
     * Gives the adapter presenter.getAppTitle() as its app id and getPackageName2() as its source,
     * then replaces the whole list.
     */
    @Override
    public void showFeeds(List<AppDetailFeedVM> vms) {
        adapter.setAppId(presenter.getAppTitle());
        adapter.setSource(presenter.getPackageName2());
        adapter.setList(vms);
        adapter.notifyDataSetChanged();
    }

    /**
     * When a row other than 0 is selected and the feed has rows, back moves focus to row 0 instead
     * of leaving. The selection listener then shows the cover again. Only a press at row 0, or
     * with no feed or layout manager, closes the page.
     */
    @Override
    public void onBackPressed() {
        if (recyclerView != null && recyclerView.getSelectedPosition() != 0 && adapter != null && !CollectionUtils.isEmpty(adapter.getList())
                && recyclerView.getLayoutManager() != null) {
            recyclerView.setSelectedPositionSmooth(0);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Content transitions must be requested before the content view is set. The "flag" extra
        // picks the enter transition: 0 or absent gives Explode, 1 gives Slide, and 2 gives Fade
        // for both enter and exit. Any other value leaves the defaults.
        if (Build.VERSION.SDK_INT > 21) {
            if (getWindow() != null) {

                getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                int schemeFlag = 0;
                if (getIntent().getExtras() != null) {
                    schemeFlag = getIntent().getExtras().getInt("flag");
                }
                switch (schemeFlag) {
                    case 0:
                        getWindow().setEnterTransition(new Explode());
                        break;
                    case 1:
                        getWindow().setEnterTransition(new Slide());
                        break;
                    case 2:
                        getWindow().setEnterTransition(new Fade());
                        getWindow().setExitTransition(new Fade());
                        break;
                }

            }
        }
        super.onCreate(savedInstanceState);
        // Injection must come first, because bindView is called on the presenter that injection
        // supplies.
        createPresenterComponent().injectAppDetail(this);
        presenter.bindView(this);

        appId = getIntent().getStringExtra("appid");
        // With an empty id the page finishes before any layout is set or any subscription is made.
        if (StringUtils.isEmpty(appId)) {
            ToastUtils.show2(ResourceUtils.getStringSafe(R.string.app_detail_id_null));
            finish();
            return;
        }
        setContentView(R.layout.activity_app_detail);

        // Views must exist before resetViews touches them and before the subscriptions or the load
        // can call back into the adapter.
        initViews();
        resetViews();
        subscribeEvents();
        loadDetail();
        FlurryAgent.logEvent("Detail_Enter");
    }


    @Override
    protected void onDestroy() {
        // Unregisters each of the four subscriptions that was created, and cancels any pending
        // background image load.
        super.onDestroy();
        if (installSuccessSubscription != null) {
            EventBus.getInstance().unregister(CarpoEvent.class, installSuccessSubscription);
        }
        if (downloadSubscription != null) {
            EventBus.getInstance().unregister(PhrikeAppDownloadEvent.class, downloadSubscription);
        }
        if (installSubscription != null) {
            EventBus.getInstance().unregister(CarpoEvent.class, installSubscription);
        }
        if (viewStateSubscription != null) {
            EventBus.getInstance().unregister(ViewState.class, viewStateSubscription);
        }
        if (backgroundImage != null) {
            ImageLoader.cancelRequest(backgroundImage);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new id is checked before setIntent, so an empty id finishes without storing the new
        // intent. Views are rebuilt and reset, while the subscriptions from onCreate stay in
        // place.
        appId = intent.getStringExtra("appid");
        if (StringUtils.isEmpty(appId)) {
            ToastUtils.show2(ResourceUtils.getStringSafe(R.string.app_detail_id_null));
            finish();
            return;
        }
        setIntent(intent);
        initViews();
        resetViews();
        loadDetail();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks when the page became visible; onStop measures stay time from this.
        recordStartTime();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (headVM != null) {
            SpiderBuild spiderBuild = SpiderBuild.builder();
            spiderBuild.param("model", "dbstore_stay_time");
            spiderBuild.param("function", "page_detail");
            spiderBuild.param("stay_time", "" + (System.currentTimeMillis() - getStartTime()));
            spiderBuild.param("content_id", headVM.getModel().getPackname());
            spiderBuild.param("content_name", headVM.getModel().getTitle());
            SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
        }
    }

    @Override
    public void setLoadingVisible(boolean b) {
        // The loading state reuses the no-data view.
        setNoDataVisible(b);
    }
}
