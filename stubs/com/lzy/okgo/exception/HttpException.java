// Stand-in for OkGo 3.x (no registry serves it): failure for an HTTP status the server could not answer (404, 5xx).
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    private final int code;

    public HttpException(int code, String message) {
        super("HTTP " + code + (message == null || message.isEmpty() ? "" : " " + message));
        this.code = code;
    }

    public int code() {
        return code;
    }
}
