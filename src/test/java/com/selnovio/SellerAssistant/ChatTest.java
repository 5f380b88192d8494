/*
 * Drives the chat, customer, quick-reply, video and system-notice screens in Robolectric against
 * the server held by the rule. Each test checks what the screens show and what the server's store
 * and the local database end up holding. Every test starts from the session set up in signIn, and
 * the ones that need messaging first call openMainWithIm. A test builds an activity from an
 * intent, polls ServerRule.waitFor until asynchronous loads settle, and then asserts on adapters,
 * DAOs or the store. Customer messages and notices are injected with ChatApi on the server's
 * store, and imMessagesTo reads back what the app sent.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selnovio.SellerAssistant.Screens.withText;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.library.glide.path.CachePath;
import com.app.library.media.VoiceManager;
import com.app.voicerecord.RecordButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.library.enums.IMEnum;
import com.galrator.library.DBManager;
import com.galrator.library.model.chat.ChatMsg;
import com.galrator.library.model.notify.SysNotify;
import com.netease.library.enums.SysMsgType;
import com.selnovio.SellerAssistant.activity.MainActivity;
import com.selnovio.SellerAssistant.activity.SysMsgActivity;
import com.selnovio.SellerAssistant.manager.IMConfigure;
import com.selnovio.business.chat.bean.ChatMessage;
import com.selnovio.business.chat.manager.send.SendMsgTask;
import com.selnovio.business.chat.view.ChatNotifyActivity;
import com.selnovio.business.chat.view.RevertEditActivity;
import com.selnovio.business.chat.view.VideoPlayActivity;
import com.selnovio.business.chat.widget.RevertDialog;
import com.selnovio.business.notity.SysNotifyManager;
import com.selnovio.business.chat.view.ChatMsgActivity;
import com.selnovio.business.chat.view.CustomerDetailsActivity;
import com.selnovio.business.chat.view.MyCustomerActivity;
import com.selnovio.business.chat.widget.ChatMsgLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import com.netease.nimlib.sdk.NimIntent;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.selnovio.SellerAssistant.activity.OffLineOrderDetailsActivity;
import com.selnovio.SellerAssistant.activity.SplashActivity;
import com.selnovio.SellerAssistant.manager.GuideManager;
import java.util.ArrayList;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.app.NotificationManager;

import java.io.File;
import java.time.Duration;
import java.util.List;

import com.google.gson.JsonObject;

import standin.ChatApi;

/** Chat with customers (87-91), IM sign-in (92), system messages (93-94). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Owns the server whose store the tests read and write through rule.server.store().
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Application context, set before each test and used for intents and system services.
     */
    private Context context;

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        rule.signIn();
    }

    /** The attachments the server keeps for a user, as text. */
    private String imMessagesTo(String account) {
        // The store object is locked for the whole read, as it is when chatMedia is counted, so
        // findAll and the loop see one set of rows.
        synchronized (rule.server.store()) {
            StringBuilder out = new StringBuilder();
            // Each message addressed to account gives one line holding its raw attach JSON, so
            // tests can search it with contains for text or for fields such as "msgType":3.
            for (JsonObject m : rule.server.store().findAll("imMessages", "to", account)) {
                out.append(m.get("attach").getAsString()).append('\n');
            }
            return out.toString();
        }
    }

    /**
     * Builds an explicit intent for cls with one string extra, which is how the chat, customer,
     * notification and video screens are opened here.
     */
    private static Intent intent(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        return intent;
    }

    @Test
    public void chatLoadsHistorySendsTextThroughTheServerAndReceivesTheReply() throws Exception {
        // IM is started through the main screen first so the chat can send and receive; the
        // three-message history with customer 30001 loads asynchronously, hence the wait on the
        // adapter size.
        rule.openMainWithIm();
        Intent intent = new Intent(context, ChatMsgActivity.class);
        intent.putExtra("TO_USER_ID", "30001");
        intent.putExtra("TO_USER_NAME", "李医生");
        intent.putExtra("FROM_TYPE", 1);
        final ChatMsgActivity activity = Robolectric.buildActivity(ChatMsgActivity.class, intent).setup().get();
        final ChatMsgLayout layout = activity.findViewById(R.id.chat_msg_layout);
        ServerRule.waitFor(() -> layout.mAdapter.getData().size() == 3);
        StringBuilder texts = new StringBuilder();
        // A | follows each text so that each contains check matches a whole message, not a
        // fragment spanning two.
        for (ChatMessage row : layout.mAdapter.getData()) texts.append(row.msgTxt).append('|');
        assertTrue(texts.toString(), texts.toString().contains("您好，请问阿莫西林胶囊有货吗？|"));
        assertTrue(texts.toString(), texts.toString().contains("有货的，需要几盒？|"));
        assertTrue(texts.toString(), texts.toString().contains("两盒，谢谢|"));
        // The loaded history is also written to the local chat table, one row per message.
        assertEquals(3, DBManager.getChatMsgDao().queryAll().size());

        EditText input = layout.menuLayout.edtMessage;
        input.setText("好的，马上为您备货");
        // Sending appends a fourth row and clears the input at once; the server copy is checked
        // separately because delivery is asynchronous.
        layout.menuLayout.btnSend.performClick();
        ServerRule.waitFor(() -> layout.mAdapter.getData().size() == 4);
        assertEquals("好的，马上为您备货", layout.mAdapter.getData().get(3).msgTxt);
        assertEquals("", input.getText().toString());
        // The text reached the server, which keeps it for the customer.
        ServerRule.waitFor(() -> imMessagesTo("30001").contains("好的，马上为您备货"));

        // The customer's reply comes through the server into the open chat.
        ChatApi.post(rule.server.store(), "30001", "10001",
                ChatApi.chatAttachment("30001", "10001", 0, "好的，下午来取", null));
        ServerRule.waitFor(() -> layout.mAdapter.getData().size() == 5);
        assertEquals("好的，下午来取", layout.mAdapter.getData().get(4).msgTxt);
    }

    // a news card goes out through the server like the other messages, and its row ends sent
    @Test
    public void newsMessageReachesTheServerAndIsMarkedSent() throws Exception {
        rule.openMainWithIm();
        SendMsgTask.getInstance().sendNewsMessage(1, "30001", "{\"title\":\"春季用药指南\",\"description\":\"换季常备药\"}");
        // The server copy's attachment carries msgType -2, which is how this test tells the news
        // card apart from text.
        ServerRule.waitFor(() -> imMessagesTo("30001").contains("\"msgType\":-2"));
        // get(0) relies on the news card being the first row of the chat table, since no chat
        // screen is opened in this test; its status must reach the SUCCESS code.
        ServerRule.waitFor(() -> DBManager.getChatMsgDao().queryAll().get(0).msgStatus == IMEnum.MsgStatus.SUCCESS.code);
    }

    // voice: the record button records while it is held; the recording is uploaded, sent to
    // the customer through the server, and plays when its row is tapped
    @Test
    public void holdingTheRecordButtonSendsAVoiceMessageThatPlays() throws Exception {
        rule.openMainWithIm();
        // Recording and storage permissions are granted up front so the record button does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final ChatMsgActivity activity = Robolectric.buildActivity(ChatMsgActivity.class,
                intent(context, ChatMsgActivity.class, "TO_USER_ID", "30001")).setup().get();
        final ChatMsgLayout layout = activity.findViewById(R.id.chat_msg_layout);
        ServerRule.waitFor(() -> layout.mAdapter.getData().size() == 3);

        // Switching to voice input brings up the record button; the wait lets that layout change
        // settle.
        layout.menuLayout.btnVoice.performClick();
        ServerRule.waitFor(() -> layout.menuLayout.btnRecord.isShown());
        RecordButton record = layout.menuLayout.btnRecord;
        long down = SystemClock.uptimeMillis();
        // ACTION_DOWN starts recording and relabels the button; exactly one file with a voice_
        // prefix must then exist in the file cache path.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("松开 结束", record.getText().toString());
        // The phone's media decoder will know the recording: 2.5 s of sound.
        File[] files = new File(CachePath.getInstance().getFileCachePath()).listFiles((d, n) -> n.startsWith("voice_"));
        assertEquals(1, files.length);
        String path = files[0].getAbsolutePath();
        // The retriever and player shadows are given a 2500 ms duration for that exact path, so
        // reading the length and playing the file both succeed.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2500, 0));
        // Advancing the main looper clock by 2.5 s makes the hold last that long before the up
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        long up = SystemClock.uptimeMillis();
        // The up event keeps the original down time, as in a real gesture, and ends the recording.
        record.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("按住 说话", record.getText().toString());

        ServerRule.waitFor(() -> layout.mAdapter.getData().size() == 4);
        final ChatMessage voice = layout.mAdapter.getData().get(3);
        assertEquals(IMEnum.MsgType.VOICE.code, voice.msgType);
        assertEquals(path, voice.filePath);
        // A 2500 ms recording is stored as the text "2", a duration in whole seconds.
        assertEquals("2", voice.mediaDuration);
        assertTrue(new File(path).length() > 44);
        // Uploaded, then sent to the customer with the file's address.
        ServerRule.waitFor(() -> imMessagesTo("30001").contains("\"msgType\":3"));
        String sent = imMessagesTo("30001");
        assertTrue(sent, sent.contains("/files/chat_"));
        synchronized (rule.server.store()) {
            // Exactly one upload is kept in the chatMedia table, so the file was sent once.
            assertEquals(1, rule.server.store().table("chatMedia").size());
        }

        final RecyclerView list = layout.recyclerView;
        // The list is measured and laid out at 720 by 1280 by hand so it binds view holders for
        // its rows before the fourth one is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        ServerRule.waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        Thread.sleep(600);
        // Tapping the fourth row's bubble starts playback through VoiceManager, which is then
        // polled until it reports playing.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.lay_bubble).performClick();
        ServerRule.waitFor(() -> VoiceManager.getInstance(context).isPlaying());
    }

    @Test
    public void myCustomersSearchesAndOpensTheCustomerCard() throws Exception {
        // Opened for seller 10001, whose customer list on the server has three entries.
        final MyCustomerActivity activity = Robolectric.buildActivity(MyCustomerActivity.class,
                intent(context, MyCustomerActivity.class, "FROM_USER_ID", "10001")).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv);
        ServerRule.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);

        ((EditText) activity.findViewById(R.id.edit_search_content)).setText("张");
        // The search with the typed text narrows the list to one customer.
        activity.findViewById(R.id.tv_search).performClick();
        ServerRule.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);

        // openActivity only queues the intent; the details screen is built from it here, and its
        // name and description are filled in from the server for customer 30002.
        CustomerDetailsActivity.openActivity(activity, "30002");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        final CustomerDetailsActivity details = Robolectric.buildActivity(CustomerDetailsActivity.class, next).setup().get();
        ServerRule.waitFor(() -> "张医生".equals(((TextView) details.findViewById(R.id.tv_name)).getText().toString()));
        String describe = ((TextView) details.findViewById(R.id.tv_describe)).getText().toString();
        assertTrue(describe, describe.contains("儿科"));
    }

    // a customer's message sent through the server opens a session with one unread message
    @Test
    public void chatNotificationsListTheSessionsWithUnreadCounts() throws Exception {
        rule.openMainWithIm();
        final ChatNotifyActivity activity = Robolectric.buildActivity(ChatNotifyActivity.class,
                intent(context, ChatNotifyActivity.class, "FROM_USER_ID", "10001")).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv);
        // The notification screen is built before the message is posted; the wait covers the
        // session row appearing.
        ChatApi.post(rule.server.store(), "30002", "10001",
                ChatApi.chatAttachment("30002", "10001", 0, "孩子发烧，有退烧药吗？", null));
        ServerRule.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(0);
        assertEquals("张医生", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The row's unread counter shows 1 for the single posted message.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_is_read)).getText().toString());
    }

    @Test
    public void quickRepliesAreAddedInTheDialogAndDeletedInTheEditor() throws Exception {
        final ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class,
                intent(context, ChatMsgActivity.class, "TO_USER_ID", "30003")).setup().get();
        // The reply picker is created directly on the chat screen with a no-op callback, since
        // only adding and deleting replies is checked.
        RevertDialog revert = new RevertDialog(chat);
        revert.showDialog(r -> { });
        // The increase view opens the add dialog, which becomes the latest dialog.
        revert.findViewById(R.id.tv_increase).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Confirming with empty content shows a toast and saves nothing; the second confirm, with
        // text, writes one row to the reply table.
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入快捷回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_content)).setText("您好，药品已备好，请来店自取");
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, DBManager.getRevertDao().queryAll().size());

        // The editor reads the same table, so its list starts with the one reply, and deleting
        // through the row's icon empties the table.
        RevertEditActivity edit = Robolectric.buildActivity(RevertEditActivity.class).setup().get();
        RecyclerView list = edit.findViewById(R.id.rcv);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(0, DBManager.getRevertDao().queryAll().size());
    }

    // leaving the add dialog with the back key brings the hidden picker back
    @Test
    public void backFromTheQuickReplyAddDialogShowsThePickerAgain() throws Exception {
        final ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class,
                intent(context, ChatMsgActivity.class, "TO_USER_ID", "30003")).setup().get();
        ((ChatMsgLayout) chat.findViewById(R.id.chat_msg_layout)).menuLayout.btnRevert.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_increase).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        // idle runs the work the back press posted to the main looper before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isShowing());
    }

    @Test
    public void videoScreenOpensTheFileAndClosesWithBack() throws Exception {
        // An empty file at a real cache path is enough for the screen to open it.
        java.io.File file = new File(context.getCacheDir(), "clip.mp4");
        file.createNewFile();
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class,
                intent(context, VideoPlayActivity.class, VideoPlayActivity.FILE_PATH, file.getAbsolutePath())).setup().get();
        View video = activity.findViewById(R.id.moviePlayerView);
        assertNotNull(video);
        // A touch mid-screen before the player exists (Robolectric never creates the surface) is ignored.
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                video.getWidth() / 2f, video.getHeight() / 2f, 0));
        // The back view finishes the activity.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imConfigureTakesTheSellerNameAndAvatarFromTheServer() throws Exception {
        // The callback stores name and avatar in this array; the wait polls until the name is set.
        final String[] got = new String[2];
        // The two empty strings are passed as they stand; the name for seller 10001 comes from the
        // server.
        IMConfigure.configure("10001", "", "", (account, name, avatar) -> {
            got[0] = name;
            got[1] = avatar;
        });
        ServerRule.waitFor(() -> got[0] != null);
        assertEquals("王店长", got[0]);
    }

    // a system notice (an order paid) comes through the server while the app is in the
    // background: status-bar notice, stored unread, badge on the home screen
    @Test
    public void systemNoticeArrivesAsStatusBarNoticeAndBadge() throws Exception {
        // Pausing and stopping the main screen puts the app in the background before the notice is
        // sent.
        ActivityController<MainActivity> main = rule.openMainWithIm();
        main.pause().stop();
        JsonObject paid = new JsonObject();
        paid.addProperty("orderId", "90001");
        paid.addProperty("orderType", 1);
        paid.addProperty("content", "订单90001已付款");
        // A paid-order notice for order 90001 addressed to seller 10001.
        ChatApi.sendSystemNotice(rule.server.store(), "10001", SysMsgType.ORDER_ALREADY_PAY.code, paid);

        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ServerRule.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals("有1张已付款的订单，请及时查看并准备好商品",
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
        SysNotify stored = (SysNotify) DBManager.getSysNotifyDao().queryAll().get(0);
        assertEquals("订单90001已付款", stored.content);
        // The order id is kept in the stored notice's other field.
        assertEquals("90001", stored.other);

        // Back in the foreground, the home badge shows the one unread notice, and no order screen
        // is opened for it.
        main.start().resume();
        final TextView badge = main.get().findViewById(R.id.tv_no_read_sys_msg_num);
        ServerRule.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        assertEquals(null, startedOrder(main.get()));
    }

    /** The order detail the activity opened, or null. */
    private static Intent startedOrder(Activity activity) {
        // Drains started intents in order until one targets OffLineOrderDetailsActivity; the
        // intents passed over are consumed and gone for later checks.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (OffLineOrderDetailsActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    // opened from the IM's status-bar notice of one paid order, the app opens that order
    @Test
    public void openedFromTheNoticeOfOnePaidOrderTheAppOpensIt() throws Exception {
        JsonObject paid = new JsonObject();
        paid.addProperty("orderId", "90002");
        // The server holds one paid-order notice for order 90002; only the order id is set.
        ChatApi.sendSystemNotice(rule.server.store(), "10001", SysMsgType.ORDER_ALREADY_PAY.code, paid);
        // A one-item message list is passed as the tapped notice's content extra; the anonymous
        // message overrides five methods.
        ArrayList<IMMessage> shown = new ArrayList<>();
        shown.add(new IMMessage() {
            public MsgAttachment getAttachment() { return null; }
            public String getUuid() { return "notice"; }
            public String getSessionId() { return "10001"; }
            public String getFromAccount() { return "system"; }
            public MsgStatusEnum getStatus() { return MsgStatusEnum.success; }
        });
        // The guide use record is saved before launch, as the app walk does when it leaves the
        // guide.
        GuideManager.getInstance().saveUseRecord(context, true);
        Intent tap = new Intent(context, SplashActivity.class).putExtra(NimIntent.EXTRA_NOTIFY_CONTENT, shown);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        ServerRule.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The main screen is built from the intent the splash started, so the notice content
        // reaches it, and it then opens the detail of order 90002.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        final Intent[] order = new Intent[1];
        // The assignment inside the condition keeps the found intent, because startedOrder
        // consumes every intent it reads.
        ServerRule.waitFor(() -> (order[0] = startedOrder(main)) != null);
        assertEquals("90002", order[0].getStringExtra(OffLineOrderDetailsActivity.KEY_ORDER_ID));
    }

    @Test
    public void systemNoticeIsStoredShownAndMarkedRead() throws Exception {
        // A text notice is built by hand and given directly to parseSysMsg, without going through
        // the server.
        SysNotify notify = new SysNotify();
        notify.msgId = "m-1";
        notify.uuid = "n-1";
        notify.toUserId = "10001";
        notify.fromUserId = "system";
        notify.type = SysMsgType.TEXT.code;
        notify.title = "系统消息";
        // content is a JSON string; the list row later shows only its content field.
        notify.content = "{\"content\":\"今日有3张订单待发货\"}";
        notify.time = System.currentTimeMillis();
        // With isShowNotify set, one status-bar notice is expected after parsing.
        notify.isShowNotify = true;
        SysNotifyManager.getInstance(context).parseSysMsg(notify);
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ServerRule.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        // getMsgNum(false) counts unread notices: one after parsing, zero after the read-all
        // click.
        assertEquals(1, DBManager.getSysNotifyDao().getMsgNum(false));

        SysMsgActivity activity = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv);
        ServerRule.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        SysNotify shown = (SysNotify) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("今日有3张订单待发货", shown.content);
        // withText finds the view showing the given label anywhere in the screen's view tree.
        withText(activity.getWindow().getDecorView(), "全部已读").performClick();
        assertEquals(0, DBManager.getSysNotifyDao().getMsgNum(false));
        // The row is read from the adapter again after the click, and its read flag is now set.
        shown = (SysNotify) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertTrue(shown.read);
    }
}
