/*
 * Relays receiver-manager events from the event bus to the install screen; an event of type 0
 * makes the activity start its file server again.
 */
package com.galbelix.store.appstore.ui.remote;

import com.galbelix.store.appstore.ui.remote.event.ReceiverManagerEvent;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;

class ReceiverManagerEventSubscriber extends SubscriptionManager<ReceiverManagerEvent>.ManagedSubscriber<ReceiverManagerEvent> {
    final RemoteInstallActivity activity;

    ReceiverManagerEventSubscriber(RemoteInstallActivity activity, SubscriptionManager subscriptionManager) {
        // The qualified super call binds this inner subscriber to its manager.
        subscriptionManager.super();
        this.activity = activity;
    }

    @Override
    public void handleNext(ReceiverManagerEvent event) {
        if (event.getType() == 0) {
            activity.startServer();
        }
    }
}
