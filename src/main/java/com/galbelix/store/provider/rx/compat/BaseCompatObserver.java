/*
 * Error and subscribe front end for compat observers. onError normalises any throwable into an
 * RxCompatException before passing it to handleError. An existing RxCompatException passes through
 * as is; a network-type error while NetworkMonitor reports no connectivity gets a fixed code and
 * message; anything else is wrapped. Exceptions from both hooks are caught and dropped.
 */
package com.galbelix.store.provider.rx.compat;

import lib.common.base.core.NetworkMonitor;
import com.galbelix.store.provider.net.util.NetworkErrors;

import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.disposables.Disposable;

public abstract class BaseCompatObserver<T> {

    public abstract void handleError(RxCompatException e);

    public abstract void handleSubscribe(Disposable d);

    public final void onError(Throwable e) {
        RxCompatException exception;
        if (e instanceof RxCompatException) {
            exception = ((RxCompatException) e);
        } else {
            //网络错误(无网络 与 有网络我们后台无法处理)
            if (NetworkErrors.isNetworkError(e) && !NetworkMonitor.getInstance().isNetworkAvailable()) {
                exception = new RxCompatException(10061874, "\u7f51\u7edc\u6709\u70b9\u4e0d\u5bf9\u52b2>_<!!", e);
            } else {
                exception = new RxCompatException(e);
            }

        }
        try {
            handleError(exception);
        } catch (Throwable throwable) {
        }
        String message = "onError " + exception.getMessage();
        Throwable cause = exception.getCause();
    }

    /**
     * Final, so subclasses receive the disposable only through handleSubscribe, and any exception
     * that hook throws is swallowed.
     */
    public final void onSubscribe(Disposable d) {
        try {
            handleSubscribe(d);
        } catch (Throwable throwable) {
        }
    }

}
