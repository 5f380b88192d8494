package com.selnovio.SellerAssistant.event;

/**
 * 商品批次列表事件（用于医院医生信息管理时的批次查询）
 */

public class GoodsBatchEvent {


}
