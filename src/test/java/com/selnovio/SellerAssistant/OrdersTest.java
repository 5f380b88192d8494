/*
 * Drives the online shop's order screens under Robolectric. It covers express orders from the list
 * through confirmation, shipping and tracking; mall orders with their packages and logistics;
 * collection orders and their detail; and the pickup-code scan that hands over an offline order.
 * Before each test, signIn sets up the session and drops the cached permission reply; after it,
 * clearCamera resets the picture the scanner decodes. Tests open each screen from the Intent the
 * previous screen started, poll through the local waitFor until replies land, and read store rows
 * or the request log to confirm what was sent. orderTab is also called by the machine order tests.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selnovio.SellerAssistant.Screens.caught;
import static com.selnovio.SellerAssistant.Screens.count;
import static com.selnovio.SellerAssistant.Screens.firstOfType;
import static com.selnovio.SellerAssistant.Screens.openMain;
import static com.selnovio.SellerAssistant.Screens.row;
import static com.selnovio.SellerAssistant.Screens.started;
import static com.selnovio.SellerAssistant.Screens.withText;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.okgo.db.CacheManager;
import com.selnovio.SellerAssistant.activity.LookLogisticsActivity;
import com.selnovio.SellerAssistant.activity.MainActivity;
import com.selnovio.SellerAssistant.activity.OnLineOrderDetailActivity;
import com.selnovio.SellerAssistant.activity.OrderCollectionApplyAfterSaleActivity;
import com.selnovio.SellerAssistant.activity.OrderCollectionDetailActivity;
import com.selnovio.SellerAssistant.activity.OrderDetailWxActivity;
import com.selnovio.SellerAssistant.activity.OrderWxDetailLogistcsInfoActivity;
import com.selnovio.SellerAssistant.fragment.OrderCollectionListFragment;
import com.selnovio.SellerAssistant.fragment.OrderFragment;
import com.selnovio.SellerAssistant.fragment.OrderListFragment;
import com.selnovio.SellerAssistant.fragment.wx.OrderListWxFragment;

import com.app.qrcode.QrCodeHelper;
import com.app.qrcode.QrCodeScanActivity;
import com.app.qrcode.camera.CameraPreview;
import com.google.gson.JsonObject;
import com.selnovio.SellerAssistant.activity.OffLineOrderDetailsActivity;
import com.selnovio.SellerAssistant.activity.ScanInputActivity;
import com.selnovio.SellerAssistant.activity.ScanQrCodeActivity;
import com.selnovio.SellerAssistant.manager.OrderManager;

import org.junit.After;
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

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Orders: express shop orders, their tracking, mall orders, collection (代收) orders,
 * and checking a pickup code by scanning it and handing the goods over.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own ServerRule and store.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The application context, used to reach the clipboard service.
     */
    private Context context;

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        rule.signIn();
        // the permission reply is cached for a minute under one key; each test asks its own server
        CacheManager.getInstance().remove("UserPermissionManager");
    }

    @After
    public void clearCamera() {
        // CameraPreview holds the picture set through its static setPicture, so it is cleared
        // after each test to keep a later scanner from decoding it.
        CameraPreview.clear();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms, so waits on quick state changes end soon after the change.
        ServerRule.waitFor(condition, Duration.ofMillis(50));
    }

    @Test
    public void scannedPickupCodeOpensOrderAndGoodsAreTaken() throws Exception {
        // the customer shows the pickup code; the camera sees it
        CameraPreview.setPicture(QrCodeHelper.createQrCode(null, 0, 0, "100000000001", 0, 300, 300, null));

        // Opening ScanQrCodeActivity at once starts the scanner for a result with request code
        // 111.
        ScanQrCodeActivity scanInput = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(scanInput);
        ShadowActivity.IntentForResult toScanner = shadow.getNextStartedActivityForResult();
        assertNotNull(toScanner);
        assertEquals(QrCodeScanActivity.class.getName(), toScanner.intent.getComponent().getClassName());
        assertEquals(111, toScanner.requestCode);

        // the scan screen decodes the frame and answers with its text
        QrCodeScanActivity scanner = Robolectric.buildActivity(QrCodeScanActivity.class, toScanner.intent).setup().get();
        // The scanner decodes the picture by itself and finishes once it has a result.
        waitFor(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent answer = shadowOf(scanner).getResultIntent();
        assertEquals("100000000001", answer.getExtras().getString("qrContent"));

        // the code is checked with the server, which opens the order
        shadow.receiveResult(toScanner.intent, Activity.RESULT_OK, answer);
        Intent[] opened = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Draining the whole queue on each poll skips earlier starts, the scanner's among
            // them, so the detail start is found wherever it sits in the queue.
            while ((next = shadow.getNextStartedActivity()) != null) {
                // the scanner's own start is in the queue too
                if (OffLineOrderDetailsActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened[0] = next;
                }
            }
            return opened[0] != null;
        });
        assertEquals(OffLineOrderDetailsActivity.class.getName(), opened[0].getComponent().getClassName());
        // The code resolves to order 70001, passed under KEY_ORDER_ID.
        assertEquals("70001", opened[0].getExtras().getString(OffLineOrderDetailsActivity.KEY_ORDER_ID));

        OffLineOrderDetailsActivity details = Robolectric.buildActivity(OffLineOrderDetailsActivity.class, opened[0]).setup().get();
        TextView orderNo = details.findViewById(R.id.tv_order_no);
        waitFor(() -> orderNo.getText().toString().contains("HO202612150001"));

        // opened from the code: the prompt and the 取货 button show
        TextView submit = details.findViewById(R.id.tv_submit);
        assertTrue(submit.isShown());
        assertEquals("取货", submit.getText().toString());
        assertTrue(details.findViewById(R.id.tv_prompt).isShown());

        // hand the goods over: the order is completed in the store, and once it reads 交易完成 the
        // button is gone, so it is handed over once
        submit.performClick();
        JsonObject order = rule.server.store().byId("hosOutOrders", "70001");
        // The store moves order 70001 to state 16; the screen then hides the button and shows the
        // completed status.
        waitFor(() -> order.get("state").getAsInt() == 16);
        waitFor(() -> !submit.isShown());
        assertEquals("交易完成", text(details.findViewById(R.id.tv_status_describe)));
        // Exactly one TakeGoods request in the log shows that the tap handed the goods over once.
        assertEquals(1, rule.server.requests().stream().filter(r -> r.contains("/TakeGoods")).count());
    }

    @Test
    public void shopOrderIsConfirmedThenShipped() throws Exception {
        // ScanInputActivity only serves as the host activity OrderManager is given; nothing on it
        // is checked.
        ScanInputActivity host = Robolectric.buildActivity(ScanInputActivity.class).setup().get();
        JsonObject order = rule.server.store().byId("shopOrders", "80001");
        OrderManager.getInstance().confirmOrder(host, "80001");
        // Confirming moves order 80001 to state 4, and shipping then moves it to 8 with the given
        // express number stored.
        waitFor(() -> order.get("state").getAsInt() == 4);
        OrderManager.getInstance().sendGoods(host, "80001", "SF", "顺丰速运", "SF2000000001");
        waitFor(() -> order.get("state").getAsInt() == 8);
        assertEquals("SF2000000001", order.get("expressNo").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** Page `page` of the online shop's order tab (商城, 售卖机, 代收类), selected as the user would. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T orderTab(MainActivity main, int page) {
        // Clicking the tab and idling lets the order fragment attach before its ViewPager is
        // looked up inside the container.
        main.findViewById(R.id.tab_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.fragmentContainer).findViewById(R.id.viewPager);
        // Passing false switches page without smooth scrolling, so the page's fragment is ready
        // after a single idle.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast is unchecked: a T that does not match the page's fragment fails with a
        // ClassCastException where the caller assigns it.
        return (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    /** Puts a fragment of the order tab into the main screen's container, as its tab would. */
    private static <T extends Fragment> T show(MainActivity main, T fragment) {
        // commitNow adds the fragment at once and the idle runs its queued work, so the fragment's
        // first request is already started when this returns.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The express order list of one state, hosted by the main screen. */
    private RecyclerView expressList(MainActivity main, int state) throws Exception {
        OrderListFragment list = show(main, OrderListFragment.getInstance(state, 0));
        RecyclerView rows = list.getView().findViewById(com.app.base.R.id.rcv);
        // The wait needs both a bound row and a GetAllReplaceName request in the server's log.
        waitFor(() -> count(rows) >= 1 && rule.server.requests().toString().contains("GetAllReplaceName"));
        return rows;
    }

    /** The detail of the 待发货 order 80002, opened by its 发货 button in the list. */
    private OnLineOrderDetailActivity detailToShip(MainActivity main) throws Exception {
        RecyclerView rows = expressList(main, OrderListFragment.TYPE_SEND_GOODS);
        View order = row(rows, 0);
        assertEquals("SO202612150002", text(order.findViewById(R.id.tv_order_no)));
        assertEquals("待发货", text(order.findViewById(R.id.tv_state)));
        // The 发货 button of the 待发货 row opens that order's detail, where shipping is done.
        order.findViewById(R.id.tv_send_goods).performClick();
        Intent detail = started(main, OnLineOrderDetailActivity.class);
        return Robolectric.buildActivity(OnLineOrderDetailActivity.class, detail).setup().get();
    }

    /**
     * Returns null rather than failing when the latest dialog is of another kind. Callers
     * dereference the result directly, so a wrong dialog fails with a NullPointerException.
     */
    private static MaterialDialog latestMaterialDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog ? (MaterialDialog) d : null;
    }

    // ---------------------------------------------------------------- orders

    @Test
    public void expressOrderWaitingForConfirmationIsConfirmed() throws Exception {
        MainActivity main = openMain();
        RecyclerView rows = expressList(main, OrderListFragment.TYPE_WAIT_CONFIRM);
        View order = row(rows, 0);
        assertEquals("SO202612150001", text(order.findViewById(R.id.tv_order_no)));
        // the total of its items: 2 × ¥44.0
        assertEquals("共2件商品\t合计：¥88.0", text(order.findViewById(R.id.tv_statistics_info)));
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_confirm_order).getVisibility());
        // Confirming asks first; only the positive button sends the confirmation that moves order
        // 80001 to state 4.
        order.findViewById(R.id.tv_confirm_order).performClick();
        MaterialDialog ask = latestMaterialDialog();
        assertEquals("是否确定订单？", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        JsonObject stored = rule.server.store().byId("shopOrders", "80001");
        waitFor(() -> stored.get("state").getAsInt() == 4);
    }

    // a sub-account without the order permission
    @Test
    public void expressOrdersNeedThePermissionToBeSeen() throws Exception {
        JsonObject role = rule.server.store().byId("roles", "1");
        role.addProperty("isAdmin", false);
        // Removing the first permission leaves the role without the order one, which the test
        // relies on being listed first.
        role.getAsJsonArray("permissions").remove(0);
        MainActivity main = openMain();
        OnLineOrderDetailActivity.openActivity(main, "80004");
        Intent opened = started(main, OnLineOrderDetailActivity.class);
        Robolectric.buildActivity(OnLineOrderDetailActivity.class, opened).setup().get();
        // The toast appears and no GetOrderInfoReplaceName request was logged, so the permission
        // is checked before the detail is fetched.
        waitFor(() -> "您没有权限查看".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rule.server.requests().toString().contains("GetOrderInfoReplaceName"));
    }

    @Test
    public void expressOrderIsShippedFromItsDetailAndTheConsigneeCopiedAndCalled() throws Exception {
        MainActivity main = openMain();
        OnLineOrderDetailActivity detail = detailToShip(main);
        assertEquals("刘先生", text(detail.findViewById(R.id.tv_delivery_name)));
        assertEquals("13911110002", text(detail.findViewById(R.id.tv_delivery_phone)));

        // call the consignee
        detail.findViewById(R.id.tv_delivery_phone).performClick();
        MaterialDialog call = latestMaterialDialog();
        assertEquals("13911110002", call.getContentView().getText().toString());
        // The positive button starts an ACTION_DIAL Intent with a tel: URI, which opens the dialer
        // with the number rather than calling it.
        call.getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911110002", dial.getData().toString());

        // copy the phone from the title bar's copy menu
        withText(detail.mTitleBar, "复制").performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        withText(menu.getContentView(), "复制电话").performClick();
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13911110002", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制到剪切板", ShadowToast.getTextOfLatestToast());

        // choose the express company from the server's list (无需物流 left out)
        detail.findViewById(R.id.tv_express_name).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        BottomSheetDialog companies = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView companyList = (RecyclerView) firstOfType(companies.getWindow().getDecorView(), RecyclerView.class);
        // Three companies are listed. Row 1 is 中通快递, and its code ZTO is what gets stored on
        // shipping.
        assertEquals(3, count(companyList));
        row(companyList, 1).performClick();
        assertEquals("中通快递", text(detail.findViewById(R.id.tv_express_name)));
        assertNull(withText(row(companyList, 0), "无需物流"));

        // the express number comes from the scanner
        detail.findViewById(R.id.iv_scan).performClick();
        ShadowActivity.IntentForResult toScanner = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(QrCodeScanActivity.class.getName(), toScanner.intent.getComponent().getClassName());
        // The scanned text has a space in it, and the field receives it with the space removed.
        shadowOf(detail).receiveResult(toScanner.intent, Activity.RESULT_OK, new Intent().putExtra("qrContent", "ZT 3000000099"));
        assertEquals("ZT3000000099", ((EditText) detail.findViewById(R.id.edt_express_no)).getText().toString());

        detail.findViewById(R.id.tv_send_goods).performClick();
        JsonObject stored = rule.server.store().byId("shopOrders", "80002");
        waitFor(() -> stored.get("state").getAsInt() == 8);
        assertEquals("ZTO", stored.get("expressCode").getAsString());
        assertEquals("ZT3000000099", stored.get("expressNo").getAsString());
        // After a successful shipment the store holds state 8, the company code and the number,
        // and the detail closes.
        waitFor(detail::isFinishing);
    }

    // the ship form's checks
    @Test
    public void shippingNeedsACompanyAndANumber() throws Exception {
        MainActivity main = openMain();
        OnLineOrderDetailActivity detail = detailToShip(main);
        detail.findViewById(R.id.tv_send_goods).performClick();
        // The company is checked before the number, so with both empty only the company message
        // shows.
        assertEquals("快递公司名称不能为空!", ShadowToast.getTextOfLatestToast());

        ((TextView) detail.findViewById(R.id.tv_express_name)).setText("顺丰速运");
        detail.findViewById(R.id.tv_send_goods).performClick();
        assertEquals("快递单号不能为空!", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.iv_scan).performClick();
        ShadowActivity.IntentForResult toScanner = shadowOf(detail).getNextStartedActivityForResult();
        // A blank scan is refused with a toast and leaves the number field empty.
        shadowOf(detail).receiveResult(toScanner.intent, Activity.RESULT_OK, new Intent().putExtra("qrContent", "  "));
        assertEquals("无法识别该信息", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) detail.findViewById(R.id.edt_express_no)).getText().toString());
        // Order 80002 is still in state 4, so none of these taps shipped it.
        assertEquals(4, rule.server.store().byId("shopOrders", "80002").get("state").getAsInt());
    }

    @Test
    public void shippedExpressOrderShowsItsTracking() throws Exception {
        // the old API's order time with the 12-hour clock at noon
        rule.server.store().byId("shopOrders", "80004").addProperty("creationTime", "12/13/2026 12:30:00 PM");
        MainActivity main = openMain();
        OnLineOrderDetailActivity.openActivity(main, "80004");
        Intent opened = started(main, OnLineOrderDetailActivity.class);
        OnLineOrderDetailActivity detail = Robolectric.buildActivity(OnLineOrderDetailActivity.class, opened).setup().get();
        // The 查看物流 entry appears in the title bar once the shipped order's detail has loaded.
        waitFor(() -> withText(detail.mTitleBar, "查看物流") != null);
        assertEquals("SO202612130004", text(detail.findViewById(R.id.tv_order_no)));
        // 12:30 PM is shown as 12:30 on the 24-hour clock, not as 00:30.
        assertEquals("下单时间：2026-12-13\t12:30:00", text(detail.findViewById(R.id.tv_creation_time)));
        withText(detail.mTitleBar, "查看物流").performClick();
        Intent look = started(detail, LookLogisticsActivity.class);

        LookLogisticsActivity tracking = Robolectric.buildActivity(LookLogisticsActivity.class, look).setup().get();
        assertEquals("物流公司：中通快递", text(tracking.findViewById(com.app.base.R.id.tv_name)));
        RecyclerView steps = tracking.findViewById(com.app.base.R.id.rcv);
        // Three tracking steps are bound, and row 0 carries the delivery message.
        waitFor(() -> count(steps) == 3);
        assertNotNull(withText(row(steps, 0), "快件正在派送中，派送员：小李 13700000001"));
    }

    @Test
    public void mallOrdersAreListedByStateInTheOrderTab() throws Exception {
        MainActivity main = openMain();
        OrderFragment tabs = orderTab(main, 0);
        // A getOrderList request in the log means the mall page has started loading.
        waitFor(() -> rule.server.requests().toString().contains("getOrderList"));
        ViewPager pager = tabs.getView().findViewById(R.id.viewPager);
        // There are four state pages, and index 3 is titled 待收货.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("待收货", pager.getAdapter().getPageTitle(3).toString());
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 3 of the child fragments must be the 待收货 page's OrderListWxFragment.
        Fragment shipped = tabs.getChildFragmentManager().getFragments().get(3);
        assertTrue(shipped instanceof OrderListWxFragment);
        RecyclerView rows = shipped.getView().findViewById(com.app.base.R.id.recycler);
        // header, two packages with their dividers and tips, footer of the one shipped order
        waitFor(() -> count(rows) > 3);
        View header = row(rows, 0);
        assertEquals("WX202612120004", text(header.findViewById(R.id.tv_order_no)));
        View footer = row(rows, count(rows) - 1);
        // The shipped order's footer gives 56.5 in total for 5 items.
        assertEquals("合计:¥56.5", text(footer.findViewById(R.id.tv_order_price)));
        assertEquals("5件 /", text(footer.findViewById(R.id.tv_order_count)));
    }

    @Test
    public void mallOrderDetailShowsEachPackageAndItsLogistics() throws Exception {
        // The two package ids MNI4 and MNI5 go into the Intent, and the detail shows one entry per
        // package in recycler_hs.
        java.util.ArrayList<String> packages = new java.util.ArrayList<>(java.util.Arrays.asList("MNI4", "MNI5"));
        Intent opened = caught(c -> OrderDetailWxActivity.Companion.open(c, "WX202612120004", 0, packages));
        OrderDetailWxActivity detail = Robolectric.buildActivity(OrderDetailWxActivity.class, opened).setup().get();
        waitFor(() -> "WX202612120004".equals(text(detail.findViewById(R.id.tv_order_no))));
        assertEquals("陈先生", text(detail.findViewById(R.id.tv_delivery_name)));
        assertEquals("已发货", text(detail.findViewById(R.id.tv_tips)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.recycler_hs).getVisibility());
        assertEquals(2, count(detail.findViewById(R.id.recycler_hs)));

        detail.findViewById(R.id.sb_logistics_detail).performClick();
        Intent look = started(detail, OrderWxDetailLogistcsInfoActivity.class);
        OrderWxDetailLogistcsInfoActivity logistics = Robolectric.buildActivity(OrderWxDetailLogistcsInfoActivity.class, look).setup().get();
        waitFor(() -> "圆通速递".equals(text(logistics.findViewById(R.id.tv_logistics_company))));
        assertEquals("YT2000000001", text(logistics.findViewById(R.id.tv_logistics_number)));
        assertEquals("上海市浦东新区世纪大道100号", text(logistics.findViewById(R.id.tv_address)));
        RecyclerView steps = logistics.findViewById(com.app.base.R.id.recycler);
        waitFor(() -> count(steps) == 3);
    }

    @Test
    public void collectionOrdersAreListedAndOneOpens() throws Exception {
        MainActivity main = openMain();
        OrderFragment tab = orderTab(main, 2);
        // The first child fragment of the 代收类 page is its collection list.
        OrderCollectionListFragment list = (OrderCollectionListFragment) tab.getChildFragmentManager().getFragments().get(0);
        RecyclerView rows = list.getView().findViewById(com.app.base.R.id.rcv);
        // A first row that has tv_order_id is an order row rather than a loading or empty row.
        waitFor(() -> count(rows) >= 1 && row(rows, 0).findViewById(R.id.tv_order_id) != null);
        View order = row(rows, 0);
        assertEquals("PO1", text(order.findViewById(R.id.tv_order_id)));
        assertEquals("已完成", text(order.findViewById(R.id.tv_status)));
        assertEquals("王店长 | -- | --", text(order.findViewById(com.app.base.R.id.tv_name)));
        assertEquals("31.60", text(order.findViewById(R.id.tv_total_price)));
        RecyclerView goods = order.findViewById(com.app.base.R.id.rcv);
        // Tapping a goods row of the order opens its OrderCollectionDetailActivity.
        row(goods, 0).performClick();
        Intent opened = started(main, OrderCollectionDetailActivity.class);

        OrderCollectionDetailActivity detail = Robolectric.buildActivity(OrderCollectionDetailActivity.class, opened).setup().get();
        RecyclerView items = detail.findViewById(com.app.base.R.id.rcv);
        // the header, the one goods row and the footer
        waitFor(() -> count(items) == 3);
        View header = row(items, 0);
        assertEquals("已完成", text(header.findViewById(R.id.tv_status)));
        View footer = row(items, 2);
        assertEquals("实付款：31.60", text(footer.findViewById(R.id.tv_total_price)));
        assertEquals("2026-01-07 14:00:00", text(footer.findViewById(R.id.tv_order_time)));
        // The bottom bar holding the after-sale button shows for this completed order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom_container).getVisibility());
        Thread.sleep(1100);
        // The after-sale button starts OrderCollectionApplyAfterSaleActivity.
        detail.findViewById(R.id.sb_apply_after_sale).performClick();
        Intent apply = started(detail, OrderCollectionApplyAfterSaleActivity.class);
        assertNotNull(apply);
    }
}
