package com.netease.library.bean;

/**
 * 发送消息的 封装 model
 * type 用于解析
 * data 传送的具体消息
 */
public class Content<T> {

    /**
     * Chooses how data is parsed, so sender and receiver must agree on each value.
     */
    public int type; // 类型

    public T data;   // 数据
}
