/*
 * Asks the KPI service whether the current user has a KPI role and publishes the Boolean answer
 * through LiveData. Each getValidKpiRole call launches one request, and only a successful,
 * non-null result updates the LiveData.
 */
package com.selnovio.SellerAssistant.viewmodel

import android.arch.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.selnovio.SellerAssistant.manager.kpi.KpiService
import com.selnovio.SellerAssistant.manager.kpi.ValidKpiRoleCase
import com.selnovio.SellerAssistant.utils.ResultData
import com.selnovio.SellerAssistant.utils.RetrofitMananger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivityViewModel : BaseViewModel() {

    // 判断,用户角色是否为KPI角色
    var mBValidKpiRoleLD = MutableLiveData<Boolean>()

    private var validKpiRoleCase: ValidKpiRoleCase

    init {
        // The service is built once per ViewModel, from the shared Retrofit instance.
        var service = RetrofitMananger.mRetrofit.create(KpiService::class.java)
        validKpiRoleCase = ValidKpiRoleCase(service)
    }

    fun getValidKpiRole() {
        GlobalScope.launch(uiDispatcher + mExceptionInitHandler + job) {
            validKpiRoleCase.invoke(Any()).let {
                when (it) {
                    is ResultData.Success -> {
                        // A null payload falls through to the null check below, so observers keep
                        // their previous value.
                        val data = it.data as Boolean?
                        data?.let {
                            mBValidKpiRoleLD.postValue(it)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

}
