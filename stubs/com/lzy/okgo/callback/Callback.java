// Stand-in for OkGo 3.x (no registry serves it): the life cycle of one request as seen by the caller.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * convertResponse runs on an OkHttp worker thread; every other method runs on the main thread, in
 * the order onStart, [onCacheSuccess], onSuccess or onError, onFinish. A cancelled request gets no
 * further call.
 */
public interface Callback<T> extends Converter<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
