/*
 * Holds one rank-list row: head image and name strings, a Double totalRecord and an Int roleType.
 */
package com.selnovio.SellerAssistant.model.kpi

data class RecordRankListBean(
    var headImg: String?,
    var name: String?,
    var totalRecord: Double?,
    var roleType: Int?
)
