package com.galbelix.store.appstore.util;

import android.content.Context;

import com.galbelix.store.provider.install.InstallHelper;

/**
 * The app key sent with requests: the install channel.
 */
public class AppKeyProvider {
    public static String getAppKey(Context context) {
        return InstallHelper.getChannel(context);
    }
}
