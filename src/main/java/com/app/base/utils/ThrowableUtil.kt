/*
 * Exposes the StringMsg extension as an ordinary object function.
 */
package com.app.base.utils

object ThrowableUtil {
    fun StringMsg(throwable: Throwable): String {
        return throwable.StringMsg()
    }
}
