package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

/**
 * Reply wrapper of the machine order list: {success, code, message, data}.
 */
public class ShopMachineResponseBean<T> implements Serializable {
    public boolean success;
    public int code;
    public String message;
    public T data;
}
