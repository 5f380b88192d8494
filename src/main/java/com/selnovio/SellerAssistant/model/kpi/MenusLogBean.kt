/*
 * Describes one operation log entry: who acted, when, and the operation code.
 */
package com.selnovio.SellerAssistant.model.kpi

data class MenusLogBean(
        var createdName: String?,// 操作人名字
        var createdTime: String?,// 操作时间
        var menus: Int?,// 操作方式
        var menusId: String?
)
