/*
 * View holder for a heading row that only exposes the title text view, looked up by resource id.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v7.widget.AppCompatTextView
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TeamTitleHolder:KotlinEpoxyHolder(){

    val tvTitle by bind<AppCompatTextView>(R.id.tv_title)

}
