package com.galbelix.store.appstore.base2;

import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import io.reactivex.disposables.b_2;

public class DisposableManager implements com.dalsaria.mvparchitecture.a.a_2 {
    private static final String TAG = "b";
    /**
     * Weak keys: a disposable referenced nowhere else can drop out of the set without ever being
     * disposed.
     */
    private final Set<b_2> disposables = Collections.newSetFromMap(new WeakHashMap());

    public DisposableManager() {
    }

    /**
     * Null is ignored. Adding the same disposable twice keeps one entry.
     */
    public void addDisposable(b_2 disposable) {
        if (disposable != null) {
            synchronized(this.disposables) {
                this.disposables.add(disposable);
            }
        }

    }

    public void bindView(com.dalsaria.mvparchitecture.b.a_2 method) {
        method.o0(this);
    }

    @Override
    public void g() {
        this.disposeAll();
    }

    public void disposeAll() {
        synchronized(this.disposables) {
            Iterator iterator = this.disposables.iterator();

            while(iterator.hasNext()) {
                b_2 disposable = (b_2)iterator.next();
                Log.i(TAG, "closeAllTask[disposableSet]: " + disposable);
                if (disposable != null) {
                    try {
                        // One failing dispose must not stop the remaining ones from being disposed
                        // and removed.
                        disposable.dispose();
                    } catch (Throwable ignored) {
                    }
                }

                iterator.remove();
            }

        }
    }
}
