package com.selnovio.SellerAssistant.utils

/**
 * @Description：请求出来的数据模型
 */
data class DataResponse<out T>(
        val error: DataError?,
        val success: Boolean,
        val result: T?
)
