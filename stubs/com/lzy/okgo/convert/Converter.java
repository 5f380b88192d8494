// Stand-in for OkGo 3.x (no registry serves it): turns an OkHttp response into the callback's result type.
package com.lzy.okgo.convert;

/**
 * Converts a raw OkHttp response into T. Called on an OkHttp worker thread.
 */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
