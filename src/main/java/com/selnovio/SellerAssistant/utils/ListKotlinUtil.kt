/*
 * List helpers over box, batch, after-sale refund and order search beans, each building a new list
 * through filter and map chains. The box helpers compose. filterBoxGoodsListWithData first
 * collapses the list to one entry per box number through distinctBoxGoodsListByGoodsCode and then
 * filters on goods state and counts. The id extractors return mutable lists of the selected items'
 * identifiers.
 */
package com.selnovio.SellerAssistant.utils

import com.selnovio.SellerAssistant.model.OrderMacApplyAfterSaleNeedRefundModel
import com.selnovio.SellerAssistant.model.OrderSearchGoodsListResponseBean
import com.selnovio.SellerAssistant.net.box.BoxDetailBean
import com.selnovio.SellerAssistant.net.boxnumber.BoxNumberResponseBean

object ListKotlinUtil{

    // 按箱号去重，同箱号中优先取最后一个带商品编码的条目，并排除 "001"、"101" 箱号
    fun distinctBoxGoodsListByGoodsCode(originalList: List<BoxDetailBean>): List<BoxDetailBean> = originalList.distinctBy {
        it.boxNumber
    }.map { o ->
        var result = o
        // Each distinct box rescans the whole original list. For box entries with codes "", "x"
        // and "y", the result is the "y" entry. If no entry has a code, the first one stays.
        for (boxDetailBean in originalList) {
            if (o.boxNumber == boxDetailBean.boxNumber && boxDetailBean.goodsCode.isNotEmpty()) {
                result = boxDetailBean
            }
        }
        result
    }.filter { it.boxNumber != "001" && it.boxNumber != "101" }

    /**
     * Keeps entries whose boolGoodsState is true and whose maxCount is strictly above stock. For
     * example, maxCount 5 with stock 5 is dropped.
     */
    fun filterBoxGoodsListWithData(originalList: List<BoxDetailBean>): List<BoxDetailBean> = distinctBoxGoodsListByGoodsCode(originalList).filter {
        it.boolGoodsState && it.maxCount > it.stock
    }

    /**
     * Replaces any entry sharing currentModel's orderItemId with currentModel at the end, then
     * drops every entry with count 0 or less, currentModel included. For example, ids 1, 2, 3 with
     * current id 2 at count 0 give 1, 3.
     */
    fun filterApplyAfterSaleRefundList(originalList: List<OrderMacApplyAfterSaleNeedRefundModel>, currentModel: OrderMacApplyAfterSaleNeedRefundModel): List<OrderMacApplyAfterSaleNeedRefundModel> = originalList.toMutableList().filter {
        it.orderItemId != currentModel.orderItemId
    }.toMutableList().apply { add(currentModel) }.filter { it.count > 0 }

    fun filterIdWithBatchBeanList(originalList: List<BoxDetailBean>): MutableList<String> = originalList.filter { it.isSelected }.map { it.detailId }.toMutableList()

    fun filterIdWithBatchNumberBeanList(originalList: List<BoxNumberResponseBean.BoxNumberDetailBean>): MutableList<String> = originalList.filter { it.isSelected }.map { it.id }.toMutableList()

    fun filterIdWithBoxNumberBeanList(originalList: List<BoxNumberResponseBean.BoxNumberDetailBean>): MutableList<String> = originalList.filter { it.isSelected }.map { it.boxNumber }.toMutableList()

    /**
     * Skips header rows and rows whose t is null, then keeps details whose secIndex equals
     * sectionNumber, in their original order.
     */
    fun filterOrderSearchResultDetail(originalList: List<OrderSearchGoodsListResponseBean.OrderSearchGoodsResultWxSectionModel>, sectionNumber: Int): List<OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean> = originalList.toMutableList()
            .filter { it.isHeader.not() }.mapNotNull { it.t }.filter { it.secIndex == sectionNumber }.toList()

}
