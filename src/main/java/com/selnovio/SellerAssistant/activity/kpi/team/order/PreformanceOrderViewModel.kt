/*
 * Loads a paged list of order rows for one person id and type through TeamOrderListCase, built on
 * a Retrofit KpiService. getInitList must run first: it resets the page to 1 and replaces the
 * rows. Each later getMoreList requests the current page and appends to the same list. Both calls
 * share mPageNo and mRows, publish the whole accumulated list after each success, and set
 * mNoLoadMoreSaleGoodsTotalLD from the size of the page just received.
 */
package com.selnovio.SellerAssistant.activity.kpi.team.order

import android.arch.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.selnovio.SellerAssistant.manager.kpi.KpiService
import com.selnovio.SellerAssistant.manager.kpi.TeamOrderListCase
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList

class PreformanceOrderViewModel(var perId: String, var type: Int) : BaseViewModel() {

    private val personOrderListCase: TeamOrderListCase

    /**
     * Holds the page number of the next request, not the last one loaded. A success moves it on by
     * one; an error leaves it as is, so a retry asks for the same page again.
     */
    var mPageNo: Int = 1

    var mPersonOrderListLD = MutableLiveData<List<PersonOrderListBean.Row>>()

    /**
     * The one list that holds every loaded row. mPersonOrderListLD is posted this same instance
     * after each page.
     */
    var mRows: MutableList<PersonOrderListBean.Row> = ArrayList()

    /**
     * Set to true when the last page returned fewer than 20 rows, and to false otherwise.
     */
    var mNoLoadMoreSaleGoodsTotalLD: MutableLiveData<Boolean> = MutableLiveData()


    init {
        val service = RetrofitMananger.mRetrofit.create(KpiService::class.java)
        personOrderListCase = TeamOrderListCase(service)
    }


    fun getInitList() {

        mLoadInitType.postValue(loading)
        // Resetting before the request means that after a successful first page mPageNo is 2,
        // which is the page getMoreList will fetch.
        mPageNo = 1

        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {

            val resultData = personOrderListCase.invoke(
                TeamOrderListCase.Params(
                    perId,
                    type,
                    mPageNo
                )
            )

            when (resultData) {

                is ResultData.Success -> {

                    mPageNo++
                    mLoadInitType.value = success
                    // Clearing here, not before the request, keeps the old rows on screen if the
                    // reload fails.
                    mRows.clear()
                    resultData.data?.rows?.let {
                        mRows.addAll(it)
                    }
                    mPersonOrderListLD.postValue(mRows)
                    // If rows is null, checkNoMore is skipped and the flag keeps its previous
                    // value.
                    resultData.data?.rows?.let {
                        checkNoMore(it)
                    }

                }

                is ResultData.Error -> {

                    // The message LiveData and the error state are only set when the error carries
                    // a message.
                    resultData.dataError?.message?.let { message ->
                        mMsgInit.postValue(message)
                        mLoadInitType.postValue(error)
                    }

                    // session-related codes are forwarded to the global token listener
                    when (resultData.dataError?.code) {
                        HttpCodeEnum.OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.OUT.code, resultData.dataError?.message
                            )
                        }

                        HttpCodeEnum.KICK_OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.KICK_OUT.code, resultData.dataError?.message
                            )
                        }

                        HttpCodeEnum.DISABLE.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.DISABLE.code, resultData.dataError?.message
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Appends the page named by mPageNo to mRows. It depends on getInitList having loaded page 1
     * first.
     */
    fun getMoreList() {

        mLoadMoreType.postValue(loading)

        // This call uses the same exception handler as the initial load.
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {

            val resultData = personOrderListCase.invoke(
                TeamOrderListCase.Params(
                    perId,
                    type,
                    mPageNo
                )
            )

            when (resultData) {

                is ResultData.Success -> {
                    mPageNo++
                    mLoadMoreType.postValue(success)
                    resultData.data?.rows?.let {
                        mRows.addAll(it)
                    }
                    mPersonOrderListLD.postValue(mRows)
                    resultData.data?.rows?.let {
                        checkNoMore(it)
                    }
                }

                is ResultData.Error -> {

                    resultData.dataError?.message?.let { message ->
                        mMsgMore.postValue(message)
                        mLoadMoreType.postValue(error)
                    }

                    // session-related codes are forwarded to the global token listener
                    when (resultData.dataError?.code) {
                        HttpCodeEnum.OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.OUT.code, resultData.dataError?.message
                            )
                        }

                        HttpCodeEnum.KICK_OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.KICK_OUT.code, resultData.dataError?.message
                            )
                        }

                        HttpCodeEnum.DISABLE.code -> {
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.DISABLE.code, resultData.dataError?.message
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * A full page has 20 rows, so a shorter page is treated as the last one. For example, 20 rows
     * sets false and 7 rows sets true.
     */
    private fun checkNoMore(data: List<Any>?) {
        if (data == null || data.isEmpty()) {
            mNoLoadMoreSaleGoodsTotalLD.value = true
        } else {
            if (data.size < 20) {
                mNoLoadMoreSaleGoodsTotalLD.value = true
            } else {
                mNoLoadMoreSaleGoodsTotalLD.value = false
            }
        }
    }
}
