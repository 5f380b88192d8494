/*
 * Supplies the team view model built from a team id and name; create ignores the requested class
 * and casts the result.
 */
package com.selnovio.SellerAssistant.activity.kpi.team

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

class TeamViewModelFactory(var teamId : String, var teamName : String): ViewModelProvider.NewInstanceFactory(){
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PreformanceTeamViewModel(teamId,teamName) as T
    }

}
