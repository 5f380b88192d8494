/*
 * Loads a seller's performance screen from one shared KPI service and publishes each result
 * through its own LiveData field. Construction builds one use-case object per request and starts
 * getData at once, which awaits every request in turn and then sends each result to its LiveData
 * or to the init error state. Sale-goods totals are paged: getData and getInitSaleGoodsTotal load
 * a first page and set the page counter to 2, and getSaleGoodsTotal asks for the page in mPageNo
 * and advances it. All coroutines share the inherited job, which the total handler replaces after
 * a failure.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import android.arch.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.app.base.utils.StringMsg
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.selnovio.SellerAssistant.manager.kpi.GetActiveDocInfoCase
import com.selnovio.SellerAssistant.manager.kpi.GetDocAddressProportionCase
import com.selnovio.SellerAssistant.manager.kpi.GetDocDepartmentProportionCase
import com.selnovio.SellerAssistant.manager.kpi.GetPersonUserInfoCase
import com.selnovio.SellerAssistant.manager.kpi.GetSaleGoodsPageCase
import com.selnovio.SellerAssistant.manager.kpi.GetSaleGoodsTotalCase
import com.selnovio.SellerAssistant.manager.kpi.MemberTargetAmountCase
import com.selnovio.SellerAssistant.manager.kpi.MyselfInfoCase
import com.selnovio.SellerAssistant.manager.kpi.PersonRecordCase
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
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PreformanceResourcesViewModel : BaseViewModel() {

    /**
     * Each of these fields is written only on a Success result, with the data exactly as returned,
     * which may be null.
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
     * Holds the BaseViewModel loading, success or error state of getInitSaleGoodsTotal; the
     * exception handler below also sets it to error.
     */
    var mLoadInitSaleGoodsTotalLD = MutableLiveData<Int>()
    /**
     * Set by checkNoMore after every loaded totals page: true means the last page had no rows or
     * fewer than 20 rows.
     */
    var mNoLoadMoreSaleGoodsTotalLD = MutableLiveData<Boolean>()

    /**
     * Next page for getSaleGoodsTotal. For example, after a first-page load it is 2, so the next
     * call asks for page 2 and, on success, moves it to 3. A failed call leaves it unchanged, so a
     * retry asks for the same page.
     */
    private var mPageNo = 1

    /**
     * Handles exceptions thrown inside getInitSaleGoodsTotal. It reports the message on the
     * more-message channel and marks that load as an error. It then swaps in a fresh Job because a
     * failed child cancels the job it was launched with, and later launches on a cancelled job
     * would not run.
     */
    protected val mExceptionIntTotalHandler: CoroutineContext =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                mMsgMore.postValue(exception.StringMsg())
                mLoadInitSaleGoodsTotalLD.value = BaseViewModel.error
                job = Job()
            }
        }

    private lateinit  var myselfInfoCase: MyselfInfoCase
    private lateinit  var personRecordCase: PersonRecordCase
    private lateinit  var memberTargetAmountCase: MemberTargetAmountCase
    private lateinit var getActiveDocInfoCase: GetActiveDocInfoCase
    private lateinit var getPersonUserInfoCase: GetPersonUserInfoCase
    private lateinit var getDocAddressProportionCase:GetDocAddressProportionCase
    private lateinit var getDocDepartmentProportionCase:GetDocDepartmentProportionCase
    private lateinit var getSaleGoodsPageCase:GetSaleGoodsPageCase
    private lateinit var getSaleGoodsTotalCase:GetSaleGoodsTotalCase

    /**
     * The nine cases share the single kpiService instance, and calling getData here means the
     * screen starts loading as soon as the ViewModel exists.
     */
    init {
        val kpiService = RetrofitMananger.mKpiService
        myselfInfoCase = MyselfInfoCase(kpiService)
        personRecordCase = PersonRecordCase(kpiService)
        memberTargetAmountCase = MemberTargetAmountCase(kpiService)
        getActiveDocInfoCase = GetActiveDocInfoCase(kpiService)
        getPersonUserInfoCase = GetPersonUserInfoCase(kpiService)
        getDocAddressProportionCase = GetDocAddressProportionCase(kpiService)
        getDocDepartmentProportionCase = GetDocDepartmentProportionCase(kpiService)
        getSaleGoodsPageCase = GetSaleGoodsPageCase(kpiService)
        getSaleGoodsTotalCase = GetSaleGoodsTotalCase(kpiService)

        getData()
    }

    fun getData() {
        // The eight requests run one after another in this coroutine, each awaited before the next
        // starts. No result is handled until all eight have returned. Thrown exceptions go to
        // mExceptionInitHandler and skip the ResultData handling.
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            // Loading is set first because any error branch below overwrites it, and the final
            // check promotes only a state that is still loading.
            mLoadInitType.value = BaseViewModel.loading
            val myselfInfoResult = myselfInfoCase.invoke(Any())
            val personRecordResult = personRecordCase.invoke(Any())
            val memberTargetAmountResult = memberTargetAmountCase.invoke(Any())
            val activeDocResult = getActiveDocInfoCase.invoke(Any())
            val personUserInfoResult = getPersonUserInfoCase.invoke(Any())
            val docAddressProportionResult = getDocAddressProportionCase.invoke(Any())
            val docDepartmentProportionResult =getDocDepartmentProportionCase.invoke(Any())
            val saleGoodsPageResult = getSaleGoodsPageCase.invoke(Any())


            // This when and the ones after it share one pattern. On an Error, a non-null message
            // is posted to mMsgInit and marks the whole init load as failed. An Error with a null
            // message changes nothing. An error in one result does not stop the later results from
            // being processed.
            when (myselfInfoResult) {
                is ResultData.Success -> {
                    mKpiHeadBeanLD.value = myselfInfoResult.data
                }
                is ResultData.Error -> {
                    myselfInfoResult.dataError?.message?.also {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = BaseViewModel.error
                    }
                    // Only this result forwards the OUT, KICK_OUT and DISABLE codes to the
                    // OkGoManager listener, passing the code and message. This runs even when the
                    // message is null, and any other code is ignored.
                    when (myselfInfoResult.dataError?.code) {
                        HttpCodeEnum.OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.OUT.code,myselfInfoResult.dataError?.message)
                        }
                        HttpCodeEnum.KICK_OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.KICK_OUT.code,myselfInfoResult.dataError?.message)
                        }
                        HttpCodeEnum.DISABLE.code -> {
                            OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.DISABLE.code,myselfInfoResult.dataError?.message)
                        }
                    }
                }
            }
            when (personRecordResult) {
                is ResultData.Success -> {
                    mPersonRecordBeanLD.value = personRecordResult.data
                }
                is ResultData.Error -> {
                    personRecordResult.dataError?.message?.also {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = BaseViewModel.error
                    }
                }
            }
            when (memberTargetAmountResult) {
                is ResultData.Success -> {
                    mMemberTargetAmountLD.value = memberTargetAmountResult.data
                }
                is ResultData.Error -> {
                    memberTargetAmountResult.dataError?.message?.also {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = BaseViewModel.error
                    }
                }
            }
            when(activeDocResult){
                is ResultData.Success -> {
                    mActiveDocInfoBeanLD.value = activeDocResult.data
                }
                is ResultData.Error -> {
                    activeDocResult.dataError?.message?.also {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = BaseViewModel.error
                    }
                }
            }
            when(personUserInfoResult){
                is ResultData.Success -> {
                    mPersonUserInfoLD.value = personUserInfoResult.data
                }
                is ResultData.Error -> {
                    personUserInfoResult.dataError?.message?.also {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = BaseViewModel.error
                    }
                }
            }
            when(docAddressProportionResult){
                is ResultData.Success -> {
                    mDocAddressProportionLD.value = docAddressProportionResult.data
                }
                is ResultData.Error -> {
                    docAddressProportionResult.dataError?.message?.also {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = BaseViewModel.error
                    }
                }
            }
            when(docDepartmentProportionResult){
                is ResultData.Success -> {
                    mDocDepartmentProportionLD.value = docDepartmentProportionResult.data
                }
                is ResultData.Error -> {
                    docDepartmentProportionResult.dataError?.message?.also {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = BaseViewModel.error
                    }
                }
            }
            when(saleGoodsPageResult){
                is ResultData.Success -> {
                    // Totals are fetched only for the first goods entry. If the data is null or
                    // empty, or the first id is null, the result is null and the null branch does
                    // nothing. In that case the no-more flag and mPageNo keep their old values.
                    mSaleGoodsPageBeanLD.value = saleGoodsPageResult.data
                    // load the totals of the first goods entry, if any
                    var saleGoodsTotalResult = saleGoodsPageResult.data?.firstOrNull()?.id?.let { getSaleGoodsTotalCase.invoke(GetSaleGoodsTotalCase.Params(saleGoodsId = it)) }
                    when(saleGoodsTotalResult){
                        null -> {}
                        is ResultData.Success -> {
                            // Resetting to 1 and then incrementing always leaves 2, whatever the
                            // counter held before, so paging restarts after the first page.
                            mPageNo = 1
                            mPageNo ++
                            mSaleGoodsTotalBeanLD.value = saleGoodsTotalResult.data
                            checkNoMore(saleGoodsTotalResult.data?.pageRecord?.result?.rows)
                        }
                        is ResultData.Error -> {
                            saleGoodsTotalResult.dataError?.message?.also {
                                mMsgInit.postValue(it)
                                mLoadInitType.value = BaseViewModel.error
                            }
                        }
                    }

                }
                is ResultData.Error -> {
                    saleGoodsPageResult.dataError?.message?.also {
                        mMsgInit.postValue(it)
                        mLoadInitType.value = BaseViewModel.error
                    }
                }
            }
            // Success is reached only when no error branch fired. For example, if only the
            // department-proportion request fails with a message, the state stays error even
            // though the other seven results were published.
            if (mLoadInitType.value == BaseViewModel.loading) {
                mLoadInitType.value = BaseViewModel.success
            }
        }
    }

    /**
     * Reloads the first totals page for a given goods id with the chosen sort order, passing no
     * page number. It then resets paging the same way getData does. Its state is reported on its
     * own LiveData, not the init state.
     */
    fun getInitSaleGoodsTotal(saleGoodsId:String, asc: Boolean) {
        GlobalScope.launch(uiDispatcher + mExceptionIntTotalHandler + job) {
            mLoadInitSaleGoodsTotalLD.value = BaseViewModel.loading
            var saleGoodsTotalResult = getSaleGoodsTotalCase.invoke(GetSaleGoodsTotalCase.Params(saleGoodsId = saleGoodsId,asc = asc))
            when(saleGoodsTotalResult){
                is ResultData.Success -> {
                    mLoadInitSaleGoodsTotalLD.value = BaseViewModel.success
                    mPageNo = 1
                    mPageNo ++
                    mSaleGoodsTotalBeanLD.value = saleGoodsTotalResult.data
                    checkNoMore(saleGoodsTotalResult.data?.pageRecord?.result?.rows)
                }
                is ResultData.Error -> {
                    // An Error with a null message sets no state, so mLoadInitSaleGoodsTotalLD
                    // stays at loading.
                    saleGoodsTotalResult.dataError?.message?.also {
                        mLoadInitSaleGoodsTotalLD.value = BaseViewModel.error
                        mMsgMore.postValue(it)
                    }
                }
            }
        }
    }

    /**
     * Fetches the next totals page, passing asc and mPageNo by position and the goods id by name.
     * Results use the load-more state and message channels, so callers must first load page one
     * through getInitSaleGoodsTotal or getData.
     */
    fun getSaleGoodsTotal(saleGoodsId:String, asc: Boolean) {
        GlobalScope.launch(uiDispatcher + mExceptionMoreHandler + job) {
            mLoadMoreType.value = BaseViewModel.loading
            var saleGoodsTotalResult = getSaleGoodsTotalCase.invoke(GetSaleGoodsTotalCase.Params(asc, mPageNo, saleGoodsId = saleGoodsId))
            when(saleGoodsTotalResult){
                is ResultData.Success -> {
                    // The counter advances only on success, before the data is published.
                    mPageNo ++
                    mLoadMoreType.value = BaseViewModel.success
                    // The LiveData is set to this page's response alone; earlier pages are not
                    // kept here.
                    mSaleGoodsTotalBeanLD.value = saleGoodsTotalResult.data
                    checkNoMore(saleGoodsTotalResult.data?.pageRecord?.result?.rows)
                }
                is ResultData.Error -> {
                    // As with the initial load, a null error message leaves mLoadMoreType at
                    // loading.
                    saleGoodsTotalResult.dataError?.message?.also {
                        mLoadMoreType.value = BaseViewModel.error
                        mMsgMore.postValue(it)
                    }
                }
            }
        }
    }

    // a page with fewer than 20 rows is treated as the last one
    private fun checkNoMore(mList: List<SaleGoodsTotalBean.PageRecord.Result.Row?>?) {
        // For example, null or 0 rows gives true, 7 rows gives true and 20 rows gives false. So a
        // final page of exactly 20 rows reports more, and the next request, if it returns no rows,
        // then sets true.
        when {
            mList.isNullOrEmpty() -> {
                mNoLoadMoreSaleGoodsTotalLD.value = true
            }
            mList.size < 20 -> {
                mNoLoadMoreSaleGoodsTotalLD.value = true
            }
            else -> {
                mNoLoadMoreSaleGoodsTotalLD.value = false
            }
        }
    }

}
