/*
 * Loads a team's KPI screen data for one team id. Five use cases, all built on the same KPI
 * service, fetch team performance, per-person performance, the team name list, order totals for a
 * date range, and team authority, and each result feeds its own LiveData. getData runs all five
 * requests in sequence and reports progress through the base class's init status and message.
 * getTotalOrderByTime refetches only the order totals and reports through the separate "more"
 * status and message, so a date-range refresh does not reset the initial load state. Both
 * coroutines run with the base class's job and their own exception handler.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import android.arch.lifecycle.MutableLiveData

import com.app.base.BaseViewModel
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.selnovio.SellerAssistant.manager.kpi.TeamAuthorityCase
import com.selnovio.SellerAssistant.manager.kpi.TeamNameListCase
import com.selnovio.SellerAssistant.manager.kpi.TeamPerfCase
import com.selnovio.SellerAssistant.manager.kpi.TeamPersonPerfCase
import com.selnovio.SellerAssistant.manager.kpi.TeamTotalOrderByTimeCase
import com.selnovio.SellerAssistant.model.kpi.TeamAuthorityBean
import com.selnovio.SellerAssistant.model.kpi.TeamNameListBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.model.kpi.TeamPersonPerfBean
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * teamId is copied into the params of every request.
 */
class PreformanceTeamViewModel(var teamId: String, var teamName: String) :
    BaseViewModel() {

    /**
     * Each LiveData is set only on success, so after a failed request observers keep the last
     * successful value, or nothing if none arrived.
     */
    var mTeamPerfBeanLD = MutableLiveData<TeamPerfBean>()
    var mTotalOrderByTimeBeanLD = MutableLiveData<TotalOrderByTimeBean>()
    var mTeamPersonPerfBeansLD = MutableLiveData<List<TeamPersonPerfBean>>()
    var mTeamNameListBeansLD = MutableLiveData<List<TeamNameListBean>>()
    var mTeamAuthorityLD = MutableLiveData<TeamAuthorityBean>()

    private lateinit var teamPerfCase: TeamPerfCase
    private lateinit var totalOrderByTimeCase: TeamTotalOrderByTimeCase
    private lateinit var teamPersonPerfCase: TeamPersonPerfCase
    private lateinit var teamNameListCase: TeamNameListCase
    private lateinit var teamAuthorityCase: TeamAuthorityCase

    /**
     * The use cases are created once per view model and share one service reference, so every
     * later call reuses them.
     */
    init {
        val kpiService = RetrofitMananger.mKpiService
        teamPerfCase = TeamPerfCase(kpiService)
        totalOrderByTimeCase = TeamTotalOrderByTimeCase(kpiService)
        teamPersonPerfCase = TeamPersonPerfCase(kpiService)
        teamNameListCase = TeamNameListCase(kpiService)
        teamAuthorityCase = TeamAuthorityCase(kpiService)
    }

    /**
     * The initial load posts loading, awaits all five requests, and only then applies the results
     * in a fixed order. If several requests fail, each posts error and its message, and the
     * observer may see only the latest message.
     */
    fun getData(beginDate: String, endDate: String) {
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            mLoadInitType.postValue(BaseViewModel.loading)
            // The requests are awaited one after another, so total time is the sum of all five
            // calls.
            var teamPerfResult: ResultData<TeamPerfBean> =
                teamPerfCase.invoke(TeamPerfCase.Params(teamId))
            var teamPersonPerfResult: ResultData<List<TeamPersonPerfBean>> =
                teamPersonPerfCase.invoke(TeamPersonPerfCase.Params(teamId))
            var teamNameListResult: ResultData<List<TeamNameListBean>> =
                teamNameListCase.invoke(TeamNameListCase.Params(teamId))

            var totalOrderResult: ResultData<TotalOrderByTimeBean> =
                totalOrderByTimeCase.invoke(
                    TeamTotalOrderByTimeCase.Params(
                        beginDate,
                        endDate,
                        teamId
                    )
                )
            var teamAuthorityResult: ResultData<TeamAuthorityBean> =
                teamAuthorityCase.invoke(TeamAuthorityCase.Params(teamId))


            when (teamPerfResult) {
                is ResultData.Success -> {
                    // The value is set directly rather than posted, which relies on uiDispatcher
                    // running this block on the main thread.
                    mTeamPerfBeanLD.value = teamPerfResult.data
                }
                is ResultData.Error -> {
                    mLoadInitType.postValue(BaseViewModel.error)
                    teamPerfResult.dataError?.message?.let { mMsgInit.postValue(it) }

                    // Only a team-performance failure forwards session codes to the global HTTP
                    // listener; the other four failures only show their message.
                    val s = teamPerfResult.dataError?.message
                    // A null error or a code outside these three matches no branch, so only the
                    // message and error status are shown.
                    when (teamPerfResult.dataError?.code) {
                        HttpCodeEnum.OUT.code -> {//token过期
                            OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.OUT.code, s)
                        }
                        HttpCodeEnum.KICK_OUT.code -> {//被踢下线
                            OkGoManager.getInstance().mListener.onListener(
                                HttpCodeEnum.KICK_OUT.code,
                                s
                            )
                        }
                        HttpCodeEnum.DISABLE.code -> {//用户被禁用
                            OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.DISABLE.code, s)
                        }
                    }
                }

            }

            when (totalOrderResult) {
                is ResultData.Success -> {
                    mTotalOrderByTimeBeanLD.value = totalOrderResult.data
                }
                is ResultData.Error -> {
                    mLoadInitType.postValue(BaseViewModel.error)
                    totalOrderResult.dataError?.message?.let { mMsgInit.postValue(it) }
                }
            }

            when (teamPersonPerfResult) {
                is ResultData.Success -> {
                    mTeamPersonPerfBeansLD.value = teamPersonPerfResult.data
                }
                is ResultData.Error -> {
                    mLoadInitType.postValue(BaseViewModel.error)
                    teamPersonPerfResult.dataError?.message?.let { mMsgInit.postValue(it) }
                }
            }

            when (teamNameListResult) {
                is ResultData.Success -> {
                    mTeamNameListBeansLD.value = teamNameListResult.data
                }
                is ResultData.Error -> {
                    mLoadInitType.postValue(BaseViewModel.error)
                    teamNameListResult.dataError?.message?.let { mMsgInit.postValue(it) }
                }
            }

            when (teamAuthorityResult) {
                is ResultData.Success -> {
                    mTeamAuthorityLD.value = teamAuthorityResult.data
                }
                is ResultData.Error -> {
                    mLoadInitType.postValue(BaseViewModel.error)
                    teamAuthorityResult.dataError?.message?.let { mMsgInit.postValue(it) }
                }
            }

            // The success status is posted only when all five succeeded. For example, if
            // performance succeeds but authority fails, the status stays at the error posted
            // above.
            if (teamPerfResult is ResultData.Success && totalOrderResult is ResultData.Success && teamPersonPerfResult is ResultData.Success &&
                teamNameListResult is ResultData.Success && teamAuthorityResult is ResultData.Success
            ) {
                mLoadInitType.postValue(BaseViewModel.success)
            }
        }
    }

    /**
     * Refreshes the order totals for a new date range. It uses mLoadMoreType and mMsgMore so the
     * screen's initial state stays as it was.
     */
    fun getTotalOrderByTime(beginDate: String, endDate: String) {
        GlobalScope.launch(uiDispatcher + mExceptionMoreHandler + job) {
            mLoadMoreType.postValue(BaseViewModel.loading)

            var totalOrderResult: ResultData<TotalOrderByTimeBean> =
                totalOrderByTimeCase.invoke(
                    TeamTotalOrderByTimeCase.Params(
                        beginDate,
                        endDate,
                        teamId
                    )
                )


            when (totalOrderResult) {
                is ResultData.Success -> {
                    // Success is posted before the data is set, so a status observer may run
                    // before the new totals arrive.
                    mLoadMoreType.postValue(BaseViewModel.success)
                    mTotalOrderByTimeBeanLD.value = totalOrderResult.data
                }
                is ResultData.Error -> {
                    // On failure the previous totals remain in mTotalOrderByTimeBeanLD.
                    mLoadMoreType.postValue(BaseViewModel.error)
                    totalOrderResult.dataError?.message?.let { mMsgMore.postValue(it) }
                }
            }

        }
    }

}
