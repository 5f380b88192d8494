/*
 * This holder is empty and looks up no views for the title row.
 */
package com.selnovio.SellerAssistant.activity.kpi.top

import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

class TopTeamTitleSelectHolder : KotlinEpoxyHolder() {
}
