/*
 * Epoxy model for the special-customer table header. It draws the sales sort arrow from ascSort
 * and reports taps on the sales column to salesListener along with the order to switch to.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyAttribute

import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R

@EpoxyModelClass(layout = R.layout.item_recycler_performance_special_customer_table_title_view)
abstract class SpecialCustomerTableTitleEpoxyHolder : EpoxyModelWithHolder<SpecialCustomerTableTitleHolder>() {
    @EpoxyAttribute var ascSort = false
    /**
     * Must be assigned before bind; not an EpoxyAttribute, so replacing it doesn't rebind the
     * model.
     */
    lateinit var salesListener: (view: View, isAsc: Boolean) -> Unit
    override fun bind(holder: SpecialCustomerTableTitleHolder): Unit = with(holder) {
        llSalesSort.setOnClickListener {
            // Passes the opposite of the current order: if ascSort is false, a tap asks for
            // ascending with true.
            salesListener.invoke(it, !ascSort)
        }
        ivSalesSort.setBackgroundResource(R.drawable.icon_grzy_pxm)
        // The icon comes only from ascSort, so the caller must rebuild the model with the new
        // ascSort to move the arrow.
        if (ascSort) {
            ivSalesSort.setBackgroundResource(R.drawable.icon_grzy_pxs)
        } else {
            ivSalesSort.setBackgroundResource(R.drawable.icon_grzy_pxx)
        }
    }
}
