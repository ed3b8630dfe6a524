/*
 * Process-wide singleton that runs Runnables on a pool of four scheduled threads, created when the
 * holder class loads. execute uses the stored pool, making a new one if the field is null.
 * executeOn runs a task on the executor it is given.
 */
package com.dalsaria.carpo.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executor of tasks
 */
public class TaskExecutor {
    private ExecutorService executor = createExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return SingletonHolder.instance;
    }

    private ExecutorService createExecutor() {
        return Executors.newScheduledThreadPool(4);
    }

    public void execute(Runnable task) {
        if (executor == null) {
            executor = createExecutor();
        }
        executeOn(executor, task);
    }

    public void executeOn(ExecutorService executor, Runnable task) {
        if (executor != null && !executor.isShutdown()) {
            // A usable executor passed here becomes the stored pool, so later execute calls run on
            // it as well.
            this.executor = executor;
            executor.execute(task);
        }
    }

    private static class SingletonHolder {
        private static TaskExecutor instance = new TaskExecutor();
    }
}
