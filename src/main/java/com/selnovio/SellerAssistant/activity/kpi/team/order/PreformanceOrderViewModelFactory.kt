/*
 * Builds a PreformanceOrderViewModel from the given perId and type for any requested class, and
 * casts it to T without a check.
 */
package com.selnovio.SellerAssistant.activity.kpi.team.order

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

class PreformanceOrderViewModelFactory(var perId: String, var type: Int) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return PreformanceOrderViewModel(perId,type) as T
    }
}
