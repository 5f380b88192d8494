/*
 * Builds CustomerListViewModel, which needs a KpiHeadBean, ignoring which modelClass is requested
 * and always returning that type.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean

class CustomerListViewModelFactory(val kpiHeadBean: KpiHeadBean) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CustomerListViewModel(kpiHeadBean) as T
    }
}
