/*
 * Holds the team name text and the clickable item container for one TopTeamSelectEpoxyHolder row.
 */
package com.selnovio.SellerAssistant.activity.kpi.top

import android.support.v7.widget.AppCompatTextView
import android.widget.FrameLayout

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TopTeamSelectHolder : KotlinEpoxyHolder() {

    val tvName by bind<AppCompatTextView>(com.app.base.R.id.tv_name)
    val llItem by bind<FrameLayout>(R.id.ll_item)

}
