package com.app.http;

import android.app.Application;
import android.net.Uri;

import com.app.http.callback.TokenListener;
import com.app.http.interceptor.RequestPrintInterceptor;
import com.app.http.interceptor.RequestTokenInterceptor;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okserver.download.DownloadTask;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求管理：sets up OkGo's OkHttpClient, the token header and the listener for logout codes.
 *
 * The one server setting: the Java system property "sellerassistant.server" (for example
 * "http://127.0.0.1:8123"). When it is set, every request made through a client that has
 * {@link #serverInterceptor()} goes to that server instead: scheme, host and port are replaced,
 * path and query stay. When it is unset or empty, requests go to the hosts as written. The
 * property is read for each request.
 */
public class OkGoManager {

    /** Name of the system property that redirects every request to one server. */
    public static final String SERVER_PROPERTY = "sellerassistant.server";

    private static final long TIMEOUT_MS = 60 * 1000;

    /**
     * Told about auto-logout, kick-out and disabled-account codes (1001-1003) by JsonConvert and
     * the KPI view models.
     */
    public TokenListener mListener;

    private OkGoManager() {
    }

    private static class InstanceHolder {
        private static final OkGoManager INSTANCE = new OkGoManager();
    }

    public static OkGoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Interceptors, in order: token signature (RequestTokenInterceptor), the server setting, and in
     * debug builds the request log (RequestPrintInterceptor, not for file downloads, whose body it
     * would read as text).
     */
    public void initOkGo(Application app, boolean debug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestTokenInterceptor())
                .addInterceptor(serverInterceptor());
        if(debug) {
            final RequestPrintInterceptor printInterceptor = new RequestPrintInterceptor();
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    if(chain.request().tag(DownloadTask.class) != null) {
                        return chain.proceed(chain.request());
                    }
                    return printInterceptor.intercept(chain);
                }
            });
        }
        OkGo.getInstance().init(app)
                .setOkHttpClient(builder.build())
                .setRetryCount(1);
    }

    /**
     * Token加入请求头：sent as the Authorization header of every OkGo request (null sends an
     * empty one).
     */
    public void setHeadersToken(String token) {
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("Authorization", token == null ? "" : token));
    }

    public void onTokenListener(TokenListener listener) {
        mListener = listener;
    }

    /**
     * The interceptor that applies the server setting. Add it (as an application interceptor,
     * addInterceptor) to every OkHttpClient of the app.
     */
    public static Interceptor serverInterceptor() {
        return ServerInterceptor.INSTANCE;
    }

    /**
     * The server setting for an address that does not go through OkHttp (web pages, FileDownloader):
     * an http(s) address gets the server's scheme, host and port, path and query stay.
     */
    public static String toServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri target = Uri.parse(server.trim());
        String scheme = uri.getScheme();
        if (target.getAuthority() == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return url;
        }
        return uri.buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority())
                .build().toString();
    }

    private static final class ServerInterceptor implements Interceptor {

        static final ServerInterceptor INSTANCE = new ServerInterceptor();

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            if(server == null || server.trim().isEmpty()) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.parse(server.trim());
            if(target == null) {
                throw new IOException(SERVER_PROPERTY + " is not an http(s) URL: " + server);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
