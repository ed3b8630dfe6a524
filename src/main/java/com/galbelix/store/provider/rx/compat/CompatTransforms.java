package com.galbelix.store.provider.rx.compat;

import com.dalsaria.xfunc.action.Action;

import io.reactivex.p;

public final class CompatTransforms {

    /**
     * The same action is called from both lambdas, so it runs on either path. Exceptions thrown by
     * the action are not caught here.
     */
    public static <T> p<T, T> applyAction(final Action action) {
        return upstream -> upstream
                .l(t -> action.call())
                .j(throwable -> action.call());
    }
}
