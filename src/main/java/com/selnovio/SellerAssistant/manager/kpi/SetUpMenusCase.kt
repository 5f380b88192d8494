/*
 * Forwards a menu setting, the whole Params object, to KpiService.setUpMenus and returns its
 * Boolean DataResponse as it comes.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class SetUpMenusCase (
    private val kpiService: KpiService
) : UseCase<Boolean, SetUpMenusCase.Params>() {
    data class Params(
       var doctorId:String = "",
       var menus:Int,
       var salemanId:String = "",
       var type:Int
    )

    /**
     * Holds the type codes 0 and 1; DOCTOR_TYPE is a var whose setter is private, so only code
     * inside this class can reassign it.
     */
    companion object{
        val SALEMAN_TYPE = 0
        var DOCTOR_TYPE = 1
            private set
    }

    override suspend fun run(params: Params): DataResponse<Boolean> {
        return kpiService.setUpMenus(params)
    }
}
