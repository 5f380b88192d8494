/*
 * Exposes the Throwable.StringMsg extension as a plain object function for callers.
 */
package com.selnovio.SellerAssistant.utils

object ThrowableUtil{

    fun StringMsg(throwable: Throwable):String{
        return throwable.StringMsg()
    }
}
