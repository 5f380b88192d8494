/*
 * Builds the team resources view model with the team id and name, which the default
 * NewInstanceFactory's no-argument construction cannot supply.
 */
package com.selnovio.SellerAssistant.activity.kpi.team.resources

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

class PreformanceTeamResourcesViewModelFactory(var teamId: String, var teamName: String) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PreformanceTeamResourcesViewModel(teamId, teamName) as T
    }

}
