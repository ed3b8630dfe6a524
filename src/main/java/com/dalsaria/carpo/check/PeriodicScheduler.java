/*
 * Wraps a one-thread scheduled executor that runs a fixed-rate task on a daemon thread, keeping
 * its future so shutdown can cancel it before stopping the executor.
 */
package com.dalsaria.carpo.check;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PeriodicScheduler {

    // scheduler 用来调度执行周期性任务
    private final ScheduledExecutorService executor;

    // 记录任务句柄, 用来取消任务
    private ScheduledFuture<?> future;

    public PeriodicScheduler() {
        executor = new ScheduledThreadPoolExecutor(1, new DaemonThreadFactory());
        future = null;
    }

    /**
     * 取消定时任务
     */
    private void cancelTask() {
        if (future != null) {
            // Passing true interrupts the task if it is running at that moment.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * 按固定频率调度任务，单位为毫秒
     */
    public void schedule(Runnable r, long delay, long period) {
        // A later call replaces the stored future, so shutdown cancels only the newest task.
        future = executor.scheduleAtFixedRate(r, delay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * 终止executor
     */
    public void shutdown() {
        cancelTask();
        executor.shutdown();
    }

    /**
     * 创建带编号名称的守护线程
     */
    private static final class DaemonThreadFactory implements ThreadFactory {
        private AtomicInteger threadCount = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Numbering starts at 0, so the first thread is schedule-pool-Thread-0.
            thread.setName("schedule-pool-Thread-"+threadCount.getAndIncrement());
            // 设置为daemon, 以便当app退出时, 该thread会自动退出
            thread.setDaemon(true);
            return thread;
        }
    }
}
