package com.galbelix.store.appstore.spider;

import android.app.Application;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.spider.task.BuildTask;
import com.galbelix.store.appstore.spider.task.SelectTask;
import com.galbelix.store.appstore.spider.task.TaskScheduler;
import com.galbelix.store.appstore.spider.task.UploadEventTask;
import com.galbelix.store.appstore.util.ChannelUtils;
import com.galbelix.store.appstore.util.DeviceUtils;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.device.crypto.DeviceInfo;
import com.galbelix.store.provider.util.StringUtils;

public class SpiderManager {

    public static boolean disabled;

    private static class ManagerHolder {

        private static SpiderManager instance = new SpiderManager();

    }

    private SpiderManager() {
    }

    private SpiderEvent event;

    public static SpiderManager getInstance() {
        return ManagerHolder.instance;
    }

    private void dispatchBuild(SpiderBuild build) {

        // 返回值未使用
        StringUtils.isEmpty(build.getAction());

        // 根据不同的优先级不同执行策略
        switch (build.getAction()) {
            case "select":
            case "show":
                if (build.isInstantUp()) {
                    // 即时上报
                    TaskScheduler.getInstance().getExecutor().execute(new BuildTask(event, build));
                } else {
                    // 延时上报
                    TaskScheduler.getInstance().getSingleExecutor().execute(new SelectTask(event, build));
                }
                break;
            default:
                // 即时上报
                TaskScheduler.getInstance().getExecutor().execute(new BuildTask(event, build));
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
        TaskScheduler.getInstance().getSingleExecutor().execute(new UploadEventTask(event));
    }

    /**
     * 获取event实体
     */
    public void buildEvent() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        Application context = AppConfig.getInstance().getApplication();
        SpiderEvent.SpiderEventBuilder builder = new SpiderEvent.SpiderEventBuilder();

        builder.withMac(DeviceUtils.getEthernetMac(context));
        builder.withWifimac(DeviceUtils.getWifiMac(context));
        builder.withIp(DeviceUtils.getIpAddress2(context));
        builder.withUuid(DeviceUtils.getUuid(context));
        builder.withDeviceid(DeviceUtils.getDeviceId(context));
        builder.withDevUuid(DeviceUtils.getDeviceId2(context));
        builder.withPackagename(deviceInfo.getAppKey());
        builder.withAppname(deviceInfo.getAppName());
        builder.withPackagelist(DeviceUtils.getAppList(context));
        builder.withVname(deviceInfo.getModel());
        builder.withVcode(String.valueOf(deviceInfo.getPlatformType()));
        builder.withRomvername(DeviceUtils.getRomVersionName());
        builder.withRomvercode(DeviceUtils.getRomVersionCode());
        builder.withRommodel(DeviceUtils.getModel());
        builder.withUserid("");
        builder.withChannel(ChannelUtils.getChannel(AppStoreApplication.getInstance()));
        builder.withBrand(DeviceUtils.getBrand());
        builder.withBoxfactory(DeviceUtils.getManufacturer());
        builder.withCpuserial(DeviceUtils.getCpuSerial());
        builder.withSn(DeviceUtils.getSerialNumber());
        builder.withBluetoothmac(DeviceUtils.getBluetoothMac());
        builder.withOsversion(DeviceUtils.getOsVersion());
        builder.withOscode(String.valueOf(DeviceUtils.getSdkVersion()));
        builder.withIsWrite("0");

        event = builder.build();
        String logMsg = "数据公参为：" + event.toString();
    }

}
