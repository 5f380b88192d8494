/*
 * Base ViewModel that tracks an initial load and a "load more" load separately. Each load has a
 * state stream and an error-message stream. The two exception handlers are coroutine context
 * elements built on this model. When a coroutine fails, the matching handler maps the exception to
 * text with StringMsg, posts the text and the error code, and swaps in a new job. onCleared
 * cancels whichever job is current at that moment.
 */
package com.app.base

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.app.base.livedata.SingleLiveEvent
import com.app.base.utils.StringMsg
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * 组件名： ViewModel基类
 */
open class BaseViewModel : ViewModel() {

    /**
     * State codes posted to mLoadInitType and mLoadMoreType; the handlers below always post error
     * (3).
     */
    companion object {
        val loading = 1 //加载中
        val success = 2 //加载成功
        val error = 3 //加载失败
    }

    protected val uiDispatcher: CoroutineDispatcher = Dispatchers.Main //在主线程执行
    protected val ioDispatcher: CoroutineDispatcher = Dispatchers.IO //后台线程执行

    /**
     * Receives loading, success or error codes; the handlers post through postValue, which may be
     * called off the main thread.
     */
    val mLoadInitType = MutableLiveData<Int>() //初始化加载状态
    val mLoadMoreType = MutableLiveData<Int>() //更多加载状态

    //job 通过CoroutineScope建立协程的时候会返回一个job，通过job可以取消协程
    protected var job = Job()
    /**
     * Receives the StringMsg text of an exception caught by the init handler.
     */
    var mMsgInit = SingleLiveEvent<String>() //初始化的错误消息
    var mMsgMore = SingleLiveEvent<String>() //更多的错误消息

    /**
     * Cancelling the current job stops any coroutines built on it once the ViewModel is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    protected val mExceptionInitHandler: CoroutineContext = InitExceptionHandler(this)
    protected val mExceptionMoreHandler: CoroutineContext = MoreExceptionHandler(this)

    //当出现异常时会回调到此
    private class InitExceptionHandler(private val model: BaseViewModel) :
        CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        // Replacing job means later coroutines are not tied to the cancelled Job of the failed
        // one.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.mMsgInit.postValue(exception.StringMsg())
            model.mLoadInitType.postValue(error)
            exception.printStackTrace()
            model.job = Job()
        }
    }

    private class MoreExceptionHandler(private val model: BaseViewModel) :
        CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        /**
         * Same steps as the init handler, without printing the stack trace.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.mMsgMore.postValue(exception.StringMsg())
            model.mLoadMoreType.postValue(error)
            model.job = Job()
        }
    }
}
