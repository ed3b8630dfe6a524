/*
 * Result of adb devices: the parsed device list, an emptiness flag kept in step with it by
 * setDevices, and a lookup for the first connected entry.
 */
package com.dalsaria.carpo.adb.bean;

import java.util.List;

/**
 * adb devices 命令回调对象
 */
public class DevicesBean extends BaseCmdBean {

    private List<DeviceBean> devices;

    /**
     * Starts true, so a bean whose devices were never set reports empty and getConnectedDevice
     * returns null without touching the null list.
     */
    private boolean isEmpty = true;

    public DeviceBean getConnectedDevice() {
        if (isEmpty()) {
            return null;
        }
        for (DeviceBean bean : devices) {
            if (bean.isConnected()) {
                return bean;
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
        this.isEmpty = this.devices == null || this.devices.isEmpty();
    }

    @Override
    public String toString() {
        return "DevicesBean{" +
                "devices=" + devices +
                ", isEmpty=" + isEmpty +
                ", "+super.toString()+
                '}';
    }
}
