/*
 * Holds one device's name and whether it counts as connected; DevicesParser fills it from an adb
 * devices line and ConnectParser fills it from the address in a connect message.
 */
package com.dalsaria.carpo.adb.bean;

/**
 * 设备对象
 */
public class DeviceBean {
    private String deviceName;

    /**
     * True only when adb devices listed the state device, or when the connect output matched a
     * connected phrase.
     */
    private boolean isConnected;

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        return "DeviceBean{" +
                "deviceName='" + deviceName + '\'' +
                ", isConnected=" + isConnected +
                '}';
    }
}
