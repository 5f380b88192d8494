/*
 * Lets a ViewModelProvider build PreformanceOrderViewModel with a person id and an order type;
 * create() ignores modelClass and casts the result to T.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

class PreformanceOrderViewModelFactory(
    var perId: String,
    var type: Int
): ViewModelProvider.NewInstanceFactory() {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return PreformanceOrderViewModel(
            perId,
            type
        ) as T
    }
}
