/*
 * Event with no data; posted after a friend or group chat is linked, to refresh the screen.
 */
package com.selnovio.business.event;

//关联好友/群聊成功后刷新界面
public class RelationEvent {
    public RelationEvent() {
    }
}
