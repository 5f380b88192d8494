/*
 * Loads and edits the sales targets of one team member, identified by perId, and exposes the
 * results to a screen through LiveData. getData runs three requests in sequence: the member's
 * header info, their current target amounts and the first page of past targets. Each request's
 * success or error is mapped onto the shared load-state LiveData. getPastTargetPageList then
 * fetches later pages, using the page counter that the earlier successful loads advanced.
 * setTargetAmountCase saves new amounts, updates the local target LiveData and broadcasts the same
 * values on the EventBus.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.target

import android.arch.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.app.base.livedata.SingleLiveEvent
import com.app.base.utils.StringMsg
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.selnovio.SellerAssistant.manager.kpi.GetOtherPastTargetPageListCase
import com.selnovio.SellerAssistant.manager.kpi.KpiService
import com.selnovio.SellerAssistant.manager.kpi.OtherMemberTargetAmountCase
import com.selnovio.SellerAssistant.manager.kpi.OtherMyselfInfoCase
import com.selnovio.SellerAssistant.manager.kpi.SetMemberTargetAmountCase
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.PastTargetPageListBean
import com.selnovio.SellerAssistant.model.kpi.PastTargetPageListsBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import org.greenrobot.eventbus.EventBus

class PreformanceOtherTargetViewModel(var perId: String) : BaseViewModel() {




    /**
     * Tracks the save request's state as BaseViewModel.loading, success or error, separately from
     * the initial and load-more states.
     */
    val mSetTargetAmountLoad = MutableLiveData<Int>()
    var mKpiHeadBeanLD = MutableLiveData<KpiHeadBean>()
    var mMemberTargetAmountLD = MutableLiveData<MemberTargetAmountBean>()

    val mPastTargetPageListBeansLD =
        SingleLiveEvent<List<PastTargetPageListBean>>()
    //是否已加载完全部数据（本页不足20条）
    var mBNoMoreLD = MutableLiveData<Boolean>()
    /**
     * Starts at 1 and is advanced only after a successful page load, so a failed request is
     * retried with the same page number. For example, after getData succeeds it is 2, and the
     * first load-more requests page 2.
     */
    private var mPageNo: Int = 1
    private lateinit var myselfInfoCase: OtherMyselfInfoCase
    private var memberTargetAmountCase: OtherMemberTargetAmountCase
    private var setTargetAmountCase: SetMemberTargetAmountCase
    private var getPastTargetPageListCase: GetOtherPastTargetPageListCase

    /**
     * Exceptions thrown by the save coroutine land here instead of in the Success/Error branches,
     * so the save button's state still leaves loading and the message goes to mMsgMore.
     */
    protected val mSetTargetExceptionHandler: CoroutineContext = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            mMsgMore.postValue(StringMsg(exception))
            mSetTargetAmountLoad.postValue(BaseViewModel.error)
        }
    }

    init {
        // A single KpiService instance is shared by all four use cases.
        RetrofitMananger.mRetrofit.create(KpiService::class.java).let {
            myselfInfoCase= OtherMyselfInfoCase(it)
            memberTargetAmountCase = OtherMemberTargetAmountCase(it)
            setTargetAmountCase = SetMemberTargetAmountCase(it)
            getPastTargetPageListCase= GetOtherPastTargetPageListCase(it)
        }
    }

    /**
     * 加载初始数据
     */
    fun getData() {
        mLoadInitType.postValue(BaseViewModel.loading)
        // The job in the context becomes the parent of this coroutine. Uncaught exceptions go to
        // mExceptionInitHandler instead of the result checks below.
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {


            // The three calls run one after another. A failure in one does not stop the later
            // ones, because each result is checked only after all three return.
            var resultKPI = myselfInfoCase.invoke(OtherMyselfInfoCase.Params(perId))

            var resultTarget = memberTargetAmountCase.invoke(OtherMemberTargetAmountCase.Params(perId))

            var resultTargetPastPageList = getPastTargetPageListCase.invoke(
                GetOtherPastTargetPageListCase.Params(
                    userId = perId
                )
            )

            //判断数据情况
            if (resultKPI is ResultData.Success) {
                //设置数据
                mKpiHeadBeanLD.setValue(resultKPI.data)
            } else if (resultKPI is ResultData.Error) {
                mLoadInitType.postValue(BaseViewModel.error)
                resultKPI.dataError?.message?.let {
                    mMsgInit.postValue(it)
                }
                // Only the header request forwards the OUT, KICK_OUT and DISABLE codes, with their
                // message, to the OkGoManager listener. Errors from the other two requests only
                // update the state and the message.
                when (resultKPI.dataError?.code) {
                    HttpCodeEnum.OUT.code -> {
                        OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.OUT.code, resultKPI.dataError?.message)
                    }
                    HttpCodeEnum.KICK_OUT.code -> {
                        OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.KICK_OUT.code, resultKPI.dataError?.message)
                    }
                    HttpCodeEnum.DISABLE.code -> {
                        OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.DISABLE.code, resultKPI.dataError?.message)
                    }
                }
            }

            if (resultTarget is ResultData.Success) {
                //设置数据
                mMemberTargetAmountLD.setValue(resultTarget.data)
            } else if (resultTarget is ResultData.Error) {
                // More than one request can fail, and each failure posts error and its own message
                // again.
                mLoadInitType.postValue(BaseViewModel.error)
                resultTarget.dataError?.message?.let {
                    mMsgInit.postValue(it)
                }
            }

            if (resultTargetPastPageList is ResultData.Success) {
                mPageNo++
                (resultTargetPastPageList.data as PastTargetPageListsBean?)?.let {
                    val list: List<PastTargetPageListBean>? = it.rows
                    if (null != list) {
                        mPastTargetPageListBeansLD.setValue(list)
                        // A page shorter than 20 rows marks the end of the list. For example, 13
                        // rows gives true and 20 rows gives false, so a further load is still
                        // allowed after a full page.
                        mBNoMoreLD.postValue(list.size < 20)
                    }
                }
            } else if (resultTargetPastPageList is ResultData.Error) {
                mLoadInitType.postValue(BaseViewModel.error)
                resultTargetPastPageList.dataError?.message?.let {
                    mMsgInit.postValue(it)
                }
            }
            //仍处于加载中则置为成功
            if (mLoadInitType.value == BaseViewModel.loading && resultKPI !is ResultData.Error &&
                resultTarget !is ResultData.Error && resultTargetPastPageList !is ResultData.Error) {
                // Success is posted only while the state is still loading and none of the three
                // requests above failed, so an error posted by any of them is not replaced.
                mLoadInitType.postValue(BaseViewModel.success)
            }
        }
    }


    /**
     * 加载更多往期目标
     */
    fun getPastTargetPageList() {

        // Unlike getData, the loading state is posted inside the coroutine, once it starts
        // running.
        GlobalScope.launch(uiDispatcher + mExceptionMoreHandler + job) {

            mLoadMoreType.postValue(BaseViewModel.loading)
            var result =
                getPastTargetPageListCase.invoke(
                    GetOtherPastTargetPageListCase.Params(
                        mPageNo,
                        userId = perId
                    )
                )
            //判断数据情况
            if (result is ResultData.Success) {
                mPageNo++
                mLoadMoreType.postValue(BaseViewModel.success)
                var past: PastTargetPageListsBean? = result.data as PastTargetPageListsBean?
                past?.let {
                    val list: List<PastTargetPageListBean>? = it.rows
                    if (null != list) {
                        // Only this page's rows are emitted, not merged with earlier pages. The
                        // SingleLiveEvent delivers them once.
                        mPastTargetPageListBeansLD.setValue(list)
                        mBNoMoreLD.postValue(list.size < 20)
                    }
                }

            } else if (result is ResultData.Error) {
                mLoadMoreType.postValue(BaseViewModel.error)
                result.dataError?.message?.let {
                    mMsgMore.postValue(it)
                }
            }

        }
    }

    /**
     * 设置成员目标金额
     */
    fun setTargetAmountCase(transactionQuota: Long, settlementQuota: Long) {
        // This uses its own exception handler, so thrown errors update mSetTargetAmountLoad rather
        // than the initial or load-more state.
        GlobalScope.launch(uiDispatcher + mSetTargetExceptionHandler + job) {
            mSetTargetAmountLoad.postValue(BaseViewModel.loading)
            var resultUpdate =
                setTargetAmountCase.invoke(
                    SetMemberTargetAmountCase.Params(
                        transactionQuota,
                        settlementQuota,perId
                    )
                )

            if (resultUpdate is ResultData.Success) {
                mSetTargetAmountLoad.postValue(BaseViewModel.success)
                //请求结束
               mMemberTargetAmountLD.setValue(MemberTargetAmountBean(settlementQuota, transactionQuota))
                // The success text is posted on mMsgMore, the same channel used for load-more and
                // save errors.
                mMsgMore.postValue("设置成功")
                //发数据
                EventBus.getDefault().post(MemberTargetAmountBean(settlementQuota, transactionQuota))
            } else if (resultUpdate is ResultData.Error) {
                mSetTargetAmountLoad.postValue(BaseViewModel.error)
                resultUpdate.dataError?.message?.let {
                    mMsgMore.postValue(it)
                }
            }
        }
    }

}
