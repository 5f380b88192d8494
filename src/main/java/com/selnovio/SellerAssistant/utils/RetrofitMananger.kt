/*
 * Builds one shared OkHttpClient and Retrofit instance in the companion object and exposes a
 * KpiService created from them. Requests pass through the server interceptor, then
 * LoginTokenInterceptor, then the logging interceptor, in the order they are added.
 */
package com.selnovio.SellerAssistant.utils

import com.selnovio.SellerAssistant.manager.kpi.KpiService
import com.lzy.okgo.interceptor.HttpLoggingInterceptor

import java.util.concurrent.TimeUnit
import java.util.logging.Level

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitMananger {
    companion object {
        private val headInterceptor: Interceptor = LoginTokenInterceptor

        /**
         * All three timeouts are 60 seconds. Application interceptors run in registration order,
         * so the header interceptor runs after serverInterceptor has seen the request.
         */
        private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                    .readTimeout(60000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                    .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(com.app.http.OkGoManager.serverInterceptor())
                    .addInterceptor(headInterceptor)
                    .addInterceptor(getLoggingInterceptor())
                    .build()


        val mRetrofit: Retrofit = Retrofit.Builder()
                .baseUrl("https://gateway.shop-api.example/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        private fun getLoggingInterceptor(): HttpLoggingInterceptor {
            val httpLoggingInterceptor = HttpLoggingInterceptor("OkGo")
            // With print level NONE, this interceptor does not print the exchange.
            httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE)
            httpLoggingInterceptor.setColorLevel(Level.INFO)
            return httpLoggingInterceptor
        }

        // Header interceptor that only uses the in-memory token; currently not registered on the client
        private fun getHeadInterceptor(): Interceptor {
            return TokenHeaderInterceptor
        }

        /**
         * Created once when the companion object initializes, after mRetrofit, so every caller
         * shares the same service and client.
         */
        val mKpiService: KpiService = mRetrofit.create(KpiService::class.java)
    }


}
