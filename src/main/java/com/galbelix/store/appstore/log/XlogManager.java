/*
 * Singleton that keeps log lines in an in-memory list buffer. init creates the buffer and a cached
 * thread pool, records the path, and seeds the buffer with an empty default list. The enabled and
 * closed flags are only written here.
 */
package com.galbelix.store.appstore.log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XlogManager {
    /**
     * 默认日志
     */
    private List<String> defaultLogs;

    /**
     * 临时存放日志的缓冲区
     */
    private List<String> buffer;

    /**
     * 日志开关
     */
    private boolean enabled = true;

    private boolean closed = false;

    private String logDir;
    private ExecutorService executor;

    /**
     * The JVM initialises the holder class on the first getInstance call, which gives lazy,
     * thread-safe creation of the single instance.
     */
    private static class SingletonHolder {
        static final XlogManager INSTANCE = new XlogManager();
    }

    public static XlogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void initDefaultLogs(){
        defaultLogs = new ArrayList<>();
        addLogs(defaultLogs);
    }

    /**
     * 向日志缓冲区添加日志
     */
    public void addLogs(List<String> logs){
        // Requires init to have run, because buffer is only created there. Before init this throws
        // a NullPointerException.
        buffer.addAll(logs);
    }

    public void init(final String logPath) {
        // Calling init again drops any earlier buffered lines and creates a new thread pool.
        buffer = new ArrayList<>();
        executor = Executors.newCachedThreadPool();
        logDir = logPath;
        initDefaultLogs();
    }

    public void close(){
       closed = true;

    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }


}
