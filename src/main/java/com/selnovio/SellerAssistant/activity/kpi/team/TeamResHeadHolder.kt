/*
 * Holds typed references to the team name, person name and head photo views of one list item, each
 * bound by view id.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView

import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TeamResHeadHolder : KotlinEpoxyHolder() {
    val tvTeamName: AppCompatTextView by bind(R.id.tvTeamName)
    val tvName: AppCompatTextView by bind(R.id.tvName)
    val ivHeadPhoto: AppCompatImageView by bind(R.id.ivHeadPhoto)
}
