/*
 * A runtime exception that carries an integer error code; errorMsg also becomes the exception
 * message.
 */
package com.selnovio.SellerAssistant.model

class ResultException : RuntimeException {
    var errorCode: Int
    var errorMsg: String

    constructor(errorCode: Int, errorMsg: String) : super(errorMsg) {
        this.errorCode = errorCode
        this.errorMsg = errorMsg
    }
}
