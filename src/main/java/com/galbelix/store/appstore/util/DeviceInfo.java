/*
 * Collects device facts for the app: hardware addresses, serial numbers, build and ROM details,
 * the current IP, and identifiers meant to persist. The identifier getters (getDeviceId,
 * getDeviceId2, getAppList) cache their value in a static field. They also keep a copy in both
 * SharedPreferences and a file under a hidden folder on external storage, reading back whichever
 * copy is found before creating a new value. File access goes through writeFile and readFirstLine,
 * which do nothing unless external storage is mounted. Failures in the reflection, file and
 * network lookups are caught and turned into empty or placeholder strings rather than thrown.
 */
package com.galbelix.store.appstore.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public final class DeviceInfo {

    /**
     * Guards deviceId and, through getAppList, appList as well, so those two getters never run
     * their load-or-create step at the same time.
     */
    private static final Object deviceIdLock = new Object();
    private static String deviceId;
    /**
     * Separate lock for deviceId2, so it does not wait on the other two identifiers.
     */
    private static final Object deviceId2Lock = new Object();
    private static String deviceId2;
    /**
     * Semicolon-separated package names, cached after the first non-empty load; see getAppList.
     */
    private static String appList;

    /**
     * Overwrites the file at path with value's bytes in the platform default charset. Skipped when
     * external storage is not mounted; any error is printed and ignored, so callers cannot tell
     * whether the write happened.
     */
    private static void writeFile(String value, String path) {
        if (isSdCardMounted()) {
            try {
                File recordFile = new File(path);
                File dir = new File(recordFile.getParent());

                // mkdirs and createNewFile both return false and change nothing when the target
                // already exists, so this branch is harmless to repeat on later calls.
                if (!dir.exists() || !dir.isFile()) {
                    dir.mkdirs();
                    recordFile.createNewFile();
                } else {
                    if (!recordFile.exists() || !recordFile.isFile()) {
                        recordFile.createNewFile();
                    }
                }

                // false opens in overwrite mode: the file only ever holds the latest value, not a
                // history.
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path, false));
                try {
                    out.write(value.getBytes());
                } finally {
                    out.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the shared package list, adding the caller's package if it is missing. The first
     * load prefers the external file, so entries written there by other callers are picked up,
     * then falls back to SharedPreferences. After merging, both copies are rewritten. Later calls
     * return the cached field without touching storage.
     */
    public static String getAppList(Context context) {
        synchronized (deviceIdLock) {
            if (appList == null || appList.trim().length() == 0) {
                String path = Environment.getExternalStorageDirectory().getPath() + "/.db/app";
                SharedPreferences sp = context.getSharedPreferences("com.dalsaria.common.device.app", 0);

                // readFirstLine gives null for an empty file and an empty string when storage is
                // unavailable; both fall through to the preferences copy.
                appList = readFirstLine(path);
                if (appList == null || appList.trim().length() == 0) {
                    appList = sp.getString("com.dalsaria.device.applist", "");
                }

                String pkg = context.getPackageName();
                if (appList.trim().length() == 0) {
                    appList = pkg;
                } else if (!(";" + appList + ";").contains(";" + pkg + ";")) {
                    appList = appList + ";" + pkg;
                }
                sp.edit().putString("com.dalsaria.device.applist", appList).apply();
                writeFile(appList, path);
            }
            return appList;
        }
    }

    /**
     * Tries the adapter's hidden mService binder first, via reflection, then the fallbacks
     * described below. Every exception is swallowed, so the result is the address found, an empty
     * string, or null from the API 23 path; it is logged before returning.
     */
    public static String getBluetoothMac() {
        String bluetoothMac = "";
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                Log.i("UtilCommon", "设备不支持蓝牙");
            } else {
                try {
                    // mService is a private field of BluetoothAdapter; reading it requires
                    // setAccessible, and any lookup failure is caught silently so the fallback can
                    // run.
                    Field mServiceField = bluetoothAdapter.getClass().getDeclaredField("mService");
                    mServiceField.setAccessible(true);
                    Object mService = mServiceField.get(bluetoothAdapter);
                    if (mService == null) {
                        Log.i("UtilCommon", "未知");
                    } else {
                        Class<?> interfaceClass = mService.getClass();
                        Method method = interfaceClass.getMethod("getAddress");
                        Object addressObj = method.invoke(mService);
                        // A non-String result, including null, leaves the empty string.
                        if (addressObj instanceof String) {
                            bluetoothMac = (String) addressObj;
                        } else {
                            Log.i("UtilCommon", "未开启蓝牙");
                        }
                    }
                } catch (Exception e) {
                }
            }
            // When reflection yields nothing, API 23 and above retry through
            // getBluetoothMacFromService, and older versions use the public getAddress. On API 23
            // and above a missing adapter makes the result null. An exception in the fallback
            // leaves the empty string.
            if (TextUtils.isEmpty(bluetoothMac)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    bluetoothMac = getBluetoothMacFromService(bluetoothAdapter);
                } else {
                    // On this path a missing adapter throws a NullPointerException, which the
                    // outer catch turns into an empty result.
                    bluetoothMac = BluetoothAdapter.getDefaultAdapter().getAddress();
                }

            }
        } catch (Exception ex) {
        }
        Log.i("UtilCommon", "bluetoothMac=" + bluetoothMac);
        return bluetoothMac;
    }

    /**
     * Reads the address through the same mService reflection as getBluetoothMac, but only when the
     * IBluetooth interface class can be loaded. Any failure, including a null mService, is printed
     * and falls through to the adapter's public getAddress. Returns null only for a null adapter.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static String getBluetoothMacFromService(BluetoothAdapter adapter) {
        if (adapter == null) {
            return null;
        }
        Class<?> bluetoothAdapterClz = adapter.getClass();

        try {
            Class.forName("android.bluetooth.IBluetooth");

            Field mServiceField = bluetoothAdapterClz.getDeclaredField("mService");
            mServiceField.setAccessible(true);
            // mServiceField.get is called twice, once to find the method and once as the receiver;
            // both read the same field.
            Method mAddressMethod = mServiceField.get(adapter).getClass().getMethod("getAddress");
            String mac = (String) mAddressMethod.invoke(mServiceField.get(adapter));
            return mac;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adapter.getAddress();
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Scans at most 99 lines of /proc/cpuinfo for the first one containing "Serial" and returns
     * the text after its first colon, trimmed. Example: "Serial : 00a1b2c3" gives "00a1b2c3". When
     * no such line exists or reading fails, the preset default string is returned.
     */
    public static String getCpuSerial() {
        String str = "";
        String serialStr = "0000000000000000";
        LineNumberReader lnr = null;
        FileReader fileReader = null;
        try {
            File myCpuFile = new File("/proc/cpuinfo");
            fileReader = new FileReader(myCpuFile);
            lnr = new LineNumberReader(fileReader);
            for (int n = 1; n < 100; n++) {
                str = lnr.readLine();
                if (str == null) {
                    break;
                }
                if (str.indexOf("Serial") > -1) {
                    serialStr = str.substring(str.indexOf(":") + 1, str.length()).trim();
                    break;
                }
            }
        } catch (IOException e) {

        } finally {
            // Closing lnr also closes the wrapped fileReader; the second close below then has no
            // effect.
            if (lnr != null) {
                try {
                    lnr.close();
                } catch (IOException e) {
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                }
            }
        }
        return serialStr;
    }

    /**
     * Lookup order is the cached field, SharedPreferences, the external file, then a freshly
     * derived value. Whichever source succeeds, the result is written back to both preferences and
     * file, so a deleted copy is restored on the first call in a process. Shares deviceIdLock with
     * getAppList.
     */
    public static String getDeviceId(Context context) {
        synchronized (deviceIdLock) {
            if (deviceId == null || deviceId.trim().length() == 0) {
                String path = Environment.getExternalStorageDirectory().getPath() + "/.db/secret";
                SharedPreferences sp = context.getSharedPreferences("com.dalsaria.common.device.identify", 0);
                deviceId = sp.getString("com.dalsaria.device.id", "");
                if (deviceId == null || deviceId.trim().length() == 0) {
                    deviceId = readFirstLine(path);
                }
                if (deviceId == null || deviceId.trim().length() == 0) {
                    // The eth0 address is preferred; wlan0 is only tried when the wired lookup
                    // gives nothing.
                    String mac = getEthernetMac(context);
                    if (mac == null || mac.length() == 0) {
                        mac = getWifiMac(context);
                    }
                    // Blank results and the two placeholder addresses are replaced by a random
                    // UUID, so devices without a readable MAC still get a unique seed, though a
                    // different one each time this step runs.
                    if (mac == null || mac.length() == 0 || "02:00:00:00:00:00".equals(mac) || "00:00:00:00:00:00".equals(mac)) {
                        mac = UUID.randomUUID().toString();
                    }
                    // MD5 of MAC plus brand plus model yields 32 lowercase hex characters, giving
                    // the id a fixed length.
                    deviceId = md5(mac + android.os.Build.BRAND + Build.MODEL);
                }

                sp.edit().putString("com.dalsaria.device.id", deviceId).apply();
                writeFile(deviceId, path);
            }
            return deviceId;
        }
    }

    /**
     * Same load-or-create and write-back flow as getDeviceId, under its own lock and file, but a
     * new value is a plain random UUID, independent of hardware.
     */
    public static String getDeviceId2(Context context) {
        synchronized (deviceId2Lock) {
            if (deviceId2 == null || deviceId2.trim().length() == 0) {
                String path = Environment.getExternalStorageDirectory().getPath() + "/.db/secret2";
                SharedPreferences sp = context.getSharedPreferences("com.dalsaria.common.device.identify", 0);

                deviceId2 = sp.getString("com.dalsaria.device.id2", "");
                if (deviceId2 == null || deviceId2.trim().length() == 0) {
                    deviceId2 = readFirstLine(path);
                }

                if (deviceId2 == null || deviceId2.trim().length() == 0) {
                    deviceId2 = UUID.randomUUID().toString();
                }
                sp.edit().putString("com.dalsaria.device.id2", deviceId2).apply();
                writeFile(deviceId2, path);
            }

            return deviceId2;
        }
    }

    /**
     * Where the MStar TvManager class is present, reads the SNumber environment value through
     * reflection; elsewhere returns the ro.boot.serialno system property, which is empty when the
     * property lookup fails.
     */
    public static String getSerialNumber() {
        if (isTvPlatform()) {
            try {
                Class clazz = Class.forName("com.mstar.android.tvapi.common.TvManager");
                Constructor[] constructor = clazz.getDeclaredConstructors();
                // After this call every constructor reports isAccessible, so the loop uses the
                // first declared constructor, if any. newInstance with no arguments throws if that
                // constructor takes parameters, and the catch then leads to "unknown".
                AccessibleObject.setAccessible(constructor, true);

                for (Constructor construct : constructor) {
                    if (construct.isAccessible()) {
                        Object object = construct.newInstance();
                        Method getEnvironmentMethod = clazz.getMethod("getEnvironment", String.class);
                        String SNumber = (String) getEnvironmentMethod.invoke(object, "SNumber");
                        return SNumber;
                    }
                }
            } catch (Exception e) {

            }
            return "unknown";
        } else {
            return getSystemProperty("ro.boot.serialno");
        }
    }

    public static String getIpAddress2(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();


        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                try {
                    Enumeration<NetworkInterface> enumNetI = NetworkInterface.getNetworkInterfaces();
                    while (enumNetI.hasMoreElements()) {
                        NetworkInterface ni = enumNetI.nextElement();
                        Enumeration<InetAddress> enumAddr = ni.getInetAddresses();
                        while (enumAddr.hasMoreElements()) {
                            InetAddress inetAddr = enumAddr.nextElement();
                            if (!inetAddr.isLoopbackAddress() && inetAddr instanceof Inet4Address) {
                                return inetAddr.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm.getConnectionInfo();
                // WifiInfo packs the address into an int with the first octet in the low byte;
                // formatIp unpacks it.
                int ipAddress = wifiInfo.getIpAddress();
                String ip = formatIp(ipAddress);
                return ip;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return getLocalIpv4();
            }
        }

        return null;
    }

    private static String getLocalIpv4() {
        try {
            Enumeration<NetworkInterface> enumNetI = NetworkInterface.getNetworkInterfaces();
            while (enumNetI.hasMoreElements()) {
                NetworkInterface ni = enumNetI.nextElement();
                Enumeration<InetAddress> enumAddr = ni.getInetAddresses();
                while (enumAddr.hasMoreElements()) {
                    InetAddress inetAddr = enumAddr.nextElement();
                    if (!inetAddr.isLoopbackAddress() && inetAddr instanceof Inet4Address) {
                        return inetAddr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "0.0.0.0";
    }

    /**
     * Formats the hardware address of the interface named eth0, in any case, as colon-separated
     * uppercase hex; e.g. bytes 0A 1B 2C 3D 4E 5F give "0A:1B:2C:3D:4E:5F". Returns an empty
     * string when there is no such interface, when it has no hardware address, or on any error,
     * including a null interface list.
     */
    public static String getEthernetMac(Context context) {
        String str = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("eth0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a byte as unsigned, so a byte of -1 becomes "FF".
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    // Drops the trailing colon left by the loop.
                    res1.deleteCharAt(res1.length() - 1);
                }
                str = res1.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Vendor ROM properties; an empty string when the property is absent or unreadable.
     */
    public static String getRomVersionCode() {
        return getSystemProperty("ro.product.rom.romvercode");
    }

    public static String getRomVersionName() {
        return getSystemProperty("ro.product.rom.romvername");
    }

    /**
     * Read the first line of a file.
     *
     * @param (String) path of the file.
     * @return the first line of the file.
     */
    private static String readFirstLine(String path) {
        // Returns the empty string when storage is unmounted or the file cannot be opened, but
        // null when the file exists and is empty, so callers must check both.
        String firstLine = "";
        if (isSdCardMounted()) {
            try {
                File fp = new File(path);
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(fp));
                BufferedReader bf = new BufferedReader(inputStreamReader);
                try {
                    firstLine = bf.readLine();
                } finally {
                    bf.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return firstLine;
    }


    /**
     * Returns null when the class or method cannot be found, so callers test for null instead of
     * catching.
     */
    private static Method findMethod(String className, String methodName, Class... parameterTypes) {
        try {
            Class clazz = Class.forName(className);
            return clazz.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            // NOOP
        }
        return null;
    }

    public static String getSystemProperty(String propName) {
        // android.os.SystemProperties is a hidden platform class reached through reflection; get
        // is static, hence the null receiver below.
        Method getMethod = findMethod("android.os.SystemProperties", "get", String.class);
        if (getMethod == null) {
            return "";
        }

        try {
            // Any invocation failure falls through to the empty-string return.
            String result = (String) getMethod.invoke(null, propName);
            return result;
        } catch (Exception e) {
            // NOOP
        }
        return "";
    }

    /**
     * Unlike the other identifiers, this one lives only in SharedPreferences, with no cache field,
     * lock or file copy, so it is regenerated after the app's data is cleared.
     */
    public static String getUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.dalsaria.common.device.identify", 0);

        String uuid = sp.getString("com.dalsaria.device.uuid", "");
        if (uuid == null || uuid.trim().length() == 0) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("com.dalsaria.device.uuid", uuid).apply();
        }

        return uuid;
    }

    /**
     * Picks the source by API level: below 23 asks WifiManager, on API 23 reads the sysfs address
     * file for wlan0, and from 24 on formats the wlan0 interface bytes like getEthernetMac. The
     * first two paths can return null; errors are caught and return whatever str holds, normally
     * empty.
     */
    @SuppressLint("HardwareIds")
    public static String getWifiMac(Context context) {
        String str = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                str = wifiInfo.getMacAddress();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
                try {
                    str = bufferedReader.readLine();
                } finally {
                    bufferedReader.close();
                }
            } else {
                if (NetworkInterface.getNetworkInterfaces() == null) {
                    return "";
                }
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    str = res1.toString();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }

    private static String formatIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    /**
     * Detects the MStar TV platform by whether the TvManager class can be loaded; no instance is
     * created here.
     */
    private static boolean isTvPlatform() {
        try {
            Class.forName("com.mstar.android.tvapi.common.TvManager");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gate for both file helpers; compares the storage state string ignoring case.
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
    }

    /**
     * Hashes the value with MD5 and returns it as zero-padded lowercase hex.
     */
    private static String md5(String value) {
        // Null or empty input returns an empty string instead of a digest.
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] results = md.digest(value.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < results.length; i++) {
                // Masking with 0xFF makes the byte unsigned, and single digits get a leading zero:
                // 0x0A becomes "0a", keeping the output at 32 characters.
                String str = Integer.toHexString(results[i] & 0xFF);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                sb.append(str);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
