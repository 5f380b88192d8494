// Stand-in for OkGo 3.x (no registry serves it): the converted result of one request, or its failure.
package com.lzy.okgo.model;

/**
 * Either a body (success) or an exception (failure). The raw OkHttp response is kept when there was
 * one, for the status code and message.
 */
public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    /** Built by the request engine (com.lzy.okgo.request.base.Request). */
    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    /** Built by the request engine (com.lzy.okgo.request.base.Request). */
    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawResponse);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** True when the body was converted without an exception. */
    public boolean isSuccessful() {
        return exception == null;
    }

    /** The HTTP status code, or -1 when no response arrived. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    /** The HTTP status message, or the failure's message when no response arrived. */
    public String message() {
        if(rawResponse != null) return rawResponse.message();
        return exception == null ? null : exception.getMessage();
    }
}
