// Stand-in for OkGo 3.x (no registry serves it): an OkHttp interceptor that logs requests and responses through java.util.logging.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    /** How much is logged: nothing, the request and status lines, plus headers, plus text bodies. */
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Bodies longer than this are not logged. */
    private static final long MAX_BODY = 64 * 1024;

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level == null ? Level.NONE : level;
    }

    /** The java.util.logging level the lines are written at. */
    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level == null ? java.util.logging.Level.INFO : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = printLevel;
        Request request = chain.request();
        if(level == Level.NONE) return chain.proceed(request);

        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean bodies = level == Level.BODY;

        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if(headers) appendHeaders(sb, request.headers());
        RequestBody requestBody = request.body();
        // Only request bodies whose declared length is at most 64 KiB are logged, and an unknown
        // length of -1 also passes this test; OkGo's own interceptor sets no such size cap.
        if(bodies && requestBody != null && isText(requestBody.contentType()) && requestBody.contentLength() <= MAX_BODY) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            sb.append('\n').append(buffer.readString(charset(requestBody.contentType())));
        }
        log(sb.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch(IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(ms).append("ms)");
        if(headers) appendHeaders(sb, response.headers());
        ResponseBody body = response.body();
        if(bodies && body != null && isText(body.contentType())) {
            // peekBody copies at most MAX_BODY bytes and leaves the body unread for the caller, so
            // a longer text body is logged cut short rather than skipped; OkGo's interceptor reads
            // the whole body and returns a rebuilt response.
            ResponseBody peeked = response.peekBody(MAX_BODY);
            sb.append('\n').append(peeked.string());
        }
        log(sb.toString());
        return response;
    }

    private void appendHeaders(StringBuilder sb, Headers headers) {
        for(int i = 0; i < headers.size(); i++) {
            sb.append('\n').append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        if(type == null) return false;
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("html");
    }

    private static Charset charset(MediaType type) {
        return type == null ? UTF8 : type.charset(UTF8);
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }
}
