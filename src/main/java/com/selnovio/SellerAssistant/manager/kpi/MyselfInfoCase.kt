/*
 * Runs the parameterless own-info request as a use case; the Any params given to run are unused.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.utils.UseCase

class MyselfInfoCase constructor(private val kpiService: KpiService) : UseCase<KpiHeadBean, Any>() {

    override suspend fun run(params: Any) = kpiService.getMyselfInfo()
}
