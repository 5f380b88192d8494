/*
 * Describes a team with its quota permission flag and a list of Administer entries, each holding
 * its own team id, name and flag.
 */
package com.selnovio.SellerAssistant.model.kpi

data class MyTeamListBean(
        var administerList: List<Administer>?,
        var auth: Boolean?,// 是否有定额权限
        var teamId: String?,// 团队ID
        var teamName: String?// 团队名字
) {

    data class Administer(
            var auth: Boolean?,
            var teamId: String?,
            var teamName: String?
    )
}
