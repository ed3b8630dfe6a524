/*
 * Builds a transformer that calls the given action as each item passes and once when an error
 * passes. Items and errors continue downstream unchanged, and normal completion does not call the
 * action.
 */
package com.galbelix.store.provider.rx.compat;

import com.dalsaria.xfunc.action.Action;

import io.reactivex.ObservableTransformer;

public final class CompatTransforms {

    public static <T> ObservableTransformer<T, T> applyAction(final Action action) {
        return upstream -> upstream
                .doOnNext(t -> action.call())
                .doOnError(throwable -> action.call());
    }
}
