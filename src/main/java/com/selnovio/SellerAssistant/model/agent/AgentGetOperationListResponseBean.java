package com.selnovio.SellerAssistant.model.agent;

/**
 * One line of a held goods' log (machine/proxy/goods/getOperationList): what happened (logType),
 * how many pieces it moved, how many were left after it, and when.
 */
public class AgentGetOperationListResponseBean {

    private int logType;
    private int operationStock;
    private int lastStock;
    private String updatedTime;

    public int getLogType() {
        return logType;
    }

    public int getOperationStock() {
        return operationStock;
    }

    public int getLastStock() {
        return lastStock;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }
}
