/*
 * Models an outcome as either a Success holding data or an Error holding an optional DataError.
 */
package com.selnovio.SellerAssistant.model

import com.selnovio.SellerAssistant.utils.DataError

sealed class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    /**
     * Typed as Nothing so that an Error fits any ResultData<T> through covariance.
     */
    data class Error(var dataError: DataError?) : ResultData<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$dataError]"
        }
    }
}
