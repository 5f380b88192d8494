package com.selnovio.SellerAssistant.activity.kpi.home

import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R

abstract class SpecialCustomerTableTitleEpoxyHolder : EpoxyModelWithHolder<SpecialCustomerTableTitleHolder>() {
    var ascSort = false
    lateinit var salesListener: (view: View, isAsc: Boolean) -> Unit
    override fun bind(holder: SpecialCustomerTableTitleHolder): Unit = with(holder) {
        // The click passes the inverse of ascSort, which is the direction being requested.
        llSalesSort.setOnClickListener {
            salesListener.invoke(it, !ascSort)
        }
        ivSalesSort.setBackgroundResource(R.drawable.icon_grzy_pxm)
        // The icon shows ascSort as last set by the caller.
        if (ascSort) {
            ivSalesSort.setBackgroundResource(R.drawable.icon_grzy_pxs)
        } else {
            ivSalesSort.setBackgroundResource(R.drawable.icon_grzy_pxx)
        }
    }
}
