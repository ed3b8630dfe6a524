/*
 * Receives install and uninstall progress broadcasts and turns each numeric state into a
 * CarpoEvent on the EventBus. One receiver is registered on the application context the first time
 * register is called, and it is not unregistered in this class. State 2 also clears
 * InstallHelper's installing mark, which lets the same package be sent again.
 */
package com.galbelix.store.provider.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.galbelix.store.provider.rx.bus.EventBus;

public class InstallResultReceiver extends BroadcastReceiver {
    private static final String ACTION_DAT_RECEIVER_INSTALL_RESULT = "com.dalsaria.lerad.market.install";
    /**
     * Non-null once registered; register checks it so only one receiver is added.
     */
    private static InstallResultReceiver instance = null;

    public static void register(Context context) {
        if (instance == null) {
            instance = new InstallResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_DAT_RECEIVER_INSTALL_RESULT);
            // Registered on the application context so the registration outlives the caller's
            // Activity or Service.
            context.getApplicationContext().registerReceiver(instance, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_DAT_RECEIVER_INSTALL_RESULT.equals(intent.getAction())) {
            String packageName = intent.getStringExtra("packagename");
            // A missing state extra yields -1, which matches no case, so nothing is posted; any
            // value outside 1 to 6 is ignored in the same way.
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 1: // install started
                    EventBus.getInstance().post(new CarpoEvent(packageName, EmCarpoEventType.INSTALL, EmCarpoEventResultType.START));

                    break;
                case 2: // install failed
                    // Only a failed install clears the mark; while it stays set, installSilently
                    // ignores further requests for this package.
                    InstallHelper.unmarkInstalling(packageName);
                    EventBus.getInstance().post(new CarpoEvent(packageName, EmCarpoEventType.INSTALL, EmCarpoEventResultType.FAILURE, ""));
                    break;
                case 3: // install queued
                    EventBus.getInstance().post(new CarpoEvent(packageName, EmCarpoEventType.INSTALL, EmCarpoEventResultType.WAITING));

                    break;
                case 4: // uninstall started
                    EventBus.getInstance().post(new CarpoEvent(packageName, EmCarpoEventType.UNINSTALL, EmCarpoEventResultType.START));

                    break;
                case 5: // uninstall failed
                    EventBus.getInstance().post(new CarpoEvent(packageName, EmCarpoEventType.UNINSTALL, EmCarpoEventResultType.FAILURE, ""));
                    break;

                case 6: // uninstall queued
                    EventBus.getInstance().post(new CarpoEvent(packageName, EmCarpoEventType.UNINSTALL, EmCarpoEventResultType.WAITING));

                    break;

            }
        }
    }
}
