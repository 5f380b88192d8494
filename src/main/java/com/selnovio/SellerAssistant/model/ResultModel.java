package com.selnovio.SellerAssistant.model;

/**
 * Reply envelope of the "machine/proxy" endpoints read as {success, message, data}: screens read
 * the server's message and the payload.
 */
public class ResultModel<T> {

    public boolean success;

    public String message;

    public T data;
}
