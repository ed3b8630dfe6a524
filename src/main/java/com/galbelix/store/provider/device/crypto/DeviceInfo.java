/*
 * Gathers device and app values for request parameters from the package manager, Build, secure
 * settings, network interfaces and the config prefs. One eager INSTANCE serves the instance
 * getters, while getLanguageCode and the helpers app and mac are static. Lookups that can fail
 * fall back instead of throwing: an empty PackageInfo, "" for a missing interface or address, a
 * stored random UUID when ANDROID_ID is null, and "none" when there is no active network.
 */
package com.galbelix.store.provider.device.crypto;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.config.LanguageUtils;
import com.galbelix.store.provider.dal.prefs.SpUtil;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * The device and app values that every request and report carries. The getters are named after
 * the request parameters they fill in CommonParamsInterceptor: vcode is getPlatformType (the app's
 * version code), vname getModel (its version name), brand getBoard, wifimac getAppSignature,
 * partid getAppId and packagename getAppKey.
 */
public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The app's language code (LanguageUtils codes): the one chosen in settings, or the system's
     * when "auto" (12 or -1) is chosen.
     */
    public static String getLanguageCode() {
        // 12 is also the default when nothing is stored, so an unset language follows the system.
        int code = SpUtil.getConfigInt(SpUtil.SpKey.SP_KEY_LANGUAGE, 12);
        if (code == 12 || code == -1) {
            code = LanguageUtils.getLanguageCode(app());
        }
        return String.valueOf(code);
    }

    private static Application app() {
        return AppConfig.getInstance().getApplication();
    }

    private PackageInfo packageInfo() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (Exception e) {
            // An empty PackageInfo spares callers a null check: its versionCode reads 0 and its
            // versionName is null, which getModel turns into "".
            return new PackageInfo();
        }
    }

    public String getChannel() {
        String appKey = AppConfig.getInstance().getAppKey();
        return appKey == null ? "" : appKey;
    }

    public String getPlatformType() {
        return String.valueOf(packageInfo().versionCode);
    }

    public String getModel() {
        String versionName = packageInfo().versionName;
        return versionName == null ? "" : versionName;
    }

    public String getBoard() {
        return Build.BRAND;
    }

    public String getAppSignature() {
        return mac("wlan0");
    }

    public String getMacAddress() {
        return mac("eth0");
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        // When the secure setting gives no ANDROID_ID, the UUID kept in prefs is used, so the id
        // still stays the same from call to call.
        return id == null ? getDeviceUuid() : id;
    }

    /**
     * A random id made once and kept in the config prefs.
     */
    public String getDeviceUuid() {
        String uuid = SpUtil.getConfigString(SpUtil.SpKey.SP_KEY_DEVICE_UUID, "");
        // Only the first call stores a new UUID; later calls read it back, so the value stays the
        // same until the config prefs are cleared.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SpUtil.putConfigString(SpUtil.SpKey.SP_KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    public String getAppId() {
        return app().getPackageName();
    }

    public String getAppKey() {
        return app().getPackageName();
    }

    public String getAppName() {
        return String.valueOf(app().getApplicationInfo().loadLabel(app().getPackageManager()));
    }

    public String getAppSecret() {
        // The same value as getChannel: the app key from AppConfig, or "" when none is set.
        return getChannel();
    }

    public String getSerialNumber() {
        return Build.SERIAL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // With an active network, its type name is returned; "none" means there is no active
        // network or no ConnectivityManager.
        return info == null ? "none" : info.getTypeName();
    }

    public String getDeviceType() {
        return "tv";
    }

    /**
     * Formats the named interface's hardware address as lowercase hex pairs joined by colons, e.g.
     * bytes 0x0A and 0xFF give "0a:ff" (%02x prints a negative byte as its unsigned value); a
     * missing interface, a null address or any exception gives "".
     */
    private static String mac(String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : address) {
                // The separator is left out only while the builder is empty, so colons go between
                // pairs and never before the first one.
                builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
