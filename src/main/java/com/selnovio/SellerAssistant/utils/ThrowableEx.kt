/*
 * Turns a Throwable into a user-facing message chosen by its type, and splits HTTP errors further
 * by status code; types not listed keep the default text.
 */
package com.selnovio.SellerAssistant.utils

import com.google.gson.JsonParseException
import com.lzy.okgo.exception.HttpException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

fun Throwable.StringMsg(): String {
    var str = "网络中断，请检查您的网络状态"
    if (this is HttpException) {
        // Codes 408 and 504 share one message, and every other HTTP code gets the server-error
        // text.
        when (code()) {
            408, 504 -> str = "网络不给力"
            else -> str = "服务器异常，请稍后再试！"
        }
    } else if (this is UnknownHostException || this is SocketTimeoutException || this is ConnectException) {
        str = "网络中断，请检查您的网络状态"
    } else if (this is JsonParseException || this is JSONException || this is ParseException) {
        str = "数据解析错误"
    } else if (this is ClassCastException) {
        str = "数据转换错误"
    } else if (this is IllegalStateException) {
        // An IllegalStateException shows its own message unless that message is null or empty.
        str = if (message.isNullOrEmpty()) str else message!!
    }
    return str

}
