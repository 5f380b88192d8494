/*
 * Backs a screen for one salesperson's KPI entry by loading a menu-permission state, paging
 * through its change log and toggling it. Each public call posts a loading state, launches a
 * coroutine on uiDispatcher tied to the shared job, and calls one use case on
 * RetrofitMananger.mKpiService. It then posts success or error and the data to LiveData for the
 * view. Every request uses kpiHeadBean.personId. getIntLog resets paging to page 1, and getLog
 * continues from mPageNo.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.person

import android.arch.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.app.base.livedata.SingleLiveEvent
import com.app.base.utils.StringMsg
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.selnovio.SellerAssistant.manager.kpi.GetMenusCase
import com.selnovio.SellerAssistant.manager.kpi.MenusLogCase
import com.selnovio.SellerAssistant.manager.kpi.SetUpMenusCase
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MenusLogBean
import com.selnovio.SellerAssistant.model.kpi.MenusLogRowBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * kpiHeadBean is kept as a plain field, which every request reads for personId. It is also the
 * initial value of mKpiHeadBeanLD, which setMenus checks before sending.
 */
class CustomerPersonViewModel(kpiHeadBean: KpiHeadBean) : BaseViewModel() {

    var kpiHeadBean: KpiHeadBean = kpiHeadBean
    var mBMenusLD = MutableLiveData<Boolean>()
    var mKpiHeadBeanLD = MutableLiveData<KpiHeadBean>()
    var mMenusLogBeanLD = SingleLiveEvent<List<MenusLogBean>>()
    var mInitMenusLogBeanLD = SingleLiveEvent<List<MenusLogBean>>()
    var mLogLoadmoreLD = MutableLiveData<Boolean>()
    /**
     * Next log page to request: getIntLog sets it to 1 and each successful log load adds one, so
     * getLog asks for the page after the last one received.
     */
    var mPageNo = 1
    val mLoadIntLogType = MutableLiveData<Int>()
    val mLoadLogType = MutableLiveData<Int>()
    var mSetMenusLD = SingleLiveEvent<Boolean>()

    init {
        mKpiHeadBeanLD.value = kpiHeadBean;
    }

    private var getMenusCase: GetMenusCase = GetMenusCase(RetrofitMananger.mKpiService)
    private var setUpMenusCase: SetUpMenusCase = SetUpMenusCase(RetrofitMananger.mKpiService)
    private var menusLogCase: MenusLogCase = MenusLogCase(RetrofitMananger.mKpiService)

    /**
     * Used by getLog: a thrown exception, such as a null personId hitting !!, is reported on
     * mMsgMore and mLoadLogType instead of reaching the Error branch.
     */
    protected val mExceptionLogHandler: CoroutineContext =
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    mMsgMore.postValue(exception.StringMsg())
                    mLoadLogType.postValue(BaseViewModel.error)
                    // A failing child cancels a plain Job parent, so a fresh Job replaces it for
                    // later launches to join.
                    job = Job()
                }
            }

    private val mExceptionIntLogHandler: CoroutineContext = CoroutineExceptionHandler { _, exception ->
        mMsgMore.postValue(exception.StringMsg())
        mLoadIntLogType.postValue(BaseViewModel.error)
        job = Job()
    }

    protected val mExceptionMenuHandler: CoroutineContext =
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    mMsgMore.postValue(exception.StringMsg())
                    mLoadMoreType.postValue(BaseViewModel.error)
                    // Posting false here matches the Error branch of setMenus, so mSetMenusLD
                    // reports false whether the request returned an error or threw.
                    mSetMenusLD.postValue(false)
                    job = Job()
                }
            }

    /**
     * The Boolean from GetMenusCase goes to mBMenusLD, progress goes to mLoadInitType, and thrown
     * exceptions go to mExceptionInitHandler.
     */
    fun getData() {
        mLoadInitType.postValue(BaseViewModel.loading)

        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            val data = getMenusCase(GetMenusCase.Params(kpiHeadBean.personId!!))

            when (data) {
                is ResultData.Success -> {
                    mLoadInitType.postValue(BaseViewModel.success)
                    mBMenusLD.postValue(data.data)
                }
                is ResultData.Error -> {
                    mLoadInitType.postValue(BaseViewModel.error)
                    val msg = data.dataError?.message
                    // Only OUT, KICK_OUT and DISABLE are passed to the OkGoManager listener with
                    // the server message; any other code just sets the error state.
                    when (data.dataError?.code) {
                        HttpCodeEnum.OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.OUT.code, data.dataError?.message)
                        }
                        HttpCodeEnum.KICK_OUT.code -> {
                            OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.KICK_OUT.code, data.dataError?.message)
                        }
                        HttpCodeEnum.DISABLE.code -> {
                            OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.DISABLE.code, data.dataError?.message)
                        }
                    }

                }
            }
        }
    }

    /**
     * Starts the log from page 1 and publishes it on mInitMenusLogBeanLD, separate from later
     * pages, so observers can tell a fresh list from a following page.
     */
    fun getIntLog() {
        mLoadIntLogType.postValue(BaseViewModel.loading)
        mPageNo = 1
        GlobalScope.launch(uiDispatcher + mExceptionIntLogHandler + job) {
            val data = menusLogCase(MenusLogCase.Params(kpiHeadBean.personId!!, mPageNo))

            when (data) {
                is ResultData.Success -> {
                    mLoadIntLogType.postValue(BaseViewModel.success)
                    mPageNo++
                    mInitMenusLogBeanLD.postValue((data.data as MenusLogRowBean?)?.rows)
                    // Load-more is inferred from the row count. Null or empty rows give false,
                    // fewer than 20 rows give false, and 20 or more give true. For example, a page
                    // of 20 rows enables load-more and a page of 13 ends it.
                    if ((data.data as MenusLogRowBean?)?.rows == null || (data.data as MenusLogRowBean?)?.rows?.isEmpty()!!) {
                        mLogLoadmoreLD.postValue(false)
                    } else {
                        if ((data.data as MenusLogRowBean?)?.rows?.size!! < 20) {
                            mLogLoadmoreLD.postValue(false)
                        } else {
                            mLogLoadmoreLD.postValue(true)
                        }
                    }
                }
                is ResultData.Error -> {
                    mLoadIntLogType.postValue(BaseViewModel.error)
                    data.dataError?.message?.let { mMsgMore.postValue(it) }
                }
            }
        }
    }

    /**
     * Fetches page mPageNo, which is 2 right after a successful getIntLog, and applies the same
     * load-more rule.
     */
    fun getLog() {
        mLoadLogType.postValue(BaseViewModel.loading)

        GlobalScope.launch(uiDispatcher + mExceptionLogHandler + job) {
            val data = menusLogCase(MenusLogCase.Params(kpiHeadBean.personId!!, mPageNo))

            when (data) {
                is ResultData.Success -> {
                    mLoadLogType.postValue(BaseViewModel.success)
                    mPageNo++
                    mMenusLogBeanLD.value = (data.data as MenusLogRowBean?)?.rows
                    if ((data.data as MenusLogRowBean?)?.rows == null || (data.data as MenusLogRowBean?)?.rows?.isEmpty()!!) {
                        mLogLoadmoreLD.postValue(false)
                    } else {
                        if ((data.data as MenusLogRowBean?)?.rows?.size!! < 20) {
                            mLogLoadmoreLD.postValue(false)
                        } else {
                            mLogLoadmoreLD.postValue(true)
                        }
                    }
                }
                is ResultData.Error -> {
                    mLoadLogType.postValue(BaseViewModel.error)
                    data.dataError?.message?.let { mMsgMore.postValue(it) }
                }
            }
        }
    }

    /**
     * 设置权限
     */
    fun setMenus(bCheck: Boolean) {
        mLoadMoreType.postValue(BaseViewModel.loading)

        GlobalScope.launch(uiDispatcher + mExceptionMenuHandler + job) {
            // The request is sent only while mKpiHeadBeanLD holds a value, which init sets; if it
            // were null, nothing after the loading state would be posted.
            mKpiHeadBeanLD.value?.let {
                val data = setUpMenusCase(
                        SetUpMenusCase.Params(
                                salemanId = kpiHeadBean.personId!!,
                                type = SetUpMenusCase.SALEMAN_TYPE,
                                menus = if (bCheck) {
                                    // bCheck = true sends menus = 0, and false sends 1.
                                    0
                                } else {
                                    1
                                }))

                when (data) {
                    is ResultData.Success -> {
                        mLoadMoreType.postValue(BaseViewModel.success)
                        mSetMenusLD.postValue(data.data)
                    }
                    is ResultData.Error -> {
                        mLoadMoreType.postValue(BaseViewModel.error)
                        data.dataError?.message?.let { mMsgMore.postValue(it) }
                        mSetMenusLD.postValue(false)
                    }
                }
            }
        }
    }


}
