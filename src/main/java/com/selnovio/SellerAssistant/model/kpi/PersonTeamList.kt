/*
 * Holds one team's id, name and creation time as strings, plus a checked flag.
 */
package com.selnovio.SellerAssistant.model.kpi

data class PersonTeamList(
    var checked: Boolean?,
    var createdTime: String?,
    var teamId: String?,
    var teamName: String?
)
