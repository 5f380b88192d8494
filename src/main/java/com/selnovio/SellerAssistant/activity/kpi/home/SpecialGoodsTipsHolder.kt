/*
 * View holder for the special-goods tips row; it resolves the one text view by id.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v7.widget.AppCompatTextView
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class SpecialGoodsTipsHolder : KotlinEpoxyHolder() {
    val tvTips by bind<AppCompatTextView>(R.id.tv_tips)
}
