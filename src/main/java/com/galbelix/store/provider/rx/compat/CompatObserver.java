/*
 * Adapts RxJava's Observer to the compat hooks. onNext goes to onCompatNext and onComplete to
 * onCompatComplete, while onError and onSubscribe come from BaseCompatObserver's final methods.
 * Exceptions from the data hooks are caught, and handleError ignores every error unless
 * overridden.
 */
package com.galbelix.store.provider.rx.compat;

import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.Observer;

public abstract class CompatObserver<T> extends BaseCompatObserver implements Observer<T> {


    /**
     * 处理数据
     *
     * @param t
     */
    public abstract void onCompatNext(T t);

    /**
     * 完成(正常)
     */
    public void onCompatComplete() {
    }

    /**
     * 错误 默认拦截所有错误
     */
    @Override
    public void handleError(RxCompatException e) {
        // Overriding this is the only way to react to errors, which reach here already normalised
        // by BaseCompatObserver.onError.
        return;
    }

    @Override
    public final void onComplete() {
        try {
            onCompatComplete();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public final void onNext(T t) {
        try {
            onCompatNext(t);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
