/*
 * Shows the rank lists of one category: a list of rank types, the apps of the selected type, and
 * one action button that downloads, installs, pauses or opens the current app. Control runs from
 * onCreate through presenter.loadTypes to showTypes, which picks the type flagged as selected and
 * requests its results. showResultData caches each result list on the type it was loaded for.
 * Later type changes reuse that cache, or load after a 200 ms debounce. selectedType, loadingType
 * and selectedResult are the shared state: the first decides which response is shown, and the last
 * is what the button acts on and what download and install bus events are matched against. Item
 * views call back through onTypeSelected and onItemFocused, and focusLayout's focus and click
 * listeners drive the button.
 */
package com.galbelix.store.appstore.ui.Rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASConstraintLayout;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.Rank.holder.RankResultViewHolder;
import com.galbelix.store.appstore.ui.Rank.holder.RankTypeViewHolder;
import com.galbelix.store.appstore.ui.Rank.view.RankResultItemView;
import com.galbelix.store.appstore.ui.Rank.view.RankTypeItemView;
import com.galbelix.store.appstore.ui.detail.view.AppDetailCircleProgressView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.screen.ScreenAdapter;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.galbelix.store.provider.bll.application.configuration.phrike.PhrikeAppDownloadEvent;
import com.galbelix.store.provider.bll.inject.phrike.exception.DownloadException;
import com.galbelix.store.provider.util.PackageHelper;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.dal.net.http.entity.base.RankApp;
import com.galbelix.store.provider.dal.net.http.response.rank.RankResultResponse;
import com.galbelix.store.provider.dal.net.http.response.rank.RankTypeResponse;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.rx.bus.BaseSubscriber;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RankingListActivity extends BaseActivity implements RankingListView,
        View.OnClickListener, View.OnFocusChangeListener
        , RankTypeItemView.RankTypeItemViewListener, RankResultItemView.RankResultListener {

    /**
     * Filled by injectRankingList in onCreate; every use comes after that call.
     */
    RankingPresenter presenter;

    private FocusFilterAdapter<RankTypeResponse.TypeData.TypeItemData> typeAdapter;
    private FocusFilterAdapter<RankResultResponse.RankResultData.ResultItemData> listAdapter;

    private ASVerticalRecyclerView typeRecyclerView, listRecyclerView;
    private ASConstraintLayout focusLayout;
    private ASImageView bgImageView;

    /**
     * Type whose results are on screen; compared by reference with loadingType to decide whether
     * an arriving response is shown or only cached.
     */
    private RankTypeResponse.TypeData.TypeItemData selectedType;
    /**
     * Result the action button acts on and mirrors: the first item of a newly shown list until
     * another item gains focus. Download and install bus events are matched only against this
     * item.
     */
    private RankResultResponse.RankResultData.ResultItemData selectedResult;
    /**
     * Item view last given focus; its unfocused style is restored when another item takes focus,
     * and it is cleared when a new list is shown.
     */
    private RankResultItemView selectedItemView;
    /**
     * Position of selectedType in typeAdapter, kept so that both the old row and the new row can
     * be rebound after a type change.
     */
    private int selectedTypeIndex;

    /**
     * Set by showResults so that focusing the first item, which is already selectedResult, still
     * loads its background and records its view; cleared at the end of onItemFocused.
     */
    private boolean bgNeedsUpdate;
    /**
     * Category used when the intent carries no categoryId extra.
     */
    private int categoryId = 1;
    /**
     * -1 until a type is chosen; showTypes requests results only for ids above zero.
     */
    private int selectedTypeId = -1;
    /**
     * Pending 200 ms timer of scheduleLoad; disposed before a new one is scheduled and on destroy.
     */
    private Disposable delayedLoadDisposable;
    /**
     * Type whose result request is in flight; its results are cached on it even if the selection
     * has moved on.
     */
    private RankTypeResponse.TypeData.TypeItemData loadingType;
    /**
     * Title of the type flagged as selected in showTypes; onStop reports stay time only once this
     * is set.
     */
    private String categoryName;
    private ASTextView downloadStatusText;
    private AppDetailCircleProgressView progressView;

    private SubscriptionManager<PhrikeAppDownloadEvent> downloadEventSubscription;
    private SubscriptionManager<CarpoEvent> carpoEventSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        // Injection must come before bindView and loadTypes, which use presenter. initViews must
        // run before loadTypes, because the reply reaches showTypes, which fills the adapters
        // built there.
        createPresenterComponent().injectRankingList(this);

        presenter.bindView(this);
        registerEvents();
        initViews();

        // start() passes the id as a string. An absent extra keeps category 1; a present one must
        // parse as an int.
        final String categoryIdString = getIntent().getStringExtra("categoryId");
        if (categoryIdString != null) {
            categoryId = Integer.parseInt(categoryIdString);
        }
        presenter.loadTypes(categoryId);
        // Records an analytics event for entering the screen.
        com.flurry.android.FlurryAgent.logEvent("Ranking_Enter");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending debounced load so that presenter.loadResults is not called after
        // destroy.
        cancelDelayedLoad();

        // Unregisters the two bus subscriptions created in registerEvents.
        if (downloadEventSubscription != null) {
            EventBus.getInstance().unregister(PhrikeAppDownloadEvent.class, downloadEventSubscription);
        }

        if (carpoEventSubscription != null) {
            EventBus.getInstance().unregister(CarpoEvent.class, carpoEventSubscription);
        }
    }

    /**
     * Debounces type changes: each call disposes the previous timer, so only the last change
     * within 200 ms loads. selectedTypeId is read when the timer fires, not when it is scheduled.
     * For example, selecting A at 0 ms and B at 100 ms disposes A's timer, and B loads at 300 ms.
     */
    private void scheduleLoad() {
        cancelDelayedLoad();

        io.reactivex.Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<Long>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        // Kept so that cancelDelayedLoad and the next scheduleLoad can stop this
                        // timer.
                        delayedLoadDisposable = disposable;
                    }

                    @Override
                    public void onCompatNext(Long timeout) {
                        // Recorded at fire time so that showResultData caches the reply on the
                        // type that was actually requested.
                        loadingType = selectedType;
                        presenter.loadResults(selectedTypeId);
                    }
                });
    }

    /**
     * Does nothing when no timer was scheduled, or when it already fired or was disposed.
     */
    public void cancelDelayedLoad() {
        if (delayedLoadDisposable != null && !delayedLoadDisposable.isDisposed()) {
            delayedLoadDisposable.dispose();
        }
    }

    /**
     * Subscribes to download progress and install results on the bus; both handlers change only
     * selectedResult and the action button.
     */
    private void registerEvents() {
        downloadEventSubscription = EventBus.getInstance().register(PhrikeAppDownloadEvent.class);
        downloadEventSubscription.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent()).subscribe(new BaseSubscriber<PhrikeAppDownloadEvent>() {
            @Override
            public void handleNext(PhrikeAppDownloadEvent appEntity) {
                PhrikeAppEntity app = appEntity.getAppEntity();
                if (app == null) {
                    return;
                }

                if (selectedResult == null) {
                    return;
                }

                // The download id is compared with the app id as a string; for example, appid 42
                // matches download id "42". The item model is updated as well as the button, so a
                // later refreshItemStatus shows the same state; isInstall true makes a completed
                // download read as installing.
                if (StringUtils.safeEquals(app.getDownloadId(), String.valueOf(selectedResult.getAppid()))) {
                    selectedResult.setDownloadStatus(app.getDownloadStatus());
                    selectedResult.setDownloadProgress(app.getDownloadProgress());
                    updateDownloadState(app.getDownloadStatus(), app.getDownloadProgress(), true);
                }
            }
        });

        carpoEventSubscription = EventBus.getInstance().register(CarpoEvent.class);
        carpoEventSubscription.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .filter(carpoEvent -> {
                    // Only successful install results reach the handler below.
                    return carpoEvent.getCarpoEventResultType().equals(EmCarpoEventResultType.SUCCESS);
                })
                .subscribe(new BaseSubscriber<CarpoEvent>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void handleNext(CarpoEvent carpoEvent) {

                        String packageName = carpoEvent.getPackageName();

                        if (TextUtils.isEmpty(packageName)) {
                            return;
                        }

                        if (selectedResult == null) {
                            return;
                        }

                        // Install events are matched by package name, not by app id.
                        if (StringUtils.safeEquals(packageName, selectedResult.getPackname())) {

                            EmCarpoEventType carpoEventType = carpoEvent.getCarpoEventType();

                            switch (carpoEventType) {

                                // A finished install or update resets the item to idle with
                                // progress 0 and shows the run label directly, without asking
                                // PackageHelper for the package status.
                                case INSTALL:
                                case UPDATE:

                                    selectedResult.setDownloadStatus(DownloadStatus.idle);
                                    selectedResult.setDownloadProgress(0);

                                    downloadStatusText.setVisibility(View.VISIBLE);
                                    progressView.setVisibility(View.GONE);
                                    downloadStatusText.setText(ResourceUtils.getStringSafe(R.string.rank_list_run));
                                    break;

                                // Any other event type leaves the button as it is.
                                default:
                                    break;
                            }

                        }

                    }
                });

    }

    /**
     * Builds both lists as single columns. Each adapter is attached to its recycler and then
     * wrapped in a TransitionScrollHelper; the wrapper, not the adapter, is what the recycler
     * holds, which is why animateResultList notifies through getAdapter().
     */
    private void initAdapters() {
        typeRecyclerView.setNumColumns(1);
        typeRecyclerView.setItemSpacing(ScreenAdapter.adaptHeight(0));

        typeAdapter = new FocusFilterAdapter<>();
        // Every type item reports the same view type, and the factory is registered under that
        // same value; changing one without the other leaves the view type with no registered
        // factory.
        typeAdapter.setItemViewTypeGetter((data) -> {
            return -214340;
        });
        typeAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(this) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                // The activity is passed as listener, so type items report selection through
                // onTypeSelected.
                return new RankTypeViewHolder(parent, typeAdapter, RankingListActivity.this);
            }
        });
        TransitionScrollHelper typeScrollHelper = TransitionScrollHelper.create(typeAdapter);
        // Scroll tracking is enabled only on the type list.
        typeScrollHelper.setTrackingEnabled(true);
        typeRecyclerView.setHasFixedSize(true);

        typeAdapter.attachToRecyclerView(typeRecyclerView);
        typeRecyclerView.setAdapter(typeScrollHelper);

        listRecyclerView.setNumColumns(1);
        listRecyclerView.setVerticalSpacing(ScreenAdapter.adaptHeight(40));

        listAdapter = new FocusFilterAdapter<>();
        listAdapter.setItemViewTypeGetter((data) -> {
            return -214340;
        });
        listAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(this) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                // The activity is passed as listener, so result items report focus through
                // onItemFocused.
                return new RankResultViewHolder(parent, listAdapter, RankingListActivity.this);
            }
        });
        TransitionScrollHelper listScrollHelper = TransitionScrollHelper.create(listAdapter);
        listAdapter.attachToRecyclerView(listRecyclerView);
        listRecyclerView.setAdapter(listScrollHelper);
    }

    private void initViews() {
        typeRecyclerView = (ASVerticalRecyclerView) findViewById(R.id.rank_type_rv);
        listRecyclerView = (ASVerticalRecyclerView) findViewById(R.id.rank_list_rv);
        ASConstraintLayout rootLayout = (ASConstraintLayout) findViewById(R.id.root_layout);
        bgImageView = (ASImageView) findViewById(R.id.rank_bg_iv);
        ASView leftShaderView = (ASView) findViewById(R.id.bg_right_shader);

        focusLayout = (ASConstraintLayout) findViewById(R.id.act_rank_list_rl);
        downloadStatusText = (ASTextView) findViewById(R.id.act_rank_list_tv);
        progressView = (AppDetailCircleProgressView) findViewById(R.id.act_rank_list_progress);
        // Progress values given to updateProgress are drawn against a maximum of 100.
        progressView.setMax(100);

        // Needs the two recyclers looked up above.
        initAdapters();

        // Unfocused look of the action button; onFocusChange swaps between this colour and the
        // focused one.
        focusLayout.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(this, R.color.translucent_white_80)
                , GlideDefaults.getBlurRadius()));
        focusLayout.setOnFocusChangeListener(this);
        focusLayout.setOnClickListener(this);

    }

    /**
     * A null context returns without starting anything. The id travels as a string extra that
     * onCreate parses.
     */
    public static void start(Context context, String categoryId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RankingListActivity.class);
        intent.putExtra("categoryId", categoryId);
        context.startActivity(intent);
    }

    @Override
    public void showTypes(RankTypeResponse.TypeData typeData) {
        // Null data or an empty type list leaves the screen unchanged.
        if (typeData == null) {
            return;
        }

        List<RankTypeResponse.TypeData.TypeItemData> typeList = typeData.getList();
        if (CollectionUtils.isEmpty(typeList)) {
            return;
        }

        typeAdapter.setList(typeList);
        typeAdapter.notifyDataSetChanged();

        // Takes the first type flagged with selected == 1 and records its title, object, id and
        // row. If no type is flagged, the previous selection fields are kept.
        for (int i = 0; i < typeList.size(); i++) {
            RankTypeResponse.TypeData.TypeItemData type = typeList.get(i);
            if (type.getSelected() == 1) {
                categoryName = type.getTitle();
                selectedType = type;
                selectedTypeId = type.getId();
                typeRecyclerView.setSelectedPosition(i);
                selectedTypeIndex = i;
                break;
            }
        }

        listRecyclerView.requestFocus();
        // Loads without the 200 ms debounce. An id of zero or below, such as the initial -1,
        // requests nothing.
        if (selectedTypeId > 0) {
            loadingType = selectedType;
            presenter.loadResults(selectedTypeId);
        }
    }

    /**
     * Empty or null results leave the current list untouched. A non-empty list is cached on the
     * type it was requested for, and shown only if that type is still selected, so choosing that
     * type again shows it without a request.
     */
    @Override
    public void showResultData(RankResultResponse.RankResultData resultData) {
        if (resultData == null) {
            return;
        }

        List<RankResultResponse.RankResultData.ResultItemData> resultItemData = resultData.getList();
        if (CollectionUtils.isEmpty(resultItemData)) {
            return;
        }

        if (loadingType != null) {
            loadingType.setResultDataList(resultItemData);
        }
        // Reference comparison: if A is requested and the user switches to B before A answers, A's
        // list is cached on A while B stays on screen.
        if (loadingType != selectedType) {
            return;
        }
        showResults(resultItemData);
    }

    /**
     * Makes the first item the current result: the button is refreshed from its stored status with
     * isInstall false, and its background is loaded. selectedItemView is dropped because the old
     * item views are replaced, and bgNeedsUpdate lets onItemFocused on that first item still run
     * fully. The list is then swapped, animated and scrolled back to position 0.
     */
    private void showResults(List<RankResultResponse.RankResultData.ResultItemData> result) {

        if (CollectionUtils.isEmpty(result)) {
            return;
        }
        bgNeedsUpdate = true;
        selectedItemView = null;
        selectedResult = result.get(0);
        refreshItemStatus(selectedResult);
        ImageLoader.loadPlaceholder(selectedResult.getBg(), bgImageView);
        listAdapter.setList(result);
        animateResultList();
        listRecyclerView.setSelectedPosition(0);
    }

    private void animateResultList() {
        // The fall-down layout animation is applied only when blur is enabled; the data-change
        // notification below always runs.
        if (ImageLoader.isBlurEnabled()) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
                    R.anim.layout_animation_fall_down);
            listRecyclerView.setLayoutAnimation(controller);
            listRecyclerView.scheduleLayoutAnimation();
        }
        listRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, the button is redrawn from selectedResult's stored
        // status; nothing is re-read from the download manager here.
        if (hasFocus) {
            refreshItemStatus(selectedResult);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Clears the no-data view shown by showNetworkError, then reloads the types of the same
        // category.
        removeNoData();
        presenter.loadTypes(categoryId);
    }

    @Override
    public void showNetworkError() {
        // Called by the presenter only when loading types fails with a network error.
        setNoDataVisible(true);
    }

    @Override
    public void onItemFocused(RankResultResponse.RankResultData.ResultItemData itemData, RankResultItemView resultItemView) {
        if (itemData == null) {
            return;
        }
        // Refocusing the current result is skipped unless a new list was just shown.
        if (selectedResult == itemData) {
            if (!bgNeedsUpdate) {
                return;
            }
        }

        // Restores the previous item's unfocused style before the new item is recorded.
        if (selectedItemView != null) {
            selectedItemView.applyUnfocusedStyle();
        }

        selectedResult = itemData;

        selectedItemView = resultItemView;
        ImageLoader.loadPlaceholder(itemData.getBg(), bgImageView);
        // In dark mode a black background is set behind the loaded image. The action button text
        // is not changed here; it follows refreshItemStatus and the bus events.
        if (AppStoreApplication.getInstance().isDarkMode()) {
            bgImageView.setBackground(DrawableUtils.createColorDrawable(
                    ResourceUtils.getColor2(this, R.color.black)));
        }
        bgNeedsUpdate = false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Registered only on focusLayout. Focus scales it to 1.08 and switches to the light
        // background and dark text; losing focus scales it back and restores the translucent look.
        progressView.setFocus(hasFocus);

        if (hasFocus) {
            AnimationUtils2.scaleInTo(v, 1.08f);

            focusLayout.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(this, R.color.color_EEEEEE), GlideDefaults.getBlurRadius()));
            downloadStatusText.setTextColor(ResourceUtils.getColor2(this, R.color.translucent_black_87));
        } else {
            AnimationUtils2.scaleOutTo(v, 1.08f);

            focusLayout.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(this, R.color.translucent_white_80), GlideDefaults.getBlurRadius()));
            downloadStatusText.setTextColor(ResourceUtils.getColor2(this, R.color.translucent_white_30));
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Start time that onStop subtracts from the current time.
        recordStartTime();
    }

    /**
     * Stay time is reported only once a type has been selected from the loaded list (categoryName
     * set). The duration is now minus getStartTime().
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(categoryName)) {
            SpiderBuild build = SpiderBuild.builder();
            build.param("model", "dbstore_stay_time");
            build.param("function", "page_rankList");
            // For example, a start time of 1000 and a current time of 6000 give "5000".
            build.param("stay_time", (System.currentTimeMillis() - getStartTime()) + "");
            build.param("list_id", String.valueOf(categoryId));
            build.param("list_name", categoryName);
            SpiderBuildReporter.getInstance().submitBuild(build);
        }

    }

    @Override
    public void onTypeSelected(RankTypeResponse.TypeData.TypeItemData typeItemData) {
        // Reselecting the same type object does nothing.
        if (selectedType == typeItemData) {
            return;
        }

        // Only one type keeps the selected flag: the new one gets 1 and the old one 0.
        typeItemData.setSelected(1);
        if (selectedType != null) {
            selectedType.setSelected(0);
        }
        selectedType = typeItemData;
        selectedTypeId = typeItemData.getId();

        //去查找到并最后更新view
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Runs after the current call returns, on the thread's looper. The old row is
                // captured before findTypeIndex overwrites it, so both rows are rebound; moving
                // from row 0 to row 3 notifies 0 and 3.
                int fourthIndex = selectedTypeIndex;
                selectedTypeIndex = findTypeIndex(selectedType);
                typeAdapter.notifyItemChanged(fourthIndex);
                typeAdapter.notifyItemChanged(selectedTypeIndex);
            }
        });

        // A type that already has cached results shows them at once; otherwise its results are
        // loaded through the debounce.
        if (selectedType.getResultDataList() == null) {
            scheduleLoad();
        } else {
            showResults(selectedType.getResultDataList());
        }

    }

    /**
     * Matches by id, not by reference. Returns 0 when no type matches or the list is empty.
     */
    private int findTypeIndex(RankTypeResponse.TypeData.TypeItemData typeItemData) {
        List<RankTypeResponse.TypeData.TypeItemData> datas = typeAdapter.getList();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getId() == typeItemData.getId()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only the action button is handled. A DownloadException is printed and not rethrown.
        if (v.getId() == R.id.act_rank_list_rl) {
            try {
                handleAppAction(selectedResult);
            } catch (DownloadException e) {
                e.printStackTrace();
            }
        }

    }

    public void handleAppAction(RankResultResponse.RankResultData.ResultItemData itemData) throws DownloadException {
        // A null item or a blank package name does nothing.
        if (itemData == null || StringUtils.isBlank(itemData.getPackname())) {
            return;
        }

        // The installed package is compared with the item's version code. Not installed and update
        // start a download, installed opens the app, and any other status does nothing.
        RankApp.AppStatus appStatus = PackageHelper.getAppStatus(itemData.getPackname(), itemData.getCodeX(), "");

        switch (appStatus) {
            case notInstalled:
            case update:
                startDownload(itemData);
                break;
            case installed:
                CarpoCreator.getInstance().openApp(this, itemData.getPackname());
                break;
        }

    }

    /**
     * Looks up an existing download by the app id as a string. A DownloadException from getEntity
     * reaches the caller; those from pauseTask and startTask are printed here.
     */
    private void startDownload(RankResultResponse.RankResultData.ResultItemData itemData) throws DownloadException {

        PhrikeAppEntity appEntity = PhrikeManager.getInstance().getEntity(String.valueOf(itemData.getAppid()));

        if (appEntity != null) {
            // Completed with the file present: installs it, shows the installing label and
            // returns. Completed with the file gone falls through to startTask with the same
            // entity.
            if (appEntity.getDownloadStatus() == DownloadStatus.completed) {
                String filePath = appEntity.getDownloadFilePath();
                if (new File(filePath).exists()) {
                    CarpoCreator.getInstance().install(this, appEntity.getDownloadId(), appEntity.getDownloadFilePath(),
                            appEntity.getPackageName());
                    updateDownloadState(appEntity.getDownloadStatus(), appEntity.getDownloadProgress(), true);
                    return;
                }
            } else if (appEntity.getDownloadStatus() == DownloadStatus.downloading) {
                //开始任务
                try {
                    PhrikeManager.getInstance().pauseTask(appEntity);
                } catch (DownloadException e) {
                    e.printStackTrace();
                }
                return;
            }
        } else {
            // With no existing entity, one is built from the item's fields and then started below.
            appEntity = PhrikeEntities.createEntity(itemData.getAppid(), itemData.getDownurl(), itemData.getReurl(),
                    itemData.getReurl2(), (long) itemData.getContentLength(), itemData.getMd5v(), itemData.getPackname(),
                    itemData.getCodeX(), itemData.getTitle(), itemData.getIconLong(), "");
        }

        try {
            PhrikeManager.getInstance().startTask(appEntity);
        } catch (DownloadException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows exactly one of the status text and the progress ring. The idle, error and cancelled
     * states ask PackageHelper about selectedResult, not about the caller's item, to choose
     * update, run or download, so selectedResult must be non-null for those states. isInstall
     * matters only for completed: true shows installing, false shows install. Any status without a
     * case keeps the ring visible from the first line and leaves the text as it was.
     */
    public void updateDownloadState(DownloadStatus status, float progress, boolean isInstall) {

        progressView.setVisibility(View.VISIBLE);
        switch (status) {
            case idle:
            case error:
            case cancelled:

                progressView.setVisibility(View.GONE);
                downloadStatusText.setVisibility(View.VISIBLE);
                RankApp.AppStatus appStatus = PackageHelper.getAppStatus(selectedResult.getPackname(), selectedResult.getCodeX(), "");

                switch (appStatus) {
                    case update:
                        downloadStatusText.setText(ResourceUtils.getStringSafe(R.string.rank_list_update));
                        break;
                    case installed:
                        downloadStatusText.setText(ResourceUtils.getStringSafe(R.string.rank_list_run));
                        break;
                    default:
                        downloadStatusText.setText(ResourceUtils.getStringSafe(R.string.rank_list_download));
                        break;
                }

                break;
            case waiting:
                downloadStatusText.setText(ResourceUtils.getStringSafe(R.string.rank_list_waitting));
                progressView.setVisibility(View.GONE);
                downloadStatusText.setVisibility(View.VISIBLE);
                break;
            case connecting:
                downloadStatusText.setText(ResourceUtils.getStringSafe(R.string.rank_list_connecting));
                progressView.setVisibility(View.GONE);
                downloadStatusText.setVisibility(View.VISIBLE);
                break;
            case completed:
                if (isInstall) {
                    downloadStatusText.setText(ResourceUtils.getStringSafe(R.string.rank_list_installing));
                } else {
                    downloadStatusText.setText(ResourceUtils.getStringSafe(R.string.rank_list_install));
                }
                progressView.setVisibility(View.GONE);
                downloadStatusText.setVisibility(View.VISIBLE);
                break;
            case pauseding:
                downloadStatusText.setText(ResourceUtils.getStringSafe(R.string.rank_list_pauseing));
                progressView.setVisibility(View.GONE);
                downloadStatusText.setVisibility(View.VISIBLE);
                break;

            case paused:
            case downloading:
            case resumed:
                // Paused, downloading and resumed show the ring, and the status is passed to it
                // along with the progress.
                progressView.setVisibility(View.VISIBLE);
                downloadStatusText.setVisibility(View.GONE);
                progressView.updateProgress(progress, status);
                break;

        }
    }

    /**
     * A null item is ignored. false makes a completed download read as install rather than
     * installing.
     */
    private void refreshItemStatus(RankResultResponse.RankResultData.ResultItemData itemData) {
        if (itemData == null) {
            return;
        }
        updateDownloadState(itemData.getDownloadStatus(), itemData.getDownloadProgress(), false /* Hide: Installing */);
    }
}
