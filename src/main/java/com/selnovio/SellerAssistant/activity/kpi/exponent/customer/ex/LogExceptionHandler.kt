/*
 * Reports exceptions thrown during getIntLog. Installed through mExceptionLogHandler, it posts the
 * message and an error state for the first log page, then renews the view model's job.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex

import com.app.base.BaseViewModel
import com.app.base.utils.StringMsg
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * <b>功能描述：</b>操作日志CoroutineExceptionHandler<br>
 */
class LogExceptionHandler(key: CoroutineContext.Key<*>, private val viewModel: CustomerExViewModel) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Only mLoadIntLogType is marked, so a first-page failure leaves the load-more log state
     * untouched.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.mMsgMore.postValue(exception.StringMsg())
        viewModel.mLoadIntLogType.postValue(BaseViewModel.error)
        viewModel.renewJob()
    }
}
