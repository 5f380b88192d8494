/*
 * Queues outgoing chat messages and sends them. Each send method stores a message record through
 * SendMsgManager, then a pooled worker thread picks the record up, uploads the media file first if
 * the message has one, and passes it to the IM helper inside an attachment that carries the
 * record. The send observer registered in the constructor routes SUCCESS or FAIL back, which
 * updates the stored status, clears the in-progress mark and refreshes the page. A uuid set shared
 * across worker threads, guarded by its own monitor, keeps one message from being processed twice
 * at once. mTask maps message ids to upload paths so cancelTask can cancel uploads.
 */
package com.selnovio.business.chat.manager.send;

import android.content.Context;
import android.text.TextUtils;

import com.ChatHelper;
import com.ChatLogger;
import com.app.base.utils.ImagePickerUtil;
import com.app.http.media.ImMediaBean;
import com.app.http.media.MediaUtil;
import com.app.imagepicker.model.ImageItem;
import com.app.library.eventbus.EventBusContent;
import com.app.library.thread.ThreadPoolProxyFactory;
import com.app.library.utils.StringUtil;
import com.app.luban.OnCompressListener;
import com.selnovio.business.chat.manager.BaseMsgManager;
import com.selnovio.business.chat.manager.BaseMsgTask;
import com.selnovio.business.chat.notify.ChatEvent;
import com.selnovio.business.chat.notify.ChatNotifyEmitter;
import com.selnovio.business.chat.utils.TimeUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;
import com.netease.library.IMHelper;
import com.netease.library.callback.SendMessageCallBack;
import com.netease.library.enums.IMEnum;
import com.netease.library.model.BaseAttachment;
import com.netease.library.model.bean.EventAttachment;
import com.netease.library.model.bean.ImageAttachment;
import com.netease.library.model.bean.LinkAttachment;
import com.netease.library.model.bean.LocationAttachment;
import com.netease.library.model.bean.MedicineAttachment;
import com.netease.library.model.bean.TextAttachment;
import com.netease.library.model.bean.VideoAttachment;
import com.netease.library.model.bean.VoiceAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.galrator.library.DBManager;
import com.galrator.library.model.chat.ChatMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发送消息任务
 */
public class SendMsgTask extends BaseMsgTask {
	private static final String TAG = "SendMsgTask";
	
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile SendMsgTask mInstance;
	/**
	 * Time of the last step isContinuous let through; it starts at 0, so the first check always
	 * passes.
	 */
	private static long mLastTime;
	/**
	 * Session whose pending records examineTask and checkTask query; either addTask overwrites it
	 * and cancelTask clears it.
	 */
	private String mSessionId;
	
	/**
	 * Message id to file path for uploads in flight, filled in doingTask and emptied in the upload
	 * complete callback; as a synchronizedMap it must be locked by hand while iterated, as
	 * cancelTask does.
	 */
	private Map<Integer, String> mTask = Collections.synchronizedMap(new LinkedHashMap<Integer, String>());
	/**
	 * Uuids of messages being processed; a plain HashSet, so every access holds this set's
	 * monitor, and a mark is removed on send success or failure, on upload failure or on an empty
	 * file path.
	 */
	private Set<String> mChatMsgListCheck = new HashSet<>();
	
	public static SendMsgTask getInstance() {
		if(mInstance == null){
			synchronized (SendMsgTask.class) {
				if (mInstance == null) {
					mInstance = new SendMsgTask();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Registered once per singleton; each IM send status is passed to the static parser, which
	 * finds the record through the attachment.
	 */
	private SendMsgTask() {
		ChatHelper.observeSendMessage(new SendMessageCallBack() {
			@Override
			public void observeSendMessage(IMMessage message, IMEnum.MsgStatus status) {
				parseSendMessageState(message, status);
			}
		});
	}
	
	/**
	 * These wrappers do not lock; callers hold the mChatMsgListCheck monitor.
	 */
	private boolean containsCheck(String uuid){
		return mChatMsgListCheck.contains(uuid);
	}
	
	private boolean addCheck(String uuid){
		return mChatMsgListCheck.add(uuid);
	}
	
	private boolean removeCheck(String uuid){
		return mChatMsgListCheck.remove(uuid);
	}
	
	/**
	 * 发送文字消息
	 * @param chatType 消息所属聊天类型，如私聊，回复,邀约回复，私聊第一条，不能为空。
	 * @param toUserId 接收者id
	 * @param msgTxt 消息内容
	 * */
	public void sendTextMessage(int chatType, String toUserId, String msgTxt){
		saveSendData(chatType, toUserId, IMEnum.MsgType.TEXT.code, msgTxt, "");
	}
	
	/**
	 * 发送图片消息
	 * @param context 上下文
	 * @param chatType 消息所属聊天类型，如私聊，回复,邀约回复，私聊第一条，不能为空。
	 * @param toUserId 接收者id
	 * @param imgPath 文件路径
	 * */
	public void sendImageMessage(final Context context, final int chatType, final String toUserId, final String imgPath){
		ImageItem imageItem = new ImageItem();
		imageItem.path = imgPath;
		// The compressed file's path is sent on success; on a compression error the original path
		// is stored instead.
		ImagePickerUtil.getInstance().compressImage(context, imageItem, new OnCompressListener() {
			@Override
			public void onStart() {}

			@Override
			public void onSuccess(File file) {
				saveSendData(chatType, toUserId, IMEnum.MsgType.IMAGE.code, "", file.getAbsolutePath());
			}

			@Override
			public void onError(Throwable e) {
				//压缩出错，直接发送原图
				saveSendData(chatType, toUserId, IMEnum.MsgType.IMAGE.code, "", imgPath);
			}
		});
	}
	
	/**
	 * 发送语音消息
	 * @param chatType 消息所属聊天类型，如私聊，回复,邀约回复，私聊第一条，不能为空。
	 * @param toUserId 接收者id
	 * @param filePath 文件路径
	 * */
	public void sendVoiceMessage(int chatType, String toUserId, String filePath){
		saveSendData(chatType, toUserId, IMEnum.MsgType.VOICE.code, "", filePath);
	}
	
	/**
	 * 发送视频消息
	 * @param chatType 消息所属聊天类型，如私聊，回复,邀约回复，私聊第一条，不能为空。
	 * @param toUserId 接收者id
	 * @param filePath 文件路径
	 * */
	public void sendVideoMessage(int chatType, String toUserId, String filePath){
		saveSendData(chatType, toUserId, IMEnum.MsgType.VIDEO.code, "", filePath);
	}

	/**
	 * 发送短视频消息
	 * @param chatType 消息所属聊天类型，如私聊，回复,邀约回复，私聊第一条，不能为空。
	 * @param toUserId 接收者id
	 * @param filePath 文件路径
	 * */
	public void sendShortVideoMessage(int chatType, String toUserId, String filePath){
		saveSendData(chatType, toUserId, IMEnum.MsgType.SHORT_VIDEO.code, "", filePath);
	}

	public void sendLinkMessage(int chatType, String toUserId, String url){
		// The url travels as the message text with no file path, like text, location, event, news
		// and medicine content.
		saveSendData(chatType, toUserId, IMEnum.MsgType.LINK.code, url, "");
	}
	
	/**
	 * 发送位置消息
	 * @param chatType 消息所属聊天类型，如私聊，回复,邀约回复，私聊第一条，不能为空。
	 * @param toUserId 接收者id
	 * @param locationJsonStr locationJsonStr
	 * */
	public void sendLocationMessage(int chatType, String toUserId, String locationJsonStr){
		saveSendData(chatType, toUserId, IMEnum.MsgType.LOCATION.code, locationJsonStr, "");
	}
	
	/**
	 * 发送活动消息
	 * @param chatType 消息所属聊天类型，如私聊，回复,邀约回复，私聊第一条，不能为空。
	 * @param toUserId 接收者id
	 * @param msgTxt 消息内容
	 * */
	public void sendEventMessage(int chatType, String toUserId, String msgTxt){
		saveSendData(chatType, toUserId, IMEnum.MsgType.EVENT.code, msgTxt, "");
	}

	/**
	 * 发送资讯消息
	 * @param chatType 消息所属聊天类型，如私聊，回复,邀约回复，私聊第一条，不能为空。
	 * @param toUserId 接收者id
	 * @param newsId  资讯id
	 * */
	public void sendNewsMessage(int chatType, String toUserId,  String newsId){
		saveSendData(chatType, toUserId, IMEnum.MsgType.SYS_NOTIFY_NEWS.code, newsId, "");
	}

    public void sendMedicineMessage(int chatType, String toUserId,  String content){
        saveSendData(chatType, toUserId, IMEnum.MsgType.PUSH_MEDICINE.code, content, "");
    }
	
	/**
	 * Builds the session id from the recipient, stamps the current time and asks SendMsgManager to
	 * persist the record; the method is synchronized on the singleton, the same monitor as
	 * examineTask and checkTask.
	 */
	private synchronized void saveSendData(int chatType, String toUserId, int msgType, String msgTxt, String filePath){
		String sessionId = BaseMsgManager.createSessionId(toUserId);
		long msgTime = TimeUtil.currentTimeMillis();
		SendMsgManager.getInstance().saveSendData(sessionId, toUserId, mUserId, mUserName, mUserAvatar, msgTxt, chatType, msgType, msgTime, 
				filePath, false, new SendMsgManager.CallBack() {
					@Override
					public void onCallBack(ChatMsg chatMsg) {
						if(chatMsg != null){
							//保存或更新发送者数据
                            DBManager.getChatNotifyDao().saveOrUpdateSendMsg(chatMsg.toId, chatMsg.fromId, chatMsg.nickName,
                                    chatMsg.avatar, chatMsg.msgType, chatMsg.msgTime);

							//发送新消息通知
							ChatNotifyEmitter.sendNewMsgNotify(new EventBusContent<ChatMsg>(ChatEvent.SEND_NEW_MSG, chatMsg));
							
							//添加到任务中，开始任务(注意：需在添加到数据库后...)
							addTask(chatMsg);
						}
					}
					
					@Override
					public void onError(String msg) {
						// Errors are only logged; no task is queued, so that message is not sent.
						ChatLogger.e(msg);
					}
				});
	}

	/**
	 * 添加任务
	 * @param chatMsg
	 */
	public void addTask(final ChatMsg chatMsg) {
		// Runs on the shared normal thread pool so database and network work leave the caller's
		// thread.
		mSessionId = chatMsg.sessionId;
		ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
			@Override
			public void run() {
				taskRun(chatMsg);
			}
		});
	}

	/**
	 * 添加任务
	 * @param sessionId
	 */
	public void addTask(final String sessionId) {
		// Queues a pass that retries every pending sent message of this session.
		mSessionId = sessionId;
		ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
			@Override
			public void run() {
				taskRun();
			}
		});
	}

	/**
	 * 每次只处理一条消息
	 * @param chatMsg
	 */
	private void taskRun(final ChatMsg chatMsg) {
		//判断请求是否被执行
		synchronized (mChatMsgListCheck) {
			// Check and add happen under one lock, so if two workers get the same uuid only the
			// first goes on and the other returns silently.
			if (containsCheck(chatMsg.uuid)) {
				return;
			}
			addCheck(chatMsg.uuid);
		}
		// Media messages upload their file first; all others go straight to sending.
		if(chatMsg.isMediaType){
			List<ChatMsg> chatMsgList = new ArrayList<>();
			chatMsgList.add(chatMsg);
			doingTask(chatMsgList);
		}else{
			sendToServer(chatMsg);
		}
	}

	/**
	 * 处理当前会话中待发送的消息
	 */
	private void taskRun() {
		ChatLogger.i(TAG, "taskRun:" + Thread.currentThread().getName() + " begin");
		// examineTask gives non-media sent records still in HAND status, and checkTask gives media
		// sent records whose file is still NO_UPLOAD; both id lists are merged.
		List<ChatMsg> chatHandList = examineTask();
		List<ChatMsg> chatCheckList = checkTask();
		List<Integer> idList = new ArrayList<>();
		
		if(chatHandList != null && chatHandList.size() > 0){
			int size = chatHandList.size();
			for (int i = 0; i < size; i++) {
				ChatMsg chatMsg = chatHandList.get(i);
				idList.add(chatMsg.id);
			}
		}
		
		if(chatCheckList != null && chatCheckList.size() > 0){
			int size = chatCheckList.size();
			for (int i = 0; i < size; i++) {
				ChatMsg chatMsg = chatCheckList.get(i);
				idList.add(chatMsg.id);
			}
		}
		
		int size = idList.size();
		if(size > 0){
			// Records are then handled in ascending id order.
			Collections.sort(idList);
			for (int i = 0; i < size; i++) {
				// Throttle: while less than 1500 ms has passed since the last accepted step, i is
				// pulled back and the same index is checked again without sleeping. With ids [4,
				// 7, 9] and an old mLastTime, 4 goes at once and 7 and 9 follow about 1500 ms
				// apart.
				if(isContinuous()){
                    i--;
                    continue;
                }
				
				//如果当前id正在处理，跳过该对象，等待处理结果
				ChatMsg chatMsg;
				synchronized (mChatMsgListCheck) {
					// The record is reloaded under the lock so its latest status counts; it is
					// skipped if another worker holds its uuid or it already succeeded, otherwise
					// it is marked.
					chatMsg = DBManager.getChatMsgDao().queryById(idList.get(i));
					if (containsCheck(chatMsg.uuid)) {
						continue;
					}
					//如果已成功发送不参与循环
					if(chatMsg.msgStatus == IMEnum.MsgStatus.SUCCESS.code){
						continue;
					}
					addCheck(chatMsg.uuid);
				}
				
				if(chatMsg.isMediaType){
					List<ChatMsg> chatMsgList = new ArrayList<>();
					chatMsgList.add(chatMsg);
					doingTask(chatMsgList);
				}else{
					sendToServer(chatMsg);
				}
			}
		}
	}
	
	/**
	 * 取消任务
	 */
	public void cancelTask() {
		// Clearing the session stops later passes from querying it; each tracked path that
		// OkDownload knows as a task has its OkGo requests cancelled by that path as tag.
		mSessionId = null;
		synchronized (mTask) {
			for (Map.Entry<Integer, String> entry : mTask.entrySet()) {
				if(OkDownload.getInstance().hasTask(entry.getValue())){
					OkGo.getInstance().cancelTag(entry.getValue());
				}
			}
		}
	}

	/**
	 * 获取准备发送的消息
	 */
	private synchronized List<ChatMsg> examineTask() {
		// Non-media sent records of the current session still in HAND status.
		Map<String,Object> columns = new HashMap<>();
		columns.put("sessionId", mSessionId);
		columns.put("direction", IMEnum.DirectionType.SENT.code);
		columns.put("msgStatus", IMEnum.MsgStatus.HAND.code);
		columns.put("isMediaType", false);
		return DBManager.getChatMsgDao().queryByColumnsMap(columns);
	}

	/**
	 * 获取还未上传成功的消息消息
	 */
	private synchronized List<ChatMsg> checkTask() {
		// Media sent records of the current session whose file has not been uploaded.
		Map<String,Object> columns = new HashMap<>();
		columns.put("sessionId", mSessionId);
		columns.put("direction", IMEnum.DirectionType.SENT.code);
		columns.put("fileStatus", IMEnum.FileStatus.NO_UPLOAD.code);
		columns.put("isMediaType", true);
		return DBManager.getChatMsgDao().queryByColumnsMap(columns);
	}

	/**
	 * 处理任务,先进行资源上传
	 */
	private void doingTask(List<ChatMsg> list){
		// A record with an empty file path is marked FAIL with fileStatus NEARLY_COMPLETE, which
		// keeps it out of checkTask; it is saved, unmarked and the page refreshed, and no upload
		// starts for it.
		List<ChatMsg> fileNull = new ArrayList<>();
		Map<Integer, String> doing = new HashMap<>();

		int size = list.size();
		for (int i = 0; i < size; i++) {
			ChatMsg msg = list.get(i);
			if(TextUtils.isEmpty(msg.filePath)){
				//上传文件路径为null,发送失败
				msg.msgStatus = IMEnum.MsgStatus.FAIL.code;
				msg.fileStatus = IMEnum.FileStatus.NEARLY_COMPLETE.code;
				fileNull.add(msg);
			}else{
				mTask.put(msg.id, msg.filePath);
				doing.put(msg.id, msg.filePath);
			}
		}

		// Failures are saved before any upload starts.
		if(fileNull.size() > 0){
			DBManager.getChatMsgDao().saveOrUpdateList(fileNull);
			synchronized (mChatMsgListCheck) {
				for (ChatMsg nullMsg : fileNull) {
					removeCheck(nullMsg.uuid);
				}
			}
			notificationPageRefresh();
		}

		for (Map.Entry<Integer, String> entry : doing.entrySet()) {
			int id = entry.getKey();
			String path = entry.getValue();
			uploadResourceFileServer(id, path);
		}
	}

	/**
	 * 上传资源（图片，语音，视频等）文件
	 * @param msgId 消息id
	 * @param filePath 文件路径
	 */
	private void uploadResourceFileServer(final int msgId, String filePath){
		// Reloaded by id so the callbacks update and save the stored copy.
		final ChatMsg chatMsg = DBManager.getChatMsgDao().queryById(msgId);
		MediaUtil.getInstance().uploadImFile(filePath, chatMsg.msgType, new MediaUtil.ImUploadCallBack() {
			@Override
			public void onStart() {

			}

			@Override
			public void success(ImMediaBean bean) {
				// With no media id the callback returns, leaving the record unchanged and unsent.
				if(StringUtil.isEmpty(bean.getMediaId())){
					return;
				}
				//资源上传至服务器成功更新url
				chatMsg.msgRes = bean.getMediaId();
				chatMsg.msgResUrl = bean.getFileDownloadUrl();
				chatMsg.msgTxt = bean.getFileDownloadUrl();
				DBManager.getChatMsgDao().saveOrUpdate(chatMsg);
				ChatLogger.d(TAG,"资源上传成功");
				sendToServer(chatMsg);
			}

			@Override
			public void fail() {
				//资源上传至服务器失败更新状态
				chatMsg.msgStatus = IMEnum.MsgStatus.FAIL.code;
				DBManager.getChatMsgDao().saveOrUpdate(chatMsg);
				ChatNotifyEmitter.refreshMsgStatus();
				ChatLogger.d(TAG,"资源上传失败");
				synchronized (mChatMsgListCheck) {
					removeCheck(chatMsg.uuid);
				}
			}

			@Override
			public void complete() {
				// Runs apart from success and fail and drops the path from mTask.
				mTask.remove(msgId);
			}
		});
	}

	/**
	 * 发送成功
	 * @param chatMsg
	 */
	public void sendToServerOnSuccess(ChatMsg chatMsg){
		//发送成功,更改消息状态
		chatMsg.msgStatus = IMEnum.MsgStatus.SUCCESS.code;
		// Media records get NEARLY_COMPLETE so checkTask no longer returns them.
		if(chatMsg.isMediaType){
			chatMsg.fileStatus = IMEnum.FileStatus.NEARLY_COMPLETE.code;
		}
		// Saved before the mark is cleared, so a pass that then reloads the record sees SUCCESS
		// and skips it.
		DBManager.getChatMsgDao().saveOrUpdate(chatMsg);

		synchronized (mChatMsgListCheck) {
			removeCheck(chatMsg.uuid);
		}
		
		notificationPageRefresh();
	}

	/**
	 * 发送失败
	 * @param chatMsg
	 */
	public void sendToServerOnError(ChatMsg chatMsg){
		//更改发送消息状态
		chatMsg.msgStatus = IMEnum.MsgStatus.FAIL.code;
		// As on success, a failed media record leaves the checkTask query; a failed non-media
		// record no longer has HAND status, so examineTask skips it too.
		if(chatMsg.isMediaType){
			chatMsg.fileStatus = IMEnum.FileStatus.NEARLY_COMPLETE.code;
		}
		DBManager.getChatMsgDao().saveOrUpdate(chatMsg);

		synchronized (mChatMsgListCheck) {
			removeCheck(chatMsg.uuid);
		}

		notificationPageRefresh();
	}

	/**
	 * 发送失败过的非资源消息按重发处理
	 * @param chatMsg chatMsg
	 */
	private void sendToServer(ChatMsg chatMsg) {
		// The resend flag is true only for a failed non-media record: a FAIL text goes with true,
		// a FAIL image with false.
		if(chatMsg.msgStatus == IMEnum.MsgStatus.FAIL.code 
				&& !chatMsg.isMediaType){
			sendMsgToNetEaseSever(chatMsg, true);
		}else{
			sendMsgToNetEaseSever(chatMsg, false);
		}
	}
	
	//******************************************************网易云信消息控制************************************************/
	/**
	 * 发送消息至网易云信服务器
	 * @param chatMsg chatMsg
	 * @param resend 是否重发
	 */
	private void sendMsgToNetEaseSever(ChatMsg chatMsg, boolean resend){
		BaseAttachment attachment = null;
		// Text, news and medicine build their attachment from msgTxt; image, voice, video, short
		// video, location, link and event pass msgResUrl and msgRes.
		IMEnum.MsgType statusEnum = IMEnum.MsgType.getStatusEnum(chatMsg.msgType);
		
		if(statusEnum == IMEnum.MsgType.TEXT || statusEnum == IMEnum.MsgType.SYS_NOTIFY_NEWS){
			attachment = new TextAttachment(chatMsg.msgType, chatMsg.fromId, chatMsg.toId, chatMsg.msgTime, chatMsg.msgTxt);
		}else if(statusEnum == IMEnum.MsgType.IMAGE){
			attachment = new ImageAttachment(chatMsg.msgType, chatMsg.fromId, chatMsg.toId, chatMsg.msgTime, chatMsg.msgResUrl, chatMsg.msgRes);
		}else if(statusEnum == IMEnum.MsgType.VOICE){
			attachment = new VoiceAttachment(chatMsg.msgType, chatMsg.fromId, chatMsg.toId, chatMsg.msgTime, chatMsg.msgResUrl, chatMsg.msgRes);
		}else if(statusEnum == IMEnum.MsgType.VIDEO || statusEnum == IMEnum.MsgType.SHORT_VIDEO){
			attachment = new VideoAttachment(chatMsg.msgType, chatMsg.fromId, chatMsg.toId, chatMsg.msgTime, chatMsg.msgResUrl, chatMsg.msgRes);
		}else if(statusEnum == IMEnum.MsgType.LOCATION){
			attachment = new LocationAttachment(chatMsg.msgType, chatMsg.fromId, chatMsg.toId, chatMsg.msgTime, chatMsg.msgResUrl, chatMsg.msgRes);
		}else if(statusEnum == IMEnum.MsgType.LINK){
			attachment = new LinkAttachment(chatMsg.msgType, chatMsg.fromId, chatMsg.toId, chatMsg.msgTime, chatMsg.msgResUrl, chatMsg.msgRes);
		}else if(statusEnum == IMEnum.MsgType.EVENT){
			attachment = new EventAttachment(chatMsg.msgType, chatMsg.fromId, chatMsg.toId, chatMsg.msgTime, chatMsg.msgResUrl, chatMsg.msgRes);
		}else if(statusEnum == IMEnum.MsgType.PUSH_MEDICINE){
			attachment = new MedicineAttachment(chatMsg.msgType, chatMsg.fromId, chatMsg.toId, chatMsg.msgTime, chatMsg.msgTxt);
		}
		
		// An unrecognized type is logged and dropped without changing the stored record.
		if(attachment == null){
			ChatLogger.e(TAG, "发送消息类型未能识别...");
			return;
		}else{
			attachment.timestamp = chatMsg.msgTime;
			attachment.createtime = String.valueOf(chatMsg.msgTime);
			attachment.fromType = chatMsg.fromType;
			// Carrying the record in the attachment is how parseSendMessageState later finds which
			// ChatMsg a returned IMMessage belongs to.
			attachment.chatMsg = chatMsg;
			IMHelper.getInstance().sendMsg(attachment, resend);
		}
	}
	
	/**
	 * 解析发送消息网易回调数据
	 * @param imMessage IMMessage
	 * @param status MsgStatus状态码
	 */
	private synchronized static void parseSendMessageState(IMMessage imMessage, IMEnum.MsgStatus status){
		// Static synchronized, so it locks the class, not the instance that saveSendData and the
		// queries use.
		MsgAttachment attachment = imMessage.getAttachment() ;
		ChatMsg msg = null;

		if(attachment instanceof BaseAttachment){
			BaseAttachment baseAttachment = (BaseAttachment) attachment;
			msg = (ChatMsg) baseAttachment.chatMsg;
		}

		// Messages whose attachment is not a BaseAttachment, or carries no record, are logged and
		// ignored.
		if(msg == null){
			ChatLogger.e(TAG, "发送消息类型未能识别...");
			return;
		}

		// Only SUCCESS and FAIL change the record; any other status is ignored.
		switch (status) {
		case SUCCESS:
			getInstance().sendToServerOnSuccess(msg);
			break;
		case FAIL:
			getInstance().sendToServerOnError(msg);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断是否连发（距上次不足1500毫秒）
	 */
	private static boolean isContinuous() {
		// A step is continuous only when the interval is strictly between 0 and 1500 ms; mLastTime
		// is advanced only on a pass, so an interval of 0 or a clock that went back counts as a
		// pass.
		long currentTime = System.currentTimeMillis();
		long interval = currentTime - mLastTime;
		if (0 < interval && interval < 1500) {
			return true;
		}
		mLastTime = currentTime;
		return false;
	}
	//******************************************************网易云信消息控制************************************************/
}
