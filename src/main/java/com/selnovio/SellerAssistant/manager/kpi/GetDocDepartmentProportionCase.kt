package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.utils.UseCase

class GetDocDepartmentProportionCase constructor(private val kipService: KpiService) :
    UseCase<Any, Any>() {
    /**
     * Params is ignored; the service result is returned typed as Any.
     */
    override suspend fun run(params: Any): Any {
        return kipService.getDocDepartmentProportion()
    }

}
