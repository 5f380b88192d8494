package com.app.base.livedata;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 一次性事件的 LiveData（错误消息、提示等）：每个观察者对每次 setValue/postValue 只收到一次，
 * 开始观察之前发出的值不会补发，界面重建后重新观察也不会再收到旧值。
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /** 每次 setValue 加一，只在主线程读写 */
    private int mEventVersion;

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<T> observer) {
        super.observe(owner, new Observer<T>() {
            // 观察开始时已有的事件视为已送达
            private int mDeliveredVersion = mEventVersion;

            @Override
            public void onChanged(@Nullable T value) {
                if (mDeliveredVersion != mEventVersion) {
                    mDeliveredVersion = mEventVersion;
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
