/*
 * Fans events out by event class, using a concurrent map of copy-on-write lists so posting can run
 * while managers register or unregister. Each manager wraps its own serialized PublishProcessor.
 * post looks up the event's exact runtime class, so a subclass event does not reach managers
 * registered for its superclass, and an event with no managers is dropped.
 */
package com.galbelix.store.provider.rx.bus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The app's one event bus. Each register gives its own SubscriptionManager; post hands the event
 * to every manager registered for the event's class.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Map<Class<?>, List<SubscriptionManager<?>>> managers = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public <T> SubscriptionManager<T> register(Class<T> eventType) {
        // toSerialized lets several threads call onNext on one processor without breaking its
        // ordering rules.
        SubscriptionManager<T> manager = new SubscriptionManager<>(PublishProcessor.<T>create().toSerialized());
        managers.computeIfAbsent(eventType, key -> new CopyOnWriteArrayList<>()).add(manager);
        return manager;
    }

    /**
     * Stops the manager's events and ends its subscribers.
     */
    public void unregister(Class<?> eventType, SubscriptionManager<?> manager) {
        List<SubscriptionManager<?>> list = managers.get(eventType);
        if (list != null) {
            list.remove(manager);
        }
        manager.cancelAll();
        // After onComplete the processor emits nothing more, so a manager cannot be used again
        // once it has been unregistered.
        manager.getProcessor().onComplete();
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        List<SubscriptionManager<?>> list = managers.get(event.getClass());
        if (list == null) {
            return;
        }
        for (SubscriptionManager<?> manager : list) {
            ((FlowableProcessor<Object>) manager.getProcessor()).onNext(event);
        }
    }
}
