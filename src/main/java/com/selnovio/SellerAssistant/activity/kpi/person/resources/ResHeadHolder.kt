/*
 * Holds the header row views that ResHeadEpoxyHolder.bind fills: team name, name and avatar, each
 * looked up by id through the bind delegate that KotlinEpoxyHolder provides.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.resources

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class ResHeadHolder : KotlinEpoxyHolder(){

    val tvTeamName: AppCompatTextView by bind(R.id.tvTeamName)
    val tvName: AppCompatTextView by bind(R.id.tvName)
    val ivHeadPhoto: AppCompatImageView by bind(R.id.ivHeadPhoto)
}
