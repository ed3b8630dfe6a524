/*
 * Supplies a value on demand, with no argument.
 */
package com.dalsaria.xfunc.func;

public interface ValueSupplier<T> {
    T get();
}
