/*
 * Runs the parameterless my-team-list request as a use case; the Any params given to run are
 * ignored.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.MyTeamListBean
import com.selnovio.SellerAssistant.utils.UseCase

class MyTeamListCase constructor(private val kpiService: KpiService) : UseCase<MyTeamListBean, Any>() {

    override suspend fun run(params: Any) = kpiService.getMyTeamList()
}
