/*
 * Reports exceptions thrown during setMenus through mExceptionMenusHandler. It posts the message,
 * an error load-more state and false to mSetMenusLD, then renews the view model's job.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex

import com.app.base.BaseViewModel
import com.app.base.utils.StringMsg
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * <b>功能描述：</b>默认菜单CoroutineExceptionHandler<br>
 */
class MenusExceptionHandler(key: CoroutineContext.Key<*>, private val viewModel: CustomerExViewModel) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Posting false mirrors the Error branch of setMenus, so observers see the same result whether
     * the request fails or throws.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.mMsgMore.postValue(exception.StringMsg())
        viewModel.mLoadMoreType.postValue(BaseViewModel.error)
        viewModel.mSetMenusLD.postValue(false)
        viewModel.renewJob()
    }
}
