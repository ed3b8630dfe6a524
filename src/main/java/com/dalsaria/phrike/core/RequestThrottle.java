/*
 * A process-wide gate that lets one request through per 100 ms, shared through a lazily created
 * singleton.
 */
package com.dalsaria.phrike.core;

public class RequestThrottle {

    private long lastAllowedTime;
    private long intervalMillis = 100;

    private static RequestThrottle instance;

    private RequestThrottle() {

    }

    public static synchronized RequestThrottle getInstance() {
        if (instance == null) {
            instance = new RequestThrottle();
        }
        return instance;
    }

    public synchronized boolean tryAcquire() {
        long now = System.currentTimeMillis();
        // Uses >=, so a call exactly 100 ms after the last accepted one passes.
        if (now - lastAllowedTime >= intervalMillis) {
            lastAllowedTime = now;
            return true;
        }
        return false;
    }
}
