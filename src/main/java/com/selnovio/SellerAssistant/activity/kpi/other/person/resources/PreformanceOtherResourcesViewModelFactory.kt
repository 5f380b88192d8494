/*
 * Creates a PreformanceOtherResourcesViewModel for the given perId, which the no-argument factory
 * cannot pass in; the requested modelClass is ignored.
 */
package com.selnovio.SellerAssistant.activity.kpi.other.person.resources

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class PreformanceOtherResourcesViewModelFactory(var perId: String) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (PreformanceOtherResourcesViewModel(perId) as T)
    }
}
