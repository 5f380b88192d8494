/*
 * Loads the person team list from KpiService; the Any? parameter exists only to fit UseCase, and
 * run never reads it.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.PersonTeamList
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class PersonTeamListCase(private val kpiService: KpiService) : UseCase<List<PersonTeamList>, Any?>() {

    override suspend fun run(params: Any?): DataResponse<List<PersonTeamList>> {
        return kpiService.getPersonTeamList()
    }
}
