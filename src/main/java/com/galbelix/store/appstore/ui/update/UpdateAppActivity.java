/*
 * Shows the apps whose installed version is older than the one offered, lets the user start,
 * pause, install or ignore their updates with D-pad keys, and shows a recommendation row instead
 * of the grid in some cases. onResume calls loadData, which asks the injected presenter for update
 * data. The presenter answers through showUpdateData, which passes the data to bindUpdateData.
 * That method marks updatable entries, stores the list in AppUpdateManager, and uses the static
 * AppUpdateManager.ignoreUpdate flag to choose between the grid and the recommendation row.
 * Event-bus subscriptions made in onCreate push download progress into visible grid cells and
 * re-dispatch the stored data; onDestroy unregisters them.
 */
package com.galbelix.store.appstore.ui.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.ui.recycler.GridItemAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.base.baseview.ASHorizontalRecyclerView;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.home.event.HomeUpdateAppEvent;
import com.galbelix.store.appstore.ui.home.event.UpdateEvent;
import com.galbelix.store.appstore.ui.home.event.UpdateIgnoreEvent;
import com.galbelix.store.appstore.ui.update.adapter.UpdateAppAdapter;
import com.galbelix.store.appstore.ui.update.adapter.UpdateBlankItemPresenter;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.AppManager;
import com.galbelix.store.appstore.util.AppUpdateManager;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.screen.DimensionScaler;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.phrike.PhrikeAppDownloadEvent;
import com.galbelix.store.provider.bll.inject.phrike.exception.DownloadException;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateAppData;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateBlankEntity;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.rx.bus.BaseSubscriber;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Acts as the presenter's view and as click, focus and key listener for the two header controls.
 * It also receives per-item callbacks (onItemClick, onItemKey, onItemFocusChange) because
 * initViews and the adapter-building branches pass it to UpdateAppAdapter.setItemListener.
 */
public class UpdateAppActivity extends BaseActivity implements UpdateAppView, View.OnClickListener,
        View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Stays null until createPresenterComponent().injectUpdateApp runs in onCreate, so nothing may
     * touch it before that call.
     */
    @Inject
    UpdateAppPresenter presenter;

    private ASRelativeLayout rootLayout;
    /**
     * Its label also serves as state: onClick compares the text with the update_one_key_update
     * string to decide between starting all downloads and cancelling them, and
     * onOneKeyUpdateSuccess, cancelAll, ignoreAll and refreshOneKeyButton rewrite it.
     */
    private ASTextView oneKeyUpdateTv;
    /**
     * The ignore toggle container; it takes the focus background while its inner oneKeyIgnoreTv
     * takes the focus text color.
     */
    private ASRelativeLayout oneKeyIgnoreRl;
    private ASTextView oneKeyIgnoreTv;
    /**
     * The switch background and the two icons reflect AppUpdateManager.ignoreUpdate and are
     * redrawn only by updateIgnoreSwitch.
     */
    private ASRelativeLayout switchBt;
    private ASImageView iconLeft, iconRight;
    /**
     * Four-column grid of update entries; item positions in the callbacks index into
     * adapter.getUpdateList().
     */
    private ASVerticalRecyclerView appRv;
    private UpdateAppAdapter adapter;

    /**
     * The three subscription handles are kept so onDestroy can unregister exactly the managers
     * that subscribeEvents registered.
     */
    private SubscriptionManager<PhrikeAppDownloadEvent> downloadEventSub;
    private SubscriptionManager<UpdateEvent> updateEventSub;
    private SubscriptionManager<CarpoEvent> carpoEventSub;

    /**
     * Container and single-row list for the recommended items (updateData.getRec()), shown by
     * showRecommendList and hidden by showUpdateList.
     */
    private ASRelativeLayout blankRl;
    private ASHorizontalRecyclerView blankRv;
    private GridItemAdapter<UpdateBlankEntity> blankAdapter;
    /**
     * Last data passed to bindUpdateData. showRecommendList does nothing while it is null, and the
     * UpdateEvent handler hands it back to the presenter.
     */
    private UpdateAppData updateData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up its views.
        setContentView(R.layout.activity_update);

        // Injection has to come before bindView, since presenter is null until then.
        createPresenterComponent()
                .injectUpdateApp(this);
        presenter
                .bindView(this);
        // Subscriptions are made before initViews assigns appRv and adapter; the download and
        // update handlers check both for null and return, so an event handled before the views
        // exist is dropped.
        subscribeEvents();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each handle is non-null only if subscribeEvents reached its register call.
        if (downloadEventSub != null) {
            EventBus.getInstance()
                    .unregister(PhrikeAppDownloadEvent.class, downloadEventSub);
        }
        if (updateEventSub != null) {
            EventBus.getInstance()
                    .unregister(UpdateEvent.class, updateEventSub);
        }
        if (carpoEventSub != null) {
            EventBus.getInstance()
                    .unregister(CarpoEvent.class, carpoEventSub);
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onFocusChange(View view, boolean hasFocus) {
        // A focused header control is scaled up by 1.2 and gets the focus background and text
        // color. Losing focus scales it back by the same factor and restores the normal colors
        // used in initViews. Both backgrounds are rounded with a scaled radius of 20.
        switch (view.getId()) {
            case R.id.act_update_app_one_key_update_tv:
                if (hasFocus) {
                    AnimationUtils2.scaleInTo(view, 1.2f);
                    oneKeyUpdateTv.setBackground(DrawableUtils.createRoundedDrawable(
                            ResourceUtils.getColor2(UpdateAppActivity.this, R.color.home_title_view_bg),
                            DimensionScaler.scaleHeight(20)));
                    oneKeyUpdateTv.setTextColor(ResourceUtils.getColor2(UpdateAppActivity.this, R.color.home_title_view_focus));
                } else {
                    AnimationUtils2.scaleOutTo(view, 1.2f);
                    oneKeyUpdateTv.setBackground(DrawableUtils.createRoundedDrawable(
                            ResourceUtils.getColor2(UpdateAppActivity.this, R.color.setting_item_bg),
                            DimensionScaler.scaleHeight(20)));
                    oneKeyUpdateTv.setTextColor(ResourceUtils.getColor2(UpdateAppActivity.this, R.color.setting_item_tv_color));

                }
                break;
            case R.id.act_update_app_one_key_ignore_rl:
                if (hasFocus) {
                    AnimationUtils2.scaleInTo(view, 1.2f);
                    oneKeyIgnoreRl.setBackground(DrawableUtils.createRoundedDrawable(
                            ResourceUtils.getColor2(UpdateAppActivity.this, R.color.home_title_view_bg),
                            DimensionScaler.scaleHeight(20)));
                    oneKeyIgnoreTv.setTextColor(ResourceUtils.getColor2(UpdateAppActivity.this, R.color.home_title_view_focus));
                } else {
                    AnimationUtils2.scaleOutTo(view, 1.2f);
                    oneKeyIgnoreRl.setBackground(DrawableUtils.createRoundedDrawable(
                            ResourceUtils.getColor2(UpdateAppActivity.this, R.color.setting_item_bg),
                            DimensionScaler.scaleHeight(20)));
                    oneKeyIgnoreTv.setTextColor(ResourceUtils.getColor2(UpdateAppActivity.this, R.color.setting_item_tv_color));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view) {
        // The clicked view's tag is read as the item's adapter position before the adapter and
        // list checks below run.
        int position = (int) view.getTag();
        if (adapter == null) {
            return;
        }
        if (CollectionUtils.isEmpty(adapter.getUpdateList())) {
            return;
        }
        UpdateEntity entity = adapter.getUpdateList()
                .get(position);
        if (entity == null) {
            return;
        }
        try {
            // The comb and the download entity are built from the same entry fields. The entity
            // comes from PhrikeEntities.getOrCreateEntity and is attached to the comb, whose
            // status type then chooses between opening the app and following its link.
            AppDownloadComb downloadComb = new AppDownloadComb(entity.getPackname(), entity.getCode(), entity.getVersion());
            PhrikeAppEntity appEntity = PhrikeEntities
                    .getOrCreateEntity(PhrikeManager.getInstance(), entity.getId(),
                            entity.getDownurl(), entity.getReurl(), entity.getReurl2(), entity.getContentLength(), entity.getMd5v(),
                            entity.getPackname(), entity.getCode(), entity.getTitle(), entity.getIconLong(), entity.getVersion());
            downloadComb.setAppEntity(appEntity);
            // Status code 12: the app can be opened directly
            if (downloadComb.getEmAppStatusType().getCode() == 12) {
                // A tracking record for the open action is submitted before the app is launched.
                SpiderBuild build = SpiderBuild.builder();
                build.param("model", "dbstore_app_action");
                build.param("function", "app");
                build.param("action", "open");
                build.param("packagename", entity.getPackname());
                build.param("source", "2"); //来源（入口数字）
                SpiderBuildReporter.getInstance().submitBuild(build);
                CarpoCreator.getInstance().openApp(this, entity.getPackname());
            } else {
                // Any other status follows the entry's jump link instead of starting a download
                // here.
                LinkRouter.route(view.getContext(), entity.getJumpConfig().getLink());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If building the comb or entity fails, the click falls back to the same link route as
            // the non-open branch.
            LinkRouter.route(view.getContext(), entity.getJumpConfig().getLink());

        }
    }

    @Override
    public boolean onItemKey(View view, int position, KeyEvent event) {
        // Left and right move the grid selection by one position from the tag's value, e.g. tag 5
        // with DPAD_RIGHT selects 6. Returning false leaves the event to the default handling as
        // well.
        int viewPosition = (int) view.getTag();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                appRv.setSelectedPositionSmooth(viewPosition - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                appRv.setSelectedPositionSmooth(viewPosition + 1);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemFocusChange(View view, boolean hasFocus) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled. Up on either header control is consumed with a
        // vertical shake so focus cannot leave upward. Right on the ignore control is consumed
        // with a horizontal shake so focus cannot move right from it. Every other key returns
        // false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (v != null) {
                        AnimationUtils2.shakeY(v);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (v == oneKeyIgnoreRl) {
                        AnimationUtils2.shakeX(v);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded every time the screen comes to the front, so markUpdatable compares
        // against the versions installed at that moment.
        loadData();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_update_app_one_key_update_tv:
                // The current label decides the action: the update text starts all updates; any
                // other text (the pause text) stops all downloads.
                if (StringUtils.safeEquals(oneKeyUpdateTv.getText(), ResourceUtils.getStringSafe(R.string.update_one_key_update))) {
                    oneKeyUpdate(AppUpdateManager.getInstance()
                            .getUpdateEntities());
                } else {
                    cancelAll();
                }
                break;
            case R.id.act_update_app_one_key_ignore_rl:
                // Flipping the static flag is persisted through SpUtil before the switch is
                // redrawn, so the choice survives a restart. Going from true to false removes the
                // pending update tasks and shows recommendations. Going from false to true shows
                // the update grid.
                if (AppUpdateManager.ignoreUpdate) {
                    AppUpdateManager.ignoreUpdate = false;
                    SpUtil.putConfigBoolean(SpUtil.SpKey.SP_KEY_IGNORE_UPDATE, AppUpdateManager.ignoreUpdate);
                    updateIgnoreSwitch();
                    ignoreAll();
                } else {
                    AppUpdateManager.ignoreUpdate = true;
                    SpUtil.putConfigBoolean(SpUtil.SpKey.SP_KEY_IGNORE_UPDATE, AppUpdateManager.ignoreUpdate);
                    updateIgnoreSwitch();
                    showUpdateList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called through the grid listener registered in initViews. A DPAD_DOWN while a cell has focus
     * shakes that cell and returns true to consume the key; any other case returns false.
     */
    private boolean handleDownKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            View view = appRv.getFocusedChild();
            if (view != null) {
                AnimationUtils2.shakeY(view);
                return true;
            }
        }
        return false;
    }

    /**
     * Handles keys the grid leaves unhandled. An up press from the first row, meaning an adapter
     * position below getNumColumns (e.g. position 2 < 4, but not 5), moves focus to the one-key
     * update button when more than one update is listed. It moves focus to the ignore control when
     * exactly one is listed, matching showUpdateList, which shows the update button only for a
     * count above one.
     */
    private boolean handleUpKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (appRv.getFocusedChild() != null) {
                        // 第一行
                        if (appRv.getChildAdapterPosition(appRv.getFocusedChild()) < appRv.getNumColumns()) {
                            if (adapter.getUpdateList().size() > 1) {
                                oneKeyUpdateTv.requestFocus();
                                return true;
                            }
                        }
                    }
                    if (appRv.getFocusedChild() != null) {
                        // 第一行
                        if (appRv.getChildAdapterPosition(appRv.getFocusedChild()) < appRv.getNumColumns()) {
                            if (adapter.getUpdateList().size() == 1) {
                                oneKeyIgnoreRl.requestFocus();
                                return true;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Running sum of the grid's vertical scroll deltas, updated in the scroll listener in
     * initViews.
     */
    private int scrollOffset;

    private void initViews() {
        rootLayout = findViewById(R.id.act_update_app_root);

        ASRelativeLayout titleRl = findViewById(R.id.act_update_app_title_rl);
        ASTextView titleTv = findViewById(R.id.act_update_app_title);

        oneKeyUpdateTv = findViewById(R.id.act_update_app_one_key_update_tv);
        oneKeyIgnoreRl = findViewById(R.id.act_update_app_one_key_ignore_rl);
        oneKeyIgnoreTv = findViewById(R.id.act_update_app_one_key_ignore_tv);
        switchBt = findViewById(R.id.act_update_switch_bt);
        iconLeft = findViewById(R.id.act_update_icon_left);
        iconRight = findViewById(R.id.act_update_icon_right);
        appRv = findViewById(R.id.act_update_app_rv);
        // Spacing goes through ResourceUtils scaling so gaps keep their proportion across screen
        // sizes.
        appRv.setHorizontalSpacing(ResourceUtils.scaleWidth(40));
        appRv.setVerticalSpacing(ResourceUtils.scaleHeight(80));
        appRv.setScrollHorizontalEnable(false);
        blankRl = findViewById(R.id.act_update_app_blank_blank_rl);
        blankRv = findViewById(R.id.act_update_app_blank_rv);

        // The four columns must agree with adapter.setSpanCount(4) and with the first-row test in
        // handleUpKey, which compares positions against getNumColumns.
        appRv.setNumColumns(4);
        blankRv.setNumRows(1);

        oneKeyUpdateTv.setOnFocusChangeListener(this);
        oneKeyUpdateTv.setOnClickListener(this);
        oneKeyUpdateTv.setOnKeyListener(this);
        // Both header controls start with the unfocused background that onFocusChange restores
        // when focus leaves.
        oneKeyUpdateTv.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(UpdateAppActivity.this, R.color.setting_item_bg), DimensionScaler.scaleHeight(20)));
        oneKeyIgnoreRl.setOnFocusChangeListener(this);
        oneKeyIgnoreRl.setOnClickListener(this);
        oneKeyIgnoreRl.setOnKeyListener(this);
        oneKeyIgnoreRl.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(UpdateAppActivity.this, R.color.setting_item_bg), DimensionScaler.scaleHeight(20)));
        // The switch is drawn from the persisted flag right away, before any update data arrives.
        updateIgnoreSwitch();

        adapter = new UpdateAppAdapter();
        appRv.setAdapter(adapter);
        adapter.setItemListener(this);
        adapter.setSpanCount(4);

        // All recommended items share one view type
        blankAdapter = new GridItemAdapter<>();
        // The getter returns one constant for every item, and the factory below is registered
        // under the same constant, so every recommended item gets an UpdateBlankItemPresenter
        // holder.
        blankAdapter.setItemViewTypeGetter(entity -> -214340);

        blankAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(this) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new UpdateBlankItemPresenter(parent, blankAdapter);
            }
        });
        // The RecyclerView gets the TransitionScrollHelper wrapper as its adapter, while items are
        // added to blankAdapter's list.
        TransitionScrollHelper transitionScrollHelper = TransitionScrollHelper.create(blankAdapter);
        transitionScrollHelper.setTrackingEnabled(true);
        blankAdapter.attachToRecyclerView(blankRv);
        blankRv.setAdapter(transitionScrollHelper);

        // Down keys and otherwise unhandled keys from the grid go to handleDownKey and
        // handleUpKey.
        appRv.setOnRecyclerViewPalaomenListener(keyCode -> handleDownKey(keyCode));
        appRv.setOnUnhandledKeyListener(event -> handleUpKey(event));

        appRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollOffset == 0 && dy > 0) {
                    scrollOffset = scrollOffset + dy;
                    onScrollOffset(200);
                } else {
                    scrollOffset = scrollOffset + dy;
                    onScrollOffset(scrollOffset);
                }
                if (scrollOffset == 0 && dy < 0) {
                    scrollOffset = scrollOffset + dy;
                    onScrollOffset(-200);
                } else {
                    scrollOffset = scrollOffset + dy;
                    onScrollOffset(scrollOffset);
                }
            }
        });
    }

    private void onScrollOffset(int offset) {
    }

    /**
     * Runs in doOnNext after a batch has been started. The pause label makes the next click call
     * cancelAll, and the redraw lets the cells show the new download state.
     */
    private void onOneKeyUpdateSuccess(List<PhrikeAppEntity> list) throws Exception {
        oneKeyUpdateTv.setText(ResourceUtils.getStringSafe(R.string.update_one_key_pause));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setRootBackground(Drawable drawable) {
        rootLayout.setBackground(drawable);
    }

    /**
     * Static launcher. A null context is ignored. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, because Android requires it when an activity is started from outside
     * an activity.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UpdateAppActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Package names of installed apps are read from AppManager; when the result is empty they are
     * requested a second time before the presenter is asked to fetch update data for them.
     */
    private void loadData() {
        String packageNames = AppManager.getInstance()
                .getPackageNames(this);
        if (TextUtils.isEmpty(packageNames)) {
            packageNames = AppManager.getInstance()
                    .getPackageNames(this);
        }
        presenter
                .fetchUpdateData(packageNames, this);
    }

    /**
     * Nothing happens when AppUpdateManager reports no updates. Otherwise collectDownloadEntities
     * runs on the network-error scheduler, an empty result is filtered out so the label stays
     * unchanged, and the label switch runs on the event scheduler.
     */
    private void oneKeyUpdate(List<UpdateEntity> updateEntities) {
        if (AppUpdateManager.getInstance()
                .getUpdateCount() <= 0) {
            return;
        }
        Observable
                .just(updateEntities)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .map(entities -> collectDownloadEntities(entities))
                .filter(phrikeAppEntities -> !CollectionUtils.isEmpty(phrikeAppEntities))
                .observeOn(EventBusHelper.observeEvent())
                .doOnNext(list -> onOneKeyUpdateSuccess(list))
                .subscribe();
    }

    /**
     * Sorts each update entry by its existing download entity. Waiting, paused, cancelled, error
     * and idle entities are queued. Completed ones are sent to install instead. Other statuses
     * such as downloading are left alone. Entries with no entity get a new one that is queued.
     * Example: three entries, one downloading, one completed and one with no entity, return a list
     * of one and trigger one install.
     */
    private List<PhrikeAppEntity> collectDownloadEntities(List<UpdateEntity> updateEntities) {
        List<PhrikeAppEntity> appEntities = new ArrayList<>();
        for (UpdateEntity entity : updateEntities) {
            try {
                PhrikeAppEntity appEntity = PhrikeManager.getInstance()
                        .getEntity(String.valueOf(entity.getId()));
                if (appEntity != null) {
                    DownloadStatus status = appEntity.getDownloadStatus();
                    switch (status) {
                        case waiting:
                        case paused:
                        case cancelled:
                        case error:
                        case idle:
                            appEntities.add(appEntity);
                            break;
                        case completed:
                            CarpoCreator.getInstance()
                                    .install(UpdateAppActivity.this, appEntity.getDownloadId(), appEntity.getDownloadFilePath(), appEntity
                                            .getPackageName());
                            break;
                        default:
                            break;
                    }
                } else {
                    PhrikeAppEntity appEntity1 = PhrikeEntities
                            .createEntity(entity.getId(), entity.getDownurl(), entity.getReurl(), entity.getReurl2(),
                                    entity.getContentLength(), entity.getMd5v(), entity.getPackname(), entity.getCode(),
                                    entity.getTitle(), entity.getIconLong(), entity.getVersion());
                    appEntities.add(appEntity1);
                }
            } catch (DownloadException e) {
                // A failed lookup for one entry is logged and the loop goes on with the next, so
                // one bad entry does not block the rest.
                e.printStackTrace();
            }
        }
        // Downloads start only when at least one entity was collected, so an empty batch sends
        // nothing and returns an empty list.
        if (!CollectionUtils.isEmpty(appEntities)) {
            try {
                // If startAll throws, the error is logged and the collected list is still
                // returned, so the label still switches to pause.
                PhrikeManager.getInstance().startAll(appEntities);
            } catch (DownloadException e) {
                e.printStackTrace();
            }
        }

        return appEntities;
    }

    private void subscribeEvents() {
        // Download events update the progress of a single visible row. The row is found by
        // comparing the event's download id with String.valueOf of each entry id; if several
        // match, the last one wins. Example: download id "42" and entry id 42 at index 3 update
        // the holder at position 3.
        downloadEventSub = EventBus
                .getInstance()
                .register(PhrikeAppDownloadEvent.class);
        downloadEventSub
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<PhrikeAppDownloadEvent>() {
                    @Override
                    public void handleNext(PhrikeAppDownloadEvent event) {
                        PhrikeAppEntity appEntity = event.getAppEntity();
                        if (appEntity == null) {
                            return;
                        }
                        String downloadId = appEntity.getDownloadId();
                        if (appRv == null) {
                            return;
                        }
                        if (adapter == null) {
                            return;
                        }
                        if (CollectionUtils.isEmpty(adapter.getUpdateList())) {
                            return;
                        }
                        List<UpdateEntity> entities = adapter.getUpdateList();
                        int index = -1;
                        for (int i = 0; i < entities.size(); i++) {
                            UpdateEntity entity = entities.get(i);
                            if (StringUtils.safeEquals(downloadId, String.valueOf(entity.getId()))) {
                                index = i;
                            }
                        }
                        if (index != -1) {
                            // findViewHolderForAdapterPosition returns null for rows that are not
                            // laid out, so rows off screen get no progress update here.
                            UpdateAppAdapter.UpdateAppViewHolder vh = (UpdateAppAdapter.UpdateAppViewHolder) appRv.findViewHolderForAdapterPosition(index);
                            if (vh != null) {
                                vh.bindDownloadProgress(appEntity);
                            }
                        }
                    }
                });

        // An update event with an empty package name or a negative position, or one that arrives
        // before the grid, adapter and list exist, is dropped. Otherwise the stored updateData is
        // handed back to the presenter to dispatch, whatever the event's values were.
        updateEventSub = EventBus
                .getInstance()
                .register(UpdateEvent.class);
        updateEventSub
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<UpdateEvent>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void handleNext(UpdateEvent event) {
                        String packageName = event.getPackageName();
                        int position = event.getPosition();
                        String appName = event.getAppName();

                        String message = "UpdateEvent--" + position + "--" + "packageName:" + packageName;
                        if (TextUtils.isEmpty(packageName)) {
                            return;
                        }
                        if (position < 0) {
                            return;
                        }
                        if (appRv == null) {
                            return;
                        }
                        if (adapter == null) {
                            return;
                        }
                        if (adapter.getUpdateList() == null) {
                            return;
                        }
                        presenter.dispatchUpdateData(updateData);
                    }
                });

        // Carpo events are only written to the log; the screen state does not change.
        carpoEventSub = EventBus
                .getInstance()
                .register(CarpoEvent.class);
        carpoEventSub
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<CarpoEvent>() {
                    @Override
                    public void handleNext(CarpoEvent carpoEvent) {
                        Log.e("dahua","");
                    }
                });
    }

    /**
     * Builds the set of update entry ids as strings, then removes every download task whose id is
     * in that set and whose status is not completed. Example: ids 7 and 9 pending and id 12
     * completed leave only task 12. The UI is reset even if getAllEntities throws: the update
     * button is hidden, the grid is rebound, the label goes back to update, recommendations are
     * shown and UpdateIgnoreEvent is posted.
     */
    public void ignoreAll() {
        try {
            List<PhrikeAppEntity> phrikeAppEntities = PhrikeManager
                    .getInstance()
                    .getAllEntities();
            List<String> updateIds = new ArrayList<>();
            List<UpdateEntity> updateEntities = AppUpdateManager.getInstance()
                    .getUpdateEntities();
            if (updateEntities != null) {
                for (UpdateEntity updateEntity : updateEntities) {
                    updateIds.add(String.valueOf(updateEntity.getId()));
                }
            }
            // Only entities for apps in the update list are removed.
            // Completed tasks are kept so they can still be installed.
            for (PhrikeAppEntity phrikeAppEntity : phrikeAppEntities) {
                DownloadStatus downloadStatus = phrikeAppEntity.getDownloadStatus();
                if (downloadStatus != DownloadStatus.completed
                        && updateIds.contains(phrikeAppEntity.getDownloadId())) {
                    PhrikeManager
                            .getInstance()
                            .removeTask(phrikeAppEntity.getDownloadId());
                }
            }
        } catch (DownloadException e) {
            e.printStackTrace();
        }
        oneKeyUpdateTv.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setUpdateList(AppUpdateManager.getInstance()
                    .getUpdateEntities());
            adapter.notifyDataSetChanged();
        }
        oneKeyUpdateTv.setText(ResourceUtils.getStringSafe(R.string.update_one_key_update));

        showRecommendList();
        EventBus.getInstance()
                .post(new UpdateIgnoreEvent());
    }

    /**
     * Flag false shows the right icon with the color_2FA0E3/color_1CC2C1 gradient; flag true shows
     * the left icon with the color_808080/color_B3B3B3 gradient. Each gradient gets four scaled
     * values of 100.
     */
    public void updateIgnoreSwitch() {
        if (!AppUpdateManager.ignoreUpdate) {
            iconLeft.setVisibility(View.GONE);
            iconRight.setVisibility(View.VISIBLE);
            switchBt.setBackground(DrawableUtils.createGradientDrawable(ResourceUtils.getColor2(UpdateAppActivity.this, R.color.color_2FA0E3),
                    ResourceUtils.getColor2(UpdateAppActivity.this, R.color.color_1CC2C1),
                    DimensionScaler.scaleHeight(100),
                    DimensionScaler.scaleHeight(100),
                    DimensionScaler.scaleHeight(100),
                    DimensionScaler.scaleHeight(100)));
        } else {
            iconLeft.setVisibility(View.VISIBLE);
            iconRight.setVisibility(View.GONE);
            switchBt.setBackground(DrawableUtils.createGradientDrawable(ResourceUtils.getColor2(UpdateAppActivity.this, R.color.color_808080),
                    ResourceUtils.getColor2(UpdateAppActivity.this, R.color.color_B3B3B3),
                    DimensionScaler.scaleHeight(100),
                    DimensionScaler.scaleHeight(100),
                    DimensionScaler.scaleHeight(100),
                    DimensionScaler.scaleHeight(100)));
        }
    }

    /**
     * The label is reset and the grid redrawn even when stopAll throws, so the next click tries a
     * full update again.
     */
    public void cancelAll() {
        try {
            PhrikeManager
                    .getInstance()
                    .stopAll();
        } catch (DownloadException e) {
            e.printStackTrace();
        }
        oneKeyUpdateTv.setText(ResourceUtils.getStringSafe(R.string.update_one_key_update));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // The no-data view is cleared before the reload, so a reload that fails can show it again
        // through showError.
        removeNoData();
        loadData();
    }

    @Override
    public void showUpdate(UpdateEntity updateEntity) {
        if (updateEntity != null) {
            try {
                downloadOrInstall(updateEntity);
            } catch (DownloadException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showError(String message) {
        // Any error shows the no-data view, whatever the message.
        setNoDataVisible(true);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void showUpdateData(UpdateAppData updateData) {
        if (updateData == null) {
            return;
        }
        bindUpdateData(updateData);
    }

    /**
     * Does nothing until bindUpdateData has stored data. It hides the grid and the update button
     * and shows the recommendation row. Once initViews has run the row already has an adapter, so
     * the else branch replaces the items with updateData.getRec(). Focus moves to the row only
     * when the flag is true, and the ignore control appears only while updates exist.
     */
    public void showRecommendList() {
        if (updateData == null) {
            return;
        }
        blankRl.setVisibility(View.VISIBLE);
        oneKeyUpdateTv.setVisibility(View.GONE);
        appRv.setVisibility(View.GONE);
        if (blankRv.getAdapter() == null) {
            blankAdapter = new GridItemAdapter<>();
            blankAdapter.setItemViewTypeGetter(entity -> -214340);

            blankAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(this) {
                @Override
                public SeizeViewHolder createViewHolder(ViewGroup parent) {
                    return new UpdateBlankItemPresenter(parent, blankAdapter);
                }
            });
            TransitionScrollHelper transitionScrollHelper = TransitionScrollHelper.create(blankAdapter);
            transitionScrollHelper.setTrackingEnabled(true);
            blankAdapter.attachToRecyclerView(blankRv);
            blankRv.setAdapter(transitionScrollHelper);
            blankAdapter.getList()
                    .addAll(updateData.getRec());
        } else {
            blankAdapter.getList()
                    .clear();
            blankAdapter.getList()
                    .addAll(updateData.getRec());
        }
        blankAdapter.notifyDataSetChanged();
        if (AppUpdateManager.ignoreUpdate) {
            blankRv.requestFocus();
        }
        if (AppUpdateManager.getInstance()
                .getUpdateCount() > 0) {
            oneKeyIgnoreRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty update list returns early and leaves the view as it was. The update button appears
     * only for more than one update, matching handleUpKey. The adapter is created only if
     * initViews has not made one; otherwise its list is replaced and redrawn.
     */
    public void showUpdateList() {
        if (CollectionUtils.isEmpty(AppUpdateManager.getInstance()
                .getUpdateEntities())) {
            return;
        }
        if (AppUpdateManager.getInstance()
                .getUpdateCount() > 1) {
            oneKeyUpdateTv.setVisibility(View.VISIBLE);
        }
        oneKeyIgnoreRl.setVisibility(View.VISIBLE);
        blankRl.setVisibility(View.GONE);
        appRv.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new UpdateAppAdapter(AppUpdateManager.getInstance()
                    .getUpdateEntities());
            appRv.setAdapter(adapter);
            adapter.setItemListener(this);
            adapter.setSpanCount(4);
            appRv.requestFocus();
        } else {
            adapter.setUpdateList(AppUpdateManager.getInstance()
                    .getUpdateEntities());
            adapter.notifyDataSetChanged();
        }
        // Posting UpdateIgnoreEvent tells the rest of the app about the switch, just as ignoreAll
        // does.
        EventBus.getInstance()
                .post(new UpdateIgnoreEvent());
    }

    /**
     * A completed download whose file exists is installed. A completed download whose file is gone
     * falls through and is started again. A running download is paused, but if pausing throws it
     * also falls through to startTask. Other statuses are resumed. A missing entity is created,
     * tagged with "update:update:" plus the package name, and started.
     */
    public void downloadOrInstall(UpdateEntity entity) throws DownloadException {
        PhrikeAppEntity appEntity = PhrikeManager.getInstance()
                .getEntity(String.valueOf(entity.getId()));
        if (appEntity != null) {
            DownloadStatus status = appEntity.getDownloadStatus();
            if (status == DownloadStatus.completed) {
                String path = appEntity.getDownloadFilePath();
                File file = new File(path);
                if (file.exists()) {
                    CarpoCreator.getInstance()
                            .install(UpdateAppActivity.this, appEntity.getDownloadId(), appEntity.getDownloadFilePath(), appEntity
                                    .getPackageName());
                    return;
                }
            } else if (status == DownloadStatus.downloading) {
                try {
                    PhrikeManager.getInstance()
                            .pauseTask(appEntity);
                    return;
                } catch (DownloadException e) {
                    e.printStackTrace();
                }
            }
        } else {
            appEntity = PhrikeEntities
                    .createEntity(entity.getId(), entity.getDownurl(), entity.getReurl(), entity.getReurl2(),
                            entity.getContentLength(), entity.getMd5v(), entity.getPackname(), entity.getCode(),
                            entity.getTitle(), entity.getIconLong(), entity.getVersion());
            appEntity.setExtraInfo("update:update:" + entity.getPackname());
        }
        try {
            PhrikeManager.getInstance()
                    .startTask(appEntity);
        } catch (DownloadException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first HomeUpdateAppEvent carries the update size as received, before markUpdatable
     * recounts it. The second post, made only for a non-empty list, carries the recounted value.
     */
    private void bindUpdateData(UpdateAppData data) {
        updateData = data;
        if (data != null) {
            EventBus.getInstance()
                    .post(new HomeUpdateAppEvent(data.getUpdateSize(), 5));
        }
        // A non-empty list is marked, stored in AppUpdateManager and made focusable. The flag then
        // chooses the grid (true) or the recommendations (false). An empty list clears the stored
        // entries, hides the grid and shows the no-data view with mode 3.
        if (!CollectionUtils.isEmpty(data.getList())) {
            appRv.setVisibility(View.VISIBLE);
            markUpdatable(data, UpdateAppActivity.this);
            List<UpdateEntity> list = data.getList();
            AppUpdateManager.getInstance()
                    .setUpdateEntities(list);
            oneKeyUpdateTv.setFocusable(true);
            oneKeyIgnoreRl.setFocusable(true);
            if (AppUpdateManager.ignoreUpdate) {
                if (adapter == null) {
                    adapter = new UpdateAppAdapter(list);
                    appRv.setAdapter(adapter);
                    adapter.setItemListener(this);
                    adapter.setSpanCount(4);
                    appRv.requestFocus();
                } else {
                    adapter.setUpdateList(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                showRecommendList();
            }
            if (!TextUtils.isEmpty(data.getBg())) {
                // The background image loads asynchronously and is applied to the root layout when
                // the drawable arrives.
                ImageLoader.loadDrawable(data.getBg(), drawable -> setRootBackground(drawable));
            }
            // The label is taken from the live download states so a batch still running after a
            // reload shows the pause text.
            refreshOneKeyButton(list);
            EventBus.getInstance()
                    .post(new HomeUpdateAppEvent(data.getUpdateSize(), 5));

            removeNoData();
        } else {
            AppUpdateManager.getInstance().setUpdateEntities(new ArrayList<>());
            appRv.setVisibility(View.GONE);
            showNoData(3);
        }
    }

    /**
     * Shows the pause label if any listed entry's entity is downloading, and the update label
     * otherwise. This ties the onClick label test to the actual download state; a failed lookup
     * counts as not downloading.
     */
    private void refreshOneKeyButton(List<UpdateEntity> list) {
        boolean hasDownloading = false;
        for (UpdateEntity entity : list) {
            try {
                PhrikeAppEntity phrikeAppEntity = PhrikeManager.getInstance().getEntity(String.valueOf(entity.getId()));
                if (phrikeAppEntity != null && phrikeAppEntity.getDownloadStatus() == DownloadStatus.downloading) {
                    hasDownloading = true;
                }
            } catch (DownloadException e) {
                e.printStackTrace();
            }
        }

        if (hasDownloading) {
            oneKeyUpdateTv.setText(ResourceUtils.getStringSafe(R.string.update_one_key_pause));
            return;
        }
        oneKeyUpdateTv.setText(ResourceUtils.getStringSafe(R.string.update_one_key_update));
    }

    /**
     * Looks up each entry's installed version name by package and asks AppManager.isNewerVersion
     * whether the offered version is newer. The entry's update flag is set from the answer and the
     * true results are counted into updateSize; e.g. three entries with two newer give updateSize
     * 2. An empty list returns the data with its size unchanged. The backward loop does not affect
     * the result.
     */
    public UpdateAppData markUpdatable(UpdateAppData data, Context context) {
        List<UpdateEntity> rawRecommendList = data.getList();
        if (CollectionUtils.isEmpty(rawRecommendList)) {
            return data;
        }

        int size = 0;
        Map<String, String> packageNameVersionNamesMap = AppManager.getInstance()
                .getPackageVersionNames(context);
        for (int index = rawRecommendList.size() - 1; index >= 0; index--) {
            UpdateEntity appComposite = rawRecommendList.get(index);
            String versionName = packageNameVersionNamesMap.get(appComposite.getPackname());
            if (AppManager.getInstance()
                    .isNewerVersion(versionName, appComposite.getVersion())) {
                appComposite.setUpdate(true);
                size++;
            } else {
                appComposite.setUpdate(false);
            }
        }
        data.setUpdateSize(size);
        return data;
    }
}
