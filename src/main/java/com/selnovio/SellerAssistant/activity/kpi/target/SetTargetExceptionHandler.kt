/*
 * Coroutine exception handler for the set-target request. An uncaught exception posts its message
 * and then puts that request's load state into error.
 */
package com.selnovio.SellerAssistant.activity.kpi.target

import com.app.base.BaseViewModel
import com.app.base.utils.StringMsg
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class SetTargetExceptionHandler(private val model: PreformanceTargetViewModel) : AbstractCoroutineContextElement(
    CoroutineExceptionHandler
), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Both updates use postValue, so this is safe off the main thread.
        model.mMsgMore.postValue(exception.StringMsg())
        model.mSetTargetAmountLoad.postValue(BaseViewModel.error)
    }
}
