/*
 * Adds an Authorization header and a fixed terminaltype header to every outgoing request, taking
 * the token from Attribute.token when it is set and otherwise from the token LoginManager holds
 * for the application.
 */
package com.selnovio.SellerAssistant.utils

import com.app.http.interceptor.Attribute
import com.app.library.utils.ActUtil
import com.galrator.library.model.login.LoginManager

import okhttp3.Interceptor
import okhttp3.Response

internal object LoginTokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val token=if (Attribute.token.isNullOrEmpty()) LoginManager.getInstance().getToken(ActUtil.getInstance().application) else Attribute.token
        builder.addHeader("Authorization", token)
        builder.addHeader("terminaltype", "appMerchant")
        return chain.proceed(builder.build())
    }


}
