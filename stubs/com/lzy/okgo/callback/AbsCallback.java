// Stand-in for OkGo 3.x (no registry serves it): base callback with empty hooks; subclasses convert the body and handle success.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onCacheSuccess(Response<T> response) {
    }

    /**
     * Logs the failure; subclasses that show it to the user call super first.
     */
    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        if(e != null) {
            Log.w("OkGo", "request failed: " + e, e);
        }
    }

    @Override
    public void onFinish() {
    }
}
