/*
 * Loads KPI data for one person and exposes each result as LiveData for a screen. Construction
 * builds a single Retrofit KpiService and wraps it in four use-case objects. getData runs all four
 * for the initial load and drives the init load state and message. getTotalOrderByTime reruns only
 * the order-by-time query for a new date range and reports through the separate load-more state
 * and message.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.person

import android.arch.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.selnovio.SellerAssistant.manager.kpi.KpiService
import com.selnovio.SellerAssistant.manager.kpi.OtherMemberTargetAmountCase
import com.selnovio.SellerAssistant.manager.kpi.OtherMyselfInfoCase
import com.selnovio.SellerAssistant.manager.kpi.OtherPersonRecordCase
import com.selnovio.SellerAssistant.manager.kpi.PersonTotalOrderCase
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * perId is fixed at construction, and every request made here is scoped to it.
 */
class PreformanceOtherPersonViewModel(var perId: String) : BaseViewModel() {

    var mKpiHeadBeanLD: MutableLiveData<KpiHeadBean> = MutableLiveData()
    var mPersonRecordBeanLD: MutableLiveData<TeamPerfBean> = MutableLiveData()
    var mMemberTargetAmountLD: MutableLiveData<MemberTargetAmountBean> = MutableLiveData()
    var mTotalOrderByTimeBeanLD: MutableLiveData<TotalOrderByTimeBean> = MutableLiveData()

    private lateinit var myselfInfoCase: OtherMyselfInfoCase
    private lateinit var personRecordCase: OtherPersonRecordCase
    private lateinit var memberTargetAmountCase: OtherMemberTargetAmountCase
    private lateinit var totalOrderByTimeCase: PersonTotalOrderCase

    init {
        // One service instance is shared by all four cases, so they use the same Retrofit
        // configuration.
        val kpiService = RetrofitMananger.mRetrofit.create(KpiService::class.java)
        myselfInfoCase = OtherMyselfInfoCase(kpiService)
        personRecordCase = OtherPersonRecordCase(kpiService)
        memberTargetAmountCase = OtherMemberTargetAmountCase(kpiService)
        totalOrderByTimeCase = PersonTotalOrderCase(kpiService)
    }

    fun getData(beginDate: String, endDate: String) {
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            // Assigning value directly, rather than posting it, relies on uiDispatcher running
            // this block on the main thread, as LiveData.setValue requires.
            mLoadInitType.value = loading
            // The four requests run one after another
            val myselfInfoResult = myselfInfoCase(OtherMyselfInfoCase.Params(perId))
            val recordBeanResult = personRecordCase(OtherPersonRecordCase.Params(perId))
            val memberTargetAmountResult = memberTargetAmountCase(OtherMemberTargetAmountCase.Params(perId))
            val totalOrderByTimeResult = totalOrderByTimeCase(PersonTotalOrderCase.Params(beginDate, endDate, perId))
            // Each result is checked on its own, so one failed request does not stop the others'
            // data from being published.
            if (myselfInfoResult is ResultData.Success) {
                mKpiHeadBeanLD.value = myselfInfoResult.data
            } else if (myselfInfoResult is ResultData.Error) {
                mLoadInitType.value = error
                // Several failures each post a message, but LiveData delivers only the latest
                // posted value if they arrive before the main thread runs.
                myselfInfoResult.dataError?.message?.let { mMsgInit.postValue(it) }
            }
            if (recordBeanResult is ResultData.Success) {
                mPersonRecordBeanLD.value = recordBeanResult.data
            } else if (recordBeanResult is ResultData.Error) {
                mLoadInitType.value = error
                recordBeanResult.dataError?.message?.let { mMsgInit.postValue(it) }
            }
            if (memberTargetAmountResult is ResultData.Success) {
                mMemberTargetAmountLD.value = memberTargetAmountResult.data
            } else if (memberTargetAmountResult is ResultData.Error) {
                mLoadInitType.value = error
                memberTargetAmountResult.dataError?.message?.let { mMsgInit.postValue(it) }
            }
            if (totalOrderByTimeResult is ResultData.Success) {
                mTotalOrderByTimeBeanLD.value = totalOrderByTimeResult.data
            } else if (totalOrderByTimeResult is ResultData.Error) {
                mLoadInitType.value = error
                totalOrderByTimeResult.dataError?.message?.let { mMsgInit.postValue(it) }
            }
            // Any Error branch above has already set the state to error, so success is posted only
            // when no request failed.
            if (mLoadInitType.value == loading) {
                mLoadInitType.postValue(success)
            }
        }
    }

    fun getTotalOrderByTime(beginDate: String, endDate: String) {
        GlobalScope.launch(uiDispatcher + mExceptionMoreHandler + job) {
            // Only the load-more state changes here, so a range change does not reset the screen's
            // initial load state.
            mLoadMoreType.postValue(loading)
            val totalOrderByTimeResult = totalOrderByTimeCase(PersonTotalOrderCase.Params(beginDate, endDate, perId))
            if (totalOrderByTimeResult is ResultData.Success) {
                mLoadMoreType.postValue(success)
                mTotalOrderByTimeBeanLD.value = totalOrderByTimeResult.data
            } else if (totalOrderByTimeResult is ResultData.Error) {
                mLoadMoreType.postValue(error)
                totalOrderByTimeResult.dataError?.message?.let { mMsgMore.postValue(it) }
            }
        }
    }

}
