/*
 * Finds received media messages in the current session whose files are not yet downloaded,
 * downloads each one on a dedicated background thread, and writes the result back to the stored
 * message. addTask records the session and runs a DAO query for matching rows. Rows with empty
 * text are marked failed at once, and the rest become delayed handler messages. The handler thread
 * starts each download. On success the row gets the local path plus type-specific metadata and
 * notificationPageRefresh is called. mTask holds the in-flight id-to-URL pairs so cancelTask can
 * drop the matching downloader tasks.
 */
package com.selnovio.business.chat.manager.receive;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.ChatLogger;
import com.app.base.utils.ImagePickerUtil;
import com.app.http.media.Media;
import com.app.http.media.MediaUtil;
import com.app.library.utils.ActUtil;
import com.app.library.utils.ScreenUtil;
import com.selnovio.business.chat.manager.BaseMsgTask;
import com.lzy.okserver.OkDownload;
import com.netease.library.enums.IMEnum.FileStatus;
import com.netease.library.enums.IMEnum.MsgStatus;
import com.netease.library.enums.IMEnum.MsgType;
import com.galrator.library.DBManager;
import com.galrator.library.model.chat.ChatMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理接收消息的资源文件
 */
public class ReceiveMsgTask extends BaseMsgTask {
    private static final String TAG = "ReceiveMsgTask";

    /**
     * Created lazily by getInstance. mHandler is static, but it is assigned in the private
     * constructor, so it exists once the singleton does.
     */
    private static volatile ReceiveMsgTask mInstance;
    private static volatile Handler mHandler;

    /**
     * Handler codes: 1 carries a DownloadTask in obj, and 2 carries nothing and only triggers a
     * refresh.
     */
    private static final int HANDEL_DOWNLOAD_TASK = 1;
    private static final int HANDEL_REFRESH_NOTIFY = 2;

    /**
     * Written by addTask and cleared by cancelTask; checkTask uses it as the sessionId filter of
     * its query.
     */
    private String mSessionId;
    /**
     * Screen size is read once at construction and later passed as the bounds for video
     * thumbnails.
     */
    private int mScreenWidth = ScreenUtil.getScreenWidth(ActUtil.getInstance().getApplication());
    private int mScreenHeight = ScreenUtil.getScreenHeight(ActUtil.getInstance().getApplication());

    /**
     * Insertion-ordered, synchronized map from message id to URL, filled in doingTask and emptied
     * entry by entry in the download's complete callback. Iterating a synchronized map needs its
     * lock, hence the block in cancelTask.
     */
    private Map<Integer, String> mTask = Collections.synchronizedMap(new LinkedHashMap<Integer, String>());

    private ReceiveMsgTask() {
        // A looper thread of its own, so handleMessage, and the downloads it starts, run off the
        // caller's thread.
        HandlerThread mHandlerThread = new HandlerThread(ReceiveMsgTask.class.getSimpleName());
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HANDEL_DOWNLOAD_TASK) {
                    // A download message without a DownloadTask payload is ignored.
                    if (!(msg.obj instanceof DownloadTask)) return;
                    DownloadTask task = (DownloadTask) msg.obj;
                    downloadResourceFileToLocal(task.msgId, task.url);
                } else if (msg.what == HANDEL_REFRESH_NOTIFY) {
                    notificationPageRefresh();
                }
            }
        };
    }


    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static ReceiveMsgTask getInstance() {
        if (mInstance == null) {
            synchronized (ReceiveMsgTask.class) {
                if (mInstance == null) {
                    mInstance = new ReceiveMsgTask();
                }
            }
        }
        return mInstance;
    }

    /**
     * 将当前未下载的消息放入队列
     *
     * @param sessionId
     * @param direction
     */
    public synchronized void addTask(String sessionId, int direction) {
        // The session must be set before checkTask, because the query reads mSessionId.
        mSessionId = sessionId;
        checkTask(direction);
    }

    /**
     * 取消未完成的任务
     */
    public void cancelTask() {
        // Entries in mTask and download messages already queued on the handler stay. Only
        // downloader tasks looked up by URL are removed.
        mSessionId = null;
        synchronized (mTask) {
            for (Map.Entry<Integer, String> task : mTask.entrySet()) {
                if (OkDownload.getInstance().hasTask(task.getValue())) {
                    OkDownload.getInstance().removeTask(task.getValue());
                }
            }
        }
    }

    /**
     * 检查当前消息集合里面有没有未下载的资源文件
     *
     * @param direction
     */
    private synchronized void checkTask(int direction) {
        // Row filter: this session, the given direction, file status NO_DOWNLOAD, and media rows
        // only.
        Map<String, Object> filed = new HashMap<>();
        filed.put("sessionId", mSessionId);
        filed.put("fileStatus", FileStatus.NO_DOWNLOAD.code);
        filed.put("direction", direction);
        filed.put("isMediaType", true);

        List<ChatMsg> data = DBManager.getChatMsgDao().queryByColumnsMap(filed);
        // Nothing to download, so no handler messages are posted.
        if (data == null || data.size() == 0) return;
        doingTask(data);
    }

    /**
     * 如果输入地址为空或空字符串，则修改当前这条消息的状态为失败
     * 添加任务
     *
     * @param data
     */
    private void doingTask(List<ChatMsg> data) {
        List<ChatMsg> updateChat = new ArrayList<>();
        Map<Integer, String> taskMap = new HashMap<>();
        for (ChatMsg msg : data) {
            // A row with no URL can't be fetched. Setting fileStatus away from NO_DOWNLOAD keeps
            // later checkTask queries from selecting it again.
            if (TextUtils.isEmpty(msg.msgTxt)) {
                msg.msgStatus = MsgStatus.FAIL.code;
                msg.fileStatus = FileStatus.NEARLY_COMPLETE.code;
                updateChat.add(msg);
                continue;
            }
            // Keyed by id, so a repeated id in the query result yields a single download.
            taskMap.put(msg.id, msg.msgTxt);
            mTask.put(msg.id, msg.msgTxt);
        }

        if (updateChat.size() > 0) {
            DBManager.getChatMsgDao().saveOrUpdateList(updateChat);
            // One refresh covers the whole batch of failed rows.
            notificationPageRefresh();
        }

        for (Map.Entry<Integer, String> down : taskMap.entrySet()) {
            handelDownloadTask(new DownloadTask(down.getKey(), down.getValue()));
        }
    }

    /**
     * 发送延迟Handel
     *
     * @param task
     */
    private void handelDownloadTask(DownloadTask task) {
        Message message = Message.obtain();
        message.what = HANDEL_DOWNLOAD_TASK;
        message.obj = task;
        // Each task is posted 300 ms from the moment of posting, so a batch of tasks fires at
        // about the same time rather than spaced out.
        mHandler.sendMessageDelayed(message, 300);
    }

    /**
     * 启动下载任务
     *
     * @param msgId
     * @param url
     */
    private void downloadResourceFileToLocal(int msgId, String url) {
        MediaUtil.getInstance().downloadFile(url, new MediaUtil.CallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void success(Media media) {
                try {
                    // Any exception thrown while updating the row, such as a missing row or a
                    // metadata read failing, turns the message into an invalid resource.
                    updateDataBase(msgId, MsgStatus.SUCCESS.code, FileStatus.NEARLY_COMPLETE.code, media.FileDownLoadUrl);
                    ChatLogger.d(TAG, "资源下载成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    updateErrorDataBase(msgId, FileStatus.INVALID_RESOURCE.code);
                    ChatLogger.d(TAG, "无效资源");
                }
            }

            @Override
            public void fail() {
                ChatLogger.d(TAG, "资源下载失败");
            }

            @Override
            public void complete() {
                // Releases the id from mTask; a later cancelTask no longer sees it.
                mTask.remove(msgId);
            }
        });
    }

    /**
     * 修改数据库
     *
     * @param msgId
     * @param fileStatus
     * @param msgStatus
     * @param filePath
     */
    private void updateDataBase(int msgId, int msgStatus, int fileStatus, String filePath) {
        // If the row is gone, this returns null and the next line throws. success catches that,
        // and updateErrorDataBase then returns at its own null check.
        ChatMsg dbMsg = DBManager.getChatMsgDao().queryById(msgId);
        dbMsg.msgStatus = msgStatus;
        dbMsg.fileStatus = fileStatus;
        dbMsg.filePath = filePath;

        if (dbMsg.msgType == MsgType.IMAGE.code) {
            // Element 0 is stored as the width and element 1 as the height.
            int[] wh = MediaUtil.getImgWH(filePath);
            dbMsg.imageWidth = String.valueOf(wh[0]);
            dbMsg.imageHeight = String.valueOf(wh[1]);
        } else if (dbMsg.msgType == MsgType.VOICE.code) {
            dbMsg.mediaDuration = MediaUtil.formatVoiceDuration(filePath);
        } else if ((dbMsg.msgType == MsgType.VIDEO.code || dbMsg.msgType == MsgType.SHORT_VIDEO.code)) {
            // Duration and thumbnail are only read when the path is non-empty and the file exists.
            if (filePath != null && !"".equals(filePath)) {
                if (MediaUtil.exists(filePath)) {
                    dbMsg.mediaDuration = MediaUtil.formatVideoDuration(filePath);
                    Bitmap bitmap = MediaUtil.getVideoThumbnail(filePath, mScreenWidth, mScreenHeight, 1);
                    // The thumbnail bitmap is written to a file, and that file's absolute path is
                    // stored.
                    dbMsg.mediaThumbUrl = ImagePickerUtil.getInstance().bitmapToFile(bitmap).getAbsolutePath();
                }
            }
        }

        DBManager.getChatMsgDao().saveOrUpdate(dbMsg);
        // A successful download refreshes at once, unlike the debounced refresh on the error path.
        notificationPageRefresh();
    }


    /**
     * 更新无效视频资源
     *
     * @param msgId
     * @param fileStatus
     */
    private void updateErrorDataBase(int msgId, int fileStatus) {
        ChatMsg dbMsg = DBManager.getChatMsgDao().queryById(msgId);
        if (dbMsg == null) return;
        dbMsg.msgStatus = MsgStatus.FAIL.code;
        dbMsg.fileStatus = fileStatus;
        DBManager.getChatMsgDao().saveOrUpdate(dbMsg);

        // Dropping the pending refresh before posting a new one 1000 ms out means several failures
        // within a second cause only one refresh.
        mHandler.removeMessages(HANDEL_REFRESH_NOTIFY);
        mHandler.sendEmptyMessageDelayed(HANDEL_REFRESH_NOTIFY, 1000);
    }

    /**
     * Pairs a message id with its download URL as the payload of a handler message.
     */
    class DownloadTask {
        int msgId;
        String url;

        DownloadTask(int msgId, String task) {
            this.msgId = msgId;
            this.url = task;
        }
    }
}
