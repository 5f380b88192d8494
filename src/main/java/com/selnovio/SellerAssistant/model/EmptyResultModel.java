package com.selnovio.SellerAssistant.model;

/**
 * Reply of an action whose payload is not read: the callers parse the reply as this type and read
 * it as {@code ResultModel<EmptyResultModel>} (only success and message matter).
 */
public class EmptyResultModel extends ResultModel<EmptyResultModel> {
}
