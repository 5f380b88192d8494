/*
 * Fetches DocListBean lists through GetDocListCase and posts them to mDocListBeanLD. getData
 * fetches by the header bean's name, and searchText fetches by free text; both write to that same
 * LiveData. getData reports its progress through the init-load fields and forwards some error
 * codes to OkGoManager's listener, while searchText uses the more-load fields. The two coroutines
 * run independently on the shared job, so whichever finishes last sets the shown list.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer

import android.arch.lifecycle.MutableLiveData

import com.app.base.BaseViewModel
import com.app.base.livedata.SingleLiveEvent
import com.app.http.OkGoManager
import com.app.http.enums.HttpCodeEnum
import com.selnovio.SellerAssistant.manager.kpi.GetDocListCase
import com.selnovio.SellerAssistant.model.kpi.DocListBean
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CustomerListViewModel(val kpiHeadBean: KpiHeadBean) : BaseViewModel() {

    var mDocListBeanLD = MutableLiveData<List<DocListBean>>()

    /**
     * Seeded in init with the constructor's bean, so observers can read the header without a
     * request.
     */
    var mKpiHeadBeanLD = SingleLiveEvent<KpiHeadBean>()

    private var getDocListCase: GetDocListCase

    init {
        getDocListCase = GetDocListCase(RetrofitMananger.mKpiService)

        mKpiHeadBeanLD.value = kpiHeadBean

    }

    fun getData() {

        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {

            mLoadInitType.postValue(loading)

            // If the header name is null, the coroutine returns after posting loading and sends no
            // request, so mLoadInitType stays at loading.
            val param = GetDocListCase.Params(kpiHeadBean.name ?: return@launch)

            val data = getDocListCase(param)

            if (data is ResultData.Success) {
                mLoadInitType.postValue(success)

                mDocListBeanLD.postValue(data.data)

            } else if (data is ResultData.Error) {

                // An Error with a null message posts neither a message nor the error state, so the
                // load state stays at loading.
                data.dataError?.message?.let {
                    mMsgInit.postValue(it)
                    mLoadInitType.postValue(error)
                }

                // Only the OUT, KICK_OUT and DISABLE codes reach the global listener, each passing
                // its own code and the message; other codes go no further than the message above.
                when (data.dataError?.code) {
                    HttpCodeEnum.OUT.code -> OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.OUT.code, data.dataError?.message)
                    HttpCodeEnum.KICK_OUT.code -> OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.KICK_OUT.code, data.dataError?.message)
                    HttpCodeEnum.DISABLE.code -> OkGoManager.getInstance().mListener.onListener(HttpCodeEnum.DISABLE.code, data.dataError?.message)
                }
            }
        }
    }


    /**
     * Passes the text unchanged, even when it is empty, and never forwards error codes to the
     * global listener.
     */
    fun searchText(text: String) {

        GlobalScope.launch(uiDispatcher + mExceptionMoreHandler + job) {

            mLoadMoreType.postValue(loading)

            val param = GetDocListCase.Params(text)

            val data = getDocListCase(param)

            if (data is ResultData.Success) {
                mLoadMoreType.postValue(success)

                mDocListBeanLD.postValue(data.data)

            } else if (data is ResultData.Error) {

                data.dataError?.message?.let {
                    mMsgMore.postValue(it)
                    mLoadMoreType.postValue(error)
                }
            }
        }
    }

}
