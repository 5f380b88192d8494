/*
 * Shows layout_not_data as fixed content. Bind sets nothing and Holder exposes no views.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.layout_not_data)
abstract class NotDataEpoxyHolder : EpoxyModelWithHolder<NotDataEpoxyHolder.Holder>() {
    override fun bind(holder: Holder) {

    }

    class Holder : KotlinEpoxyHolder()

}
