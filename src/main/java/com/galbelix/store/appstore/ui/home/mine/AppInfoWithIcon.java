/*
 * Holds one entry of the installed-apps grid: package name, display label, icon string and a top
 * flag. An entry is built either from an installed PackageInfo or from a JSON object. toString
 * writes the same four keys (name, package, top, icon) that getObject reads, so saved entries
 * round-trip through that JSON form.
 */
package com.galbelix.store.appstore.ui.home.mine;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class AppInfoWithIcon implements Serializable {

    private CharSequence appName;
    private String packageName;
    private String icon;
    private boolean isTop;

    public CharSequence getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The label is loaded through the package manager only when a context is given, otherwise
     * appName stays null; icon and top keep their defaults.
     */
    public AppInfoWithIcon(Context context, PackageInfo packageInfo) {
        packageName = packageInfo.packageName;
        if (context != null) {
            appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager());
        }
    }

    public AppInfoWithIcon(){};

    /**
     * Missing keys come back as empty strings or false through optString and optBoolean; a parse
     * failure is printed and the object with the fields set so far is returned, never null.
     */
    public static AppInfoWithIcon getObject(String json) {
        AppInfoWithIcon object = new AppInfoWithIcon();
        try {
            JSONObject jsonObject = new JSONObject(json);
            object.setAppName(jsonObject.optString("name"));
            object.setPackageName(jsonObject.optString("package"));
            object.setTop(jsonObject.optBoolean("top"));
            object.setIcon(jsonObject.optString("icon"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        // Stays null if building the JSON throws, and that null is returned.
        String jsonString = null;
        try {
            JSONObject object = new JSONObject();
            object.put("name", appName);
            object.put("package", packageName);
            object.put("top", isTop);
            object.put("icon", icon);
            jsonString = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }
}
