/*
 * Records one member's role flags within one team; every field is nullable.
 */
package com.selnovio.SellerAssistant.model.kpi

data class TeamAuthorityBean(
        var administor: Int?,
        var captain: Int?,
        var memberId: String?,
        var normal: Int?,
        var parentAdministor: Int?,
        var parentCaptain: Int?,
        var teamId: String?
)
