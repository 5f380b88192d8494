/*
 * Epoxy controller for picking a team: each non-null team becomes a row, and every row is given
 * the currently selected team. A row click stores the choice, rebuilds the models, then passes the
 * click on to the constructor's listener.
 */
package com.selnovio.SellerAssistant.activity.kpi.top

import android.view.View

import com.airbnb.epoxy.EpoxyController
import com.selnovio.SellerAssistant.model.kpi.PersonTeamList

class PerformanceTopSelectController(var listener: (View, PersonTeamList) -> Unit) : EpoxyController() {
    var selectPersonTeamList: PersonTeamList? = null
    var lists: List<PersonTeamList?>? = null

    override fun buildModels() {
        if (lists != null) {
            lists!!.forEach { personTeamList ->
                if (personTeamList != null) {
                    topTeamSelectEpoxyHolder {
                        // The team id is the Epoxy model id, so each row keeps its id across
                        // rebuilds.
                        id(personTeamList.teamId)
                        selectPersonTeamList(selectPersonTeamList)
                        listener { view, result ->
                            selectPersonTeamList = result
                            // Rebuild so that every row receives the newly selected team.
                            requestModelBuild()
                            listener(view, result)
                        }
                        personTeamList(personTeamList)
                    }
                }
            }
        }
    }
}
