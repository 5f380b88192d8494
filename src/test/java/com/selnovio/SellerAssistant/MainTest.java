/*
 * Robolectric tests of MainActivity as reached by logging in through Screens.loginToMain, with a
 * ServerRule server behind it. Each test enters main, answers the service-agreement dialog
 * (agreement() takes it as the latest dialog), and then works the drawer, tabs, badges,
 * connectivity changes or the update download. Results are checked in the views, toasts and
 * started activities (via startedFrom), and against the server's request log and store. pageTitle
 * fetches a served page to read its title, and declareLibraryComponents binds FileDownloader's
 * service in-process so the download can run.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selnovio.SellerAssistant.Screens.loginToMain;
import static com.selnovio.SellerAssistant.Screens.startedFrom;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.library.update.view.UpdateDialog;
import com.galrator.library.model.notify.SysNotify;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.netease.library.enums.SysMsgType;
import com.selnovio.SellerAssistant.activity.SysMsgActivity;
import com.selnovio.business.notity.SysNotifyManager;

import org.robolectric.shadows.ShadowNetworkInfo;

import standin.ChatApi;

import java.io.File;
import java.time.Duration;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.base.activity.WebViewActivity;
import com.app.library.utils.ActUtil;
import com.app.library.widget.dialog.MDialog;
import com.app.library.widget.webview.X5WebView;
import com.galrator.library.model.login.LoginManager;
import com.netease.library.events.ChatKickOutEvent;
import com.selnovio.SellerAssistant.activity.LoginActivity;
import com.selnovio.SellerAssistant.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the app opens it after login. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * JUnit builds a new test instance, and so a new ServerRule, for each test method.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** Logs in through LoginActivity and opens the MainActivity it starts. */
    private MainActivity openMain() throws Exception {
        // Passes null where the offline test passes a step that makes the network unavailable.
        return loginToMain("13800000000", null);
    }

    /**
     * Right after login the agreement is the latest dialog, so each test must read it before
     * anything else opens a dialog.
     */
    private static Dialog agreement() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void decliningTheAgreementLogsOut() throws Exception {
        MainActivity main = openMain();
        Dialog dialog = agreement();
        assertEquals("服务提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        WebView page = (WebView) ((X5WebView) dialog.findViewById(R.id.tv_content)).getView();
        // The agreement's content is an X5WebView; its inner WebView's last loaded address is
        // fetched to check the page's title.
        assertEquals("用户服务协议", pageTitle(shadowOf(page).getLastLoadedUrl()));
        // A dialog shown over it and closed again leaves the agreement's buttons working.
        MDialog.getInstance().showRemindDialog(main, "提示", "", "我知道了", null, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.sb_cancel).performClick();
        // A token that is null or empty both count as logged out.
        ServerRule.waitFor(() -> LoginManager.getInstance().getToken(main) == null
                || LoginManager.getInstance().getToken(main).isEmpty());
        assertEquals(LoginActivity.class.getName(), startedFrom(main));
    }

    @Test
    public void theDrawerShowsTheShopAndLogsOut() throws Exception {
        MainActivity main = openMain();
        // Each later test confirms the agreement first so the drawer and tabs can be used.
        agreement().findViewById(R.id.sb_confirm).performClick();
        assertEquals("示例线上药店", ((TextView) main.findViewById(R.id.tv_shop_name)).getText().toString());

        main.findViewById(R.id.tv_login_out).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Logging out asks for confirmation in a MaterialDialog before the token is cleared and
        // LoginActivity starts.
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
        // Posts the kick-out event on the default EventBus, then idles the main looper so the
        // subscriber runs and shows its dialog.
        EventBus.getDefault().post(new ChatKickOutEvent());
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentView().getText().toString().startsWith("您的账户已经在另一台设备登录"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The login screen is checked against whatever activity ActUtil reports as current when
        // the dialog is confirmed.
        assertEquals(LoginActivity.class.getName(), startedFrom(ActUtil.getInstance().currentActivity()));
    }

    @Test
    public void theManualUpdateCheckSaysUpToDate() throws Exception {
        MainActivity main = openMain();
        agreement().findViewById(R.id.sb_confirm).performClick();
        // Waits until the server version has been stored in the login info, so the manual check
        // compares against a known version.
        ServerRule.waitFor(() -> LoginManager.getInstance().getLoginInfo().serverVersionName != null);
        main.findViewById(R.id.tv_version_update).performClick();
        ServerRule.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSuppliersOfflineShopMayNotOpenTheOrderTab() throws Exception {
        // This phone number logs in an account that, by the test's name, is a supplier's offline
        // shop; its order tab is refused with a toast.
        MainActivity main = loginToMain("13900000000", null);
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
        // Creates and binds the drawer row at position 2 by hand, so no scrolling or layout pass
        // is needed; that row is 隐私保护.
        RecyclerView.ViewHolder row = adapter.createViewHolder(drawer, adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        assertEquals("隐私保护", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        row.itemView.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page is opened without a title: the screen shows the title of the page it loaded.
        WebViewActivity shown = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        ViewGroup container = shown.findViewById(R.id.lay_webView_container);
        // The page's X5WebView is the container's first child; getView gives the WebView that
        // Robolectric's shadow tracks.
        WebView web = (WebView) ((X5WebView) container.getChildAt(0)).getView();
        String title = pageTitle(shadowOf(web).getLastLoadedUrl());
        assertEquals("隐私政策", title);
        // Robolectric does not report titles by itself, so the loaded page's title is handed to
        // the chrome client, as a real WebView would do.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        assertTrue(Screens.withText(shown.getWindow().getDecorView(), "隐私政策") != null);
    }

    /** The title of the page at that address, as the stand-in serves it. */
    private static String pageTitle(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream one token; the title is cut between the
            // tags, where 7 is the length of "<title>".
            String html = in.useDelimiter("\\A").next();
            return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        }
    }

    @Test
    public void theHomeGridBadgesCountUnreadNoticesAndChatsAndAnEntryOpensItsScreen() throws Exception {
        MainActivity main = openMain();
        agreement().findViewById(R.id.sb_confirm).performClick();
        TextView badge = main.findViewById(R.id.tv_no_read_sys_msg_num);
        // With no unread notices, the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());
        // Two system notices arrive over IM; MainActivity.receiveMessage hands each to parseSysMsg.
        for (int i = 1; i <= 2; i++) {
            // Each notice gets its own msgId and uuid, is addressed to user 10001, and carries
            // JSON text content.
            SysNotify notify = new SysNotify();
            notify.msgId = "m-" + i;
            notify.uuid = "n-" + i;
            notify.toUserId = "10001";
            notify.fromUserId = "system";
            notify.type = SysMsgType.TEXT.code;
            notify.title = "系统消息";
            notify.content = "{\"content\":\"第" + i + "条通知\"}";
            notify.time = System.currentTimeMillis();
            SysNotifyManager.getInstance(main).parseSysMsg(notify);
        }
        // Two parsed notices make the badge visible with "2", and the notice DAO's count for false
        // agrees.
        ServerRule.waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
        assertEquals(2, SysNotifyManager.getInstance(main).getSysNotifyDao().getMsgNum(false));

        // A customer writes through the server: the chat entry counts one unread conversation.
        TextView chatBadge = main.findViewById(R.id.tv_no_chat_msg_num);
        // A customer message is written through ChatApi into the server store, from user 30002 to
        // 10001.
        ChatApi.post(rule.server.store(), "30002", "10001",
                ChatApi.chatAttachment("30002", "10001", 0, "孩子发烧，有退烧药吗？", null));
        ServerRule.waitFor(() -> chatBadge.getVisibility() == View.VISIBLE && "1".equals(chatBadge.getText().toString()));

        main.findViewById(R.id.lay_system_msg).performClick();
        // Tapping the system-message entry starts SysMsgActivity.
        assertEquals(SysMsgActivity.class.getName(), startedFrom(main));
    }

    @Test
    public void theOfflineBannerHidesAndMainReloadsOnReconnectAndShowsAgainOnLoss() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        NetworkInfo online = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Main starts without a network: the order tab shows the banner and the version check waits.
        MainActivity main = loginToMain("13800000000", () -> shadowOf(cm).setActiveNetworkInfo(offline));
        agreement().findViewById(R.id.sb_confirm).performClick();
        main.findViewById(R.id.tab_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View banner = main.findViewById(R.id.networkSettingLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // While offline, no getAppVersionInfo request is made.
        assertEquals(0, rule.requestsTo("getAppVersionInfo"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Changing the shadow's network alone is not noticed; the connectivity broadcast is what
        // makes main react.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, online));
        // Reconnecting hides the banner and sends exactly one version request.
        ServerRule.waitFor(() -> banner.getVisibility() == View.GONE && rule.requestsTo("getAppVersionInfo") == 1);
        ServerRule.waitFor(() -> LoginManager.getInstance().getLoginInfo().serverVersionName != null);

        shadowOf(cm).setActiveNetworkInfo(offline);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, offline));
        // Losing the network again shows the banner again.
        ServerRule.waitFor(() -> banner.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdateAndDownloadsThePackageItNames() throws Exception {
        // Stores a newer Android version record with isForceUpdate 0, so the next version check
        // offers it.
        JsonObject version = new JsonObject();
        version.addProperty("appSystemName", "Android");
        version.addProperty("appName", "SellerAssistant");
        version.addProperty("internalVersion", "2.8.4.0");
        version.addProperty("showVersion", "2.8.4.0");
        version.addProperty("isForceUpdate", 0);
        // The host as the backend would write it: the download must reach the stand-in all the same.
        version.addProperty("downloadAddress", "https://download.vendor.example/files/SellerAssistant_2.8.4.0.apk");
        version.addProperty("updateDescribe", "1.新增批号设置");
        rule.server.store().insert("appVersions", version);
        Application app = RuntimeEnvironment.getApplication();
        // Must run before main opens, so the download service is already bound when the update
        // starts.
        declareLibraryComponents(app);

        MainActivity main = openMain();
        // The version reply may come in before or after the agreement dialog is answered.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.sb_confirm) != null) {
                shown.findViewById(R.id.sb_confirm).performClick();
            }
        }
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the version name prefixed with "V".
        assertEquals("V2.8.4.0", ((TextView) dialog.findViewById(com.app.library.R.id.tv_new_version_name)).getText().toString());
        assertEquals("1.新增批号设置", dialog.tvContent.getText().toString());

        dialog.tvSure.performClick();
        // FileDownloader hands its callbacks to the main thread in timed batches: let the clock run.
        long end = System.currentTimeMillis() + 20000;
        while (dialog.isShowing() && !"下载出错".equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // If the dialog is still open, the failure message is "下载出错".
        assertTrue(dialog.isShowing() ? "下载出错" : "", !dialog.isShowing());
        assertTrue(rule.server.requests().toString().contains("/files/SellerAssistant_2.8.4.0.apk"));
        File apk = null;
        // Looks in both the external and internal cache for a file named after the package and the
        // version; the last one found wins.
        for (File dir : new File[]{app.getExternalCacheDir(), app.getCacheDir()}) {
            File f = new File(dir, app.getPackageName() + "_2.8.4.0.apk");
            if (f.isFile()) apk = f;
        }
        assertTrue(apk != null);
        // The saved file must match the served package byte for byte.
        assertArrayEquals(rule.server.store().file("SellerAssistant_2.8.4.0.apk"), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(main).getNextStartedActivity();
        // After the download, main starts an install with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Then 2.10.0 is offered (newer than 2.8.3.0, though "2100" < "2830"); its package is
        // missing, so the download fails and the dialog closes with a message.
        version.addProperty("internalVersion", "2.10.0");
        version.addProperty("showVersion", "2.10.0");
        // The package address points to a path where no file is served.
        version.addProperty("downloadAddress", "https://download.vendor.example/missing/SellerAssistant_2.10.0.apk");
        main.findViewById(R.id.tv_version_update).performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        UpdateDialog failing = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("V2.10.0", ((TextView) failing.findViewById(com.app.library.R.id.tv_new_version_name)).getText().toString());
        failing.tvSure.performClick();
        // The failed download shows the error toast and closes the dialog.
        ServerRule.waitForFrames(() -> "下载出错".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!failing.isShowing());
    }

    /** Android would run FileDownloader's download service when bound: here it is bound in-process. */
    private static void declareLibraryComponents(Application app) {
        // Builds the separate-process variant of FileDownloadService inside the test process.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Registers the service's binder for its component, so a bindService for that Intent
        // connects to it directly.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
    }
}
