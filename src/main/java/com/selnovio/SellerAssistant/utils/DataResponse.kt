package com.selnovio.SellerAssistant.utils

/**
 * @Description：请求出来的数据模型
 */
data class DataResponse<T>(
        var error: DataError?,
        var success: Boolean,
        var result: T?
)
