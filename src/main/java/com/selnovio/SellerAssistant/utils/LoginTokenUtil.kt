/*
 * Keeps the login token in process memory; saving null clears it.
 */
package com.selnovio.SellerAssistant.utils

import com.selnovio.SellerAssistant.model.Token

object LoginTokenUtil {

    private var mToken: Token? = null

    fun saveToken(token: Token?) {
        mToken = token
    }

    fun getToken(): Token? = mToken
}
