/*
 * One-argument function whose call may throw any checked exception.
 */
package com.dalsaria.xfunc.func;

public interface Func1<T, R> {
    R call(T t) throws Exception;
}
