/*
 * Routes each reported build to an upload task or a local buffering task. report() builds one
 * shared SpiderEvent of encrypted device parameters the first time it is needed, then calls
 * dispatchBuild. Non-instant select or show builds go to a LocalSpiderTask on the single executor.
 * Instant select or show builds, and every other action, go to a NetworkUploadTask on the cached
 * executor. uploadEvent() queues a CacheFlushTask with the current event.
 */
package com.galbelix.store.appstore.spider;

import android.app.Application;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.spider.task.NetworkUploadTask;
import com.galbelix.store.appstore.spider.task.LocalSpiderTask;
import com.galbelix.store.appstore.spider.task.SpiderExecutors;
import com.galbelix.store.appstore.spider.task.CacheFlushTask;
import com.galbelix.store.provider.install.InstallHelper;
import com.galbelix.store.appstore.util.DeviceInfo;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.util.StringUtils;

public class SpiderManager {

    /**
     * Public static switch. While it is true, report() drops every build before the event is
     * built.
     */
    public static boolean disabled;

    private static class ManagerHolder {

        private static SpiderManager instance = new SpiderManager();

    }

    private SpiderManager() {
    }

    /**
     * Set by buildEvent, either lazily from report() or through a direct call. uploadEvent passes
     * the current value, which is null if buildEvent has never run.
     */
    private SpiderEvent event;

    public static SpiderManager getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * A String switch calls equals on the value, so build.getAction() must be non-null when it
     * reaches here.
     */
    private void dispatchBuild(SpiderBuild build) {

        // 返回值未使用
        StringUtils.isEmpty(build.getAction());

        // 根据不同的优先级不同执行策略
        switch (build.getAction()) {
            case "select":
            case "show":
                // Each task receives the event reference current at dispatch time, together with
                // the build.
                if (build.isInstantUp()) {
                    // 即时上报
                    SpiderExecutors.getInstance().getCachedExecutor().execute(new NetworkUploadTask(event, build));
                } else {
                    // 延时上报
                    SpiderExecutors.getInstance().getSingleExecutor().execute(new LocalSpiderTask(event, build));
                }
                break;
            default:
                // 即时上报
                SpiderExecutors.getInstance().getCachedExecutor().execute(new NetworkUploadTask(event, build));
                break;
        }
    }

    /**
     * 上报字典
     *
     * @param build 上报数据
     */
    public synchronized void report(SpiderBuild build) {

        // 判空
        if (build == null) {
            return;
        }

        if (disabled) {
            return;
        }

        if (event == null) {
            // 构造event
            buildEvent();
        }

        // 上报字典
        dispatchBuild(build);
    }

    /**
     * 上报event
     */
    public void uploadEvent() {
        SpiderExecutors.getInstance().getSingleExecutor().execute(new CacheFlushTask(event));
    }

    /**
     * 获取event实体
     */
    public void buildEvent() {
        // Two DeviceInfo classes are involved: the fully qualified crypto one is used through its
        // instance, and the imported util one through static methods.
        com.galbelix.store.provider.device.crypto.DeviceInfo deviceInfo = com.galbelix.store.provider.device.crypto.DeviceInfo.getInstance();
        Application context = AppConfig.getInstance().getApplication();
        SpiderEvent.SpiderEventBuilder builder = new SpiderEvent.SpiderEventBuilder();

        builder.withMac(DeviceInfo.getEthernetMac(context));
        builder.withWifimac(DeviceInfo.getWifiMac(context));
        builder.withIp(DeviceInfo.getIpAddress2(context));
        builder.withUuid(DeviceInfo.getUuid(context));
        builder.withDeviceid(DeviceInfo.getDeviceId(context));
        builder.withDevUuid(DeviceInfo.getDeviceId2(context));
        builder.withPackagename(deviceInfo.getAppKey());
        builder.withAppname(deviceInfo.getAppName());
        builder.withPackagelist(DeviceInfo.getAppList(context));
        builder.withVname(deviceInfo.getModel());
        builder.withVcode(String.valueOf(deviceInfo.getPlatformType()));
        builder.withRomvername(DeviceInfo.getRomVersionName());
        builder.withRomvercode(DeviceInfo.getRomVersionCode());
        builder.withRommodel(DeviceInfo.getModel());
        // An empty user id is skipped by the builder, so the event's userid stays null.
        builder.withUserid("");
        builder.withChannel(InstallHelper.getChannel(AppStoreApplication.getInstance()));
        builder.withBrand(DeviceInfo.getBrand());
        builder.withBoxfactory(DeviceInfo.getManufacturer());
        builder.withCpuserial(DeviceInfo.getCpuSerial());
        builder.withSn(DeviceInfo.getSerialNumber());
        builder.withBluetoothmac(DeviceInfo.getBluetoothMac());
        builder.withOsversion(DeviceInfo.getOsVersion());
        builder.withOscode(String.valueOf(DeviceInfo.getSdkVersion()));
        // is_write is always the literal "0" here.
        builder.withIsWrite("0");

        // Replaces the shared event. Tasks that were already queued keep the reference they were
        // given.
        event = builder.build();
        String logMsg = "数据公参为：" + event.toString();
    }

}
