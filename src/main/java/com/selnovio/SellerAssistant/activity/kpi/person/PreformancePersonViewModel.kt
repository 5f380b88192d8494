/*
 * Loads the personal performance page for a date range and exposes it through four LiveData fields
 * that the view observes. The init block builds one KpiService from the shared Retrofit instance
 * and hands it to four case objects. getData runs all four cases in one coroutine and then
 * publishes each result, while getTotalOrderByTime reruns only the date-bound order query. The
 * first load reports through mLoadInitType and mMsgInit, and the date refresh through
 * mLoadMoreType and mMsgMore, so the two flows keep separate state.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import android.arch.lifecycle.MutableLiveData

import com.app.base.BaseViewModel
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.selnovio.SellerAssistant.manager.kpi.KpiService
import com.selnovio.SellerAssistant.manager.kpi.MemberTargetAmountCase
import com.selnovio.SellerAssistant.manager.kpi.MyselfInfoCase
import com.selnovio.SellerAssistant.manager.kpi.PersonRecordCase
import com.selnovio.SellerAssistant.manager.kpi.TotalOrderByTimeCase
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PreformancePersonViewModel : BaseViewModel() {

    var mKpiHeadBeanLD: MutableLiveData<KpiHeadBean> = MutableLiveData()

    var mPersonRecordBeanLD: MutableLiveData<TeamPerfBean> = MutableLiveData()

    var mMemberTargetAmountLD: MutableLiveData<MemberTargetAmountBean> = MutableLiveData()

    /**
     * Written by both getData and getTotalOrderByTime, so whichever call finishes last decides
     * what the view shows.
     */
    var mTotalOrderByTimeBeanLD: MutableLiveData<TotalOrderByTimeBean> = MutableLiveData()

    private lateinit var myselfInfoCase: MyselfInfoCase
    private lateinit var personRecordCase: PersonRecordCase
    private lateinit var memberTargetAmountCase: MemberTargetAmountCase
    private lateinit var totalOrderByTimeCase: TotalOrderByTimeCase

    /**
     * The cases are assigned here, before any method can run, so the lateinit fields are always
     * set by the time getData or getTotalOrderByTime reads them.
     */
    init {
        RetrofitMananger.mRetrofit.create(KpiService::class.java).apply {
            myselfInfoCase = MyselfInfoCase(this)
            personRecordCase = PersonRecordCase(this)
            memberTargetAmountCase = MemberTargetAmountCase(this)
            totalOrderByTimeCase = TotalOrderByTimeCase(this)
        }
    }

    fun getData(beginDate: String,endDate: String) {
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            // Assigning value directly is allowed only on the main thread, unlike the postValue
            // calls used elsewhere.
            mLoadInitType.value = loading
            // 依次请求，全部返回后再处理结果
            val kpiHeadData = myselfInfoCase(Any())
            val personRecordData = personRecordCase(Any())
            val memberTargetData = memberTargetAmountCase(Any())
            val totalOrderByTimeData = totalOrderByTimeCase(TotalOrderByTimeCase.Params(beginDate,endDate))
            when(val res = kpiHeadData) {
                is ResultData.Success -> {
                    mKpiHeadBeanLD.value = res.data
                }
                is ResultData.Error -> {
                    // Error state is set only when the error carries a message. An Error with a
                    // null message leaves the state at loading, so the final check still turns it
                    // into success.
                    res.dataError?.message?.let {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = error
                    }
                    // Only the head-info result forwards these session codes to the OkGoManager
                    // listener. The other three results show their message but ignore the code.
                    when(res.dataError?.code) {
                        HttpCodeEnum.OUT.code -> {OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.OUT.code,res.dataError?.message)}
                        HttpCodeEnum.KICK_OUT.code -> {OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.KICK_OUT.code,res.dataError?.message)}
                        HttpCodeEnum.DISABLE.code -> {OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.DISABLE.code,res.dataError?.message)}
                    }
                }
            }

            when(val res = personRecordData) {
                is ResultData.Success -> {
                    mPersonRecordBeanLD.value = res.data
                }
                is ResultData.Error -> {
                    res.dataError?.message?.let {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = error
                    }
                }
            }

            when(val res = memberTargetData) {
                is ResultData.Success -> {
                    mMemberTargetAmountLD.value = res.data
                }
                is ResultData.Error -> {
                    res.dataError?.message?.let {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = error
                    }
                }
            }

            when(val res = totalOrderByTimeData) {
                is ResultData.Success -> {
                    mTotalOrderByTimeBeanLD.value = res.data
                }
                is ResultData.Error -> {
                    res.dataError?.message?.let {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = error
                    }
                }
            }

            //仍为 loading 时改为 success
            if (mLoadInitType.value == loading) {
                // Any Error with a message has already replaced loading with error, so success is
                // posted only when every case succeeded or failed without a message.
                mLoadInitType.postValue(success)
            }
        }
    }

    fun getTotalOrderByTime(beginDate: String,endDate: String) {
        // Posted before the coroutine starts so the view sees loading for the refresh. This call
        // never touches mLoadInitType.
        mLoadMoreType.postValue(loading)
        GlobalScope.launch(uiDispatcher + mExceptionMoreHandler + job) {
            when(val res = totalOrderByTimeCase(TotalOrderByTimeCase.Params(beginDate,endDate))) {
                is ResultData.Success -> {
                    mLoadMoreType.postValue(success)
                    // The data is set at once while success is only posted, so observers receive
                    // the new data before the success state arrives.
                    mTotalOrderByTimeBeanLD.value = res.data
                }
                is ResultData.Error -> {
                    // As in getData, an Error without a message posts nothing and leaves
                    // mLoadMoreType at loading.
                    res.dataError?.message?.let {
                        mLoadMoreType.postValue(error)
                        mMsgMore.postValue(it)
                    }
                }
            }
        }
    }
}
