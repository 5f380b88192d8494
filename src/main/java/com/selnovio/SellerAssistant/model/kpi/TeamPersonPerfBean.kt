/*
 * Holds one member's identifiers, name, image, trade amount and type, all nullable.
 */
package com.selnovio.SellerAssistant.model.kpi

data class TeamPersonPerfBean(
    var headImg: String?,
    var memberId: String?,
    var name: String?,
    var perId: String?,
    var trade: Double?,
    var type: Int?
)
