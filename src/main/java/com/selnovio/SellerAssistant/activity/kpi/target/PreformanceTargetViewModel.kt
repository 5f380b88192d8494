/*
 * Backs the performance-target screen. It loads the header info, the member's current target
 * amounts and the first page of past targets in one coroutine, fetches further pages on demand,
 * and submits new target amounts. Each path reports through its own load-state LiveData: init,
 * load-more or set-target. mPageNo is shared, and every successful page fetch on either path
 * advances it.
 */
package com.selnovio.SellerAssistant.activity.kpi.target

import android.arch.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.app.base.livedata.SingleLiveEvent
import com.selnovio.SellerAssistant.manager.kpi.GetPastTargetPageListCase
import com.selnovio.SellerAssistant.manager.kpi.KpiService
import com.selnovio.SellerAssistant.manager.kpi.MemberTargetAmountCase
import com.selnovio.SellerAssistant.manager.kpi.MyselfInfoCase
import com.selnovio.SellerAssistant.manager.kpi.SetTargetAmountCase
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.PastTargetPageListBean
import com.selnovio.SellerAssistant.model.kpi.PastTargetPageListsBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.CoroutineContext

class PreformanceTargetViewModel : BaseViewModel() {
    //kpi头部
    var mKpiHeadBean: KpiHeadBean? = null
    /**
     * Load state of the set-target request. SetTargetExceptionHandler also writes it when that
     * request throws.
     */
    val mSetTargetAmountLoad: MutableLiveData<Int> = MutableLiveData()
    var mMemberTargetAmountLD: MutableLiveData<MemberTargetAmountBean> = MutableLiveData()
    //往期设定列表
    val mPastTargetPageListBeansLD: SingleLiveEvent<List<PastTargetPageListBean>> = SingleLiveEvent()
    /**
     * Becomes true when a fetched page holds fewer than 20 rows, meaning there are no further
     * pages.
     */
    var mBNoMoreLD: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Page that the next load-more requests. It starts at 1 and is only ever incremented.
     */
    private var mPageNo = 1

    //kpi头部
    private val myselfInfoCase: MyselfInfoCase
    private val memberTargetAmountCase: MemberTargetAmountCase
    private val setTargetAmountCase: SetTargetAmountCase
    private val getPastTargetPageListCase: GetPastTargetPageListCase
    /**
     * Routes exceptions thrown while setting the target to the set-target state instead of the
     * init or load-more states.
     */
    protected val mSetTargetExceptionHandler: CoroutineContext

    init {
        val kpiService = RetrofitMananger.mRetrofit.create(KpiService::class.java)
        myselfInfoCase = MyselfInfoCase(kpiService)
        memberTargetAmountCase = MemberTargetAmountCase(kpiService)
        setTargetAmountCase = SetTargetAmountCase(kpiService)
        getPastTargetPageListCase = GetPastTargetPageListCase(kpiService)
        mSetTargetExceptionHandler = SetTargetExceptionHandler(this)
    }

    fun getData() {
        mLoadInitType.postValue(BaseViewModel.loading)

        // The three requests are awaited one after another. Their results are inspected only after
        // all three return, so an Error from one does not skip the others.
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            val myselfInfo = myselfInfoCase.invoke(Any())
            val result = memberTargetAmountCase.invoke(Any())
            val backData = getPastTargetPageListCase.invoke(GetPastTargetPageListCase.Params())
            //kpi头部
            if (myselfInfo is ResultData.Success<KpiHeadBean>) {
                mKpiHeadBean = myselfInfo.data
            } else if (myselfInfo is ResultData.Error) {
                mLoadInitType.postValue(BaseViewModel.error)
                myselfInfo?.dataError?.message?.let { mMsgInit.postValue(it) }
            }
            if (result is ResultData.Success<MemberTargetAmountBean>) {
                mMemberTargetAmountLD.value = result.data
            } else if (result is ResultData.Error) {
                mLoadInitType.postValue(BaseViewModel.error)
                result?.dataError?.message?.let { mMsgInit.postValue(it) }
            }

            if (backData is ResultData.Success<PastTargetPageListsBean?>) {
                // This goes from 1 to 2, so the first load-more asks for page 2. It advances even
                // when rows is null; in that case neither the list nor the flag is posted.
                mPageNo++
                backData.data?.rows?.let {
                    mPastTargetPageListBeansLD.postValue(it)
                    // For example, 13 rows posts true, while exactly 20 posts false and allows
                    // another fetch.
                    mBNoMoreLD.postValue(it.size < 20)
                }
            } else if (backData is ResultData.Error) {
                mLoadInitType.postValue(BaseViewModel.error)
                backData?.dataError?.message?.let { mMsgInit.postValue(it) }
            }


            // Success is posted only when none of the three requests failed.
            if (myselfInfo !is ResultData.Error && result !is ResultData.Error && backData !is ResultData.Error) mLoadInitType.postValue(BaseViewModel.success)
        }
    }

    fun getPastTargetPageList() {

        GlobalScope.launch(uiDispatcher + mExceptionMoreHandler + job) {
            mLoadMoreType.postValue(BaseViewModel.loading)

            val backData = getPastTargetPageListCase.invoke(GetPastTargetPageListCase.Params(mPageNo))
            if (backData is ResultData.Success<PastTargetPageListsBean?>) {
                mLoadMoreType.postValue(BaseViewModel.success)
                mPageNo++
                backData.data?.rows?.let {
                    // Emits only this page's rows, not an accumulated list.
                    mPastTargetPageListBeansLD.value = it
                    mBNoMoreLD.postValue(it.size < 20)
                }
            } else if (backData is ResultData.Error) {
                mLoadMoreType.postValue(BaseViewModel.error)
                backData?.dataError?.message?.let { mMsgMore.postValue(it) }
            }
        }
    }


    fun setTargetAmountCase(transactionQuota: Long, settlementQuota: Long) {

        GlobalScope.launch(uiDispatcher + mSetTargetExceptionHandler + job) {
            mSetTargetAmountLoad.postValue(BaseViewModel.loading)

            val backData = setTargetAmountCase.invoke(SetTargetAmountCase.Params(transactionQuota, settlementQuota))
            if (backData is ResultData.Success<Any?>) {
                mSetTargetAmountLoad.postValue(BaseViewModel.success)
                // The shown amounts are replaced from the submitted values instead of being
                // re-fetched. The bean takes settlementQuota first.
                mMemberTargetAmountLD.value = MemberTargetAmountBean(settlementQuota, transactionQuota)
                mMsgMore.postValue("设置成功")
                // Broadcasts the same values on the default EventBus.
                EventBus.getDefault().post(MemberTargetAmountBean(settlementQuota, transactionQuota))
            } else if (backData is ResultData.Error) {
                mSetTargetAmountLoad.postValue(BaseViewModel.error)
                backData?.dataError?.message?.let { mMsgMore.postValue(it) }
            }
        }
    }

}
