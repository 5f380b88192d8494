// Stand-in for OkGo 3.x (no registry serves it): entry point; builds GET/POST requests that run on the OkHttp 3 client set here.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;
    private int retryCount = 3;
    private final LinkedHashMap<String, String> commonHeaders = new LinkedHashMap<>();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Keeps the application context (network state, cache and download dirs). */
    public OkGo init(Application app) {
        this.context = app;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        if(client == null) throw new IllegalArgumentException("okHttpClient == null");
        this.okHttpClient = client;
        return this;
    }

    /** The client set with setOkHttpClient, or a plain one with 60 s timeouts. */
    public synchronized OkHttpClient getOkHttpClient() {
        if(okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /** How often a request that timed out is sent again. */
    public OkGo setRetryCount(int retryCount) {
        if(retryCount < 0) throw new IllegalArgumentException("retryCount must be >= 0");
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Headers sent with every request; a header of the same name replaces the earlier one. */
    public synchronized OkGo addCommonHeaders(HttpHeaders headers) {
        if(headers != null) commonHeaders.putAll(headers.values());
        return this;
    }

    public synchronized Map<String, String> getCommonHeaders() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(commonHeaders));
    }

    /**
     * Cancels every request (and download) whose tag equals tag. Their callbacks get no further
     * call, not even onFinish.
     */
    public void cancelTag(Object tag) {
        if(tag == null) return;
        Request.cancelActive(tag);
        OkHttpClient client = getOkHttpClient();
        for(Call call : client.dispatcher().queuedCalls()) {
            if(tag.equals(call.request().tag())) call.cancel();
        }
        for(Call call : client.dispatcher().runningCalls()) {
            if(tag.equals(call.request().tag())) call.cancel();
        }
    }

    public void cancelAll() {
        Request.cancelActive(null);
        getOkHttpClient().dispatcher().cancelAll();
    }
}
