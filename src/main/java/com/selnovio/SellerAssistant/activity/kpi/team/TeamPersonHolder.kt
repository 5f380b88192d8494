/*
 * View holder for a team member row, where each property finds its view by id through the bind
 * delegate from KotlinEpoxyHolder, which TeamPersonEpoxyHolder then fills.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.widget.FrameLayout

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TeamPersonHolder : KotlinEpoxyHolder() {
    val tvName by bind<AppCompatTextView>(R.id.tv_name)
    val tvType by bind<AppCompatTextView>(R.id.tv_type)
    val tvSales by bind<AppCompatTextView>(R.id.tv_sales)
    val ivHeadImg by bind<AppCompatImageView>(R.id.iv_head_img)
    val flItem by bind<FrameLayout>(R.id.fl_item)
}
