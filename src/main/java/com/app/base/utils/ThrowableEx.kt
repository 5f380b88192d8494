/*
 * Maps a Throwable to a user-facing Chinese message chosen by its type. Any type not matched keeps
 * the default network-interruption text.
 */
package com.app.base.utils

import com.google.gson.JsonParseException
import com.lzy.okgo.exception.HttpException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException

/**
 * 错误信息
 */
fun Throwable.StringMsg(): String {
    // Also the result for unlisted types, e.g. a NullPointerException.
    var mThrowableMessage = "网络中断，请检查您的网络状态"
    when (this) {
        is HttpException -> {
            // Codes 408 and 504 give the "weak network" text; any other code gives the
            // server-error text.
            mThrowableMessage = when (this.code()) {
                HttpURLConnection.HTTP_CLIENT_TIMEOUT,
                HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> {
                    "网络不给力"
                }
                else -> {
                    "服务器异常，请稍后再试！"
                }
            }
        }

        is UnknownHostException,
        is SocketTimeoutException,
        is ConnectException -> {
            mThrowableMessage = "网络中断，请检查您的网络状态"
        }

        is JsonParseException,
        is JSONException,
        is ParseException -> {
            mThrowableMessage = "数据解析错误"
        }

        is ClassCastException -> {
            mThrowableMessage = "数据转换错误"
        }

        is IllegalStateException -> {
            // A null or empty message keeps the default text; otherwise the exception's own
            // message is returned.
            if (this.message.isNullOrEmpty().not())
                mThrowableMessage = this.message!!
        }
    }
    return mThrowableMessage
}
