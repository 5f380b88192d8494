package com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

/**
 * Epoxy model for the title row of the customer log list; it binds no data.
 */
@EpoxyModelClass(layout = R.layout.view_log_title)
abstract class CustomerLogTitleEpoxyHolder : EpoxyModelWithHolder<CustomerLogTitleEpoxyHolder.CustomerTitleHolder>() {

    /**
     * The title layout is static, so there is no data to bind.
     */
    override fun bind(holder: CustomerTitleHolder) {
    }

    /**
     * Looks up no views; it exists only to fill the model's holder type.
     */
    class CustomerTitleHolder : KotlinEpoxyHolder()
}
