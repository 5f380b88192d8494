/*
 * Holds one team's id and name, plus a separate pid string.
 */
package com.selnovio.SellerAssistant.model.kpi

data class TeamNameListBean(
        var pid: String?,
        var teamId: String?,
        var teamName: String?
)
