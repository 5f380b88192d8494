package com.app.base.utils

/**
 * The Throwable.StringMsg mapping as a plain function, for callers that write StringMsg(exception);
 * a missing exception reads as a busy network.
 */
fun StringMsg(throwable: Throwable?): String {
    return throwable?.StringMsg() ?: "网络繁忙，请稍后再试"
}
