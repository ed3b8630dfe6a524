package com.dalsaria.xfunc.value;

import com.dalsaria.xfunc.func.ValueSupplier;

/**
 * Asks the supplier once, on the first get(), and keeps the value.
 */
public class LazyValue<T> {
    private ValueSupplier<T> supplier;
    private T value;

    public LazyValue(ValueSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public synchronized T get() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }
}
