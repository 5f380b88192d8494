/*
 * Backs the KPI customer-index screen for one DocListBean entry: it loads the menu flag, pages
 * through the operation log, and toggles the menu and clinic-guide settings, publishing every
 * outcome through LiveData. Each public method posts a loading state, then launches a coroutine on
 * uiDispatcher with job and a dedicated exception handler. The coroutine calls a use case built on
 * RetrofitMananger.mKpiService and posts success or error, plus data. getIntLog must run before
 * getLog, because it resets mPageNo, which getLog then keeps advancing. The handler classes post
 * error states and call renewJob so later launches get a live job.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex

import kotlinx.coroutines.Job
import android.arch.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.app.base.livedata.SingleLiveEvent
import com.app.base.utils.StringMsg
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.selnovio.SellerAssistant.manager.kpi.GetMenusCase
import com.selnovio.SellerAssistant.manager.kpi.MenusLogCase
import com.selnovio.SellerAssistant.manager.kpi.SetUpClinicGuideCase
import com.selnovio.SellerAssistant.manager.kpi.SetUpMenusCase
import com.selnovio.SellerAssistant.model.kpi.DocListBean
import com.selnovio.SellerAssistant.model.kpi.MenusLogBean
import com.selnovio.SellerAssistant.model.kpi.MenusLogRowBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.greenrobot.eventbus.EventBus

/**
 * <b>功能描述：</b>KPI销售客户指数VM<br>
 */
class CustomerExViewModel(var docListBean: DocListBean) : BaseViewModel() {

    var mBMenusLD = MutableLiveData<Boolean>()  // 默认菜单
    var mBScanLD = MutableLiveData<Boolean>()   // 接诊导购
    var mDocListBeanLD = MutableLiveData<DocListBean>()
    var mMenusLogBeanLD: SingleLiveEvent<List<MenusLogBean>> = SingleLiveEvent()   //  日志
    var mInitMenusLogBeanLD: SingleLiveEvent<List<MenusLogBean>> = SingleLiveEvent()   //  加载日志
    var mSetMenusLD: SingleLiveEvent<Boolean> = SingleLiveEvent() // 菜单设置
    var mSetScanLD: SingleLiveEvent<Boolean> = SingleLiveEvent()    // 扫码设置
    var mLogLoadmoreLD = MutableLiveData<Boolean>()    //  日志加载更多
    /**
     * Next log page to request. getIntLog resets it to 1 and every successful log response
     * increments it, so after a full first page getLog asks for page 2.
     */
    var mPageNo = 1
    // 日志加载状态布局
    val mLoadIntLogType = MutableLiveData<Int>()
    /**
     * Load state for later log pages, set by getLog and the load-more handler below.
     * mLoadIntLogType is set instead by getIntLog and LogExceptionHandler.
     */
    val mLoadLogType = MutableLiveData<Int>()

    /**
     * All three handlers are keyed by CoroutineExceptionHandler.Key, so adding one to a context
     * fills its exception-handler slot. Each holds this view model so it can post its own error
     * state.
     */
    protected val mExceptionMenusHandler: CoroutineContext = MenusExceptionHandler(CoroutineExceptionHandler.Key, this)
    protected val mExceptionScanHandler: CoroutineContext = ScanExceptionHandler(CoroutineExceptionHandler.Key, this)
    protected val mExceptionLogHandler: CoroutineContext = LogExceptionHandler(CoroutineExceptionHandler.Key, this)
    /**
     * Handles failures thrown during getLog: it posts the exception's message, marks the load-more
     * log state as error and renews job.
     */
    private val mExceptionLoadMoreLogHandler: CoroutineContext = CoroutineExceptionHandler { _, exception ->
        mMsgMore.postValue(exception.StringMsg())
        mLoadLogType.postValue(BaseViewModel.error)
        renewJob()
    }

    init {
        // Seeds the LiveData with the constructor bean. getData reads clinicGuide from it, and
        // both setters take memberId from it.
        mDocListBeanLD.value = docListBean
    }

    /**
     * All four use cases share the same KPI service instance from RetrofitMananger.
     */
    private var getMenusCase: GetMenusCase = GetMenusCase(RetrofitMananger.mKpiService)
    private var setUpMenusCase: SetUpMenusCase = SetUpMenusCase(RetrofitMananger.mKpiService) // 默认菜单
    private var setUpClinicGuide: SetUpClinicGuideCase = SetUpClinicGuideCase(RetrofitMananger.mKpiService) // 接诊导购
    private var menusLogCase : MenusLogCase = MenusLogCase(RetrofitMananger.mKpiService)    // 操作日志


    /**
     * 获取默认菜单
     */
    fun getData() {

        mLoadInitType.postValue(BaseViewModel.loading)

        // A clinicGuide of 0 means the guide is on, matching the setters, which send 0 when
        // checked. A null LiveData value skips this post.
        mDocListBeanLD.value?.let {
            //  接诊导购
            mBScanLD.postValue(it.clinicGuide == 0)
        }

        // Failures thrown here, including a null memberId at the !! below, go to the base class's
        // mExceptionInitHandler rather than to the when branches.
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            val menusResult = getMenusCase.invoke(GetMenusCase.Params(docListBean.memberId!!))

            when (menusResult) {
                is ResultData.Success -> {
                    //  网络请求成功
                    mLoadInitType.postValue(BaseViewModel.success)
                    mBMenusLD.postValue(menusResult.data)
                }
                is ResultData.Error -> {
                    // The error state is posted only when dataError carries a message. With a null
                    // dataError or message, mLoadInitType stays at loading.
                    val dataError = menusResult.dataError
                    dataError?.let {
                        if (it.message != null) {
                            //  网络请求
                            mLoadInitType.postValue(BaseViewModel.error)
                        }
                    }

                    //  登录错误
                    val code = menusResult.dataError?.code;
                    // Session-level codes (OUT, KICK_OUT, DISABLE) are forwarded with the server
                    // message to OkGoManager's listener. Other codes get no further handling here.
                    if (code != null && code == HttpCodeEnum.OUT.code) {
                        OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.OUT.code, menusResult?.dataError?.message)

                    } else if (code == HttpCodeEnum.KICK_OUT.code) {
                        OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.KICK_OUT.code, menusResult?.dataError?.message)

                    } else if (code == HttpCodeEnum.DISABLE.code) {
                        OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.DISABLE.code, menusResult?.dataError?.message)

                    }
                }
            }
        }
    }

    /**
     * 获取日志
     */
    fun getIntLog() {
        mLoadIntLogType.postValue(BaseViewModel.loading)
        // Resetting before the launch makes this call always fetch page 1, and lets later getLog
        // calls continue from page 2.
        mPageNo = 1
        // Uses mExceptionLogHandler, so a thrown failure marks mLoadIntLogType as error and leaves
        // mLoadLogType alone.
        GlobalScope.launch(uiDispatcher + mExceptionLogHandler + job) {
            val menusLogResult = menusLogCase.invoke(MenusLogCase.Params(docListBean.memberId!!,mPageNo))

            when (menusLogResult) {
                is ResultData.Success -> {
                    //  网络请求成功
                    mPageNo++
                    mInitMenusLogBeanLD.setValue((menusLogResult.data as MenusLogRowBean?)?.rows)
                    // Fewer than 20 rows means the last page was reached. For example, 7 rows post
                    // false, exactly 20 rows post true, and null or empty rows post false. mPageNo
                    // has already advanced in every case.
                    if ((menusLogResult.data as MenusLogRowBean?)?.rows.isNullOrEmpty()) {
                        //  无数据
                        mLogLoadmoreLD.postValue((false))
                    } else if ((menusLogResult.data as MenusLogRowBean?)?.rows!!.size < 20) {
                        //  已加载完毕，暂无更多数据
                        mLogLoadmoreLD.postValue((false))
                    } else {
                        //  加载更多
                        mLogLoadmoreLD.postValue((true))
                    }
                    mLoadIntLogType.postValue(BaseViewModel.success)
                }
                is ResultData.Error -> {
                    val dataError = menusLogResult.dataError
                    dataError?.let {
                        if (it.message != null) {
                            //  网络请求
                            mLoadIntLogType.postValue(BaseViewModel.error)
                            mMsgMore.postValue(it.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取日志
     */
    fun getLog() {
        mLoadLogType.postValue(BaseViewModel.loading)
        // Unlike getIntLog, this does not reset mPageNo, so it requests whichever page the last
        // successful log load left. Its rows go to mMenusLogBeanLD, not mInitMenusLogBeanLD.
        GlobalScope.launch(uiDispatcher + mExceptionLoadMoreLogHandler + job) {
            val menusLogResult = menusLogCase.invoke(MenusLogCase.Params(docListBean.memberId!!,mPageNo))

            when (menusLogResult) {
                is ResultData.Success -> {
                    //  网络请求成功
                    mPageNo++
                    mMenusLogBeanLD.setValue((menusLogResult.data as MenusLogRowBean?)?.rows)
                    // The same 20-row page-size rule as in getIntLog decides whether more pages
                    // remain.
                    if ((menusLogResult.data as MenusLogRowBean?)?.rows.isNullOrEmpty()) {
                        //  无数据
                        mLogLoadmoreLD.postValue((false))
                    } else if ((menusLogResult.data as MenusLogRowBean?)?.rows!!.size < 20) {
                        //  已加载完毕，暂无更多数据
                        mLogLoadmoreLD.postValue((false))
                    } else {
                        //  加载更多
                        mLogLoadmoreLD.postValue((true))
                    }
                    mLoadLogType.postValue(BaseViewModel.success)
                }
                is ResultData.Error -> {
                    val dataError = menusLogResult.dataError
                    dataError?.let {
                        if (it.message != null) {
                            //  网络请求
                            mLoadLogType.postValue(BaseViewModel.error)
                            mMsgMore.postValue(it.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置默认菜单
     *
     * @param bCheck 当前是否选中
     */
    fun setMenus(bCheck: Boolean) {
        // Shares mLoadMoreType with setUpClinicGuide, so both toggles report through the same
        // state.
        mLoadMoreType.postValue(BaseViewModel.loading)

        GlobalScope.launch(uiDispatcher + mExceptionMenusHandler + job) {

            // This local shadows the constructor property and reads the LiveData's current bean on
            // uiDispatcher. When that bean is null, the coroutine ends with mLoadMoreType still at
            // loading.
            val docListBean = mDocListBeanLD.value
            if (docListBean == null) {
                return@launch
            }

            // Inverts the checkbox: bCheck true sends 0 and false sends 1, the same encoding
            // getData reads from clinicGuide.
            val setMenusResult =
                setUpMenusCase.invoke(SetUpMenusCase.Params(docListBean.memberId!!, if (bCheck) 0 else 1, type = SetUpMenusCase.DOCTOR_TYPE))

            when (setMenusResult) {
                is ResultData.Success -> {
                    //  网络请求成功
                    mSetMenusLD.postValue(setMenusResult.data)
                    mLoadMoreType.postValue(BaseViewModel.success)
                    // After a successful change, a newly constructed DocListBean is posted on the
                    // default EventBus so its subscribers can react.
                    EventBus.getDefault().post(DocListBean())
                }
                is ResultData.Error -> {
                    val dataError = setMenusResult.dataError
                    dataError?.let {
                        if (it.message != null) {
                            //  网络请求
                            mLoadMoreType.postValue(BaseViewModel.error)
                            mMsgMore.postValue(it.message)
                        }
                    }

                    // False is posted for every Error result, even one without a message, so
                    // observers still learn the setting was not applied.
                    mSetMenusLD.postValue(false)
                }
            }
        }
    }


    /**
     * 设置接诊导购
     *
     * @param bCheck 当前是否选中
     */
    fun setUpClinicGuide(bCheck: Boolean) {
        mLoadMoreType.postValue(BaseViewModel.loading)

        GlobalScope.launch(uiDispatcher + mExceptionScanHandler + job) {

            val docListBean = mDocListBeanLD.value
            if (docListBean == null) {
                return@launch
            }
            // Same inversion as setMenus: checked sends 0 and unchecked sends 1.
            val clinicGuideResult = setUpClinicGuide.invoke(SetUpClinicGuideCase.Params(docListBean.memberId!!, if (bCheck) 0 else 1))

            when (clinicGuideResult) {
                is ResultData.Success -> {
                    //  网络请求成功
                    mSetScanLD.postValue(clinicGuideResult.data)
                    mLoadMoreType.postValue(BaseViewModel.success)
                    EventBus.getDefault().post(DocListBean())
                }
                is ResultData.Error -> {
                    val dataError = clinicGuideResult.dataError
                    dataError?.let {
                        if (it.message != null) {
                            //  网络请求
                            mLoadMoreType.postValue(BaseViewModel.error)
                            mMsgMore.postValue(it.message)
                        }
                    }
                    // Posted for every Error result. ScanExceptionHandler posts the same false
                    // when the call throws instead.
                    mSetScanLD.postValue(false)
                }
            }
        }
    }

    /**
     * Replaces the cancelled job after a failure; the exception handlers call this since job is
     * protected in BaseViewModel.
     */
    fun renewJob() {
        // A coroutine launched with job as its parent cancels job when it fails. Without a new
        // Job, every later launch that uses it would be cancelled at once.
        job = Job()
    }
}
