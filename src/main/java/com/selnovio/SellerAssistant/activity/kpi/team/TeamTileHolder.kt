/*
 * View holder for the common title layout, exposing its title text view by id.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import android.support.v7.widget.AppCompatTextView

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TeamTileHolder : KotlinEpoxyHolder(){
    val tvTitle: AppCompatTextView by bind(R.id.tv_title)
}
