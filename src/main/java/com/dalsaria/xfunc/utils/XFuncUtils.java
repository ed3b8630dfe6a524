/*
 * Helper that runs a consumer only when the given value is not null.
 */
package com.dalsaria.xfunc.utils;

import com.dalsaria.xfunc.func.Consumer;

public final class XFuncUtils {
    public static <T> void ifNotNull(T value, Consumer<T> consumer) {
        // With a null value the consumer is never called, so it may itself be null then.
        if (value != null) {
            consumer.accept(value);
        }
    }
}
