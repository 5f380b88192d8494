package com.selnovio.SellerAssistant.utils

/**
 * @Description：错误模型
 */
data class DataError(
    var code: Int = 0,
    var message: String = ""
)
