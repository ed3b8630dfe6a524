/*
 * Classifies a throwable as a network failure by its own type only; wrapped causes are not
 * inspected, and null yields false. SocketTimeoutException needs its own check because it does not
 * extend SocketException.
 */
package com.galbelix.store.provider.net.util;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public final class NetworkErrors {

    public static boolean isNetworkError(Throwable throwable) {
        return (throwable instanceof UnknownHostException)
                || (throwable instanceof TimeoutException)
                || (throwable instanceof SocketException)
                || (throwable instanceof SocketTimeoutException);
    }
}
