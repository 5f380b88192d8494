/*
 * Epoxy model for a tappable machine-sales list row: the caller supplies a title and a click
 * listener, and bind pushes both onto the views of the item_machine_salse_all layout.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_machine_salse_all)
abstract class MachineSalesListEpoxyHolder : EpoxyModelWithHolder<MachineSalesListEpoxyHolder.Holder>() {

    @EpoxyAttribute
    lateinit var listener:(View) -> Unit

    @EpoxyAttribute
    lateinit var title:String

    /**
     * Both attributes are lateinit, so a model built without either of them throws when it is
     * bound.
     */
    override fun bind(holder: Holder) {
        holder.llItem.setOnClickListener(listener)
        holder.tvTitle.text = title
    }

    class Holder : KotlinEpoxyHolder() {
        val tvTitle: AppCompatTextView by bind(R.id.tv_title)
        val llItem: LinearLayout by bind(R.id.ll_item)
    }
}
