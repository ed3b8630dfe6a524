/*
 * Reactive Streams subscriber that requests initialRequest items on subscribe and requestSize more
 * after every item. Subclasses implement handleNext and may override the other hooks. Exceptions
 * thrown by any hook are caught so they never reach the publisher; only those from handleNext are
 * printed.
 */
package com.galbelix.store.provider.rx.bus;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class BaseSubscriber<T> implements Subscriber<T> {

    public abstract void handleNext(T t);

    private int initialRequest = 1;

    private int requestSize = 1;

    private Subscription subscription;

    public BaseSubscriber(int initialRequest, int requestSize) {
        this.initialRequest = initialRequest;
        this.requestSize = requestSize;
    }

    public BaseSubscriber() {
        this(1, 1);
    }

    public void handleComplete() {
        return;
    }

    public void handleError(Throwable t) {
        return;
    }

    public void handleSubscribe(Subscription s) {
        return;
    }

    @Override
    public final void onComplete() {
        try {
            handleComplete();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public final void onError(Throwable t) {
        try {
            handleError(t);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public final void onNext(T t) {
        try {
            handleNext(t);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Demand is renewed after handleNext even when it threw, so one failing item does not
        // stall the stream. The default of 1 and 1 keeps exactly one item in flight.
        subscription.request(requestSize);
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // The field is set before request because request may deliver onNext synchronously, and
        // onNext reads the subscription field.
        subscription = s;
        subscription.request(initialRequest);
        try {
            // Runs after the initial request, so items can already have reached handleNext before
            // this hook sees the subscription.
            handleSubscribe(s);
        } catch (Throwable throwable) {
        }
    }
}
