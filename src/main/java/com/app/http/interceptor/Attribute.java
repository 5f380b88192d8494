package com.app.http.interceptor;

/**
 * 请求签名用的登录 token，登录后写入，退出登录时置空。
 * RequestTokenInterceptor adds it (with time and sign) to every request while it is non-null.
 */
public class Attribute {

    public static String token;
}
