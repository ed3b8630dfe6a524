/*
 * Screen listing apps that have updates, in a four-column grid. onCreate injects and binds the
 * presenter, subscribes to download, update and uninstall events, builds the list and asks the
 * presenter for updates of the installed packages. Results arrive in onUpdateLoaded and go to
 * showUpdates. showUpdates flags newer versions, shares the list with AppUpdateManager and the
 * adapter, and posts HomeUpdateAppEvent. Download events refresh the matching item's holder.
 * Update events and successful uninstalls reload through presenter.loadUpdateInfo with the last
 * loaded data. showUpdate routes an item's action to downloadApp, and onDestroy unregisters all
 * three subscriptions.
 */
package com.galbelix.store.appstore.ui.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.ui.home.event.HomeUpdateAppEvent;
import com.galbelix.store.appstore.ui.home.event.UpdateEvent;
import com.galbelix.store.appstore.util.AppManager;
import com.galbelix.store.appstore.util.AppUpdateManager;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.galbelix.store.provider.bll.application.configuration.phrike.PhrikeAppDownloadEvent;
import com.galbelix.store.provider.bll.inject.phrike.exception.DownloadException;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateAppData;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.rx.bus.BaseSubscriber;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AppActivity extends BaseActivity implements UpdateView {

    /**
     * Assigned during onCreate by the injector, before bindView and any load.
     */
    UpdatePresenter presenter;

    private ASTextView titleView;
    private ASVerticalRecyclerView appList;
    /**
     * Last data passed to showUpdates. Event handlers reuse it for reloads, and it is null until
     * the first load arrives.
     */
    private UpdateAppData updateData;
    private UpdateListAdapter appAdapter;
    /**
     * Sum of all vertical scroll deltas, so it tracks the list's distance from the top.
     */
    private int scrollOffset = 0;

    /**
     * Kept so onDestroy can unregister each stream from the event bus.
     */
    private SubscriptionManager<PhrikeAppDownloadEvent> downloadEvents;
    private SubscriptionManager<UpdateEvent> updateEvents;
    private SubscriptionManager<CarpoEvent> carpoEvents;


    /**
     * An empty package list is fetched a second time, and the result is passed on even if it is
     * still empty.
     */
    private void requestUpdates() {
        String packageNames = AppManager.getInstance().getPackageNames(this);
        if (TextUtils.isEmpty(packageNames)) {
            packageNames = AppManager.getInstance().getPackageNames(this);
        }
        presenter.loadUpdateList(packageNames, this);
    }


    private void subscribeEvents() {
        downloadEvents = EventBus.getInstance().register(PhrikeAppDownloadEvent.class);
        downloadEvents.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<PhrikeAppDownloadEvent>() {
                    @Override
                    public void handleNext(PhrikeAppDownloadEvent event) {
                        PhrikeAppEntity appEntity = event.getAppEntity();
                        if (appEntity == null) {
                            return;
                        }
                        // The download id is compared with each entity's id as a string, the same
                        // key downloadApp uses to look up records.
                        String packageName = appEntity.getDownloadId();
                        if (appList == null || appAdapter == null || CollectionUtils.isEmpty(appAdapter.getList())) {
                            return;
                        }
                        List<UpdateEntity> entityList = appAdapter.getList();
                        int index = -1;
                        // The loop does not break, so if several entries match, the last one wins.
                        for (int i = 0; i < entityList.size(); i++) {
                            UpdateEntity entity = entityList.get(i);
                            String downloadId = String.valueOf(entity.getId());
                            if (StringUtils.safeEquals(packageName, downloadId)) {
                                index = i;
                            }
                        }

                        if (index != -1) {
                            // The cast relies on every holder being an UpdateItemPresenter, which
                            // the single view type in initViews ensures. An item that is not laid
                            // out yields null and is skipped.
                            UpdateItemPresenter itemPresenter = (UpdateItemPresenter) appList.findViewHolderForAdapterPosition(index);
                            if (itemPresenter != null) {
                                itemPresenter.refreshDownloadStatus(appEntity);
                            }
                        }

                    }
                });
        updateEvents = EventBus.getInstance().register(UpdateEvent.class);
        updateEvents.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<UpdateEvent>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void handleNext(UpdateEvent event) {
                        String packageName = event.getPackageName();
                        String appName = event.getAppName();
                        if (TextUtils.isEmpty(packageName)) {
                            return;
                        }

                        if (appList == null || appAdapter == null || appAdapter.getList() == null) {
                            return;
                        }

                        // Reloads from the stored update data rather than making a new network
                        // request.
                        presenter.loadUpdateInfo(updateData);
                    }
                });
        carpoEvents = EventBus.getInstance().register(CarpoEvent.class);
        carpoEvents.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<CarpoEvent>() {
                    @Override
                    public void handleNext(CarpoEvent carpoEvent) {
                        if (carpoEvent == null) {
                            return;
                        }
                        // Only a successful uninstall triggers a reload; other install events are
                        // ignored.
                        if (carpoEvent.getCarpoEventType() == EmCarpoEventType.UNINSTALL
                                && carpoEvent.getCarpoEventResultType() == EmCarpoEventResultType.SUCCESS) {
                            presenter.loadUpdateInfo(updateData);
                        }
                    }
                });
    }

    private void initViews() {
        titleView = (ASTextView) findViewById(R.id.act_update_app_title);
        appList = (ASVerticalRecyclerView) findViewById(R.id.act_update_app_rv);
        // Four columns, with spacing scaled for the screen size.
        appList.setNumColumns(4);
        appList.setHorizontalSpacing(ResourceUtils.scaleWidth(40));
        appList.setVerticalSpacing(ResourceUtils.scaleHeight(80));
        appList.setScrollHorizontalEnable(false);
        appAdapter = new UpdateListAdapter();
        // all items share a single view type
        appAdapter.setItemViewTypeGetter(uninstallApkEntity -> -214340);
        // Registered under the same key the type getter returns, so every item uses this factory.
        appAdapter.registerViewHolderFactory(-214340, new com.wangjie.seizerecyclerview.factory.ViewHolderFactory(this) {
            @Override
            public com.wangjie.seizerecyclerview.SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new UpdateItemPresenter(parent, appAdapter, AppActivity.this);
            }
        });
        // The RecyclerView receives the scroll helper wrapping the adapter, and the adapter is
        // attached separately.
        TransitionScrollHelper scrollHelper = TransitionScrollHelper.create(appAdapter);
        appAdapter.attachToRecyclerView(appList);
        appList.setAdapter(scrollHelper);
        appList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 120 and then up 30 gives an offset of 90, which sets the
                // title's top padding to -90.
                scrollOffset += dy;
                applyScrollOffset(scrollOffset);
            }
        });
    }

    /**
     * A null context is ignored. FLAG_ACTIVITY_NEW_TASK is added whenever the caller is not an
     * AppActivity.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AppActivity.class);
        if (!(context instanceof AppActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * HomeUpdateAppEvent is posted twice. The first carries the update size as received; the
     * second carries the count recomputed by markUpdatable.
     */
    private void showUpdates(UpdateAppData updateData) {
        this.updateData = updateData;
        if (updateData != null) {
            EventBus.getInstance().post(new HomeUpdateAppEvent(updateData.getUpdateSize(), 5));
        }
        appList.setVisibility(View.VISIBLE);
        markUpdatable(updateData, this);
        List<UpdateEntity> entities = updateData.getList();
        AppUpdateManager.getInstance().setUpdateEntities(entities);
        appAdapter.setList(entities);
        appAdapter.notifyDataSetChanged();
        EventBus.getInstance().post(new HomeUpdateAppEvent(updateData.getUpdateSize(), 5));
        // Any earlier no-data view is cleared first, so a refreshed empty list shows it again.
        removeNoData();
        if (CollectionUtils.isEmpty(updateData.getList())) {
            showNoData(3);
        }
    }

    // moves the title up together with the scrolled list
    private void applyScrollOffset(int offset) {
        // Negative top padding shifts the title up by the scrolled distance.
        titleView.setPadding(0, -offset, 0, 0);
    }

    /**
     * A download failure is printed here and not reported to the user.
     */
    @Override
    public void showUpdate(UpdateEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            downloadApp(entity);
        } catch (DownloadException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an empty message shows the no-data view; a non-empty message changes nothing on screen.
     */
    @Override
    public void onError(String message) {
        if (StringUtils.isEmpty(message)) {
            setNoDataVisible(true);
        }
    }

    @Override
    public void onUpdateLoaded(UpdateAppData list) {
        if (list == null) {
            return;
        }
        showUpdates(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        createPresenterComponent().injectApp(this);
        presenter.bindView(this);
        subscribeEvents();
        initViews();
        requestUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadEvents != null) {
            EventBus.getInstance().unregister(PhrikeAppDownloadEvent.class, downloadEvents);
        }
        if (updateEvents != null) {
            EventBus.getInstance().unregister(UpdateEvent.class, updateEvents);
        }

        if (carpoEvents != null) {
            EventBus.getInstance().unregister(CarpoEvent.class, carpoEvents);
        }
    }

    @Override
    public void onItemFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean canShowShader() {
        return false;
    }

    @Override
    public boolean onItemKey(View v, int position, KeyEvent event) {
        return false;
    }


    @Override
    public void onItemClick(View v) {
    }


    /**
     * A completed download whose file exists is installed. A download in progress is paused
     * with source 2. Every other case, including a completed record whose file is gone, a failed
     * pause, or a new record built from the entity, falls through to the start below.
     */
    public void downloadApp(UpdateEntity entity) throws DownloadException {
        File diskFile;
        // The record is keyed by the update entity's id as a string.
        PhrikeAppEntity app = PhrikeManager.getInstance().getEntity(String.valueOf(entity.getId()));
        if (app != null) {
            if (app.getDownloadStatus() == DownloadStatus.completed) {
                String filePath = app.getDownloadFilePath();
                diskFile = new File(filePath);
                if (diskFile.exists()) {
                    CarpoCreator.getInstance().install(this,
                            app.getDownloadId(), app.getDownloadFilePath(), app.getPackageName());
                    return;
                }
            } else if (app.getDownloadStatus() == DownloadStatus.downloading) {
                try {
                    // Source 2 is set before pausing as well as before starting.
                    app.setSource(2);
                    PhrikeManager.getInstance().pauseTask(app);
                    return;
                } catch (DownloadException e) {
                    e.printStackTrace();
                }
            }
        } else {
            app = PhrikeEntities.createEntity(entity.getId(), entity.getDownurl(), entity.getReurl(),
                    entity.getReurl2(), entity.getContentLength(), entity.getMd5v(),
                    entity.getPackname(), entity.getCode(), entity.getTitle(), entity.getIconLong(), entity.getVersion());
            // The extra info tag combines a fixed prefix with the package name.
            app.setExtraInfo("update:update:" + entity.getPackname());
        }

        app.setSource(2);
        try {
            PhrikeManager.getInstance().startTask(app);
        } catch (DownloadException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags each entity as updatable when the server version is newer than the installed version
     * name, then stores the count as the update size. Example: three entries, two of them newer,
     * gives an update size of 2, and an emptied list (its last app uninstalled) a size of 0.
     */
    public UpdateAppData markUpdatable(UpdateAppData updateData, Context context) {
        List<UpdateEntity> updateRecords = updateData.getList();
        // A null list returns the data unchanged, including its previous update size.
        if (updateRecords == null) {
            return updateData;
        }
        Map<String, String> versionNameMap = AppManager.getInstance().getPackageVersionNames(context);
        int updateCount = 0;
        for (int i = updateRecords.size() - 1; i >= 0; i--) {
            UpdateEntity entity = updateRecords.get(i);
            // The installed version comes from the map of installed packages, keyed by package
            // name.
            String installedVersion = versionNameMap.get(entity.getPackname());
            if (AppManager.getInstance().isNewerVersion(installedVersion, entity.getVersion())) {
                entity.setUpdate(true);
                updateCount++;
            } else {
                entity.setUpdate(false);
            }
        }
        updateData.setUpdateSize(updateCount);
        return updateData;
    }
}
