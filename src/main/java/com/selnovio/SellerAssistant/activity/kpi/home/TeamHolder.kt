/*
 * View holder for a team row that exposes the clickable frame, the name text and the admin label,
 * each looked up by resource id through the bind delegate.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.support.v7.widget.AppCompatTextView
import android.widget.FrameLayout
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TeamHolder : KotlinEpoxyHolder() {

    val flItem by bind<FrameLayout>(R.id.fl_item)

    val tvName by bind<AppCompatTextView>(R.id.tv_name)

    val tvAdminTeam by bind<AppCompatTextView>(R.id.tv_admin_team)
}
