/*
 * Lets a ViewModelProvider create PreformanceOtherPersonViewModel with a person id, which the
 * default no-argument factory cannot supply.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.person

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

class PreformanceOtherPersonViewModelFactory(var perId: String) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PreformanceOtherPersonViewModel(perId) as T
    }

}
