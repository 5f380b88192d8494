/*
 * Robolectric tests that drive the app's goods detail, medicine search, web page, sharing and
 * invite-QR screens against the HTTP server that ServerRule runs, after each test signs in through
 * the rule. Each screen is built from the Intent that the previous screen started, read back
 * through shadowOf(...).getNextStartedActivity, so the chain follows the user's taps. Helpers
 * reach into the views: systemWebView unwraps the X5WebView in lay_webView_container, callBridge
 * calls the page-script interface by reflection, and served searches the server's recorded request
 * lines. Asynchronous loads are awaited with ServerRule.waitFor before anything is asserted.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selnovio.SellerAssistant.Screens.withText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.base.activity.WebViewActivity;
import com.app.library.widget.webview.X5WebView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.library.enums.IMEnum;
import com.selnovio.SellerAssistant.activity.QrCodeActivity;
import com.selnovio.SellerAssistant.activity.WebDataViewActivity;
import com.selnovio.SellerAssistant.wxapi.WXEntryActivity;
import com.selnovio.business.chat.view.ChatMsgActivity;
import com.selnovio.business.chat.widget.ChatMsgLayout;
import com.selnovio.business.goods.GoodsDetailsActivity;
import com.selnovio.business.goods.fragment.InfoInstructionFragment;
import com.selnovio.business.search.adapter.SearchMedicineAdapter;
import com.selnovio.business.search.view.SearchMedicineActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import javax.imageio.ImageIO;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

/** Goods detail (70), medicine search (71), web pages (95), sharing (96), invite QR (97), website (98). */
@RunWith(RobolectricTestRunner.class)
public class GoodsWebTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The Robolectric application, used as the Context for Intents of screens that are started
     * directly.
     */
    private Context context;

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        rule.signIn();
    }

    /**
     * A plain substring match over every recorded request line, so a short pathPart can match
     * several requests; it is false when nothing was requested.
     */
    private boolean served(String pathPart) {
        for (String line : rule.server.requests()) {
            if (line.contains(pathPart)) return true;
        }
        return false;
    }

    /**
     * Expects the container's first child to be the X5WebView and its getView() to be a platform
     * WebView, and throws ClassCastException otherwise; the tests need the platform view because
     * its shadow records loads, reloads and script interfaces.
     */
    private static android.webkit.WebView systemWebView(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.lay_webView_container);
        X5WebView x5 = (X5WebView) container.getChildAt(0);
        return (android.webkit.WebView) x5.getView();
    }

    /** Calls the page-script bridge ("app") as the page's script would. */
    private static void callBridge(android.webkit.WebView webView, String method, String json) throws Exception {
        // The shadow keeps each object given to addJavascriptInterface, looked up here by the
        // bridge's registered name.
        Object bridge = ((ShadowWebView) shadowOf(webView)).getJavascriptInterface(X5WebView.JS_BRIDGE_NAME);
        // Only a public method that takes a single String is found; the call runs on the test
        // thread, not on a script thread.
        Method m = bridge.getClass().getMethod(method, String.class);
        m.invoke(bridge, json);
    }

    /** The list of the 规格参数 tab's fragment. */
    private static ListView specList(GoodsDetailsActivity activity) {
        // Returns the view of the first attached InfoInstructionFragment whose view exists, and
        // null until it is created, which the caller's waitFor tolerates.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoInstructionFragment && f.getView() != null) {
                return f.getView().findViewById(com.selnovio.business.R.id.lv);
            }
        }
        return null;
    }

    /**
     * A bare activity, created and resumed, serves only as the Context that the screens' static
     * open and run methods start from, so their Intent can be read back from its shadow.
     */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    // 聊天 → 推荐药品 → the picked medicine's card in the chat opens its product page
    @Test
    public void goodsDetailShowsTheProductItsPriceRangeAndSpecs() throws Exception {
        // The extras ChatMsgActivity is opened with: the doctor's ID and name and the from-type.
        Intent open = new Intent(context, ChatMsgActivity.class);
        open.putExtra("TO_USER_ID", "30001");
        open.putExtra("TO_USER_NAME", "李医生");
        open.putExtra("FROM_TYPE", 1);
        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class, open).setup().get();
        // lay_commended starts the search for a result; the IntentForResult keeps the Intent so
        // the result can be routed back to it below.
        chat.findViewById(com.selnovio.business.R.id.lay_commended).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        SearchMedicineActivity search = Robolectric.buildActivity(SearchMedicineActivity.class, pick.intent).setup().get();
        android.support.v7.widget.RecyclerView found = search.findViewById(com.selnovio.business.R.id.rcv);
        // the first load, with no keyword, lands before the search clears the list
        ServerRule.waitFor(() -> !((SearchMedicineAdapter) found.getAdapter()).getData().isEmpty());
        ((EditText) search.findViewById(com.selnovio.business.R.id.edit_search)).setText("体温");
        search.findViewById(com.selnovio.business.R.id.iv_search).performClick();
        // Exactly one row means the keyword search has replaced the unfiltered first page.
        ServerRule.waitFor(() -> ((SearchMedicineAdapter) found.getAdapter()).getData().size() == 1);
        Screens.shownRow(found, 0).performClick();
        // Separately built activities don't pass results to each other, so the search's result
        // code and Intent are handed to the chat by hand, under the Intent that started the
        // search.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        ChatMsgLayout layout = chat.findViewById(R.id.chat_msg_layout);
        // Waits until the chat's last message is a sent-medicine row, because the card is added
        // after the result arrives.
        ServerRule.waitFor(() -> !layout.mAdapter.getData().isEmpty() && layout.mAdapter.getData()
                .get(layout.mAdapter.getData().size() - 1).rowType == IMEnum.RowType.SENT_MEDICINE.code);
        View card = Screens.shownRow(layout.recyclerView, layout.mAdapter.getData().size() - 1);
        // The bubble inside the card, not the whole row, carries the click that starts the product
        // page.
        card.findViewById(com.selnovio.business.R.id.lay_bubble).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        final GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // tv_discount stays empty until the goods detail reply is shown, so non-empty text marks
        // the page as loaded.
        ServerRule.waitFor(() -> ((TextView) activity.findViewById(com.selnovio.business.R.id.tv_discount)).getText().length() > 0);
        String name = ((TextView) activity.findViewById(com.selnovio.business.R.id.tv_name)).getText().toString();
        assertTrue(name, name.contains("医用电子体温计"));
        // The lowest and highest price, each with one decimal, joined by a dash.
        assertEquals("¥26.0-¥30.0", ((TextView) activity.findViewById(com.selnovio.business.R.id.tv_discount)).getText().toString());
        // 规格参数 tab (the first one): a medical device shows its registration number and class.
        ServerRule.waitFor(() -> specList(activity) != null && specList(activity).getAdapter() != null
                && specList(activity).getAdapter().getCount() > 0);
        ListView specs = specList(activity);
        StringBuilder rows = new StringBuilder();
        // Each adapter item is a GoodsInfoProperty.Property, written as name=value; so the checks
        // below match by substring in any row order.
        for (int i = 0; i < specs.getAdapter().getCount(); i++) {
            Object item = specs.getAdapter().getItem(i);
            rows.append(((com.selnovio.business.goods.bean.GoodsInfoProperty.Property) item).name).append('=')
                    .append(((com.selnovio.business.goods.bean.GoodsInfoProperty.Property) item).value).append(';');
        }
        assertTrue(rows.toString(), rows.toString().contains("注册证号=械注准00000000002"));
        assertTrue(rows.toString(), rows.toString().contains("器械等级=二类医疗器械"));
        // The salesman has menus, so the margin dot shows.
        ServerRule.waitFor(() -> activity.findViewById(com.selnovio.business.R.id.iv_dot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void medicineSearchFiltersAndReturnsThePickedMedicine() throws Exception {
        Activity caller = caller();
        SearchMedicineActivity.openActivity(caller, 7);
        // openActivity only starts the screen, so the test builds it from the captured Intent.
        Intent started = shadowOf(caller).getNextStartedActivity();
        final SearchMedicineActivity activity = Robolectric.buildActivity(SearchMedicineActivity.class, started).setup().get();
        final android.support.v7.widget.RecyclerView list = activity.findViewById(com.selnovio.business.R.id.rcv);
        final SearchMedicineAdapter adapter = (SearchMedicineAdapter) list.getAdapter();
        // First page without a keyword: the two goods on shelf (the third is off shelf).
        ServerRule.waitFor(() -> adapter.getData().size() == 2);

        EditText edit = activity.findViewById(com.selnovio.business.R.id.edit_search);
        edit.setText("体温");
        activity.findViewById(com.selnovio.business.R.id.iv_search).performClick();
        // The keyword narrows the list to the single thermometer.
        ServerRule.waitFor(() -> adapter.getData().size() == 1);
        assertEquals("康示医用电子体温计", adapter.getData().get(0).title);

        // A measure and layout pass at 480×800 makes the RecyclerView create its child views;
        // without it getChildCount is 0 and no row is found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = null;
        // Keeps the child whose tv_describe contains 体温计; if several match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(com.selnovio.business.R.id.tv_describe);
            if (title != null && title.getText().toString().contains("体温计")) row = list.getChildAt(i);
        }
        assertNotNull(row);
        // The click finishes the screen with RESULT_OK and puts the chosen goods as JSON text in
        // the MEDICINE extra.
        row.performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String medicine = result.getStringExtra("MEDICINE");
        // A substring check on the raw JSON, so the key, the quoting and the absence of spaces
        // must match exactly.
        assertTrue(medicine, medicine.contains("\"product_id\":\"P30002\""));
    }

    // a web address opens the page (from the stand-in), refresh reloads it
    @Test
    public void webViewActivityLoadsTheProtocolPageFromTheServer() throws Exception {
        Activity caller = caller();
        // The screen loads this address from the test server, keeping its path and query, as the
        // next assertion shows.
        WebViewActivity.runActivity(caller, "", "http://wx.app-docs.example/h8/?id=A06&type=protocol");
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        android.webkit.WebView webView = systemWebView(activity);
        // The shadow remembers the last URL given to loadUrl; the shadow WebView doesn't fetch it.
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertEquals(rule.server.url() + "/h8/?id=A06&type=protocol", loaded);
        // 刷新 in the title bar reloads the page.
        withText(activity.getWindow().getDecorView(), "刷新").performClick();
        // The shadow counts reload calls: one tap gives exactly one.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Fetches the same URL over real HTTP to check that the server returns the page, because
        // the shadow WebView loads nothing.
        HttpURLConnection connection = (HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, connection.getResponseCode());
        // The \A delimiter makes the Scanner return the whole stream as one token.
        String page = new Scanner(connection.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        assertTrue(page, page.contains("隐私政策"));
    }

    // html data is shown as it is; the page's QR button offers save / send
    @Test
    public void webDataViewShowsHtmlAndSavesTheQrPicture() throws Exception {
        Activity caller = caller();
        // A title and an HTML body, which the screen shows through loadDataWithBaseURL rather than
        // through a URL.
        WebDataViewActivity.runActivity(caller, "推广信息", "<p>推广</p>");
        Intent started = shadowOf(caller).getNextStartedActivity();
        WebDataViewActivity activity = Robolectric.buildActivity(WebDataViewActivity.class, started).setup().get();
        android.webkit.WebView webView = systemWebView(activity);
        assertEquals("<p>推广</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // The PNG's path on the server; served checks for the same path after the download.
        String qr = rule.server.url() + "/files/spread_qr_10001_20001.png";
        // saveQRCode takes JSON with title and imgUrl, as the page's script sends it.
        callBridge(webView, "saveQRCode", "{\"title\":\"二维码\",\"imgUrl\":\"" + qr + "\"}");
        // Idling the main looper runs what the bridge posted to the main thread, such as showing
        // the choice dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertNotNull(choose);
        // tv_download saves the picture, and the outcome arrives as a toast.
        choose.findViewById(R.id.tv_download).performClick();
        // The wait accepts either toast, so a failed download ends it and fails the next assertion
        // with the failure's text.
        ServerRule.waitFor(() -> "图片已保存到本地相册".equals(ShadowToast.getTextOfLatestToast())
                || "图片下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图片已保存到本地相册", ShadowToast.getTextOfLatestToast());
        assertTrue(served("/files/spread_qr_10001_20001.png"));
    }

    // the page's share button opens the share sheet; WeChat shares through the stand-in
    @Test
    public void sharingAPageGoesThroughTheShareSheet() throws Exception {
        Activity caller = caller();
        WebDataViewActivity.runActivity(caller, "推广信息", "<p>推广</p>");
        Intent started = shadowOf(caller).getNextStartedActivity();
        WebDataViewActivity activity = Robolectric.buildActivity(WebDataViewActivity.class, started).setup().get();
        // The share call opens the share sheet dialog with these title, content and link values.
        callBridge(systemWebView(activity), "share",
                "{\"title\":\"门店推广\",\"content\":\"扫码进店\",\"link\":\"http://wx.app-docs.example/shop/20001\",\"imgUrl\":\"\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        GridView grid = sheet.findViewById(com.app.sharesdk.R.id.gridView);
        // Clicks position 0 of the sheet's grid; the 分享成功 toast and the closed sheet show that the
        // share went through.
        grid.performItemClick(null, 0, 0);
        ServerRule.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!sheet.isShowing());

        // WeChat's callbacks into the app.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).get();
        WXMediaMessage msg = new WXMediaMessage();
        WXAppExtendObject obj = new WXAppExtendObject();
        obj.extInfo = "来自微信";
        msg.mediaObject = obj;
        // The entry activity is built but never created, and its callbacks are called directly;
        // showing a message toasts the extInfo of the media object.
        entry.onShowMessageFromWXReq(msg);
        assertEquals("来自微信", ShadowToast.getTextOfLatestToast());
        // Getting a message starts the splash screen, checked by class name because that class
        // isn't imported.
        entry.onGetMessageFromWXReq(msg);
        Intent launch = shadowOf(entry).getNextStartedActivity();
        assertEquals("com.selnovio.SellerAssistant.activity.SplashActivity", launch.getComponent().getClassName());
    }

    // the picture shown is a QR code of the invite link of the signed-in member and his shop
    @Test
    public void inviteQrCodeShowsTheInviteLinkOfTheMemberAndShop() throws Exception {
        // Started with no extras: the invite link comes from the signed-in session.
        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        ImageView shown = activity.findViewById(R.id.iv_qr_code);
        // Glide fades from its placeholder into the picture it fetched.
        ServerRule.waitFor(() -> shown.getDrawable() instanceof TransitionDrawable);
        String picture = null;
        // The last GET /files/ line wins, and its second space-separated token is the requested
        // path.
        for (String line : rule.server.requests()) {
            if (line.startsWith("GET /files/")) picture = line.split(" ")[1];
        }
        // That picture, decoded with the JVM's image reader: Robolectric's legacy graphics (native
        // ones don't load on Linux Arm) leave the pixels of a decoded picture blank.
        BufferedImage image = ImageIO.read(new URL(rule.server.url() + picture));
        // getRGB with a row stride of w gives the packed ARGB pixels in the row order that
        // RGBLuminanceSource expects.
        int w = image.getWidth(), h = image.getHeight();
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, image.getRGB(0, 0, w, h, null, 0, w));
        // HybridBinarizer thresholds the image locally; QRCodeReader throws when it finds no code,
        // which fails the test.
        Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        // The decoded text must be the server's invite URL carrying shop 20001 and user 10001, the
        // IDs of the signed-in session.
        assertEquals(rule.server.url() + "/invite?shopId=20001&userId=10001", result.getText());
    }

}
