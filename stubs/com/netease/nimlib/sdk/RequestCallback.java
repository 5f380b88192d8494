// Stand-in for the NetEase NIM SDK (no registry serves it): the answer to one request of the
// client (here: login).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T result);

    /** The server answered with an error code, e.g. 302 for a wrong account or token. */
    void onFailed(int code);

    /** The request could not be made. */
    void onException(Throwable exception);
}
