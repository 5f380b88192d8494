/*
 * Wraps a ThreadPoolExecutor that is created on the first execute and created again if it was shut
 * down. Its threads are daemons named after the pool with a running number, e.g. normal-pool-1,
 * normal-pool-2.
 */
package com.app.library.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Describe:线程池代理，首次执行任务时创建线程池
 */
public class ThreadPoolProxy {

    private final int mCorePoolSize;
    private final int mMaximumPoolSize;
    private final String mName;
    private ThreadPoolExecutor mExecutor;

    ThreadPoolProxy(int corePoolSize, int maximumPoolSize, String name) {
        mCorePoolSize = corePoolSize;
        mMaximumPoolSize = maximumPoolSize;
        mName = name;
    }

    /**
     * Synchronized so two concurrent first calls cannot build two executors. The queue is
     * unbounded, so no thread beyond the core size is ever started and extra tasks wait in the
     * queue.
     */
    private synchronized ThreadPoolExecutor executor() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            // The counter belongs to one executor, so a recreated pool numbers its threads from 1
            // again.
            final AtomicInteger count = new AtomicInteger(1);
            mExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize,
                    30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, mName + "-" + count.getAndIncrement());
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
            // Idle core threads end too, so an unused pool holds no threads.
            mExecutor.allowCoreThreadTimeOut(true);
        }
        return mExecutor;
    }

    /**
     * 在线程池中执行任务
     */
    public void execute(Runnable task) {
        // A null task is dropped silently.
        if (task != null) {
            executor().execute(task);
        }
    }
}
