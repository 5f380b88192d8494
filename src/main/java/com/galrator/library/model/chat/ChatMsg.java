package com.galrator.library.model.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 聊天消息
 */
@DatabaseTable
public class ChatMsg implements Serializable {
    /**
     * id  主键
     */
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * 唯一标识id  用来作为最终标识(确定该条信息为同一条)
     */
    @DatabaseField()
    public String uuid;
    /**
     * 昵称
     */
    @DatabaseField()
    public String nickName;
    /**
     * 头像
     */
    @DatabaseField()
    public String avatar;
    /**
     * 消息体
     */
    @DatabaseField()
    public String msgTxt;
    /**
     * 消息发送方的id
     */
    @DatabaseField()
    public String fromId;
    /**
     * 消息接收方的id
     */
    @DatabaseField()
    public String toId;
    /**
     * 方向 0 发出  1 收到
     */
    @DatabaseField()
    public int direction;
    /**
     * 消息时间
     */
    @DatabaseField()
    public long msgTime;

    /**
     * 消息状态 0 已读  1未读
     */
    @DatabaseField()
    public int msgStatus;

    /**
     * 消息数据库同步状态  0  null   1 已同步 2  未来同步等拿新
     */
    @DatabaseField()
    public int rowType;

    /**
     * 只有是否已读  是在数据库中更新
     */
    @DatabaseField()
    public boolean isRead;
    /**
     * 排序辅助  时间不可信
     */
    @DatabaseField()
    public int sort;
    /**
     * 消息类型 0 file 1 warning 2 老版本本地自定义消息类型
     */
    @DatabaseField()
    public int msgType;
    /**
     * 消息资源类型  0  text 1  image  2 voice  3 video
     */
    @DatabaseField()
    public String msgRes;
    /**
     * 服务器资源路径
     */
    @DatabaseField()
    public String msgResUrl;

    /**
     * // 时长
     */
    @DatabaseField()
    public String mediaDuration;
    /**
     * // 图片 文件  视频 size
     */
    @DatabaseField()
    public String mediaSize;
    /**
     * // 网络视频 缩略图
     */
    @DatabaseField()
    public String mediaThumbUrl;

    /**
     * This flag is stored on its own. Nothing in this class derives it from msgRes, so whoever
     * writes a message must keep the two consistent.
     */
    @DatabaseField()
    public boolean isMediaType;
    /**
     * // 聊天类型  0 视频电话  1 语音电话 2  正常文字聊天
     */
    @DatabaseField()
    public int chatType;
    /**
     * 图片宽
     */
    @DatabaseField()
    public String imageWidth;
    /**
     * 图片高
     */
    @DatabaseField()
    public String imageHeight;

    /**
     * // 视频文件 缩略图
     */
    @DatabaseField()
    public String filePath;
    /**
     * 文件状态
     */
    @DatabaseField()
    public int fileStatus;
    /**
     * 消息发送方用户类型
     */
    @DatabaseField()
    public int fromType;
    /**
     * 聊天会话id  便于区分不同会话
     */
    @DatabaseField()
    public String sessionId;


}
