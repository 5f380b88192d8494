// Stand-in for OkGo 3.x (no registry serves it): a request being built, and the engine that runs it on OkHttp 3 and reports to a Callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * execute(callback) runs the request asynchronously:
 * onStart on the main thread; with a cache mode, a valid cached body is converted and delivered
 * through onCacheSuccess (and with IF_NONE_CACHE_REQUEST that ends the request); then the call
 * goes out through OkGo's OkHttpClient, the body is converted on the OkHttp thread with
 * callback.convertResponse, and onSuccess or onError and then onFinish run on the main thread.
 * A 404 or 5xx status fails with HttpException; other statuses are converted. A timeout is retried
 * OkGo.getRetryCount() times. Once the request is cancelled (OkGo.cancelTag/cancelAll) the callback
 * gets no further call.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    private static final MediaType CACHED_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final Set<Exchange> ACTIVE = Collections.newSetFromMap(new IdentityHashMap<Exchange, Boolean>());
    private static Handler mainHandler;

    protected final String url;
    protected final String method;
    protected Object tag;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long cacheTime = -1;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Adds every parameter of params, replacing the values of keys already set. */
    public R params(HttpParams params) {
        if(params != null) {
            for(Map.Entry<String, List<String>> e : params.values().entrySet()) {
                this.params.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
        return (R) this;
    }

    /** Sets a parameter (null is ignored). */
    public R params(String key, String value) {
        if(key != null && value != null) {
            List<String> list = new ArrayList<>();
            list.add(value);
            params.put(key, list);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** Sets a header for this request; it replaces a common header of the same name. */
    public R headers(String key, String value) {
        if(key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    /** The key of the cache entry; without one the full URL is used. */
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
        return (R) this;
    }

    /** How long, in ms, a cached body stays valid; negative: for ever. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    /**
     * Builds the body and, where the parameters belong in the query, adds them to url.
     * Returns null for a request without a body.
     */
    protected abstract RequestBody generateBody(HttpUrl.Builder url);

    protected final void addParamsToQuery(HttpUrl.Builder url) {
        for(Map.Entry<String, List<String>> e : params.entrySet()) {
            for(String v : e.getValue()) url.addQueryParameter(e.getKey(), v);
        }
    }

    /** The OkHttp request: URL with query, common headers then own headers, body and tag. */
    public okhttp3.Request generateRequest() {
        HttpUrl base = url == null ? null : HttpUrl.parse(url.trim());
        if(base == null) throw new IllegalArgumentException("not an http(s) url: " + url);
        HttpUrl.Builder urlBuilder = base.newBuilder();
        RequestBody body = generateBody(urlBuilder);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build());
        for(Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        for(Map.Entry<String, String> h : headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        builder.method(method, body);
        builder.tag(tag);
        return builder.build();
    }

    public void execute(final Callback<T> callback) {
        if(callback == null) throw new IllegalArgumentException("callback == null");
        final Exchange ex = new Exchange(tag);
        synchronized(ACTIVE) {
            ACTIVE.add(ex);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if(ex.canceled) {
                    ex.done();
                    return;
                }
                callback.onStart(Request.this);
                if(ex.canceled) {
                    ex.done();
                    return;
                }
                OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        prepare(ex, callback);
                    }
                });
            }
        });
    }

    /** Cancels the requests running with tag (all of them for null). Used by OkGo. */
    public static void cancelActive(Object tag) {
        List<Exchange> toCancel = new ArrayList<>();
        synchronized(ACTIVE) {
            for(Exchange ex : ACTIVE) {
                if(tag == null || tag.equals(ex.tag)) toCancel.add(ex);
            }
        }
        for(Exchange ex : toCancel) ex.cancel();
    }

    private void prepare(Exchange ex, Callback<T> callback) {
        if(ex.canceled) {
            ex.done();
            return;
        }
        okhttp3.Request raw;
        try {
            raw = generateRequest();
        } catch(Throwable e) {
            deliverError(ex, callback, e, null);
            return;
        }
        String key = cacheKey != null ? cacheKey : raw.url().toString();
        if(cacheMode != CacheMode.NO_CACHE) {
            String cached = CacheManager.getInstance().get(key);
            if(cached != null) {
                okhttp3.Response cachedRaw = new okhttp3.Response.Builder()
                        .request(raw)
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .body(ResponseBody.create(CACHED_TYPE, cached))
                        .build();
                Response<T> fromCache = null;
                try {
                    fromCache = Response.success(callback.convertResponse(cachedRaw), cachedRaw);
                } catch(Throwable e) {
                    // A body that no longer converts is dropped and fetched again.
                    CacheManager.getInstance().remove(key);
                }
                if(fromCache != null) {
                    final Response<T> r = fromCache;
                    final Callback<T> cb = callback;
                    if(cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
                        deliver(ex, true, new Runnable() {
                            @Override
                            public void run() {
                                cb.onCacheSuccess(r);
                                cb.onFinish();
                            }
                        });
                        return;
                    }
                    deliver(ex, false, new Runnable() {
                        @Override
                        public void run() {
                            cb.onCacheSuccess(r);
                        }
                    });
                }
            }
        }
        send(ex, callback, raw, key, OkGo.getInstance().getRetryCount());
    }

    private void send(final Exchange ex, final Callback<T> callback, final okhttp3.Request raw,
                      final String key, final int retriesLeft) {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        Call call = client.newCall(raw);
        ex.call = call;
        if(ex.canceled) {
            call.cancel();
            ex.done();
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(ex.canceled || call.isCanceled()) {
                    ex.done();
                    return;
                }
                if(e instanceof SocketTimeoutException && retriesLeft > 0) {
                    send(ex, callback, raw, key, retriesLeft - 1);
                    return;
                }
                deliverError(ex, callback, e, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                handleResponse(ex, callback, key, response);
            }
        });
    }

    private void handleResponse(Exchange ex, final Callback<T> callback, String key, final okhttp3.Response response) {
        try {
            int code = response.code();
            if(code == 404 || code >= 500) {
                deliverError(ex, callback, new HttpException(code, response.message()), response);
                return;
            }
            okhttp3.Response toConvert = response;
            String text = null;
            ResponseBody body = response.body();
            if(cacheMode != CacheMode.NO_CACHE && body != null) {
                MediaType type = body.contentType();
                byte[] bytes = body.bytes();
                Charset charset = type == null ? UTF8 : type.charset(UTF8);
                text = new String(bytes, charset);
                toConvert = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
            }
            final T converted = callback.convertResponse(toConvert);
            if(text != null) CacheManager.getInstance().put(key, text, cacheTime);
            deliver(ex, true, new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(Response.success(converted, response));
                    callback.onFinish();
                }
            });
        } catch(Throwable e) {
            deliverError(ex, callback, e, response);
        } finally {
            response.close();
        }
    }

    private void deliverError(Exchange ex, final Callback<T> callback, final Throwable e, final okhttp3.Response raw) {
        deliver(ex, true, new Runnable() {
            @Override
            public void run() {
                callback.onError(Response.<T>error(e, raw));
                callback.onFinish();
            }
        });
    }

    /** Runs r on the main thread unless the request has been cancelled by then. */
    private static void deliver(final Exchange ex, final boolean last, final Runnable r) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if(ex.canceled) {
                    ex.done();
                    return;
                }
                if(last) ex.done();
                r.run();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized(Request.class) {
            if(mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /** One execution, as far as cancelling is concerned. */
    private static final class Exchange {
        final Object tag;
        volatile boolean canceled;
        volatile Call call;

        Exchange(Object tag) {
            this.tag = tag;
        }

        void cancel() {
            canceled = true;
            Call c = call;
            if(c != null) c.cancel();
        }

        void done() {
            synchronized(ACTIVE) {
                ACTIVE.remove(this);
            }
        }
    }
}
