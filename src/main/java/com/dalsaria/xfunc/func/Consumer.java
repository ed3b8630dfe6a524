/*
 * Callback that takes one value and returns nothing.
 */
package com.dalsaria.xfunc.func;

public interface Consumer<T> {
    void accept(T t);
}
