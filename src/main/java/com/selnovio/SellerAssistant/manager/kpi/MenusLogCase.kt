/*
 * Fetches one page of menu operation log rows for a member, sending the whole Params object as the
 * JSON body.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.MenusLogRowBean
import com.selnovio.SellerAssistant.utils.UseCase

class MenusLogCase constructor(private val kpiService: KpiService) : UseCase<MenusLogRowBean, MenusLogCase.Params>() {

    override suspend fun run(params: Params) = kpiService.getMenusLog(params)

    /**
     * Leaving paging out requests page 1 with 20 rows.
     */
    data class Params(var memberId: String,
                      var pageNo: Int = 1,
                      var pageSize: Int = 20
    )
}
