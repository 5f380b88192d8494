package com.selnovio.SellerAssistant.event;

/**
 * 更新医生列表
 */

public class AgentAddDoctorsRefreshEvent {
}
