/*
 * Runs a one-to-one chat screen with a single peer, whose id and name arrive as intent extras. It
 * builds a session id from the logged-in member id and that peer id. Stored messages are paged
 * upward from the local database 20 rows at a time, and pulled from the server once local paging
 * reaches the oldest row. Text, voice, image, quick-reply and medicine messages go through
 * SendMsgTask, and the results come back as EventBus events that append messages or rebuild the
 * list. The paging fields mIndex, mLength and mRecLastTime are shared by local paging and server
 * pulls. On destroy the activity cancels send and receive tasks, clears downloads and zeroes the
 * session's unread count.
 */
package com.selnovio.business.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.utils.ImagePickerUtil;
import com.app.imagepicker.model.ImageItem;
import com.app.imagepicker.ui.ImageGridActivity;
import com.app.imagepicker.ui.ImagePreviewActivity;
import com.app.library.eventbus.EventBusContent;
import com.app.library.eventbus.EventBusHelper;
import com.app.library.media.Voice;
import com.app.library.thread.ThreadPoolProxyFactory;
import com.app.library.utils.ActUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.refresh.RefreshLayout;
import com.app.library.widget.statusbar.ImmersionBar;
import com.app.library.widget.titlebar.TitleBar;
import com.selnovio.business.R;
import com.selnovio.business.chat.adapter.ChatMsgAdapter;
import com.selnovio.business.chat.bean.ChatMessage;
import com.selnovio.business.chat.listener.KeyboardChangeListener;
import com.selnovio.business.chat.manager.BaseMsgManager;
import com.selnovio.business.chat.manager.net.PullMsgManager;
import com.selnovio.business.chat.manager.receive.MsgNotifyManager;
import com.selnovio.business.chat.manager.receive.ReceiveMsgTask;
import com.selnovio.business.chat.manager.send.SendMsgTask;
import com.selnovio.business.chat.notify.ChatEvent;
import com.selnovio.business.chat.notify.ChatNotifyEmitter;
import com.selnovio.business.chat.widget.ChatMenuLayout;
import com.selnovio.business.chat.widget.ChatMsgLayout;
import com.selnovio.business.chat.widget.RevertDialog;
import com.selnovio.business.notity.event.EventBusConst;
import com.selnovio.business.search.view.SearchMedicineActivity;
import com.lzy.okserver.OkDownload;
import com.netease.library.enums.IMEnum;
import com.netease.library.utils.JsonUtil;
import com.galrator.library.DBManager;
import com.galrator.library.model.chat.ChatMsg;
import com.galrator.library.model.login.LoginManager;
import com.galrator.library.model.revert.Revert;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the callback target for the message layout's pull and scroll-endpoint events,
 * for bubble clicks in the adapter and for the bottom menu.
 */
public class ChatMsgActivity extends BaseChatMsgActivity implements ChatMsgLayout.OnPullListener, ChatMsgLayout.ScrollEndpointListener, ChatMsgAdapter.MsgClickListener, ChatMenuLayout.MenuListener {

    /**
     * These are the extra keys written by openActivity and read back in onCreate.
     */
    public static final String FROM_TYPE        = "FROM_TYPE";
    public static final String TO_USER_ID   = "TO_USER_ID";
    public static final String TO_USER_NAME = "TO_USER_NAME";

    /**
     * REQUEST_CODE starts SearchMedicineActivity for a result; the returned extra under
     * REQUEST_MEDICINE is sent as a medicine message.
     */
    public static final String REQUEST_MEDICINE = "MEDICINE";
    public static final int REQUEST_CODE = 9999;

    String mMemberId;
    String mSessionId;
    int mFromType;
    String mToUserId;
    String mToUserName;

    TextView tvTip;

    ChatMsgLayout mChatMsgLayout;
    KeyboardChangeListener mKeyboardChangeListener;
    ImmersionBar mImmersionBar;

    /**
     * mIndex is the skip offset of the oldest locally loaded row and mLength is the page size.
     * mLength shrinks to the remainder on the last local page and keeps that value afterwards.
     */
    int mIndex = 0;
    int mLength = 20;
    /**
     * isLoaded separates the first local load from later upward pages, and mTotalCount is the
     * session row count taken on that first load.
     */
    boolean isLoaded;
    int mTotalCount;

    /**
     * mRecLastTime holds the msgTime of the oldest shown message and is passed to the server pull
     * as its cursor; 0 means nothing is shown yet.
     */
    long mRecLastTime;

    /**
     * This overload passes type 1 as the FROM_TYPE extra.
     */
    public static void openActivity(Context context, String toUserId, String toUserName) {
        openActivity(context, 1, toUserId, toUserName);
    }

    public static void openActivity(Context context,  int type, String toUserId, String toUserName) {
        Intent intent = new Intent(context, ChatMsgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(FROM_TYPE, type);
        bundle.putString(TO_USER_ID, toUserId);
        bundle.putString(TO_USER_NAME, toUserName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActUtil.getInstance().addActivity(this);
        EventBusHelper.register(this);
        // Fields are filled before super.onCreate. With no extras both ids fall back to empty
        // strings, so mToUserId.equals in loadReceiveNewMsg never runs on null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFromType = bundle.getInt(FROM_TYPE);
            mToUserId = bundle.getString(TO_USER_ID,"");
            mToUserName = bundle.getString(TO_USER_NAME,"");
        } else {
            mToUserId = "";
            mToUserName = "";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg);

        // initView must run before initData, because initData uses mChatMsgLayout to add and
        // scroll messages.
        initImmersionBar();
        initView();
        initData();
        permission();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.chat_title_bg);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    private void initView() {
        // A right-side title view opens the peer's CustomerDetailsActivity.
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.chat_title_menu, null);
        textView.setText("");
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomerDetailsActivity.openActivity(ChatMsgActivity.this, mToUserId);
            }
        });

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setCenterTitle(mToUserName);
        titleBar.setCenterTitleColor(getResources().getColor(R.color.chat_title_text));
        titleBar.addRightView(textView);
        initToolBar(titleBar, true, null);

        tvTip = findViewById(R.id.tv_tip);

        mChatMsgLayout = findViewById(R.id.chat_msg_layout);
        mChatMsgLayout.setOnPullListener(this);
        mChatMsgLayout.setOnScrollEndpointListener(this);
        mChatMsgLayout.getChatMenuLayout().setOnMenuListener(this);
        mChatMsgLayout.initEvent();
        mChatMsgLayout.getChatMsgAdapter().setMsgListener(this);
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        // When the keyboard opens the list scrolls to the bottom, so the latest message stays
        // above the keyboard.
        mKeyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {

            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    mChatMsgLayout.smoothMoveToBottom();
                }
            }
        });
    }

    private void initData() {
        mMemberId = LoginManager.getInstance().getLoginInfo().memberId;
        // The session id built from both user ids keys the message count, paging, unread count and
        // the delete check.
        mSessionId = BaseMsgManager.createSessionId(mMemberId, mToUserId);
        ImagePickerUtil.getInstance();
        loadHistoryMsg();
        mChatMsgLayout.slideToBottom();
        // If there are no local rows, the server pull is started through the refresh header unless
        // the session was deleted. If rows exist, pending media downloads and uploads are queued
        // instead.
        if (mTotalCount == 0) {
            isNeedAutoLoadHistoryMsg();
        } else {
            downloadMediaFile();
            uploadMediaFile();
        }

    }

    private void permission() {
        // Microphone is requested for voice messages and storage for media files; the result is
        // not checked here.
        AndPermission.with(this)
                .runtime()
                .permission(
                        Permission.Group.MICROPHONE,
                        Permission.Group.STORAGE
                )
                .start();
    }

    @Override
    public void ToTheTop() {
        // Reaching the top of the list loads the next older local page.
        loadHistoryMsg();
    }

    @Override
    public void ToTheBottom() {

    }

    @Override
    public void onBubbleClicked(ChatMessage chatMessage, int msgType) {
        if (IMEnum.MsgType.TEXT.code == msgType) {
        } else if (IMEnum.MsgType.IMAGE.code == msgType) {
        } else if (IMEnum.MsgType.VOICE.code == msgType) {
        } else if (IMEnum.MsgType.VIDEO.code == msgType) {
        } else if (IMEnum.MsgType.SHORT_VIDEO.code == msgType) {
        } else if (IMEnum.MsgType.LINK.code == msgType) {
        } else if (IMEnum.MsgType.LOCATION.code == msgType) {
        } else if (IMEnum.MsgType.EVENT.code == msgType) {
        } else if (IMEnum.MsgType.PUSH_MEDICINE.code == msgType) {
        }
    }

    @Override
    public void onRevertClicked() {
        // A chosen quick reply is sent as a plain text message.
        RevertDialog revertDialog = new RevertDialog(this);
        revertDialog.showDialog(new RevertDialog.SelectListener() {

            @Override
            public void onSelectClick(Revert revert) {
                SendMsgTask.getInstance().sendTextMessage(mFromType, mToUserId, revert.content);
            }
        });
    }

    @Override
    public void onStatusIconClicked(int msgId) {
        // A status-icon tap resends a stored message: it is marked HAND and media is reset to
        // NO_UPLOAD so the file uploads again. It is then saved, the list is rebuilt from the
        // database, and the message is queued on SendMsgTask.
        ChatMsg chatMsg = DBManager.getChatMsgDao().queryById(msgId);

        chatMsg.msgStatus = IMEnum.MsgStatus.HAND.code;
        if (chatMsg.isMediaType) {
            chatMsg.fileStatus = IMEnum.FileStatus.NO_UPLOAD.code;
        }
        DBManager.getChatMsgDao().saveOrUpdate(chatMsg);
        refreshNewMsgStatus();

        SendMsgTask.getInstance().addTask(chatMsg);
    }

    @Override
    public void onExpressionClicked() {
        mChatMsgLayout.toggleExpressionLayout();
    }

    @Override
    public void onCommendedClicked(View view) {
        SearchMedicineActivity.openActivity(this, REQUEST_CODE);
    }

    @Override
    public void onSendClicked(String text) {
        SendMsgTask.getInstance().sendTextMessage(mFromType, mToUserId, text);
    }

    @Override
    public void onCameraClicked() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        // opens the picker directly in camera mode
        intent.putExtra(ImageGridActivity.EXTRA_TAKE, true);
        startActivityForResult(intent, ImagePickerUtil.REQUEST_CODE_SELECT);
    }

    @Override
    public void onAlbumClicked() {
        ImagePickerUtil.getInstance().selectMultiImage(this, 6);
    }

    @Override
    public void onVideoClicked() {
    }

    @Override
    public void onVoiceClicked(Voice voice) {
        // Only the recorded file path goes to SendMsgTask.
        SendMsgTask.getInstance().sendVoiceMessage(mFromType, mToUserId, voice.filePath);
    }

    @Override
    public void onToggleLayout() {
        // The soft keyboard is hidden when the bottom menu switches panels.
        KeyBoardUtil.hideSoftInput(this);
    }

    @Override
    public void refreshComplete(RefreshLayout refreshLayout) {
        // Server history is pulled only once local paging has reached offset 0. Otherwise the
        // header is just closed, because ToTheTop already loads older local pages.
        if (mIndex == 0) {
            pullChatMsg(refreshLayout);
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEventReceived(EventBusContent event) {
        int eventCode = event.getEventCode();
        if (eventCode == EventBusConst.INTERNET_CONNECTED) {
            // connection available: hide the warning and retry pending uploads
            if (tvTip.getVisibility() == View.VISIBLE) {
                tvTip.setVisibility(View.GONE);
            }
            uploadMediaFile();
        } else if (eventCode == EventBusConst.INTERNET_DISCONNECTED) {
            // connection lost: show the warning
            if (tvTip.getVisibility() == View.GONE) {
                tvTip.setVisibility(View.VISIBLE);
            }
        } else if (eventCode == ChatEvent.RELOAD_MEDIA_FILE) {
            // Media downloads for received messages are re-queued on request.
            downloadMediaFile();
        } else if (eventCode == ChatEvent.SEND_NEW_MSG) {
            // SEND_NEW_MSG means a message of ours was stored. The input box is cleared only at
            // this point, so the typed text remains if no event arrives.
            mChatMsgLayout.getChatMenuLayout().edtMessage.setText("");
            loadSendNewMsg(event);
        } else if (eventCode == ChatEvent.REFRESH_MSG_STATUS) {
            refreshNewMsgStatus();
        } else if (eventCode == ChatEvent.RECEIVE_NEW_MSG) {
            loadReceiveNewMsg(event);
        }
    }

    private void pullChatMsg(final RefreshLayout refreshLayout) {
        // The request asks for up to 20 messages older than mRecLastTime. Each outcome ends in
        // loadHistoryMsg, which closes the refresh header.
        PullMsgManager.getInstance().pullChatMsgByJava(this, mFromType, mMemberId, mToUserId, mRecLastTime, 1, 20, new PullMsgManager.CallBack() {

            @Override
            public void onSuccess(List<ChatMsg> list) {
                // The list is reversed so that its first element is the one prepended first and
                // recorded as the new oldest time.
                Collections.reverse(list);
                loadHistoryMsg(list, refreshLayout, false);
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
                // On error the empty view is enabled and the header is closed with nothing added.
                mChatMsgLayout.setEmptyViewAvailable(true);
                loadHistoryMsg(null, refreshLayout, false);
            }

            @Override
            public void onFinish() {
                // onFinish passes isNoRes, which removes the pull header so no further server
                // pulls can be started.
                loadHistoryMsg(null, refreshLayout, true);
            }

            @Override 
            public void onSuccess(ChatMsg msg) {

            }
        });
    }

    private void loadHistoryMsg(final List<ChatMsg> list, final RefreshLayout refreshLayout, final boolean isNoRes) {
        // Pull callbacks may arrive off the main thread, so all header and list changes are posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (isNoRes) {
                        refreshLayout.removeHeader();
                    }
                    refreshLayout.refreshComplete(true);
                }
                // A null or empty list only closes the header, leaving the list and mRecLastTime
                // as they were.
                if (StringUtil.isEmpty(list)) {
                    return;
                }
                mChatMsgLayout.addData(0, list);

                mRecLastTime = list.get(0).msgTime;
            }
        });
    }

    /**
     * With 45 rows, the first call sets mIndex 25 and loads rows 25–44. The next call moves mIndex
     * to 5 and loads rows 5–24. The third finds 5-20 negative, so it sets mLength 5 and mIndex 0
     * and loads rows 0–4, and any later call returns early. With 20 rows or fewer everything loads
     * at once.
     */
    private void loadHistoryMsg() {

        if (DBManager.getChatMsgDao() == null) {
            return;
        }

        if (!isLoaded) {
            // The total is counted only on the first load; messages added later do not change
            // mTotalCount.
            mTotalCount = (int) DBManager.getChatMsgDao().count("sessionId", mSessionId);
            if (mTotalCount > mLength) {
                mIndex = mTotalCount - mLength;
            }
        } else {
            if (mIndex <= 0) {
                return;
            }
            int index = mIndex - mLength;
            if (index > 0) {
                mIndex = index;
            } else {
                mLength = mIndex;
                mIndex = 0;
            }
        }

        List<ChatMsg> chatMessages = getChatMessages(mIndex, mLength);
        mChatMsgLayout.addData(0, chatMessages);
        // Only the first page jumps to the bottom; later pages are prepended without forcing a
        // scroll.
        if (!isLoaded) {
            isLoaded = true;
            mChatMsgLayout.slideToBottom();
        }
        // The cursor goes to the first returned row, the oldest shown. An empty page resets it to
        // 0.
        if (chatMessages != null && chatMessages.size() > 0) {
            mRecLastTime = chatMessages.get(0).msgTime;
        } else {
            mRecLastTime = 0;
        }
    }

    private List<ChatMsg> getChatMessages(int skip, int take) {
        // The page is ordered by the "sort" column. A null or empty result becomes a new empty
        // list, so callers can add it and read its size without a null check.
        List<ChatMsg> list = DBManager.getChatMsgDao().page(mSessionId, "sort", true, skip, take);
        if (StringUtil.isEmpty(list)) {
            return new LinkedList<>();
        }
        return list;
    }

    private void isNeedAutoLoadHistoryMsg() {
        // The auto refresh is skipped when the operation table reports that this session was
        // deleted by the user.
        if (!DBManager.getChatOperationDao().isClickDelete(mSessionId)) {
            mChatMsgLayout.refreshLayout.startRefresh();
        }
    }

    private void downloadMediaFile() {
        // Receive-direction media tasks for the session are queued on a pool thread to keep
        // database work off the UI thread.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {

            @Override
            public void run() {
                ReceiveMsgTask.getInstance().addTask(mSessionId, IMEnum.DirectionType.RECEIVE.code);
            }
        });
    }

    private void uploadMediaFile() {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {

            @Override
            public void run() {
                // Pending outgoing messages of this session are re-queued on a pool thread.
                SendMsgTask.getInstance().addTask(mSessionId);
            }
        });
    }

    private void loadReceiveNewMsg(EventBusContent event) {
        // The size is taken before the append, so the message lands at the end of the list.
        int count = mChatMsgLayout.mAdapter.getData().size();
        ChatMsg chatMsg = (ChatMsg)event.getData();
        if (StringUtil.isEmpty(chatMsg)) {
            return;
        }

        // Only messages whose fromId is this peer are shown; incoming messages from other chats
        // are ignored here.
        if (!mToUserId.equals(chatMsg.fromId)) {
            return;
        }
        mChatMsgLayout.addData(count, chatMsg);
        // The list follows the new message only when isSlideToBottom reports true, so reading
        // older history is not interrupted.
        if (mChatMsgLayout.isSlideToBottom()) {
            mChatMsgLayout.slideToBottom();
        }
        downloadMediaFile();
        // If the list was empty, the cursor is set here so a later server pull has a reference
        // time.
        if (mRecLastTime == 0) {
            mRecLastTime = chatMsg.msgTime;
        }
    }

    private void loadSendNewMsg(EventBusContent event) {
        int count = mChatMsgLayout.mAdapter.getData().size();
        ChatMsg chatMsg = (ChatMsg)event.getData();
        if (StringUtil.isEmpty(chatMsg)) {
            return;
        }
        mChatMsgLayout.addData(count, chatMsg);
        // The sender's own messages always scroll the list to the bottom.
        mChatMsgLayout.slideToBottom();
        if (mRecLastTime == 0) {
            mRecLastTime = chatMsg.msgTime;
        }
    }

    /**
     * The list is rebuilt from the database to pick up status changes. It reloads as many rows as
     * are shown, starting at mIndex; for example, with mIndex 5 and 40 items shown it reloads rows
     * 5–44. The rows are converted to ChatMessage through a JSON round trip and replace the
     * adapter data.
     */
    private void refreshNewMsgStatus() {
        if (DBManager.getChatMsgDao() == null) {
            return;
        }
        int count = mChatMsgLayout.mAdapter.getData().size();
        List<ChatMsg> chatMessages = getChatMessages(mIndex, count);
        String jsonStr = JsonUtil.toJson(chatMessages);
        List<ChatMessage> chatMessageList = JsonUtil.toList(jsonStr, ChatMessage.class);
        mChatMsgLayout.mAdapter.replaceData(chatMessageList);
    }

    private void setSessionMsgAlreadySee() {
        // The notification is cancelled at once. The unread count is zeroed and the read notice is
        // emitted on a pool thread.
        MsgNotifyManager.getInstance().cancelNotification();
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {

            @Override
            public void run() {
                DBManager.getChatNotifyDao().setNoReadNumToZero(mSessionId);
                ChatNotifyEmitter.receiveNewMsgReadNotify();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mChatMsgLayout.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden before the activity closes.
        KeyBoardUtil.hideSoftInput(this);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS with request REQUEST_CODE_SELECT is the camera picker started in
        // onCameraClicked. RESULT_CODE_BACK with REQUEST_CODE_PREVIEW only records the current
        // selection.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == ImagePickerUtil.REQUEST_CODE_SELECT) {
                ImagePickerUtil.getInstance().curSelImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                ArrayList<ImageItem> imageItems = ImagePickerUtil.getInstance().curSelImages;
                if (imageItems == null) {
                    return;
                }

                // Images are sent on a pool thread in selection order, one SendMsgTask call per
                // path.
                ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {

                    @Override
                    public void run() {
                        int size = imageItems.size();
                        for (int i = 0; i < size; i++) {
                            // retry the same image until sending is allowed again
                            if (isContinuous()) {
                                i--;
                                continue;
                            }
                            String path = imageItems.get(i).path;
                            SendMsgTask.getInstance().sendImageMessage(ChatMsgActivity.this, mFromType, mToUserId, path);
                        }
                    }
                });
            }
        } else if (resultCode == ImagePreviewActivity.RESULT_CODE_BACK) {
            if (data != null && requestCode == ImagePickerUtil.REQUEST_CODE_PREVIEW) {
                // The preview result only stores the selection; nothing is sent from this branch.
                ImagePickerUtil.getInstance().curSelImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePreviewActivity.EXTRA_IMAGE_ITEMS);
            }
        } else if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CODE) {
            // The medicine string from the search screen is sent as a medicine message to the
            // peer.
            String medicine = data.getStringExtra(REQUEST_MEDICINE);
            SendMsgTask.getInstance().sendMedicineMessage(mFromType, mToUserId, medicine);
        }
    }

    @Override
    protected void onDestroy() {
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        mKeyboardChangeListener.destroy();
        // EventBus is unregistered before the tasks are cancelled, so no further chat events reach
        // this screen while it tears down.
        EventBusHelper.unregister(this);
        // Both task queues are cancelled and all OkDownload downloads are removed when the screen
        // closes.
        SendMsgTask.getInstance().cancelTask();
        ReceiveMsgTask.getInstance().cancelTask();
        OkDownload.getInstance().removeAll();
        // The session is marked read on exit, so messages seen in this screen don't remain counted
        // as unread.
        setSessionMsgAlreadySee();
        ActUtil.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
