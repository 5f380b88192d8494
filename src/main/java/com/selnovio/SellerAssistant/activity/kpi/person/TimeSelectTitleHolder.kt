/*
 * Binds the title text and its clickable row container by id, for TimeSelectTitleEpoxyHolder to
 * fill and wire.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import android.support.v7.widget.AppCompatTextView
import android.widget.LinearLayout
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TimeSelectTitleHolder:KotlinEpoxyHolder(){
    val tvTimeTitle by bind<AppCompatTextView>(R.id.tv_time_title)
    val llItem by bind<LinearLayout>(R.id.ll_select_time)
}
