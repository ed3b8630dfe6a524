/*
 * Holds global, mutable read and connect timeout values, each 5,000 by default.
 */
package com.dalsaria.phrike.timeout;

public class TimeoutConfig {

    public static int readTimeout   = 5_000;

    public static int connectTimeout= 5_000;
}
