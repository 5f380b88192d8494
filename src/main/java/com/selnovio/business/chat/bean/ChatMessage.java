/*
 * Chat message whose list item type is its rowType, letting a multi-type adapter pick the row
 * layout.
 */
package com.selnovio.business.chat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galrator.library.model.chat.ChatMsg;

/**
 * 聊天消息
 */

public class ChatMessage extends ChatMsg implements MultiItemEntity {


    @Override
    public int getItemType() {
        return rowType;
    }
}
