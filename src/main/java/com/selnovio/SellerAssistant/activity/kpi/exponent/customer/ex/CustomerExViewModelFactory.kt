/*
 * Builds CustomerExViewModel from the DocListBean given at construction, whatever modelClass the
 * provider asks for.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.selnovio.SellerAssistant.model.kpi.DocListBean

class CustomerExViewModelFactory(var docListBean: DocListBean) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast holds only when callers request CustomerExViewModel or a supertype of
        // it.
        return CustomerExViewModel(docListBean) as T
    }

}
