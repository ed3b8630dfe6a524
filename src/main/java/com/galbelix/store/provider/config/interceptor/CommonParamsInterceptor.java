/*
 * Adds a fixed set of device and app parameters to each outgoing request, except requests whose
 * p() string contains the prefix from ServerHost.prependApiHost(""). The values come from the
 * DeviceInfo singleton, the Device model string and Build.CPU_ABI, and each is added through
 * addParameter under a fixed wire key. Some keys carry a value other than the one their name
 * suggests, so the mapping below is kept as it is.
 */
package com.galbelix.store.provider.config.interceptor;

import android.os.Build;

import com.dalsaria.edeviceid.Device;
import com.galbelix.store.provider.api.ServerHost;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.device.crypto.DeviceInfo;

import java.util.TreeMap;

public class CommonParamsInterceptor implements b.b.a.a.c.d.b_2 {

    @Override
    public void a(net.http.request.core.client.holder.RequestHolder requestHolder) throws Throwable {
        // Requests matching this prefix return at once and get none of the parameters below.
        if (requestHolder.p().contains(ServerHost.prependApiHost(""))) return;
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        TreeMap<String, String> parseParams = requestHolder.j();
        String noEncrypt = "0";
        if (parseParams != null && !StringUtils.isBlank(parseParams.get("no_encrypt"))) {
            noEncrypt = parseParams.get("no_encrypt");
        }
        // Spaces are stripped, so a model reported as "Pixel 7" is sent as "Pixel7".
        String model = Device.getModel().replace(" ", "");
        requestHolder.addParameter("rommodel", model);
        // vcode carries the platform type, vname carries DeviceInfo's model and brand carries the
        // board value.
        requestHolder.addParameter("channel", deviceInfo.getChannel());
        requestHolder.addParameter("vcode", deviceInfo.getPlatformType());

        requestHolder.addParameter("vname", deviceInfo.getModel());
        requestHolder.addParameter("brand", deviceInfo.getBoard());

        String languageCode = DeviceInfo.getLanguageCode();
        requestHolder.addParameter("lang", languageCode);

        // wifimac carries the app signature while the MAC address goes under mac, and the device
        // id is sent twice, as uuid and as deviceEid.
        requestHolder.addParameter("wifimac", deviceInfo.getAppSignature());
        requestHolder.addParameter("mac", deviceInfo.getMacAddress());
        requestHolder.addParameter("uuid", deviceInfo.getDeviceId());
        requestHolder.addParameter("partid", deviceInfo.getAppId());
        requestHolder.addParameter("cpu_abi", Build.CPU_ABI);
        requestHolder.addParameter("deviceEid", deviceInfo.getDeviceId());
        // packagename carries DeviceInfo's app key, not the package name.
        requestHolder.addParameter("packagename", deviceInfo.getAppKey());

        StringBuilder builder = new StringBuilder();
        builder.append("model:").

                append(Device.getModel())

                .append(":")
                .append("no_encrypt:")
                .append(noEncrypt)
                .append(":")
                .append("channel:")
                .append(deviceInfo.getChannel())
                .append(":")
                .append("vcode:")
                .append(deviceInfo.getPlatformType())
                .append(":")
                .append("vname:")
                .append(deviceInfo.getModel())
                .append(":")
                .append("cpu:")
                .append(deviceInfo.getSerialNumber())
                .append(":")
                .append("os:")
                .append(deviceInfo.getOsVersion())
                .append(":")
                .append("network:")
                .append(deviceInfo.getNetworkType())
                .append(":")
                .append("clientfrm:")
                .append(deviceInfo.getDeviceType())
                .append(":")
                .append("deviceEid:")
                .append(deviceInfo.getDeviceId())
                .append(":")
                .append("packagename:")
                .append(AppConfig.getInstance().getApplication().getPackageName());

    }
}
