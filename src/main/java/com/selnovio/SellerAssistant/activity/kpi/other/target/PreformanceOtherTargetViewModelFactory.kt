/*
 * Passes the member id into the target view model's constructor; create returns that model
 * whatever class is requested.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.target

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

class PreformanceOtherTargetViewModelFactory(var perId: String) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PreformanceOtherTargetViewModel(perId) as T
    }
}
