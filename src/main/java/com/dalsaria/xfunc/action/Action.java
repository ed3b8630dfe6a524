/*
 * Callback with no argument and no result, run through call().
 */
package com.dalsaria.xfunc.action;

public interface Action {
    void call();
}
