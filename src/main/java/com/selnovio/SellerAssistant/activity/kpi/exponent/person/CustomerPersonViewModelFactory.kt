/*
 * Lets ViewModelProviders build a CustomerPersonViewModel that receives the member bean through
 * its constructor.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.person

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean

/**
 * 成员权限设置ViewModelFactory
 */
@Suppress("UNCHECKED_CAST")
class CustomerPersonViewModelFactory(var kpiHeadBean: KpiHeadBean) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and always returns a CustomerPersonViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CustomerPersonViewModel(kpiHeadBean) as T
    }
}
