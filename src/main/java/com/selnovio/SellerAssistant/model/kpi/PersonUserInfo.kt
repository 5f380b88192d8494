/*
 * Pairs active and added user counts (Int) with their percentages (Double), all nullable.
 */
package com.selnovio.SellerAssistant.model.kpi

data class PersonUserInfo(
    var activUsers: Int?,
    var activePercent: Double?,
    var addPercent: Double?,
    var addUsers: Int?
)
