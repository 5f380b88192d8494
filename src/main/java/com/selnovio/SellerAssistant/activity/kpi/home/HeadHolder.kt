/*
 * Holds the head layout's views, each found by id through KotlinEpoxyHolder's bind delegate, for
 * HeadEpoxyHolder.bind to fill. Each id must exist in layout_offical_head.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class HeadHolder : KotlinEpoxyHolder() {
    val tvTeamName by bind<AppCompatTextView>(R.id.tvTeamName)
    val tvName by bind<AppCompatTextView>(R.id.tvName)
    val ivHeadPhoto by bind<AppCompatImageView>(R.id.ivHeadPhoto)
    val tvSpecialCustomer by bind<AppCompatTextView>(R.id.tvSpecialCustomer)
    val ivEdit by bind<AppCompatImageView>(R.id.ivEdit)

}
