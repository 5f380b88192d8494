/*
 * Models a call outcome as either a Success holding its data or an Error holding a nullable
 * DataError, and toString labels which one it is.
 */
package com.selnovio.SellerAssistant.utils

sealed class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(var dataError: DataError?) : ResultData<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> ->
                "Success[data=$data]"
            is Error ->
                "Error[exception=$dataError]"
        }
    }
}
