package com.selnovio.SellerAssistant.event;

/**
 * 批次列表需要刷新
 *
 */

public class BatchNumberListNeedRefreshEvent {
}
