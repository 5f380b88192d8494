/*
 * Loads ranking rows for a bizId and date range.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.RecordRankListBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class RecordRankListCase(private val kpiService: KpiService) : UseCase<List<RecordRankListBean>, RecordRankListCase.Params>() {

    override suspend fun run(params: Params): DataResponse<List<RecordRankListBean>> {
        return kpiService.getRecordRankList(params.beginDate, params.endDate, params.bizId)
    }

    /**
     * Params declares bizId first, while run passes it last to KpiService, so positional
     * construction must follow this declaration order.
     */
    data class Params(var bizId: String, var beginDate: String, var endDate: String)
}
