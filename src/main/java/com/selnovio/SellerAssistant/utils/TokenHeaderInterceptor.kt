/*
 * Adds the Authorization and terminaltype headers to each request using only the in-memory
 * Attribute.token, and sends an empty Authorization value when no token is set.
 */
package com.selnovio.SellerAssistant.utils

import com.app.http.interceptor.Attribute

import okhttp3.Interceptor
import okhttp3.Response

internal object TokenHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {


        val builder = chain.request().newBuilder()
        builder.addHeader("Authorization", if (Attribute.token.isNullOrEmpty()) "" else Attribute.token)

        builder.addHeader("terminaltype", "appMerchant")

        return chain.proceed(builder.build())
    }


}
