/*
 * Wraps a nullable list of log entries under the rows field.
 */
package com.selnovio.SellerAssistant.model.kpi

data class MenusLogRowBean(
        var rows: List<MenusLogBean>?
)
