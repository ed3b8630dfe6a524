/*
 * The type decides which fields mean anything. The ip-and-port constructor makes a 257 event,
 * createSuccessRxFastFileEvent a 259 with the file path, and createProgressRxFastFileEvent a 261
 * with total and current. The int constructor makes any other type and carries no data. Fields a
 * type does not set stay null or 0.
 */
package com.galbelix.store.appstore.ui.remote.event;

import java.io.Serializable;

/**
 * One step of the upload server: 257 address ready, 258 transfer start, 259 file received, 261
 * progress.
 */
public class RxFastFileEvent implements Serializable {

    private int type;
    private String ip;
    private int port;
    private String path;
    private long total;
    private long current;

    public RxFastFileEvent(int type) {
        this.type = type;
    }

    public RxFastFileEvent(String ip, int port) {
        this(257);
        this.ip = ip;
        this.port = port;
    }

    public static RxFastFileEvent createProgressRxFastFileEvent(long total, long current) {
        RxFastFileEvent event = new RxFastFileEvent(261);
        event.total = total;
        event.current = current;
        return event;
    }

    public static RxFastFileEvent createSuccessRxFastFileEvent(String path) {
        RxFastFileEvent event = new RxFastFileEvent(259);
        event.path = path;
        return event;
    }

    public int getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public long getTotal() {
        return total;
    }

    public long getCurrent() {
        return current;
    }
}
