package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.base.activity.WebViewActivity;
import com.app.library.utils.ActUtil;
import com.galrator.library.model.login.LoginManager;
import com.netease.library.events.ChatKickOutEvent;
import com.selnovio.SellerAssistant.activity.LoginActivity;
import com.selnovio.SellerAssistant.activity.MainActivity;
import com.selnovio.SellerAssistant.manager.GuideManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 5, 6, 8, 10, 13 and 14: the main screen as the app opens it after login. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** Logs in through LoginActivity and opens the MainActivity it starts. */
    private MainActivity openMain() throws Exception {
        return openMain("13800000000");
    }

    private MainActivity openMain(String account) throws Exception {
        GuideManager.getInstance().saveUseRecord(RuntimeEnvironment.getApplication(), true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText(account);
        ((EditText) login.findViewById(R.id.edt_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        ServerRule.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String startedFrom(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Dialog agreement() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void decliningTheAgreementLogsOut() throws Exception {
        MainActivity main = openMain();
        Dialog dialog = agreement();
        assertEquals("服务提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.sb_cancel).performClick();
        ServerRule.waitFor(() -> LoginManager.getInstance().getToken(main) == null
                || LoginManager.getInstance().getToken(main).isEmpty());
        assertEquals(LoginActivity.class.getName(), startedFrom(main));
    }

    @Test
    public void theDrawerShowsTheShopAndLogsOut() throws Exception {
        MainActivity main = openMain();
        agreement().findViewById(R.id.sb_confirm).performClick();
        assertEquals("示例线上药店", ((TextView) main.findViewById(R.id.tv_shop_name)).getText().toString());

        main.findViewById(R.id.tv_login_out).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出当前账号", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        ServerRule.waitFor(() -> LoginManager.getInstance().getToken(main) == null
                || LoginManager.getInstance().getToken(main).isEmpty());
        assertEquals(LoginActivity.class.getName(), startedFrom(main));
    }

    @Test
    public void anImKickOutForcesTheLogout() throws Exception {
        MainActivity main = openMain();
        agreement().findViewById(R.id.sb_confirm).performClick();
        EventBus.getDefault().post(new ChatKickOutEvent());
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentView().getText().toString().startsWith("您的账户已经在另一台设备登录"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), startedFrom(ActUtil.getInstance().currentActivity()));
    }

    @Test
    public void theManualUpdateCheckSaysUpToDate() throws Exception {
        MainActivity main = openMain();
        agreement().findViewById(R.id.sb_confirm).performClick();
        ServerRule.waitFor(() -> LoginManager.getInstance().getLoginInfo().serverVersionName != null);
        main.findViewById(R.id.tv_version_update).performClick();
        ServerRule.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSuppliersOfflineShopMayNotOpenTheOrderTab() throws Exception {
        MainActivity main = openMain("13900000000");
        agreement().findViewById(R.id.sb_confirm).performClick();
        main.findViewById(R.id.tab_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无权限查看该功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDrawerOpensThePrivacyPage() throws Exception {
        MainActivity main = openMain();
        agreement().findViewById(R.id.sb_confirm).performClick();
        RecyclerView drawer = main.findViewById(com.app.base.R.id.recycler);
        RecyclerView.Adapter adapter = drawer.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(drawer, adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        assertEquals("隐私保护", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        row.itemView.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
    }
}
