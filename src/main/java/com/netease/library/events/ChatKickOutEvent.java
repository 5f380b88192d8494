package com.netease.library.events;

/**
 * 账号在其他设备登录（被踢下线）事件
 *
 * Posted on the default EventBus by ChatHelper when the IM reports another client of the same
 * account; MainActivity shows the exit dialog on it. It carries no data.
 */
public class ChatKickOutEvent {
}
