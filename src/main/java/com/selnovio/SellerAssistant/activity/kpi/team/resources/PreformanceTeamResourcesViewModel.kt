/*
 * Drives a team performance screen: one coroutine fetches eight KPI results in turn through use
 * cases built on RetrofitMananger.mKpiService and pushes each into its own LiveData. If the goods
 * list is non-empty, it then fetches the first page of sales totals for the first goods item. Two
 * further entry points page through those sales totals for a chosen goods id and sort order. They
 * share mPageNo as the next page to request and checkNoMore to tell the view when paging has
 * ended. Init status goes through mLoadInitType and mMsgInit, a reloaded first page through
 * mLoadInitSaleGoodsTotalLD, and load-more through mLoadMoreType and mMsgMore.
 */
package com.selnovio.SellerAssistant.activity.kpi.team.resources

import android.arch.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.app.base.utils.StringMsg
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.selnovio.SellerAssistant.manager.kpi.GetSaleGoodsPageCase
import com.selnovio.SellerAssistant.manager.kpi.GetTeamGoodsTotalCase
import com.selnovio.SellerAssistant.manager.kpi.MemberTargetAmountCase
import com.selnovio.SellerAssistant.manager.kpi.TeamActiveDocInfoCase
import com.selnovio.SellerAssistant.manager.kpi.TeamAddressProportionCase
import com.selnovio.SellerAssistant.manager.kpi.TeamDepartmentProportionCase
import com.selnovio.SellerAssistant.manager.kpi.TeamPersonCountCase
import com.selnovio.SellerAssistant.manager.kpi.TeamRecordCase
import com.selnovio.SellerAssistant.manager.kpi.TeamUserInfoCase
import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.PerProportionBean
import com.selnovio.SellerAssistant.model.kpi.PersonUserInfo
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the team performance page for teamId. The id is sent with every saleTeam request (in the
 * path or as bizId), and loading starts as soon as the object is built.
 */
class PreformanceTeamResourcesViewModel(
    var teamId: String,
    var teamName: String
) : BaseViewModel() {

    /**
     * Holds the Int returned by TeamPersonCountCase, the first result handled in getData.
     */
    var mKpiHeadBeanLD = MutableLiveData<Int>()
    var mTeamRecordBeanLD = MutableLiveData<TeamPerfBean>()//团队绩效指标
    var mMemberTargetAmountLD = MutableLiveData<MemberTargetAmountBean>()
    var mActiveDocInfoBeanLD = MutableLiveData<ActiveDocInfoBean>()
    var mPersonUserInfoLD = MutableLiveData<PersonUserInfo>()
    var mDocAddressProportionLD = MutableLiveData<List<PerProportionBean>>()
    var mDocDepartmentProportionLD = MutableLiveData<List<PerProportionBean>>()//团队(xxx)当月医生分布科室占比
    var mSaleGoodsPageBeanLD = MutableLiveData<List<SaleGoodsPageBean>>()
    var mSaleGoodsTotalBeanLD = MutableLiveData<SaleGoodsTotalBean>()

    /**
     * Loading, success or error state of getInitSaleGoodsTotal only; mExceptionIntTotalHandler
     * also sets it to error when that coroutine throws.
     */
    var mLoadInitSaleGoodsTotalLD = MutableLiveData<Int>()
    /**
     * Set only by checkNoMore; true tells the view that the last loaded page was the final one.
     */
    var mNoLoadMoreSaleGoodsTotalLD = MutableLiveData<Boolean>()//没有更多


    /**
     * Next page number to ask for on load-more: 1 before any totals load, 2 after a first page
     * loads, then one more after each load-more that succeeds.
     */
    private var mPageNo = 1

    /**
     * Handler used only by getInitSaleGoodsTotal, so a thrown exception there ends up in mMsgMore
     * and the totals state rather than the init state.
     */
    protected val mExceptionIntTotalHandler: CoroutineContext =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            // Runs on uncaught exceptions only; a ResultData.Error returned by the use case is
            // handled in the when branch instead and does not reach here.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                mMsgMore.postValue(StringMsg(exception))
                mLoadInitSaleGoodsTotalLD.value = BaseViewModel.error
                // 出错后换一个新的 Job，后续请求才能继续启动
                job = Job()
            }
        }

    /**
     * All nine use cases wrap the same mKpiService and are built once in init, before getData
     * first reads them.
     */
    private lateinit var teamPersonCountCase: TeamPersonCountCase //上下级人数汇总
    private lateinit var teamRecordCase: TeamRecordCase //团队绩效指标
    private lateinit var memberTargetAmountCase: MemberTargetAmountCase //个人目标
    private lateinit var teamActiveDocInfoCase: TeamActiveDocInfoCase //团队(xxx)本月活跃医生
    private lateinit var teamUserInfoCase: TeamUserInfoCase //团队(xxx)人员信息
    private lateinit var getDocAddressProportionCase: TeamAddressProportionCase
    private lateinit var getDocDepartmentProportionCase: TeamDepartmentProportionCase
    private lateinit var getSaleGoodsPageCase: GetSaleGoodsPageCase
    private lateinit var getTeamGoodsTotalCase: GetTeamGoodsTotalCase

    /**
     * getData runs at construction, so values can be posted before the view observes; LiveData
     * hands its latest value to an observer when it attaches.
     */
    init {
        teamPersonCountCase = TeamPersonCountCase(RetrofitMananger.mKpiService)
        teamRecordCase = TeamRecordCase(RetrofitMananger.mKpiService)
        memberTargetAmountCase = MemberTargetAmountCase(RetrofitMananger.mKpiService)
        teamActiveDocInfoCase = TeamActiveDocInfoCase(RetrofitMananger.mKpiService)
        teamUserInfoCase = TeamUserInfoCase(RetrofitMananger.mKpiService)
        getDocAddressProportionCase = TeamAddressProportionCase(RetrofitMananger.mKpiService)
        getDocDepartmentProportionCase = TeamDepartmentProportionCase(RetrofitMananger.mKpiService)
        getSaleGoodsPageCase = GetSaleGoodsPageCase(RetrofitMananger.mKpiService)
        getTeamGoodsTotalCase = GetTeamGoodsTotalCase(RetrofitMananger.mKpiService)
        getData()
    }

    fun getData() {
        // The requests below run one after another, since each invoke returns its ResultData
        // before the next line starts; a thrown exception goes to mExceptionInitHandler and skips
        // all later steps.
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {

            mLoadInitType.postValue(BaseViewModel.loading)


            val teamPerformanceAchievementIndexKpiJob = teamPersonCountCase.invoke(
                TeamPersonCountCase.Params(
                    id = teamId
                )
            )//1
            val teamRecordKpiJob = teamRecordCase.invoke(
                TeamRecordCase.Params(
                    teamId = teamId
                )
            )//2
            // Gets a bare Any() and no teamId, as does the goods page request further down.
            val memberTargetAmountKpiJob = memberTargetAmountCase.invoke(Any())//3
            val teamActiveDocInfoKpiJob =
                teamActiveDocInfoCase.invoke(
                    TeamActiveDocInfoCase.Params(
                        teamId
                    )
                )//4
            val teamUserInfoKpiJob =
                teamUserInfoCase.invoke(TeamUserInfoCase.Params(teamId))//5
            val getDocAddressProportionJob =
                getDocAddressProportionCase.invoke(
                    TeamAddressProportionCase.Params(
                        teamId
                    )
                )
            val getDocDepartmentProportionJob =
                getDocDepartmentProportionCase.invoke(
                    TeamDepartmentProportionCase.Params(
                        teamId
                    )
                )
            val getSaleGoodsPageBeanJob = getSaleGoodsPageCase.invoke(
                Any()
            )

            // Results are checked in request order. An Error posts the error state and message,
            // but later results are still applied, so the page can show partial data.
            when (val data = teamPerformanceAchievementIndexKpiJob) {
                is ResultData.Success -> {
                    mKpiHeadBeanLD.value = data.data
                }
                is ResultData.Error -> {
                    //Init Unsuccess
                    mLoadInitType.postValue(BaseViewModel.error)
                    data.dataError?.message?.let {
                        mMsgInit.postValue(it)
                    }

                    // Only this first result checks the error code. OUT, KICK_OUT and DISABLE are
                    // passed with the server message to the global OkGoManager listener, and any
                    // other code only shows the message.
                    data.dataError?.code?.let { id ->
                        if (id == HttpCodeEnum.OUT.code) {
                            //退出登录
                            OkGoManager.getInstance().mListener
                                .onListener(
                                    HttpCodeEnum.OUT.code,
                                    data.dataError?.message
                                )
                        } else if (id == HttpCodeEnum.KICK_OUT.code) {
                            OkGoManager.getInstance().mListener
                                .onListener(
                                    HttpCodeEnum.KICK_OUT.code,
                                    data.dataError?.message
                                )
                        } else if (id == HttpCodeEnum.DISABLE.code) {
                            OkGoManager.getInstance().mListener
                                .onListener(
                                    HttpCodeEnum.DISABLE.code,
                                    data.dataError?.message
                                )
                        }
                    }
                }

            }


            // Same handling as above without the code check, so a logout code returned here only
            // shows its message.
            when (val data = teamRecordKpiJob) {
                is ResultData.Success -> {
                    mTeamRecordBeanLD.value = data.data
                }
                is ResultData.Error -> {
                    //Init Unsuccess
                    mLoadInitType.postValue(BaseViewModel.error)
                    data.dataError?.message?.let {
                        mMsgInit.postValue(it)
                    }
                }
            }

            when (val data = memberTargetAmountKpiJob) {
                is ResultData.Success -> {
                    mMemberTargetAmountLD.value = data.data
                }
                is ResultData.Error -> {
                    //Init Unsuccess
                    mLoadInitType.postValue(BaseViewModel.error)
                    data.dataError?.message?.let {
                        mMsgInit.postValue(it)
                    }
                }
            }
            when (val data = teamActiveDocInfoKpiJob) {
                is ResultData.Success -> {
                    mActiveDocInfoBeanLD.value = data.data
                }
                is ResultData.Error -> {
                    //Init Unsuccess
                    mLoadInitType.postValue(BaseViewModel.error)
                    data.dataError?.message?.let {
                        mMsgInit.postValue(it)
                    }
                }
            }
            when (val data = teamUserInfoKpiJob) {
                is ResultData.Success -> {
                    mPersonUserInfoLD.value = data.data
                }
                is ResultData.Error -> {
                    //Init Unsuccess
                    mLoadInitType.postValue(BaseViewModel.error)
                    data.dataError?.message?.let {
                        mMsgInit.postValue(it)
                    }
                }
            }
            when (val data = getDocAddressProportionJob) {
                is ResultData.Success -> {
                    mDocAddressProportionLD.value = data.data
                }
                is ResultData.Error -> {
                    //Init Unsuccess
                    mLoadInitType.postValue(BaseViewModel.error)
                    data.dataError?.message?.let {
                        mMsgInit.postValue(it)
                    }
                }
            }
            when (val data = getDocDepartmentProportionJob) {
                is ResultData.Success -> {
                    mDocDepartmentProportionLD.value = data.data
                }
                is ResultData.Error -> {
                    //Init Unsuccess
                    mLoadInitType.postValue(BaseViewModel.error)
                    data.dataError?.message?.let {
                        mMsgInit.postValue(it)
                    }
                }
            }


            // The goods list drives the totals section: its first item is loaded by default. If
            // the list is empty or null, no totals request is made and mSaleGoodsTotalBeanLD and
            // mNoLoadMoreSaleGoodsTotalLD are left unchanged.
            when (val data = getSaleGoodsPageBeanJob) {
                is ResultData.Success -> {
                    mSaleGoodsPageBeanLD.value = data.data
                    // 默认加载第一个商品的销量统计
                    val saleGoodsId = data.data?.firstOrNull()?.id
                    if (saleGoodsId != null) {
                        // No asc is given here, so Params supplies its value. Page 1 is requested,
                        // and on success mPageNo moves to the page the next load-more asks for.
                        val currentJob = getTeamGoodsTotalCase.invoke(
                            GetTeamGoodsTotalCase.Params(
                                bizId = teamId, pageNo = 1,
                                saleGoodsId = saleGoodsId
                            )
                        )
                        when (val goodsTotalBean = currentJob) {
                            is ResultData.Success -> {
                                // Page 1 has just loaded, so the first getSaleGoodsTotal call will
                                // ask for page 2.
                                mPageNo = 2
                                mSaleGoodsTotalBeanLD.value = goodsTotalBean.data
                                val list =
                                    goodsTotalBean.data?.pageRecord?.result?.rows
                                checkNoMore(list)
                            }
                            is ResultData.Error -> {
                                //Init Unsuccess
                                mLoadInitType.postValue(BaseViewModel.error)
                                goodsTotalBean.dataError?.message?.let {
                                    mMsgInit.postValue(it)
                                }
                            }
                        }
                    }
                }
                is ResultData.Error -> {
                    //Init Unsuccess
                    mLoadInitType.postValue(BaseViewModel.error)
                    data.dataError?.message?.let {
                        mMsgInit.postValue(it)
                    }
                }
            }

            // Success is set only while the value read here is still loading. An error branch
            // above that moved it off loading therefore keeps it from being overwritten.
            if (mLoadInitType.value
            == BaseViewModel.loading
            ) {
                mLoadInitType.value = BaseViewModel.success
            }
        }
    }


    /**
     * Reloads the totals from page 1 for the given goods id and sort order, for example after the
     * user picks another item. Unlike the load in getData, it passes asc and reports through
     * mLoadInitSaleGoodsTotalLD and mMsgMore.
     */
    fun getInitSaleGoodsTotal(saleGoodsId: String, asc: Boolean) {
        GlobalScope.launch(uiDispatcher + mExceptionIntTotalHandler + job) {
            mLoadInitSaleGoodsTotalLD.postValue(BaseViewModel.loading)
            val goodsTotalBean = getTeamGoodsTotalCase.invoke(
                GetTeamGoodsTotalCase.Params(
                    asc = asc, bizId = teamId, pageNo = 1,
                    saleGoodsId = saleGoodsId
                )
            )
            when (goodsTotalBean) {
                is ResultData.Success -> {
                    mLoadInitSaleGoodsTotalLD.postValue(BaseViewModel.success)
                    // Together with the next line this always leaves mPageNo at 2, whatever page
                    // load-more had reached. For example, 5 becomes 2 after switching items, so
                    // the next load-more asks for page 2 of the new item.
                    mPageNo = 1 //重置页码 + 1 有数据返回 失败不理会 成功才 + 1
                    mPageNo += 1
                    mSaleGoodsTotalBeanLD.value = goodsTotalBean.data
                    val list = goodsTotalBean.data?.pageRecord?.result?.rows
                    checkNoMore(list)
                }
                is ResultData.Error -> {
                    // mPageNo is left as it was, so paging state from the previous item or order
                    // stays in place.
                    mLoadInitSaleGoodsTotalLD.postValue(BaseViewModel.error)
                    goodsTotalBean.dataError?.message?.let {
                        mMsgMore.postValue(it)
                    }
                }
            }
        }
    }

    /**
     * Loads the next page of totals using the same goods id and asc as the view passes in; these
     * should match the last reload, since mPageNo counts pages of that query.
     */
    fun getSaleGoodsTotal(saleGoodsId: String, asc: Boolean) {
        GlobalScope.launch(uiDispatcher + mExceptionMoreHandler + job) {
            mLoadMoreType.postValue(BaseViewModel.loading)
            val goodsTotalBean = getTeamGoodsTotalCase.invoke(
                GetTeamGoodsTotalCase.Params(
                    asc = asc, bizId = teamId, pageNo = mPageNo,
                    saleGoodsId = saleGoodsId
                )
            )
            when (goodsTotalBean) {
                is ResultData.Success -> {
                    // Incremented only on success: a failed page 3 keeps mPageNo at 3, so a retry
                    // asks for the same page.
                    mPageNo += 1
                    mLoadMoreType.postValue(BaseViewModel.success)
                    // The LiveData is replaced with this page alone; any joining of pages has to
                    // be done by the observer.
                    mSaleGoodsTotalBeanLD.value = goodsTotalBean.data
                    val list = goodsTotalBean.data?.pageRecord?.result?.rows
                    checkNoMore(list)
                }
                is ResultData.Error -> {
                    mLoadMoreType.postValue(BaseViewModel.error)
                    goodsTotalBean.dataError?.message?.let {
                        mMsgMore.postValue(it)
                    }
                }
            }
        }
    }

    //设置是否加载完所有数据(当数据小于每页数据20的时候)
    private fun checkNoMore(rows: List<SaleGoodsTotalBean.PageRecord.Result.Row?>?) {
        // A page counts as the last when it holds fewer rows than a full page. For example, null
        // or 0 rows gives true, 7 rows gives true, and 20 rows gives false, so a further load-more
        // is allowed.
        if (rows == null || rows?.size == 0) {
            mNoLoadMoreSaleGoodsTotalLD.postValue(true)
        } else if (rows!!.size < 20) {
            mNoLoadMoreSaleGoodsTotalLD.postValue(true)
        } else {
            mNoLoadMoreSaleGoodsTotalLD.postValue(false)
        }
    }

}
