/*
 * Registers a single PackageChangeReceiver on the application context for package added, removed
 * and replaced broadcasts. Once it is registered, later calls to register do nothing.
 */
package com.galbelix.store.appstore.receiver.registry;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galbelix.store.appstore.receiver.PackageChangeReceiver;

/**
 * Registers the app's receivers at run time: PackageChangeReceiver for the package broadcasts.
 */
public class ReceiverRegistry {
    private static final ReceiverRegistry INSTANCE = new ReceiverRegistry();
    private PackageChangeReceiver packageReceiver;

    public static ReceiverRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        if (packageReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // These broadcasts carry the package as package-scheme data, and a filter without this
        // scheme would not match them.
        filter.addDataScheme("package");
        packageReceiver = new PackageChangeReceiver();
        // Uses the application context, so the registration does not depend on the caller's
        // lifetime.
        context.getApplicationContext().registerReceiver(packageReceiver, filter);
    }
}
