/*
 * Wraps every observer so that a value is passed on only when the event counter has moved past
 * what that wrapper last delivered. setValue bumps mEventVersion, and the first delivery of a
 * version records it in mSeenVersion. Each new wrapper starts from mSeenVersion, so an observer
 * that registers later receives only an event no one has received yet.
 */
package com.app.base.livedata;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 一次性事件的 LiveData（错误消息、提示等）：每个观察者对每次 setValue/postValue 只收到一次；
 * 开始观察之前发出、还没有任何观察者收到的值补发一次，已送达的旧值在界面重建后不会再收到。
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /** 每次 setValue 加一，只在主线程读写 */
    private int mEventVersion;

    /** 已送达任一观察者的事件版本 */
    private int mSeenVersion;

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<T> observer) {
        super.observe(owner, new Observer<T>() {
            // 观察开始时已送达过的事件不再补发
            private int mDeliveredVersion = mSeenVersion;

            @Override
            public void onChanged(@Nullable T value) {
                // LiveData also sends the current value again when an observer becomes active;
                // equal versions make that repeat a no-op.
                if (mDeliveredVersion != mEventVersion) {
                    mDeliveredVersion = mEventVersion;
                    mSeenVersion = mEventVersion;
                    observer.onChanged(value);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        mEventVersion++;
        super.setValue(value);
    }
}
