/*
 * Shows one titled row whose container passes clicks to a caller-supplied listener. bind copies
 * the title and the listener onto the Holder's views.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyAttribute

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.LinearLayout

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_recycler_performance_order_list_view)
abstract class OrderListEpoxyHolder : EpoxyModelWithHolder<OrderListEpoxyHolder.Holder>() {
    @EpoxyAttribute lateinit var title: String
    lateinit var listener: (View) -> Unit

    class Holder : KotlinEpoxyHolder() {
        val tvTitle by bind<AppCompatTextView>(R.id.tv_title)
        val llItem by bind<LinearLayout>(R.id.ll_item)
    }

    override fun bind(holder: Holder) {
        holder.llItem.setOnClickListener(listener)
        holder.tvTitle.text = title
    }
}
