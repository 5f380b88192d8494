package com.app.library.eventbus;

/**
 * Describe:EventBus 消息体
 * <p>
 * An event code (see ChatEvent / EventBusConst) with an optional payload.
 *
 * @param <T> 数据类型
 */
public class EventBusContent<T> {

    private final int eventCode;
    private final T data;

    public EventBusContent(int eventCode) {
        this(eventCode, null);
    }

    public EventBusContent(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
