/*
 * Loads a paged list of one person's orders of one type and exposes it as LiveData. getInitList()
 * resets to page 1 and replaces the accumulated rows, while getMoreList() requests the current
 * page and appends to them. Both shared mRows and the mPageNo counter; mPageNo advances only on
 * success, so a failed request asks for the same page again. After each successful page,
 * checkNoMore sets the end-of-list flag. On errors a message and error state are posted, and the
 * session codes are forwarded to the global OkGo listener.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import android.arch.lifecycle.MutableLiveData

import com.app.base.BaseViewModel
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.selnovio.SellerAssistant.manager.kpi.KpiService
import com.selnovio.SellerAssistant.manager.kpi.PersonOrderListCase
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * perId and type are fixed for each instance and sent with every page request.
 * PreformanceOrderViewModelFactory supplies them.
 */
class PreformanceOrderViewModel(
    var perId: String,
    var type: Int
): BaseViewModel()  {
    /**
     * Every post sends the same mRows list object, so observers see all accumulated rows, not only
     * the newest page.
     */
    var mPersonOrderListLD = MutableLiveData<List<PersonOrderListBean.Row>>()
    var mRows = mutableListOf<PersonOrderListBean.Row>()
    private var personOrderListCase: PersonOrderListCase =
        PersonOrderListCase(
            RetrofitMananger.mRetrofit.create(
                KpiService::class.java
            )
        )

    /**
     * Holds the next page to request. It starts at 1 and goes up by one after each successful
     * load.
     */
    var mPageNo = 1



    fun getInitList() {
        mLoadInitType.postValue(loading)
        mPageNo = 1
        // The context includes the base class's job, so cancelling that job also cancels this
        // request.
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            val data =
                personOrderListCase(
                    PersonOrderListCase.Params(
                        perId,
                        type,
                        mPageNo
                    )
                )
            when (data) {
                is ResultData.Success -> {
                    mPageNo++
                    mLoadInitType.value = success
                    // Clearing before adding makes a refresh replace the list. For example, after
                    // pages 1 and 2 (40 rows), a new init leaves only page 1's rows.
                    mRows.clear()
                    data.data?.rows?.let { mRows.addAll(it) }
                    mPersonOrderListLD.postValue(mRows)
                    data.data?.rows?.let { checkNoMore(rows = it) }
                }
                is ResultData.Error -> {
                    // The message and the error state are posted only when the error has a
                    // message. An error without one leaves the loading state as it was.
                    data.dataError?.message?.let {
                        mMsgInit.postValue(it)
                        mLoadInitType.postValue(com.app.base.BaseViewModel.error)
                    }
                    // Only the OUT, KICK_OUT and DISABLE codes are passed to the shared listener,
                    // together with the message. For any other code, nothing more happens here.
                    when (data.dataError?.code) {
                        HttpCodeEnum.OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.OUT.code,
                                data.dataError?.message
                            )
                        }
                        HttpCodeEnum.KICK_OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.KICK_OUT.code,
                                data.dataError?.message
                            )
                        }
                        HttpCodeEnum.DISABLE.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.DISABLE.code,
                                data.dataError?.message
                            )
                        }

                    }
                }
                else -> return@launch
            }
        }
    }

    fun getMoreList() {
        mLoadMoreType.postValue(loading)
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            // Requests mPageNo as the last success left it, for example 2 right after a successful
            // init.
            val data =
                personOrderListCase(
                    PersonOrderListCase.Params(
                        perId,
                        type,
                        mPageNo
                    )
                )
            when (data) {
                is ResultData.Success -> {
                    mPageNo++
                    mLoadMoreType.postValue(success)
                    // Appends rather than replacing, so mRows grows page by page.
                    data.data?.rows?.let { mRows.addAll(it) }
                    mPersonOrderListLD.postValue(mRows)
                    data.data?.rows?.let { checkNoMore(rows = it) }
                }
                is ResultData.Error -> {
                    data.dataError?.message?.let {
                        mMsgMore.postValue(it)
                        mLoadMoreType.postValue(error)
                    }
                    when (data.dataError?.code) {
                        HttpCodeEnum.OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.OUT.code,
                                data.dataError?.message
                            )
                        }
                        HttpCodeEnum.KICK_OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.KICK_OUT.code,
                                data.dataError?.message
                            )
                        }
                        HttpCodeEnum.DISABLE.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.DISABLE.code,
                                data.dataError?.message
                            )
                        }
                    }
                }
                else -> return@launch
            }
        }
    }

    // A page with fewer than 20 rows is treated as the last one
    private fun checkNoMore(rows:List<PersonOrderListBean.Row>) {
        // An empty page also counts as the last one. With exactly 20 rows the flag is false, so
        // one more page may be requested even if that page turns out to be empty.
        if (rows.isNullOrEmpty()) {
            mNoLoadMoreSaleGoodsTotalLD.value = true
        } else if (rows.size < 20) {
            mNoLoadMoreSaleGoodsTotalLD.value = true
        } else {
            mNoLoadMoreSaleGoodsTotalLD.value = false
        }
    }

    /**
     * Set only through checkNoMore. A response whose rows list is null leaves this flag unchanged.
     */
    var mNoLoadMoreSaleGoodsTotalLD: MutableLiveData<Boolean> = MutableLiveData()

}
