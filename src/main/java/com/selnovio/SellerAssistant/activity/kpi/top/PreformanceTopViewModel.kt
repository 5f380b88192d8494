/*
 * Loads data for a performance ranking screen. getData fetches the team list, keeps it, publishes
 * its first team and then fetches that team's ranking for the beginTime–endTime range.
 * getRecordRankList refetches only the ranking, using whatever bizId and dates are current. Both
 * run as coroutines on uiDispatcher under the shared job and report progress through the base
 * class's status and message LiveData: getData uses the Init channels and getRecordRankList the
 * More channels. bizId holds a real id only after getData has fetched a team with a non-null
 * teamId.
 */
package com.selnovio.SellerAssistant.activity.kpi.top

import android.arch.lifecycle.MutableLiveData

import com.app.base.BaseViewModel
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.app.library.utils.TimeUtil
import com.selnovio.SellerAssistant.manager.kpi.PersonTeamListCase
import com.selnovio.SellerAssistant.manager.kpi.RecordRankListCase
import com.selnovio.SellerAssistant.model.kpi.PersonTeamList
import com.selnovio.SellerAssistant.model.kpi.RecordRankListBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PreformanceTopViewModel : BaseViewModel() {
    companion object {
        /**
         * These are the selection codes held by mTypeSelectLD; only TYPE_NONE is read-only, and
         * the others have private setters.
         */
        val TYPE_NONE = 0
        var TYPE_TODAY = 1
            private set
        var TYPE_YESTERDAY = 2
            private set
        var TYPE_WEEKS = 3
            private set
        var TYPE_MONTH = 4
            private set
        var TYPE_QUARTER = 5
            private set
        var TYPE_YEAR = 6
            private set
    }

    //0无选择 1代表今日 2代表昨日 3代表本周 4代表本月 5代表本季 6代表本年
    var mTypeSelectLD: MutableLiveData<Int> = MutableLiveData()
    //记录部门列表
    var mPersonTeamList: MutableList<PersonTeamList> = ArrayList()

    /**
     * Receives the first team of each successful, non-empty team fetch.
     */
    var mPersonTeamLD: MutableLiveData<PersonTeamList> = MutableLiveData()

    var mRecordRankListBeanLD: MutableLiveData<List<RecordRankListBean>> = MutableLiveData()
    //当前部门id
    var bizId: String = ""
    /**
     * Both dates start at the TimeUtil month bounds set in init, matching the TYPE_MONTH default
     * selection, and are sent unchanged in every ranking request.
     */
    var beginTime: String
    var endTime: String
    private lateinit var personTeamListCase: PersonTeamListCase
    private lateinit var recordRankListCase: RecordRankListCase

     init {
         beginTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesMonthmorning())
         endTime = TimeUtil.date2StringYY_MM_DD(TimeUtil.getTimesMonthnight())
         mTypeSelectLD.value = TYPE_MONTH

         // Both use cases share mKpiService from RetrofitMananger and must be built here, because
         // getData and getRecordRankList read these lateinit fields.
         RetrofitMananger.let {
             personTeamListCase = PersonTeamListCase(it.mKpiService)
             recordRankListCase = RecordRankListCase(it.mKpiService)
         }
    }

    fun getData() {
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            this@PreformanceTopViewModel.mLoadInitType.postValue(loading)

            personTeamListCase.invoke(Any()).let {
                when (it) {
                    is ResultData.Success -> {
                        // A null or empty list returns early without posting an error, so the
                        // status falls through to success at the end with no ranking loaded.
                        val list = it.data ?: return@let null
                        if (list.isEmpty()) return@let null
                        // Replaces the list, so each getData call keeps only the fetched teams.
                        mPersonTeamList.clear()
                        mPersonTeamList.addAll(list)

                        //我的记录与团队记录
                        val item = list.first()
                        // This is posted before the teamId check, so a team with a null teamId is
                        // still published while the ranking fetch is skipped and bizId keeps its
                        // previous value.
                        mPersonTeamLD.postValue(item)
                        val id = item.teamId ?: return@let null
                        bizId = id
                        // The ranking uses the first team's id and the current date range, and a
                        // failure here reports through the same Init status and message as the
                        // team fetch.
                        recordRankListCase.invoke(RecordRankListCase.Params(id, beginTime, endTime)).let {rrl ->
                            when (rrl) {
                                is ResultData.Success -> mRecordRankListBeanLD.value = rrl.data
                                is ResultData.Error -> {
                                    this@PreformanceTopViewModel.mLoadInitType.postValue(error)
                                    rrl.dataError?.message?.let(this@PreformanceTopViewModel.mMsgInit::postValue)
                                }
                            }
                        }
                    }
                    is ResultData.Error -> {
                        this@PreformanceTopViewModel.mLoadInitType.postValue(error)
                        it.dataError?.message?.let(this@PreformanceTopViewModel.mMsgInit::postValue)
                        // For example, an error code equal to HttpCodeEnum.KICK_OUT.code is
                        // forwarded with its message to the OkGoManager listener, while codes
                        // other than OUT, KICK_OUT and DISABLE are only posted as a message.
                        it.dataError?.message.let {msg ->
                            when (it.dataError?.code) {
                                HttpCodeEnum.OUT.code -> OkGoManager.getInstance().mListener.onListener(
                                    HttpCodeEnum.OUT.code,
                                    msg
                                )
                                HttpCodeEnum.KICK_OUT.code -> OkGoManager.getInstance().mListener.onListener(
                                    HttpCodeEnum.KICK_OUT.code,
                                    msg
                                )
                                HttpCodeEnum.DISABLE.code -> OkGoManager.getInstance().mListener.onListener(
                                    HttpCodeEnum.DISABLE.code,
                                    msg
                                )
                            }
                        }

                        return@let null
                    }
                }
            }
            // Success is set only if the status still reads loading, so paths that posted nothing
            // else, such as an empty team list, end as success.
            if (this@PreformanceTopViewModel.mLoadInitType.value == loading) {
                this@PreformanceTopViewModel.mLoadInitType.value = success
            }

        }
    }

    /**
     * 切换客户，绩效排行
     */
    fun getRecordRankList() {
        // Uses the More handler and status so that a ranking reload is tracked apart from the
        // initial load; bizId is empty until getData has stored a team id.
        GlobalScope.launch(uiDispatcher + mExceptionMoreHandler + job) {
            mLoadMoreType.postValue(loading)

            recordRankListCase.invoke(RecordRankListCase.Params(bizId, beginTime, endTime)).let {
                when (it) {
                    is ResultData.Success -> {
                        mLoadMoreType.postValue(success)
                        mRecordRankListBeanLD.value = it.data
                        return@let
                    }

                    is ResultData.Error -> {
                        // On error the previous ranking rows stay in mRecordRankListBeanLD, since
                        // nothing clears them.
                        mLoadMoreType.postValue(error)
                        it.dataError?.message?.let(this@PreformanceTopViewModel.mMsgMore::postValue)
                        return@let
                    }
                }
            }
        }
    }
}
