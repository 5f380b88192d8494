/*
 * Lazily created, process-wide holder of one single-thread executor, so tasks submitted through
 * getThreadSys run one at a time in submission order.
 */
package com.selnovio.business.chat.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 会话消息管理者
 */

public class MsgManagerThreadPool {

    private ExecutorService mThreadSys = Executors.newSingleThreadExecutor();

    public ExecutorService getThreadSys(){
        return mThreadSys;
    }

    private static volatile MsgManagerThreadPool mInstance;

    public static MsgManagerThreadPool getInstance() {
        // Creation happens under the class lock, so concurrent first calls still produce one
        // instance.
        synchronized (MsgManagerThreadPool.class) {
            if (mInstance == null) {
                synchronized (MsgManagerThreadPool.class) {
                    if (mInstance == null) {
                        mInstance = new MsgManagerThreadPool();
                    }
                }
            }
        }
        return mInstance;
    }

}
