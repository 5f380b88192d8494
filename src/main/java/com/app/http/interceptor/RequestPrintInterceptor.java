/*
 * Logs each request's method, URL and body, then the response code and text body, at error level
 * under a fixed tag, and otherwise lets the call through. Reading the response body consumes it,
 * so a text body is rebuilt from the logged string before returning, and callers further along can
 * still read it.
 */
package com.app.http.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class RequestPrintInterceptor implements Interceptor {
    private static final String TAG = "RequestPrintInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder().build();
        String requestLog = null;
        // Rebuilds the request with its own URL, method and body, so what goes out is equivalent
        // to the incoming request.
        request = request.newBuilder().url(url).method(request.method(), request.body()).build();

        RequestBody requestBody = request.body();
        if(requestBody != null) {
            final Buffer buffer = new Buffer();
            // Writing into an in-memory Buffer reads the body without sending it, and it is
            // decoded as UTF-8 whatever the declared charset; with no body, requestLog stays null
            // and the log shows "null".
            request.body().writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            requestLog = buffer.readString(charset);
        }

        Log.e(TAG, "request: " + request.method() + "  " + request.url() + "\n" + requestLog);

        Response response = chain.proceed(request);


        ResponseBody responseBody = null;
        MediaType contentType = null;
        String responseLog = null;
        if(response.body() != null) {
            contentType = response.body().contentType();
            // string() consumes the body, so after this line the original body cannot be read
            // again. Only textual bodies are read; others are passed on untouched.
            if(isTextBody(contentType)) {
                responseLog = response.body().string();
            }
        }

        Log.e(TAG, "response: " + response.code() + "\n" + responseLog);

        //注意此处强制使用吧ResponseBody.create
        if(response.body() != null && responseLog != null) {
            responseBody = ResponseBody.create(contentType, responseLog);
            response = response.newBuilder().body(responseBody).build();
        }


        return response;
    }

    /**
     * Example: application/json; charset=utf-8 has subtype json and is read, while image/png or a
     * null type is not, so such bodies are never buffered.
     */
    private static boolean isTextBody(MediaType contentType) {
        if(contentType == null) {
            return false;
        }
        String subtype = contentType.subtype().toLowerCase();
        return "text".equalsIgnoreCase(contentType.type())
                || subtype.contains("json") || subtype.contains("xml");
    }


}
