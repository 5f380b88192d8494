/*
 * Epoxy model for a placeholder row in layout_empty that shows a message the caller provides. The
 * nested Holder binds the single text view, and bind copies the message into it.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import android.support.v7.widget.AppCompatTextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.layout_empty)
abstract class EmptyEpoxyHolder:EpoxyModelWithHolder<EmptyEpoxyHolder.Holder>(){

    /**
     * Must be set when the model is built. It is lateinit, so bind fails if it is missing.
     */
    @EpoxyAttribute lateinit var strNoData:String;

    override fun bind(holder: Holder) {
        holder.tv_no_data.text=strNoData
    }

    class Holder:KotlinEpoxyHolder(){
        val tv_no_data:AppCompatTextView by bind(R.id.tv_no_data)
    }

}
