/*
 * Result of an adb connect command: the parsed device plus the inherited errMsg, which is set only
 * when the first output line matches no known connect message.
 */
package com.dalsaria.carpo.adb.bean;

/**
 * adb connect 命令回调对象
 */

public class ConnectBean extends BaseCmdBean {
    private DeviceBean device;

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "ConnectBean{" +
                "device=" + device +
                '}'+super.toString();
    }
}
