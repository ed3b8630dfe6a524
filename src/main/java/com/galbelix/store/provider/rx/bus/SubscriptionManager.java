/*
 * Wraps a FlowableProcessor and tracks the subscriptions of its ManagedSubscriber instances so
 * that cancelAll can cancel them together. observeOn and subscribeOn expose the processor behind
 * an unbounded backpressure buffer. ManagedSubscriber is a non-static inner class: each instance
 * belongs to one manager and adds its subscription to that manager's list on subscribe. The list
 * is a plain ArrayList with no synchronization, so adds and cancelAll are expected to run without
 * overlap.
 */
package com.galbelix.store.provider.rx.bus;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.processors.FlowableProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscriptionManager<T> {
    private FlowableProcessor<T> processor;

    private List<Subscription> subscriptions = new ArrayList<>();

    public SubscriptionManager(FlowableProcessor<T> processor) {
        this.processor = processor;
    }

    /**
     * Cancels each non-null subscription and removes it while iterating. A repeated call therefore
     * only affects subscriptions registered since the last one.
     */
    public void cancelAll() {
        Iterator<Subscription> iterator = subscriptions.iterator();
        while (iterator.hasNext()) {
            Subscription subscription = iterator.next();
            if (subscription != null) {
                subscription.cancel();
                iterator.remove();
            }
        }
    }

    public FlowableProcessor<T> getProcessor() {
        return processor;
    }

    public Flowable<T> observeOn(Scheduler scheduler) {
        // onBackpressureBuffer holds emissions without bound when downstream demand lags, instead
        // of signalling a missing-request error.
        return getProcessor().onBackpressureBuffer().observeOn(scheduler);
    }

    public Flowable<T> subscribeOn(Scheduler scheduler) {
        return getProcessor().onBackpressureBuffer().subscribeOn(scheduler);
    }

    /**
     * Must be created through a manager instance, for example as an anonymous subclass of
     * manager.new ManagedSubscriber. Its subscriptions are then reachable by that manager's
     * cancelAll.
     */
    public abstract class ManagedSubscriber<X> implements Subscriber<X> {
        private final String TAG = ManagedSubscriber.class.getSimpleName();

        public abstract void handleNext(X x);

        private int initialRequest;

        private int requestSize;

        private Subscription subscription;

        public ManagedSubscriber(int initialRequest, int requestSize) {
            this.initialRequest = initialRequest;
            this.requestSize = requestSize;
        }

        public ManagedSubscriber() {
            this(1, 1);
        }

        public void handleComplete() {
        }

        public void handleError(Throwable t) {
        }

        public void handleSubscribe(Subscription s) {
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
        public final void onNext(X x) {
            // Unlike BaseSubscriber, more is requested before handleNext runs, and only when
            // requestSize is positive. With (1, 0), exactly one item arrives and no more are
            // requested.
            if (requestSize > 0) {
                subscription.request(requestSize);
            }
            try {
                handleNext(x);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public final void onSubscribe(Subscription s) {
            subscription = s;
            // Registered before any request, so cancelAll can reach the subscription even while
            // items delivered synchronously by request are still being handled.
            subscriptions.add(subscription);
            // An initialRequest of 0 sends no demand here. Since onNext is the only other place
            // that requests, such a subscriber receives nothing.
            if (initialRequest > 0) {
                subscription.request(initialRequest);
            }
            try {
                handleSubscribe(s);
            } catch (Throwable throwable) {
            }
        }
    }
}
