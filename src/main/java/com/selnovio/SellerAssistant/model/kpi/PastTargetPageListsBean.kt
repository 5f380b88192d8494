/*
 * Wraps a mutable, non-null list of past target rows.
 */
package com.selnovio.SellerAssistant.model.kpi

data class PastTargetPageListsBean(
    var rows: MutableList<PastTargetPageListBean>
)
