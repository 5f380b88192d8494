/*
 * View holder for the special-customer table header. It resolves the time and sales sort
 * containers and their arrow images by id through KotlinEpoxyHolder's bind delegate.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v7.widget.AppCompatImageView
import android.widget.LinearLayout
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class SpecialCustomerTableTitleHolder : KotlinEpoxyHolder() {
    val llTimeSort by bind<LinearLayout>(R.id.ll_time_sort)
    val ivTimeSort by bind<AppCompatImageView>(R.id.iv_time_sort)
    val llSalesSort by bind<LinearLayout>(R.id.ll_sales_sort)
    val ivSalesSort by bind<AppCompatImageView>(R.id.iv_sales_sort)
}
