/*
 * Loads the performance home screen by running four KPI use cases in one coroutine, then
 * publishing each successful result to its own LiveData and each error message to mMsgInit. All
 * five use cases share one KpiService built from RetrofitMananger's Retrofit in init.
 * mLoadInitType starts at loading and is moved to error by any failure that carries a message; it
 * becomes success at the end only if it is still loading. updateHeadImg sends a new avatar URL
 * and, when the server confirms it, writes the URL into the cached KpiHeadBean and emits true or
 * false through mUpdateHeadImgLD.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.arch.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.app.base.livedata.SingleLiveEvent
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.selnovio.SellerAssistant.manager.kpi.KpiService
import com.selnovio.SellerAssistant.manager.kpi.MyTeamListCase
import com.selnovio.SellerAssistant.manager.kpi.MyselfInfoCase
import com.selnovio.SellerAssistant.manager.kpi.PersonRecordCase
import com.selnovio.SellerAssistant.manager.kpi.UpdateHeadImgCase
import com.selnovio.SellerAssistant.manager.kpi.ValidKpiRankCase
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MyTeamListBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PreformanceHomeViewModel : BaseViewModel() {

    // 我的业绩数据
    var mKpiHeadBeanLD = MutableLiveData<KpiHeadBean>()
    /**
     * Personal performance record, filled by personRecordCase.
     */
    var mPersonRecordBeanLD = MutableLiveData<TeamPerfBean>()

    // 我的团队列表
    var mMyTeamListBeanLD = MutableLiveData<MyTeamListBean>()

    // 更换头像
    var mUpdateHeadImgLD = SingleLiveEvent<Boolean>()

    // 业绩排名
    var mValidKpiRankLD = MutableLiveData<Boolean>()

    private lateinit var myselfInfoCase: MyselfInfoCase
    private lateinit var personRecordCase: PersonRecordCase
    private lateinit var myTeamListCase: MyTeamListCase
    private lateinit var updateHeadImgCase: UpdateHeadImgCase
    private lateinit var validKpiRankCase: ValidKpiRankCase

    init {


        // One service instance is shared by every case, and init runs at construction, so the
        // lateinit fields are set before getData or updateHeadImg can run.
        val kpiService = RetrofitMananger.mRetrofit.create(KpiService::class.java)
        myselfInfoCase = MyselfInfoCase(kpiService)
        personRecordCase = PersonRecordCase(kpiService)
        myTeamListCase = MyTeamListCase(kpiService)
        updateHeadImgCase = UpdateHeadImgCase(kpiService)
        validKpiRankCase = ValidKpiRankCase(kpiService)

    }

    fun getData() {
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            mLoadInitType.value = loading
            // the requests run one after another
            val myselfInfo = myselfInfoCase(Any())
            val personRecord = personRecordCase(Any())
            val myTeamList = myTeamListCase(Any())
            val validKpiRank = validKpiRankCase(Any())

            // Only a failure of this first request is forwarded to OkGoManager's listener for the
            // OUT, KICK_OUT and DISABLE codes; other codes are left alone, and the remaining
            // requests only report their message.
            when (val result = myselfInfo) {
                is ResultData.Success -> {
                    mKpiHeadBeanLD.value = result.data
                }
                is ResultData.Error -> {
                    // An Error whose dataError or message is null posts nothing and leaves the
                    // state unchanged.
                    result.dataError?.message?.let {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = error
                    }
                    when (result.dataError?.code) {
                        HttpCodeEnum.OUT.code -> OkGoManager.getInstance().mListener.onListener(
                            HttpCodeEnum.OUT.code,
                            result.dataError?.message
                        )
                        HttpCodeEnum.KICK_OUT.code -> OkGoManager.getInstance().mListener.onListener(
                            HttpCodeEnum.KICK_OUT.code,
                            result.dataError?.message
                        )
                        HttpCodeEnum.DISABLE.code -> OkGoManager.getInstance().mListener.onListener(
                            HttpCodeEnum.DISABLE.code,
                            result.dataError?.message
                        )
                    }
                }
            }

            when (val result = personRecord) {
                is ResultData.Success -> {
                    mPersonRecordBeanLD.value = result.data
                }
                is ResultData.Error -> {
                    result.dataError?.message?.let {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = error
                    }
                }
            }


            when (val result = myTeamList) {
                is ResultData.Success -> {
                    mMyTeamListBeanLD.value = result.data
                }
                is ResultData.Error -> {
                    result.dataError?.message?.let {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = error
                    }
                }
            }

            when (val result = validKpiRank) {
                is ResultData.Success -> {
                    mValidKpiRankLD.value = result.data
                }
                is ResultData.Error -> {
                    result.dataError?.message?.let {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = error
                    }
                }
            }


            // Example: if personRecord fails with a message, the state is error and stays error
            // even though the other three succeeded; if every failure lacked a message, the state
            // is still loading here and ends as success.
            if (mLoadInitType.value == loading) {
                mLoadInitType.value = success
            }
        }
    }

    fun updateHeadImg(url: String) {
        // On ResultData.Error observers of mUpdateHeadImgLD receive false.
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            when (val result =
                updateHeadImgCase(UpdateHeadImgCase.Params(url))) {
                is ResultData.Success -> {
                    val data = result.data
                    // A successful response with null data is treated the same as a refusal.
                    if (data == null) {
                        mUpdateHeadImgLD.value = false
                    } else {
                        if (data) {
                            // The bean is changed in place and posted again so observers redraw
                            // the new avatar; if no bean has been loaded yet, the URL is not
                            // stored, yet the event still reports true.
                            mKpiHeadBeanLD.value?.apply {
                                this.headUrl = url
                                mKpiHeadBeanLD.postValue(this)
                            }
                            mUpdateHeadImgLD.value = true
                        } else {
                            mUpdateHeadImgLD.value = false
                        }
                    }
                }
                is ResultData.Error -> {
                    mUpdateHeadImgLD.value = false
                }
            }
        }
    }
}
