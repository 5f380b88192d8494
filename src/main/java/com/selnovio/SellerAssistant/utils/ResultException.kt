/*
 * Runtime exception that pairs an error code with errorMsg, which is also its message.
 */
package com.selnovio.SellerAssistant.utils

class ResultException(var errorCode: Int, var errorMsg: String) : RuntimeException(errorMsg) {

}
