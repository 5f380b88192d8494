package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrator.library.DBManager;
import com.galrator.library.model.chat.ChatMsg;
import com.galrator.library.model.notify.SysNotify;
import com.netease.library.enums.SysMsgType;
import com.selnovio.SellerAssistant.activity.SysMsgActivity;
import com.selnovio.SellerAssistant.manager.IMConfigure;
import com.selnovio.business.chat.bean.ChatMessage;
import com.selnovio.business.chat.manager.BaseMsgManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.app.NotificationManager;

import java.util.List;

/** Chat with customers (87-91), IM sign-in (92), system messages (93-94). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private Context context;

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        rule.signIn();
    }

    private static Intent intent(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        return intent;
    }

    // 88
    @Test
    public void chatLoadsHistoryFromServerAndSendsText() throws Exception {
        Intent intent = new Intent(context, ChatMsgActivity.class);
        intent.putExtra("TO_USER_ID", "30001");
        intent.putExtra("TO_USER_NAME", "李医生");
        intent.putExtra("FROM_TYPE", 1);
        final ChatMsgActivity activity = Robolectric.buildActivity(ChatMsgActivity.class, intent).setup().get();
        final ChatMsgLayout layout = activity.findViewById(R.id.chat_msg_layout);
        ServerRule.waitFor(() -> layout.mAdapter.getData().size() == 3);
        StringBuilder texts = new StringBuilder();
        for (ChatMessage row : layout.mAdapter.getData()) texts.append(row.msgTxt).append('|');
        assertTrue(texts.toString(), texts.toString().contains("您好，请问阿莫西林胶囊有货吗？|"));
        assertTrue(texts.toString(), texts.toString().contains("有货的，需要几盒？|"));
        assertTrue(texts.toString(), texts.toString().contains("两盒，谢谢|"));
        assertEquals(3, DBManager.getChatMsgDao().queryAll().size());

        EditText input = layout.menuLayout.edtMessage;
        input.setText("好的，马上为您备货");
        layout.menuLayout.btnSend.performClick();
        ServerRule.waitFor(() -> layout.mAdapter.getData().size() == 4);
        assertEquals("好的，马上为您备货", layout.mAdapter.getData().get(3).msgTxt);
        assertEquals("", input.getText().toString());
    }

    // 90
    @Test
    public void myCustomersSearchesAndOpensTheCustomerCard() throws Exception {
        final MyCustomerActivity activity = Robolectric.buildActivity(MyCustomerActivity.class,
                intent(context, MyCustomerActivity.class, "FROM_USER_ID", "10001")).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv);
        ServerRule.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);

        ((EditText) activity.findViewById(R.id.edit_search_content)).setText("张");
        activity.findViewById(R.id.tv_search).performClick();
        ServerRule.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);

        CustomerDetailsActivity.openActivity(activity, "30002");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        final CustomerDetailsActivity details = Robolectric.buildActivity(CustomerDetailsActivity.class, next).setup().get();
        ServerRule.waitFor(() -> "张医生".equals(((TextView) details.findViewById(R.id.tv_name)).getText().toString()));
        String describe = ((TextView) details.findViewById(R.id.tv_describe)).getText().toString();
        assertTrue(describe, describe.contains("儿科"));
    }

    // 87
    @Test
    public void chatNotificationsListTheSessionsWithUnreadCounts() throws Exception {
        String sessionId = BaseMsgManager.createSessionId("10001", "30002");
        DBManager.getChatNotifyDao().saveOrUpdateNewMsg("10001", "30002", "张医生", "", 1, System.currentTimeMillis(), sessionId);
        final ChatNotifyActivity activity = Robolectric.buildActivity(ChatNotifyActivity.class,
                intent(context, ChatNotifyActivity.class, "FROM_USER_ID", "10001")).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv);
        ServerRule.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(0);
        assertEquals("张医生", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_is_read)).getText().toString());
    }

    // 89
    @Test
    public void quickRepliesAreAddedInTheDialogAndDeletedInTheEditor() throws Exception {
        final ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class,
                intent(context, ChatMsgActivity.class, "TO_USER_ID", "30003")).setup().get();
        RevertDialog revert = new RevertDialog(chat);
        revert.showDialog(r -> { });
        revert.findViewById(R.id.tv_increase).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入快捷回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_content)).setText("您好，药品已备好，请来店自取");
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, DBManager.getRevertDao().queryAll().size());

        RevertEditActivity edit = Robolectric.buildActivity(RevertEditActivity.class).setup().get();
        RecyclerView list = edit.findViewById(R.id.rcv);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(0, DBManager.getRevertDao().queryAll().size());
    }

    // 91
    @Test
    public void videoScreenOpensTheFileAndClosesWithBack() throws Exception {
        java.io.File file = new java.io.File(context.getCacheDir(), "clip.mp4");
        file.createNewFile();
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class,
                intent(context, VideoPlayActivity.class, VideoPlayActivity.FILE_PATH, file.getAbsolutePath())).setup().get();
        assertNotNull(activity.findViewById(R.id.moviePlayerView));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // 92
    @Test
    public void imConfigureTakesTheSellerNameAndAvatarFromTheServer() throws Exception {
        final String[] got = new String[2];
        IMConfigure.configure("10001", "", "", (account, name, avatar) -> {
            got[0] = name;
            got[1] = avatar;
        });
        ServerRule.waitFor(() -> got[0] != null);
        assertEquals("王店长", got[0]);
    }

    // 93, 94
    @Test
    public void systemNoticeIsStoredShownAndMarkedRead() throws Exception {
        SysNotify notify = new SysNotify();
        notify.msgId = "m-1";
        notify.uuid = "n-1";
        notify.toUserId = "10001";
        notify.fromUserId = "system";
        notify.type = SysMsgType.TEXT.code;
        notify.title = "系统消息";
        notify.content = "{\"content\":\"今日有3张订单待发货\"}";
        notify.time = System.currentTimeMillis();
        notify.isShowNotify = true;
        SysNotifyManager.getInstance(context).parseSysMsg(notify);
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ServerRule.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals(1, DBManager.getSysNotifyDao().getMsgNum(false));

        SysMsgActivity activity = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv);
        ServerRule.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        SysNotify shown = (SysNotify) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("今日有3张订单待发货", shown.content);
        findText(activity.getWindow().getDecorView(), "全部已读").performClick();
        assertEquals(0, DBManager.getSysNotifyDao().getMsgNum(false));
        shown = (SysNotify) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertTrue(shown.read);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
