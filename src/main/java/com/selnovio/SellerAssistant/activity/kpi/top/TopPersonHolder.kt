/*
 * Looks up the views of one person ranking row by id through the bind delegate, so that
 * TopPersonEpoxyHolder can fill them in.
 */
package com.selnovio.SellerAssistant.activity.kpi.top

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TopPersonHolder : KotlinEpoxyHolder() {

    val tvNo by bind<AppCompatTextView>(R.id.tv_no)
    /**
     * The name view's id comes from the com.app.base R class, unlike the ids of the other views
     * here.
     */
    val tvName by bind<AppCompatTextView>(com.app.base.R.id.tv_name)
    val tvType by bind<AppCompatTextView>(R.id.tv_type)
    val tvSales by bind<AppCompatTextView>(R.id.tv_sales)
    val ivTopIcon by bind<AppCompatImageView>(R.id.iv_top_icon)
    val ivHeadImg by bind<AppCompatImageView>(R.id.iv_head_img)
    val flItem by bind<FrameLayout>(R.id.fl_item)
    val rlItem by bind<RelativeLayout>(R.id.rl_item)

}
