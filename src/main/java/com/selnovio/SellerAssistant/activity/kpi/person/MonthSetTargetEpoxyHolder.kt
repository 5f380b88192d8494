/*
 * Epoxy model for the month-target setting row, whose only behavior is passing taps on the row
 * container to the caller's listener.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_month_set_target)
abstract class MonthSetTargetEpoxyHolder : EpoxyModelWithHolder<MonthSetTargetEpoxyHolder.Holder>() {

    @EpoxyAttribute
    lateinit var listener:(View) -> Unit

    /**
     * The listener is reassigned on every bind, so a recycled view never keeps the previous
     * model's handler.
     */
    override fun bind(holder: Holder) {
        holder.llItem.setOnClickListener(listener)
    }

    class Holder : KotlinEpoxyHolder() {
        val llItem: LinearLayout by bind(R.id.ll_item)
    }
}
