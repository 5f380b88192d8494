/*
 * Loads the performance dashboard for the person identified by perId and publishes each result
 * through its own MutableLiveData for the screen to observe. The init block builds every use case
 * on one shared KPI service and then starts getData, which runs eight requests one after another
 * and then, only if the goods list has an item with an id, a first page of goods totals for that
 * first item. Overall load state goes to mLoadInitType and mMsgInit. getInitSaleGoodsTotal and
 * getSaleGoodsTotal then re-sort or page through the goods totals, sharing mPageNo so that a
 * reload resets where paging continues. checkNoMore decides after each page whether more pages can
 * be requested.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.person.resources

import android.arch.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.app.base.utils.StringMsg
import com.selnovio.SellerAssistant.manager.kpi.GetOtherActiveDocInfoCase
import com.selnovio.SellerAssistant.manager.kpi.GetOtherDocAddressProportionCase
import com.selnovio.SellerAssistant.manager.kpi.GetOtherDocDepartmentProportionCase
import com.selnovio.SellerAssistant.manager.kpi.GetOtherPersonUserInfoCase
import com.selnovio.SellerAssistant.manager.kpi.GetPersonGoodsTotalCase
import com.selnovio.SellerAssistant.manager.kpi.GetSaleGoodsPageCase
import com.selnovio.SellerAssistant.manager.kpi.OtherMemberTargetAmountCase
import com.selnovio.SellerAssistant.manager.kpi.OtherMyselfInfoCase
import com.selnovio.SellerAssistant.manager.kpi.OtherPersonRecordCase
import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.PerProportionBean
import com.selnovio.SellerAssistant.model.kpi.PersonUserInfo
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * perId is passed as the person or biz id to every per-person request below.
 */
class PreformanceOtherResourcesViewModel(var perId: String) : BaseViewModel() {

    /**
     * Each of these LiveData fields is set only from the Success branch of its matching request,
     * so a failed request leaves the previous value in place.
     */
    var mKpiHeadBeanLD = MutableLiveData<KpiHeadBean>()
    var mPersonRecordBeanLD = MutableLiveData<TeamPerfBean>()
    var mMemberTargetAmountLD = MutableLiveData<MemberTargetAmountBean>()
    var mActiveDocInfoBeanLD = MutableLiveData<ActiveDocInfoBean>()
    var mPersonUserInfoLD = MutableLiveData<PersonUserInfo>()
    var mDocAddressProportionLD = MutableLiveData<List<PerProportionBean>>()
    var mDocDepartmentProportionLD = MutableLiveData<List<PerProportionBean>>()
    var mSaleGoodsPageBeanLD = MutableLiveData<List<SaleGoodsPageBean>>()
    var mSaleGoodsTotalBeanLD = MutableLiveData<SaleGoodsTotalBean>()
    /**
     * Holds loading, success or error for getInitSaleGoodsTotal alone, apart from mLoadInitType
     * and mLoadMoreType.
     */
    var mLoadInitSaleGoodsTotalLD = MutableLiveData<Int>()

    /**
     * Set by checkNoMore after every goods-totals page. True means the last page came back null,
     * empty or shorter than 20 rows.
     */
    var mNoLoadMoreSaleGoodsTotalLD = MutableLiveData<Boolean>()
    /**
     * The page number that getSaleGoodsTotal will request next. A first-page load sets it to 2.
     */
    private var mPageNo = 1

    private lateinit var myselfInfoCase: OtherMyselfInfoCase
    private lateinit var personRecordCase: OtherPersonRecordCase
    private lateinit var memberTargetAmountCase: OtherMemberTargetAmountCase
    private lateinit var getActiveDocInfoCase: GetOtherActiveDocInfoCase
    private lateinit var getPersonUserInfoCase: GetOtherPersonUserInfoCase
    private lateinit var getDocAddressProportionCase: GetOtherDocAddressProportionCase
    private lateinit var getDocDepartmentProportionCase: GetOtherDocDepartmentProportionCase
    private lateinit var getSaleGoodsPageCase: GetSaleGoodsPageCase
    private lateinit var getSaleGoodsTotalCase: GetPersonGoodsTotalCase

    init {
        // All use cases are built on the same service instance before getData runs. Touching a
        // lateinit field before this point would throw UninitializedPropertyAccessException.
        RetrofitMananger.mKpiService.apply {
            myselfInfoCase = OtherMyselfInfoCase(this)
            personRecordCase = OtherPersonRecordCase(this)
            memberTargetAmountCase = OtherMemberTargetAmountCase(this)
            getActiveDocInfoCase = GetOtherActiveDocInfoCase(this)
            getPersonUserInfoCase = GetOtherPersonUserInfoCase(this)
            getDocAddressProportionCase = GetOtherDocAddressProportionCase(this)
            getDocDepartmentProportionCase = GetOtherDocDepartmentProportionCase(this)
            getSaleGoodsPageCase = GetSaleGoodsPageCase(this)
            getSaleGoodsTotalCase = GetPersonGoodsTotalCase(this)
        }
        // Loading starts as soon as the view model is constructed, so callers do not need to
        // trigger the first fetch.
        getData()
    }


    fun getData() {
        // The invoke calls below run one after another inside this coroutine, and each suspends
        // until it returns. If one throws, mExceptionInitHandler receives the exception and the
        // remaining requests and assignments are skipped.
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            mLoadInitType.value = loading
            val myselfInfoData = myselfInfoCase.invoke(OtherMyselfInfoCase.Params(perId))
            val personRecordData = personRecordCase.invoke(OtherPersonRecordCase.Params(perId))
            val memberTargetAmountData = memberTargetAmountCase.invoke(OtherMemberTargetAmountCase.Params(perId))
            val activeDocInfoData = getActiveDocInfoCase.invoke(GetOtherActiveDocInfoCase.Params(perId))
            val personUserInfoData = getPersonUserInfoCase.invoke(GetOtherPersonUserInfoCase.Params(perId))
            val docAddressProportionData = getDocAddressProportionCase.invoke(GetOtherDocAddressProportionCase.Params(perId))
            val docDepartmentProportionData = getDocDepartmentProportionCase.invoke(GetOtherDocDepartmentProportionCase.Params(perId))
            // The goods list takes no per-person parameter, unlike the seven calls above, which
            // all take perId.
            val saleGoodsPageData = getSaleGoodsPageCase.invoke(Any())

            // Results are applied only after all eight requests have returned, so no LiveData is
            // updated while later requests are still pending.
            when (myselfInfoData) {
                is ResultData.Success -> {
                    mKpiHeadBeanLD.value = myselfInfoData.data
                }
                is ResultData.Error -> {
                    // An Error is reported only when both dataError and its message are non-null.
                    // Otherwise this branch does nothing and mLoadInitType can still end as
                    // success.
                    myselfInfoData?.dataError?.apply {
                        message?.apply {
                            mMsgInit.postValue(this)
                            mLoadInitType.value = error
                        }
                    }
                }
            }
            when (personRecordData) {
                is ResultData.Success -> {
                    mPersonRecordBeanLD.value = personRecordData.data
                }
                is ResultData.Error -> {
                    personRecordData?.dataError?.apply {
                        message?.apply {
                            mMsgInit.postValue(this)
                            mLoadInitType.value = error
                        }
                    }
                }
            }
            when (memberTargetAmountData) {
                is ResultData.Success -> {
                    mMemberTargetAmountLD.value = memberTargetAmountData.data
                }
                is ResultData.Error -> {
                    memberTargetAmountData?.dataError?.apply {
                        message?.apply {
                            mMsgInit.postValue(this)
                            mLoadInitType.value = error
                        }
                    }
                }
            }
            when (activeDocInfoData) {
                is ResultData.Success -> {
                    mActiveDocInfoBeanLD.value = activeDocInfoData.data
                }
                is ResultData.Error -> {
                    activeDocInfoData?.dataError?.apply {
                        message?.apply {
                            mMsgInit.postValue(this)
                            mLoadInitType.value = error
                        }
                    }
                }
            }
            when (personUserInfoData) {
                is ResultData.Success -> {
                    mPersonUserInfoLD.value = personUserInfoData.data
                }
                is ResultData.Error -> {
                    personUserInfoData?.dataError?.apply {
                        message?.apply {
                            mMsgInit.postValue(this)
                            mLoadInitType.value = error
                        }
                    }
                }
            }
            when (docAddressProportionData) {
                is ResultData.Success -> {
                    mDocAddressProportionLD.value = docAddressProportionData.data
                }
                is ResultData.Error -> {
                    docAddressProportionData?.dataError?.apply {
                        message?.apply {
                            mMsgInit.postValue(this)
                            mLoadInitType.value = error
                        }
                    }
                }
            }
            when (docDepartmentProportionData) {
                is ResultData.Success -> {
                    mDocDepartmentProportionLD.value = docDepartmentProportionData.data
                }
                is ResultData.Error -> {
                    docDepartmentProportionData?.dataError?.apply {
                        message?.apply {
                            mMsgInit.postValue(this)
                            mLoadInitType.value = error
                        }
                    }
                }
            }

            when (saleGoodsPageData) {
                is ResultData.Success -> {
                    mSaleGoodsPageBeanLD.value = saleGoodsPageData.data
                    // The goods totals are fetched for the first entry of the list only. An empty
                    // list, a null list or a null id skips this request, and mSaleGoodsTotalBeanLD
                    // keeps its old value.
                    saleGoodsPageData.data?.firstOrNull()?.id?.apply {
                        // No asc value is given here, so the sort order comes from whatever
                        // GetPersonGoodsTotalCase.Params uses when asc is omitted.
                        val saleGoodsTotalData = getSaleGoodsTotalCase.invoke(GetPersonGoodsTotalCase.Params(bizId = perId, saleGoodsId = this))
                        when (saleGoodsTotalData) {
                            is ResultData.Success -> {
                                // The counter is reset and then advanced, which leaves it at 2.
                                // The first getSaleGoodsTotal call then asks for page 2 and moves
                                // the counter to 3.
                                mPageNo = 1
                                mPageNo++
                                mSaleGoodsTotalBeanLD.value = saleGoodsTotalData.data
                                checkNoMore(saleGoodsTotalData.data?.pageRecord?.result?.rows)
                            }
                            is ResultData.Error -> {
                                saleGoodsTotalData?.dataError?.apply {
                                    message?.apply {
                                        mMsgInit.postValue(this)
                                        mLoadInitType.value = error
                                    }
                                }
                            }
                        }
                    }
                }
                is ResultData.Error -> {
                    saleGoodsPageData?.dataError?.apply {
                        message?.apply {
                            mMsgInit.postValue(this)
                            mLoadInitType.value = error
                        }
                    }
                }
            }

            // A single error branch that ran above keeps the state at error. If every request
            // succeeded, or its errors carried no message, the state becomes success.
            if (mLoadInitType.value == loading) {
                mLoadInitType.value = success
            }
        }
    }


    /**
     * Reloads the first page of goods totals with a new sort order. It reports through
     * mLoadInitSaleGoodsTotalLD and mExceptionIntTotalHandler so that the initial-load and
     * load-more states stay untouched, though its error messages go to mMsgMore.
     */
    fun getInitSaleGoodsTotal(saleGoodsId: String, asc: Boolean) {
        GlobalScope.launch(uiDispatcher + mExceptionIntTotalHandler + job) {
            mLoadInitSaleGoodsTotalLD.value = loading
            // No page number is passed, unlike the load-more request, so this request relies on
            // the default page in Params.
            val saleGoodsTotalData = getSaleGoodsTotalCase.invoke(GetPersonGoodsTotalCase.Params(asc, perId, saleGoodsId = saleGoodsId))
            when (saleGoodsTotalData) {
                is ResultData.Success -> {
                    mLoadInitSaleGoodsTotalLD.value = success
                    // This restarts paging at 2 after the reload, the same as in getData, so
                    // load-more continues in the new sort order.
                    mPageNo = 1
                    mPageNo++
                    mSaleGoodsTotalBeanLD.value = saleGoodsTotalData.data
                    checkNoMore(saleGoodsTotalData.data?.pageRecord?.result?.rows)
                }
                is ResultData.Error -> {
                    saleGoodsTotalData?.dataError?.apply {
                        message?.apply {
                            mLoadInitSaleGoodsTotalLD.value = error
                            mMsgMore.postValue(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the page in mPageNo for the given goods id and sort order. The caller must pass the
     * same asc value as the last reload, or the new page is sorted differently.
     */
    fun getSaleGoodsTotal(saleGoodsId: String, asc: Boolean) {
        GlobalScope.launch(uiDispatcher + mExceptionMoreHandler + job) {
            mLoadMoreType.value = loading
            val saleGoodsTotalData = getSaleGoodsTotalCase.invoke(GetPersonGoodsTotalCase.Params(asc, perId, mPageNo, saleGoodsId = saleGoodsId))
            when (saleGoodsTotalData) {
                is ResultData.Success -> {
                    // The counter advances only on success, so after a failure the same page
                    // number is requested again.
                    mPageNo++
                    mLoadMoreType.value = success
                    // The LiveData is replaced with this page's data alone, and nothing here
                    // merges it with earlier pages.
                    mSaleGoodsTotalBeanLD.value = saleGoodsTotalData.data
                    checkNoMore(saleGoodsTotalData.data?.pageRecord?.result?.rows)
                }
                is ResultData.Error -> {
                    saleGoodsTotalData?.dataError?.apply {
                        message?.apply {
                            mLoadMoreType.value = error
                            mMsgMore.postValue(this)
                        }
                    }
                }
            }
        }
    }

    // Fewer than 20 rows on a page means there is nothing more to load.
    private fun checkNoMore(rows: List<SaleGoodsTotalBean.PageRecord.Result.Row?>?) {
        // A null or empty row list also means there is nothing more to load. For example, 0 rows
        // gives true, 7 rows gives true, and 20 rows gives false.
        if (rows.isNullOrEmpty()) {
            mNoLoadMoreSaleGoodsTotalLD.value = true
        } else {
            if (rows.size.toLong() < 20L) {
                mNoLoadMoreSaleGoodsTotalLD.value = true
            } else {
                mNoLoadMoreSaleGoodsTotalLD.value = false
            }
        }
    }


    /**
     * Catches exceptions thrown inside getInitSaleGoodsTotal and sends the exception's message
     * through mMsgMore as a StringMsg.
     */
    protected val mExceptionIntTotalHandler: CoroutineContext = CoroutineExceptionHandler { _, exception ->
        mMsgMore.postValue(StringMsg(exception))
        mLoadInitSaleGoodsTotalLD.value = error
        // A failing child coroutine cancels the Job it was launched with. Swapping in a fresh Job
        // lets later launches that use job start again instead of being cancelled at once.
        job = Job()
    }
}
