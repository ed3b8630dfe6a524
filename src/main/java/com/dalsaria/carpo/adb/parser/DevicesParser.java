/*
 * Parses adb devices output: after the header line, each non-blank line is split on whitespace
 * into a serial and a state, and the state device marks it connected. Output without the header is
 * copied into errMsg instead.
 */
package com.dalsaria.carpo.adb.parser;

import android.text.TextUtils;

import com.dalsaria.carpo.adb.bean.DeviceBean;
import com.dalsaria.carpo.adb.bean.DevicesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * adb devices 命令解析类
 */
public class DevicesParser extends OutputParser<DevicesBean> {

    @Override
    public DevicesBean parseOutput(List<String> paths) {
        DevicesBean bean = new DevicesBean();
        String line1 = paths.get(0);
        if ("List of devices attached".equalsIgnoreCase(line1.trim())) {
            // Removes the header from the caller's list itself, so the loop below sees device
            // lines only.
            paths.remove(0);
            List<DeviceBean> devices = new ArrayList<>();
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                     continue;
                }
                String[] split = path.split("\\s{1,}");
                DeviceBean device = new DeviceBean();
                device.setDeviceName(split[0]);
                device.setConnected("device".equalsIgnoreCase(split[1]));
                devices.add(device);
            }
            bean.setDevices(devices);
        } else {
            super.appendOutput(paths, bean);
        }
        return bean;
    }
}
