/*
 * Tracks RxJava disposables so that a presenter can cancel them all at once. addDisposable records
 * each non-null disposable, and destroy or disposeAll disposes every recorded one and forgets it.
 * bindView hands this manager to a view as that view's presenter.
 */
package com.galbelix.store.appstore.base2;

import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import io.reactivex.disposables.Disposable;

public class DisposableManager implements com.dalsaria.mvparchitecture.presenter.MvpPresenter {
    private static final String TAG = "b";
    /**
     * The WeakHashMap holds its keys weakly, so a disposable that nothing else references can drop
     * out before it is disposed. Equal disposables are stored only once.
     */
    private final Set<Disposable> disposables = Collections.newSetFromMap(new WeakHashMap());

    public DisposableManager() {
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            synchronized(this.disposables) {
                this.disposables.add(disposable);
            }
        }

    }

    public void bindView(com.dalsaria.mvparchitecture.viewer.MvpView method) {
        method.bindPresenter(this);
    }

    @Override
    public void destroy() {
        this.disposeAll();
    }

    public void disposeAll() {
        synchronized(this.disposables) {
            Iterator iterator = this.disposables.iterator();

            while(iterator.hasNext()) {
                Disposable disposable = (Disposable)iterator.next();
                Log.i(TAG, "closeAllTask[disposableSet]: " + disposable);
                if (disposable != null) {
                    // A dispose call that throws is ignored, so the remaining entries are still
                    // disposed and removed.
                    try {
                        disposable.dispose();
                    } catch (Throwable ignored) {
                    }
                }

                // Removing through the iterator empties the set without a
                // ConcurrentModificationException, so later adds start from an empty set.
                iterator.remove();
            }

        }
    }
}
