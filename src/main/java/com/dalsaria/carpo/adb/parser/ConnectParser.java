/*
 * Turns adb connect output into a ConnectBean by looking only at the first line. The text after
 * the matched phrase becomes the device name, with the connected flag set by which phrase matched;
 * an unmatched line copies all output into errMsg.
 */
package com.dalsaria.carpo.adb.parser;

import android.text.TextUtils;

import com.dalsaria.carpo.adb.bean.ConnectBean;
import com.dalsaria.carpo.adb.bean.DeviceBean;

import java.util.List;

/**
 * 对命令执行结果进行分析
 */
public class ConnectParser extends OutputParser<ConnectBean> {

    @Override
    public ConnectBean parseOutput(List<String> paths) {
        ConnectBean bean = new ConnectBean();
        DeviceBean device = new DeviceBean();

        // parse has already dropped leading daemon lines, so this is the first real output line.
        String msg = paths.get(0);

        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("unable to connect to ")) {
                // Text after the phrase is the address, e.g. unable to connect to host:5555 gives
                // host:5555.
                String address = msg.split("unable to connect to ")[1];
                device.setDeviceName(address);
                device.setConnected(false);
            }else if (msg.contains("connected to ")) {
                String address = msg.split("connected to ")[1];
                device.setDeviceName(address);
                device.setConnected(true);
            }else if (msg.contains("already connected to ")) {
                String address = msg.split("already connected to ")[1];
                device.setDeviceName(address);
                device.setConnected(true);
            }else {
                super.appendOutput(paths, bean);
            }
        }

        bean.setDevice(device);
        return bean;
    }
}
