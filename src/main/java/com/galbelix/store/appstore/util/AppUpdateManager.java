/*
 * Keeps the process-wide list of apps that have an update, fetches it from the update service,
 * filters it against installed versions and keeps it in step with install events. checkUpdate
 * sends the installed package names to the repository. On the event scheduler it stores the
 * response, narrows the list in place through reportAndFilterUpdates and posts a
 * HomeUpdateAppEvent with the count. registerCarpoListener must be called before successful
 * install, update or uninstall events can prune the list and post an UpdateEvent plus a fresh
 * count. updateEntities is shared mutable state, read by the getters and findUpdateIndex without
 * locking.
 */
package com.galbelix.store.appstore.util;

import android.content.Context;
import android.text.TextUtils;

import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.AppSpiderData;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.home.event.HomeUpdateAppEvent;
import com.galbelix.store.appstore.ui.home.event.UpdateEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.repository.UpdateApi;
import com.galbelix.store.provider.home.data.AppUpdateRepository;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateAppData;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.rx.bus.BaseSubscriber;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.base.json.gson.GsonHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

public class AppUpdateManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AppUpdateManager instance;
    private UpdateAppData updateData;

    /**
     * Starts empty. After a successful check it is the same list object as updateData's list, so
     * the in-place filtering in reportAndFilterUpdates shows here too. setUpdateEntities can make
     * it null, which getUpdateCount tolerates.
     */
    private List<UpdateEntity> updateEntities = new ArrayList<>();
    private UpdateApi updateService;
    private SubscriptionManager<CarpoEvent> carpoEvents;

    /**
     * Reloaded from preferences, defaulting to true, each time registerCarpoListener runs.
     */
    public static boolean ignoreUpdate = true;

    private AppUpdateManager() {
        updateService = new AppUpdateRepository();
    }

    public static AppUpdateManager getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads from both constructing one.
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Removes from data's own list every entry that isNewerVersion does not judge newer than the
     * installed version, and reports all entries, kept or removed, as a local app list. data must
     * be non-null. An empty list returns a new empty list rather than data's list, and sends no
     * report.
     */
    public List<UpdateEntity> reportAndFilterUpdates(UpdateAppData data, Context context) {
        List<AppSpiderData> appList = new ArrayList<>();
        List<UpdateEntity> list = data.getList();
        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        Map<String, String> packageVersionNames = AppManager.getInstance().getPackageVersionNames(context);
        // Walks backwards so that removing index i leaves the unvisited lower indexes unchanged.
        // With 3 entries where entry 1 is not newer: i=2 is kept, i=1 is removed, and i=0 still
        // points at the first entry.
        for (int i = list.size() - 1; i >= 0; i--) {
            UpdateEntity appInfo = list.get(i);
            // Null when the package is not installed; it is passed on unchanged to the version
            // check and the report.
            String installedVersion = packageVersionNames.get(appInfo.getPackname());
            boolean b = AppManager.getInstance().isNewerVersion(installedVersion, appInfo.getVersion());
            AppSpiderData appSpiderData = new AppSpiderData();
            appSpiderData.setPackagename(appInfo.getPackname());
            appSpiderData.setApp_name(appInfo.getTitle());
            appSpiderData.setApp_version(installedVersion);
            appSpiderData.setMd5(appInfo.getMd5v());
            // Position is the entry's index in the list as received, before any removal.
            appSpiderData.setPosition(String.valueOf(i));
            appList.add(appSpiderData);
            if (!b) list.remove(i);
        }
        try {
            // The report carries the JSON of every entry, URL-encoded as UTF-8. Any failure while
            // building or submitting it is only printed, and the filtered list is still returned.
            String urlEncode = URLEncoder.encode(GsonHolder.getGson().toJson(appList), "UTF-8");
            SpiderBuild spiderBuild = SpiderBuild.builder();
            spiderBuild.param("model", "dbstore_app_action");
            spiderBuild.param("function", "local_app_list");
            spiderBuild.param("app_md5_list", urlEncode);
            SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns at once. Results arrive only as HomeUpdateAppEvent posts: (0, 2) for null data or an
     * empty list, (count, 1) after filtering, and (0, 3) on error.
     */
    public void checkUpdate(Context context) {
        String packageNames = AppManager.getInstance().getPackageNames(context);
        // The response is delayed 500 ms and handled on the EventBusHelper scheduler, the same one
        // the install listener observes on.
        updateService.checkAppUpdate(packageNames)
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<UpdateAppData>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onCompatNext(UpdateAppData data) {
                        if (data == null || CollectionUtils.isEmpty(data.getList())) {
                            updateData = data;
                            updateEntities = new ArrayList<>();
                            EventBus.getInstance().post(new HomeUpdateAppEvent(0, 2));
                        } else {
                            updateData = data;
                            updateEntities.clear();
                            // Aliases the response list. The next call filters that list in place,
                            // so updateEntities ends up holding only real updates.
                            updateEntities = data.getList();
                            List<UpdateEntity> allUpdates = reportAndFilterUpdates(data, context);
                            EventBus.getInstance().post(new HomeUpdateAppEvent(allUpdates.size(), 1));
                        }
                    }

                    @Override
                    public void handleError(final RxCompatException e) {
                        super.handleError(e);
                        EventBus.getInstance().post(new HomeUpdateAppEvent(0, 3));
                    }
                });
    }

    public List<UpdateEntity> getUpdateEntities() {
        return this.updateEntities;
    }

    public int getUpdateCount() {
        return updateEntities == null ? 0 : this.updateEntities.size();
    }

    /**
     * Each call registers a fresh CarpoEvent subscription and replaces carpoEvents. Only events
     * whose result type is SUCCESS pass the filter.
     */
    public void registerCarpoListener() {
        ignoreUpdate = SpUtil.getConfigBoolean(SpUtil.SpKey.SP_KEY_IGNORE_UPDATE, true);
        carpoEvents = EventBus.getInstance().register(CarpoEvent.class);
        carpoEvents.subscribeOn(RetryRequests.getNetworkErrorSource()).observeOn(EventBusHelper.observeEvent())
                .filter(carpoEvent -> carpoEvent.getCarpoEventResultType().equals(EmCarpoEventResultType.SUCCESS))
                .subscribe(new BaseSubscriber<CarpoEvent>() {
                    @Override
                    public void handleNext(final CarpoEvent carpoEvent) {
                        String packageName = carpoEvent.getPackageName();
                        if (TextUtils.isEmpty(packageName)) {
                            return;
                        }
                        EmCarpoEventType carpoEventType = carpoEvent.getCarpoEventType();
                        String s = packageName + "---" + carpoEventType;
                        // Posts nothing when there is no update list, or (through k == -1 below)
                        // when the package is not in it.
                        if (CollectionUtils.isEmpty(updateEntities)) {
                            return;
                        }
                        int k = findUpdateIndex(packageName);
                        // The title is read before any removal, so the UpdateEvent can still name
                        // an app that was just uninstalled.
                        String title = k != -1 ? updateEntities.get(k).getTitle() : null;
                        switch (carpoEventType) {
                            case UNINSTALL:
                                if (k != -1) {
                                    updateEntities.remove(k);
                                }
                                // 继续执行，通知列表变化
                            case UPDATE:
                            case INSTALL:
                                String s1 = "carpoEventType--" + k;
                                if (k != -1) {
                                    // UPDATE and INSTALL leave the entry in the list. The
                                    // UpdateEvent carries index k as it was before any removal,
                                    // and the count event sends the current size with code 4.
                                    EventBus.getInstance().post(new UpdateEvent(packageName, title, k));
                                    EventBus.getInstance().post(new HomeUpdateAppEvent(getUpdateCount(), 4));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Returns the index of the last entry whose package matches, or -1 for an empty name or list.
     * For packages [a, b, a], looking up a gives 2, because later matches overwrite earlier ones.
     */
    public int findUpdateIndex(String packageName) {
        int position = -1;
        if (StringUtils.isEmpty(packageName) || CollectionUtils.isEmpty(updateEntities)) {
            return -1;
        }
        for (int i = 0; i < updateEntities.size(); i++) {
            if (StringUtils.safeEquals(packageName, updateEntities.get(i).getPackname())) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Replaces the shared list outright, without copying it; getUpdateCount treats null as 0.
     */
    public void setUpdateEntities(List<UpdateEntity> list) {
        this.updateEntities = list;
    }
}
