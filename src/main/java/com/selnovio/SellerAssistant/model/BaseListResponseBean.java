package com.selnovio.SellerAssistant.model;

/**
 * Reply envelope whose payload is a list: {success, message, data}. The list is read through
 * {@link #getItems()}.
 */
public class BaseListResponseBean<T> {

    private boolean success;

    private String message;

    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getItems() {
        return data;
    }
}
