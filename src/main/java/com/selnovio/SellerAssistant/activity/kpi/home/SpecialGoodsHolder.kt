/*
 * View holder for the special-goods row, resolving the title text and the tappable selection
 * container by id.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v7.widget.AppCompatTextView
import android.widget.LinearLayout
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class SpecialGoodsHolder : KotlinEpoxyHolder() {
    val tvGoodsName by bind<AppCompatTextView>(R.id.tv_goods_name)
    val llSelectGoods by bind<LinearLayout>(R.id.ll_select_goods)
}
