/*
 * Looks up a document list by name: run takes searchName from Params, hands it to
 * KpiService.getDocList and returns that response untouched.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.DocListBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetDocListCase constructor(private val kpiService: KpiService) :
    UseCase<List<DocListBean>, GetDocListCase.Params>() {

    override suspend fun run(params: Params): DataResponse<List<DocListBean>> {
        return kpiService.getDocList(params.searchName)
    }

    /**
     * run reads only searchName; since it is a var, the value can be changed before the object is
     * passed in.
     */
    data class Params(var searchName: String)
}
