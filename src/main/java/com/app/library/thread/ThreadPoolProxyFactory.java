/*
 * Lazily creates the one shared pool for ordinary work, using double-checked locking on a volatile
 * field.
 */
package com.app.library.thread;

/**
 * Describe:线程池工厂
 */
public class ThreadPoolProxyFactory {

    private static volatile ThreadPoolProxy mNormalThreadPoolProxy;

    private ThreadPoolProxyFactory() {
    }

    /**
     * 普通任务的线程池（核心线程数为 CPU 数 + 1）
     */
    public static ThreadPoolProxy getNormalThreadPoolProxy() {
        if (mNormalThreadPoolProxy == null) {
            synchronized (ThreadPoolProxyFactory.class) {
                if (mNormalThreadPoolProxy == null) {
                    // Core and maximum sizes are both the CPU count + 1, e.g. 9 threads on an
                    // 8-core device.
                    int size = Runtime.getRuntime().availableProcessors() + 1;
                    mNormalThreadPoolProxy = new ThreadPoolProxy(size, size, "normal-pool");
                }
            }
        }
        return mNormalThreadPoolProxy;
    }
}
