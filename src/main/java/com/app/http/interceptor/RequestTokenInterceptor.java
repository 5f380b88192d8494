/*
 * When Attribute.token is set, appends time, token and sign query parameters to each outgoing URL;
 * otherwise the URL is left unchanged. The sign is the uppercase hex MD5 of a fixed key string
 * joined with the same time and token values.
 */
package com.app.http.interceptor;

import java.io.IOException;
import java.security.MessageDigest;
import java.sql.Timestamp;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//使用拦截器把时间、token和签名添加到请求地址参数
public class RequestTokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder builder = request.url().newBuilder();
        if(Attribute.token != null) {
            Timestamp addtime = new Timestamp(System.currentTimeMillis());
            long time = addtime.getTime();
            builder.addQueryParameter("time", time + "");
            builder.addQueryParameter("token", Attribute.token);

            // Time (epoch milliseconds) and token in the signed string must match the values added
            // to the query; if MD5 returns null, the request goes out with time and token but no
            // sign.
            String sign = MD5("key=SIGN_KEY_PLACEHOLDER&time=" + time + "&token=" + Attribute.token);
            if(sign != null) {
                builder.addQueryParameter("sign", sign.toUpperCase());
            }
        }
        Request.Builder newBuilder = request.newBuilder();
        newBuilder.url(builder.build());
        return chain.proceed(newBuilder.build());
    }

    /**
     * Digests the string's default-charset bytes and turns each of the 16 digest bytes into two
     * uppercase hex characters, giving 32 characters; returns null if the digest throws.
     */
    public static final String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for(int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended to int, so & 0xf after >>> 4 keeps only the high nibble:
                // for 0xAB (-85) this gives 0xA, then byte0 & 0xf gives 0xB, producing "AB".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
