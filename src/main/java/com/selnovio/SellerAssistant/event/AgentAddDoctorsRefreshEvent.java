package com.selnovio.SellerAssistant.event;

/**
 * 更新医生列表
 */

public class AgentAddDoctorsRefreshEvent {

    /** The consultant whose collection mode was just turned on, when the poster knows it. */
    public String doctorId;
}
