/*
 * Builds ChatMsg rows for outgoing messages and for history fetched by pulling, then saves them
 * through the message DAO on a shared executor. saveSendData packs its arguments into a
 * MsgRunnable and submits it. The runnable makes a random UUID and, by isPull, calls one of two
 * builders. Both set chatType, map msgType to a rowType, mark the direction SENT and then call the
 * CallBack. Sent rows sort after the session's current maximum and start in HAND status, with
 * NO_UPLOAD for media. Pulled rows sort before the current minimum, and their voice and video rows
 * are marked NO_DOWNLOAD.
 */
package com.selnovio.business.chat.manager.send;

import android.graphics.Bitmap;

import com.app.base.utils.ImagePickerUtil;
import com.app.http.media.MediaUtil;
import com.app.library.utils.ActUtil;
import com.app.library.utils.ScreenUtil;
import com.selnovio.business.chat.manager.BaseMsgManager;
import com.selnovio.business.chat.manager.MsgManagerThreadPool;
import com.netease.library.enums.IMEnum;
import com.netease.library.enums.IMEnum.ChatType;
import com.netease.library.enums.IMEnum.DirectionType;
import com.netease.library.enums.IMEnum.FileStatus;
import com.netease.library.enums.IMEnum.MsgStatus;
import com.netease.library.enums.IMEnum.MsgType;
import com.netease.library.enums.IMEnum.RowType;
import com.galrator.library.DBManager;
import com.galrator.library.model.chat.ChatMsg;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * 发送消息到数据库
 */
public class SendMsgManager {

    /**
     * Set in the constructor from the shared thread pool, so it is valid once getInstance has run.
     */
    private static volatile SendMsgManager mInstance;
    private static ExecutorService mThreadSys;

    /**
     * Screen size taken at construction, used as the bounds when a video thumbnail is made.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private SendMsgManager() {
        mThreadSys = MsgManagerThreadPool.getInstance().getThreadSys();
        mScreenWidth = ScreenUtil.getScreenWidth(ActUtil.getInstance().getApplication());
        mScreenHeight = ScreenUtil.getScreenHeight(ActUtil.getInstance().getApplication());
    }

    /**
     * Double-checked locking on the class; volatile on mInstance keeps the published object fully
     * built.
     */
    public static SendMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (SendMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new SendMsgManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 保存发送消息
     *
     * @param sessionId
     * @param toId
     * @param fromId
     * @param nickName
     * @param avatar
     * @param msgTxt
     * @param fromType
     * @param msgType
     */
    public void saveSendData(String sessionId,
                             String toId,
                             String fromId,
                             String nickName,
                             String avatar,
                             String msgTxt,
                             int fromType,
                             int msgType,
                             long msgTime,
                             final String filePath,
                             final boolean isPull,
                             final CallBack back) {
        // Returns at once; all work and both callbacks run on an executor thread. filePath only
        // matters when isPull is false.
        mThreadSys.submit(new MsgRunnable(sessionId, toId, fromId, nickName, avatar, msgTxt, fromType, msgType, msgTime, filePath, isPull, back));
    }

    /**
     * 保存数据到数据库
     *
     * @param uuid
     * @param sessionId
     * @param toId
     * @param fromId
     * @param nickName
     * @param avatar
     * @param msgTxt
     * @param fromType
     * @param msgType
     * @param filePath
     * @param back
     */
    private void saveSendDataToDB(final String uuid,
                                  final String sessionId,
                                  final String toId,
                                  final String fromId,
                                  final String nickName,
                                  final String avatar,
                                  final String msgTxt,
                                  final int fromType,
                                  final int msgType,
                                  final long msgTime,
                                  final String filePath,
                                  final CallBack back) {
        // The whole build sits in one try, so a failure at any step, including thumbnail or DAO
        // errors, reaches onError with the exception's message.
        try {
            ChatMsg dbMsg = new ChatMsg();

            dbMsg.toId = toId;
            dbMsg.chatType = ChatType.CHAT.code;
            // New outgoing rows start in HAND status whatever their type.
            dbMsg.msgStatus = MsgStatus.HAND.code;
            dbMsg.msgTxt = msgTxt;
            dbMsg.fromType = fromType;
            dbMsg.msgType = msgType;
            dbMsg.msgTime = msgTime;
            dbMsg.isRead = true;
            // Stays false unless one of the image, voice, video or short video branches sets it.
            dbMsg.isMediaType = false;

            if (IMEnum.MsgType.TEXT.code == msgType) {
                dbMsg.rowType = RowType.SENT_TEXT.code;
            } else if (IMEnum.MsgType.IMAGE.code == msgType) {
                dbMsg.rowType = RowType.SENT_IMAGE.code;
                // Width and height come from the local file, stored as strings in elements 0 and
                // 1.
                int[] imgWH = MediaUtil.getImgWH(filePath);
                dbMsg.imageWidth = String.valueOf(imgWH[0]);
                dbMsg.imageHeight = String.valueOf(imgWH[1]);
                dbMsg.fileStatus = FileStatus.NO_UPLOAD.code;
                dbMsg.isMediaType = true;
            } else if (IMEnum.MsgType.VOICE.code == msgType) {
                dbMsg.rowType = RowType.SENT_VOICE.code;
                dbMsg.mediaDuration = MediaUtil.formatVoiceDuration(filePath);
                dbMsg.fileStatus = FileStatus.NO_UPLOAD.code;
                dbMsg.isMediaType = true;
            } else if (IMEnum.MsgType.VIDEO.code == msgType) {
                dbMsg.rowType = RowType.SENT_VIDEO.code;

                // Without a path, duration and thumbnail are skipped, but the row is still saved
                // as NO_UPLOAD.
                if (filePath != null && !"".equals(filePath)) {
                    dbMsg.mediaDuration = MediaUtil.formatVideoDuration(filePath);
                    Bitmap bitmap = MediaUtil.getVideoThumbnail(filePath, mScreenWidth, mScreenHeight, 1);
                    dbMsg.mediaThumbUrl = ImagePickerUtil.getInstance().bitmapToFile(bitmap).getAbsolutePath();
                }

                dbMsg.fileStatus = FileStatus.NO_UPLOAD.code;
                dbMsg.isMediaType = true;
            } else if (IMEnum.MsgType.SHORT_VIDEO.code == msgType) {
                dbMsg.rowType = RowType.SENT_SHORT_VIDEO.code;

                if (filePath != null && !"".equals(filePath)) {
                    dbMsg.mediaDuration = MediaUtil.formatVideoDuration(filePath);
                    Bitmap bitmap = MediaUtil.getVideoThumbnail(filePath, mScreenWidth, mScreenHeight, 1);
                    dbMsg.mediaThumbUrl = ImagePickerUtil.getInstance().bitmapToFile(bitmap).getAbsolutePath();
                }

                dbMsg.fileStatus = FileStatus.NO_UPLOAD.code;
                dbMsg.isMediaType = true;
            } else if (IMEnum.MsgType.LINK.code == msgType) {
                dbMsg.rowType = RowType.SENT_LINK.code;
            } else if (IMEnum.MsgType.LOCATION.code == msgType) {
                dbMsg.rowType = RowType.SENT_LOCATION.code;
            } else if (IMEnum.MsgType.EVENT.code == msgType) {
                dbMsg.rowType = RowType.SENT_EVENT.code;
            } else if (MsgType.SYS_NOTIFY_NEWS.code == msgType) {
                dbMsg.rowType = RowType.SENT_NEWS.code;
            } else if (MsgType.NOTIFICATION.code == msgType) {
                dbMsg.rowType = RowType.NOTIFICATION.code;
            } else if (MsgType.PUSH_MEDICINE.code == msgType) { //医生推送
                dbMsg.rowType = RowType.SENT_MEDICINE.code;
            }
            // filePath is stored for every type, including text, even when it is null.
            dbMsg.filePath = filePath;

            dbMsg.uuid = uuid;
            dbMsg.fromId = fromId;
            dbMsg.nickName = nickName;
            dbMsg.avatar = avatar;
            dbMsg.sessionId = sessionId;
            dbMsg.direction = DirectionType.SENT.code;
            // The new row goes after the last one: if the highest sort in the session is 41, this
            // row gets 42.
            dbMsg.sort = BaseMsgManager.getMaxSortNum(sessionId) + 1;

            DBManager.getChatMsgDao().save(dbMsg);

            // The callback receives the row as saved, including the generated uuid.
            if (back != null) {
                back.onCallBack(dbMsg);
            }
        } catch (Exception e) {
            if (back != null) {
                back.onError(e.getMessage());
            }
        }
    }

    /**
     * 保存下拉拉取的数据到数据库
     *
     * @param uuid
     * @param sessionId
     * @param toId
     * @param fromId
     * @param nickName
     * @param avatar
     * @param msgTxt
     * @param fromType
     * @param msgType
     * @param msgTime
     * @param back
     */
    private void savePullDataToDB(final String uuid,
                                  final String sessionId,
                                  final String toId,
                                  final String fromId,
                                  final String nickName,
                                  final String avatar,
                                  final String msgTxt,
                                  final int fromType,
                                  final int msgType,
                                  final long msgTime,
                                  final CallBack back) {
        try {
            ChatMsg dbMsg = new ChatMsg();

            dbMsg.toId = toId;
            dbMsg.chatType = ChatType.CHAT.code;
            // Pulled history is stored as already delivered; the voice and video branches below
            // reset this to HAND.
            dbMsg.msgStatus = MsgStatus.SUCCESS.code;
            dbMsg.msgTxt = msgTxt;
            dbMsg.fromType = fromType;
            dbMsg.msgType = msgType;
            // msgRes is set to an empty string on pulled rows only; the send path never sets it.
            dbMsg.msgRes = "";
            dbMsg.msgTime = msgTime;
            dbMsg.isRead = true;
            dbMsg.isMediaType = false;
            dbMsg.msgStatus = MsgStatus.SUCCESS.code;

            if (MsgType.TEXT.code == msgType) {
                dbMsg.rowType = RowType.SENT_TEXT.code;
            } else if (MsgType.IMAGE.code == msgType) {
                dbMsg.rowType = RowType.SENT_IMAGE.code;
                // An image's text is used as its file path, and it is marked NEARLY_COMPLETE, so
                // no download is queued for it.
                dbMsg.filePath = dbMsg.msgTxt;
                dbMsg.msgStatus = MsgStatus.SUCCESS.code;
                dbMsg.fileStatus = FileStatus.NEARLY_COMPLETE.code;
                dbMsg.isMediaType = true;
            } else if (MsgType.VOICE.code == msgType) {
                dbMsg.rowType = RowType.SENT_VOICE.code;
                // Voice and video get the NO_DOWNLOAD status and media flag that
                // ReceiveMsgTask.checkTask filters on, which can select them when it is run with
                // the SENT direction.
                dbMsg.msgStatus = MsgStatus.HAND.code;
                dbMsg.fileStatus = FileStatus.NO_DOWNLOAD.code;
                dbMsg.isMediaType = true;
            } else if (MsgType.VIDEO.code == msgType) {
                dbMsg.rowType = RowType.SENT_VIDEO.code;
                dbMsg.msgStatus = MsgStatus.HAND.code;
                dbMsg.fileStatus = FileStatus.NO_DOWNLOAD.code;
                dbMsg.isMediaType = true;
            } else if (MsgType.SHORT_VIDEO.code == msgType) {
                dbMsg.rowType = RowType.SENT_SHORT_VIDEO.code;
                dbMsg.msgStatus = MsgStatus.HAND.code;
                dbMsg.fileStatus = FileStatus.NO_DOWNLOAD.code;
                dbMsg.isMediaType = true;
            } else if (MsgType.LINK.code == msgType) {
                dbMsg.rowType = RowType.SENT_LINK.code;
            } else if (MsgType.LOCATION.code == msgType) {
                dbMsg.rowType = RowType.SENT_LOCATION.code;
            } else if (MsgType.EVENT.code == msgType) {
                dbMsg.rowType = RowType.SENT_EVENT.code;
            } else if (MsgType.SYS_NOTIFY_NEWS.code == msgType) {
                dbMsg.rowType = RowType.SENT_NEWS.code;
            } else if (MsgType.SYS_NOTIFY_TEXT.code == msgType) {
                // SYS_NOTIFY_TEXT is shown as a text row; the send builder has no branch for it
                // and leaves rowType unset.
                dbMsg.rowType = RowType.SENT_TEXT.code;
            } else if (MsgType.NOTIFICATION.code == msgType) {
                dbMsg.rowType = RowType.NOTIFICATION.code;
            } else if (MsgType.PUSH_MEDICINE.code == msgType) { //医生推送
                dbMsg.rowType = RowType.SENT_MEDICINE.code;
            }

            // filePath is left unset here for everything except images.
            dbMsg.uuid = uuid;
            dbMsg.fromId = fromId;
            dbMsg.nickName = nickName;
            dbMsg.avatar = avatar;
            dbMsg.sessionId = sessionId;
            dbMsg.direction = DirectionType.SENT.code;
            // Pulled rows go before the oldest one: if the lowest sort is 5, this row gets 4, so
            // repeated pulls keep stacking upward.
            dbMsg.sort = BaseMsgManager.getMinSortNum(sessionId) - 1;

            DBManager.getChatMsgDao().save(dbMsg);

            if (back != null) {
                back.onCallBack(dbMsg);
            }
        } catch (Exception e) {
            if (back != null) {
                back.onError(e.getMessage());
            }
        }
    }

    /**
     * 保存线程
     */
    private class MsgRunnable implements Runnable {
        /**
         * Snapshot of saveSendData's arguments; fromName and fromAvatar later become the row's
         * nickName and avatar.
         */
        String sessionId;
        String toId;
        String fromId;
        String fromName;
        String fromAvatar;
        String msg;
        int fromType;
        int msgType;
        long msgTime;
        String filePath;
        boolean isPull;
        CallBack callBack;

        MsgRunnable(String sessionId, String toId, String fromId, String fromName, String fromAvatar, String msg,
                    int fromType, int msgType, long msgTime, String filePath, boolean isPull, CallBack callBack) {
            this.sessionId = sessionId;
            this.toId = toId;
            this.fromId = fromId;
            this.fromName = fromName;
            this.fromAvatar = fromAvatar;
            this.msg = msg;
            this.fromType = fromType;
            this.msgType = msgType;
            this.msgTime = msgTime;
            this.filePath = filePath;
            this.isPull = isPull;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            // Each submitted message gets its own random UUID, made on the executor thread.
            String uuid = UUID.randomUUID().toString();

            if (isPull) { //下拉拉取
                savePullDataToDB(uuid, sessionId, toId, fromId, fromName, fromAvatar, msg, fromType, msgType, msgTime, callBack);
            } else { //发送消息
                saveSendDataToDB(uuid, sessionId, toId, fromId, fromName, fromAvatar, msg, fromType, msgType, msgTime, filePath, callBack);
            }
        }
    }

    /**
     * 发送消息回调
     */
    public interface CallBack {
        /**
         * Gets the saved row on success; onError gets the exception message instead, which may be
         * null. Both are called on the executor thread.
         */
        void onCallBack(ChatMsg msg);

        void onError(String error);
    }
}
