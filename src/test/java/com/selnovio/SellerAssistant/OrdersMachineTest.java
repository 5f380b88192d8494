/*
 * Drives the seller app's machine-order, order-search, offline-shop and sales-record screens under
 * Robolectric against a per-test server. The tests seed that server's JSON store beforehand and
 * read it afterwards to see what the app changed. Each test signs in through the rule, or logs in
 * as the offline clerk, builds the screens with Robolectric, and then polls with waitFor, because
 * every list and detail fills from an asynchronous reply. Helpers such as boxList, fragment and
 * openSearch share that polling: they re-scan fragments and rows until the wanted view exists with
 * enough rows. Seeding edits happen inside synchronized blocks on the store, before the screen
 * that reads them is opened.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selnovio.SellerAssistant.Screens.agree;
import static com.selnovio.SellerAssistant.Screens.caught;
import static com.selnovio.SellerAssistant.Screens.closedWhenRebuilt;
import static com.selnovio.SellerAssistant.Screens.count;
import static com.selnovio.SellerAssistant.Screens.loginToMain;
import static com.selnovio.SellerAssistant.Screens.next;
import static com.selnovio.SellerAssistant.Screens.openMain;
import static com.selnovio.SellerAssistant.Screens.row;
import static com.selnovio.SellerAssistant.Screens.shownRow;
import static com.selnovio.SellerAssistant.ServerRule.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.base.view.TextNoDataItem;
import com.app.library.widget.WheelView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.db.CacheManager;
import com.selnovio.SellerAssistant.activity.LoginActivity;
import com.selnovio.SellerAssistant.activity.MainActivity;
import com.selnovio.SellerAssistant.activity.OffLineOrderDetailsActivity;
import com.selnovio.SellerAssistant.activity.OrderMacDetailActivity;
import com.selnovio.SellerAssistant.activity.OrderSearchGoodsActivity;
import com.selnovio.SellerAssistant.activity.OrderSearchGoodsResultActivity;
import com.selnovio.SellerAssistant.activity.OrderSearchGoodsWithConsultantActivity;
import com.selnovio.SellerAssistant.activity.SalesRecordActivity;
import com.selnovio.SellerAssistant.adapter.item.OrderBoxGoodItem;
import com.selnovio.SellerAssistant.adapter.item.OrderBoxHeaderItem;
import com.selnovio.SellerAssistant.dialog.WheelDialogFragment;
import com.selnovio.SellerAssistant.fragment.OrderBoxFragment;
import com.selnovio.SellerAssistant.fragment.OrderChildFragment;
import com.selnovio.SellerAssistant.fragment.OrderSearchGoodsFragment;
import com.selnovio.SellerAssistant.fragment.goods.OffLineFragment;
import com.selnovio.business.search.view.SearchRelationNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Machine orders and their detail, linking a consultant, the order search with totals, and the
 * offline shop's orders waiting for pickup and its sales record.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersMachineTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own ServerRule.
     * Store edits and issued tokens made in one test are therefore not carried into the next
     * through this field.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Returns the store row whose orderId matches. Tests read fields from it after an action to
     * see what the server recorded, and deep-copy it before using it as a template so the row
     * itself is not edited.
     */
    private JsonObject machineOrder(String orderId) {
        return rule.server.store().find("machineOrders", "orderId", orderId);
    }

    /**
     * Reads the text of the view with the given id under view. A missing id gives a
     * NullPointerException and a non-text view gives a ClassCastException, and either one fails
     * the test.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The title shown in the middle of a screen's title bar (the visible text in it). */
    private static TextView title(android.app.Activity activity) {
        // Walks only the title bar's direct children, in order, and returns the first TextView
        // that is VISIBLE. It returns null when none is visible, and callers call getText or
        // performClick on the result without checking for null.
        android.view.ViewGroup bar = activity.findViewById(R.id.title_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) return (TextView) child;
        }
        return null;
    }

    /**
     * Counts the BaseQuickAdapter's data entries rather than bound rows, so header and footer
     * views the adapter adds are left out. That is why one search result can give size 1 while
     * count reports two rows.
     */
    private static int size(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The signed-in online shop's main screen on its 售卖机 order page, the agreement accepted. */
    private static MainActivity openMachineOrders() {
        // Selecting page 1 of the order tab is what brings the 售卖机 page and its child list
        // fragments into being.
        MainActivity main = openMain();
        OrdersTest.orderTab(main, 1);
        return main;
    }

    /** The machine order list of one state (2 待取货, 3 已取货) in the 售卖机 page's two tabs. */
    private static RecyclerView boxList(MainActivity main, int state) throws Exception {
        // Calling orderTab again clicks the order tab and re-selects page 1, so this also works
        // when the page is already showing. The list for the wanted state is then found by its
        // arguments_macineorderstate argument.
        OrderChildFragment page = OrdersTest.orderTab(main, 1);
        // A one-slot array carries the result out, because the polling lambda can only capture
        // effectively final locals.
        final RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof OrderBoxFragment && f.getView() != null
                        && f.getArguments().getInt("arguments_macineorderstate") == state) {
                    RecyclerView list = f.getView().findViewById(com.app.base.R.id.recycler);
                    // At least two rows, a header and its goods row, means the first order has
                    // arrived. An empty or still-loading list keeps the wait going until waitFor
                    // gives up.
                    if (count(list) >= 2) found[0] = list;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void machineOrdersAreListedByPickupState() throws Exception {
        rule.signIn();
        // the newest waiting order is at another shop's machine: not this shop's to see
        synchronized (rule.server.store()) {
            JsonObject machine = new JsonObject();
            machine.addProperty("machineId", "MAC9");
            machine.addProperty("businessId", "20002");
            rule.server.store().table("machines").add(machine);
            // MO9 copies MO4 but sits at machine MAC9, which belongs to business 20002, and it
            // gets a later createdTime. Without a filter on the shop's own machines it would
            // therefore head the waiting list.
            JsonObject other = machineOrder("MO4").deepCopy();
            other.addProperty("orderId", "MO9");
            other.addProperty("orderNo", "MNO20250701009");
            other.addProperty("machineId", "MAC9");
            other.addProperty("createdTime", "2025-07-01 09:00:00");
            rule.server.store().table("machineOrders").add(other);
        }
        MainActivity host = openMachineOrders();

        RecyclerView waiting = boxList(host, 2);
        // Each order takes a header row followed by its goods row, so index 0 is the newest
        // order's header and index 2 is the next order's header. The first header reading
        // MNO20250603004 shows that MO9 was left out.
        View first = shownRow(waiting, 0);
        assertEquals("MNO20250603004", text(first, R.id.tv_order_no));
        // The 关联 button shows on a waiting row; the assertions below check that it is GONE on a
        // taken one.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_relation).getVisibility());
        assertEquals("MNO20250601002", text(shownRow(waiting, 2), R.id.tv_order_no));

        // This second call re-selects the same page and waits for the state 3 tab's own fragment
        // to fill.
        RecyclerView taken = boxList(host, 3);
        View done = shownRow(taken, 0);
        assertEquals("MNO20250602003", text(done, R.id.tv_order_no));
        assertEquals("李医生", text(done, R.id.tv_doctor_name));
        assertEquals(View.GONE, done.findViewById(R.id.tv_relation).getVisibility());
    }

    // a full first page where 12 of the 20 orders are of a type that shows no rows
    @Test
    public void aFirstPageWithOrdersOfAnUnknownTypeIsFollowedByTheNextPage() throws Exception {
        rule.signIn();
        synchronized (rule.server.store()) {
            // Adds MO10 to MO29 as 20 copies of MO4. Values of i from 10 to 21 give 12 orders of
            // type 9, and i from 22 to 29 gives 8 of type 1. createdTime grows with i, so all of
            // these sort ahead of the seeded orders.
            for (int i = 10; i < 30; i++) {
                JsonObject order = machineOrder("MO4").deepCopy();
                order.addProperty("orderId", "MO" + i);
                order.addProperty("orderNo", "MNO202507010" + i);
                order.addProperty("type", i < 22 ? 9 : 1);
                order.addProperty("createdTime", "2025-07-01 09:" + i + ":00");
                rule.server.store().table("machineOrders").add(order);
            }
        }
        RecyclerView waiting = boxList(openMachineOrders(), 2);
        // Binding the last row reaches the end of the list, which is what asks for the next page.
        row(waiting, count(waiting) - 1); // the end of the list is shown
        waitFor(() -> boxRows(waiting).contains("MNO20250601002"));
        // Trace: the 8 type-1 orders give 8 headers and 8 goods rows, indices 0 to 15, while the
        // 12 type-9 orders give none. From index 16 come the second page's MO4 and MO2, each with
        // its goods row, and then the end marker.
        List<String> rows = boxRows(waiting);
        assertEquals(rows.toString(), Arrays.asList("MNO20250603004", "goods", "MNO20250601002", "goods", "没有更多数据了"),
                rows.subList(16, rows.size()));
    }

    /** The order numbers of a machine order list's headers, "goods" for goods rows, and the end marker. */
    private static List<String> boxRows(RecyclerView list) {
        // Maps only three item kinds. Any other FlexibleAdapter item is skipped, so the returned
        // list can be shorter than getItemCount.
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof OrderBoxHeaderItem) rows.add(((OrderBoxHeaderItem) item).getmItemsBean().getOrderNo());
            else if (item instanceof OrderBoxGoodItem) rows.add("goods");
            else if (item instanceof TextNoDataItem) rows.add("没有更多数据了");
        }
        return rows;
    }

    // on the order tab: the account has since signed in on another phone
    @Test
    public void staleTokenOnTheOrderTabLeadsToLogin() throws Exception {
        rule.signIn();
        MainActivity main = openMain();
        synchronized (rule.server.store()) {
            // Issuing a new token for the signed-in account leaves the token the app already holds
            // stale, so the order tab's next request meets the other-device login.
            rule.server.store().issueToken("13800000000");
        }
        main.findViewById(R.id.tab_order).performClick();
        // All three conditions are checked before the cast below, so a different dialog, or one
        // without its content view yet, keeps the wait going.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentView().getText().toString().startsWith("您的账户已经在另一台设备登录"));
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // Confirming the dialog must start LoginActivity from the main screen.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** Opens the detail of a machine order the way a list row does. */
    private OrderMacDetailActivity openDetail(String orderId) throws Exception {
        // caught hands back the Intent that OrderMacDetailActivity.open starts, so the detail is
        // built from the same extras a list row would pass.
        Intent intent = caught(c -> OrderMacDetailActivity.open(c, orderId));
        OrderMacDetailActivity detail = Robolectric.buildActivity(OrderMacDetailActivity.class, intent).setup().get();
        RecyclerView rows = detail.findViewById(com.app.base.R.id.recycler);
        // The detail counts as loaded once at least 7 rows are bound. actionRow relies on the last
        // bound row being the one that holds the action buttons.
        waitFor(() -> count(rows) >= 7);
        return detail;
    }

    private static View actionRow(OrderMacDetailActivity detail) {
        RecyclerView rows = detail.findViewById(com.app.base.R.id.recycler);
        return shownRow(rows, count(rows) - 1);
    }

    @Test
    public void waitingMachineOrderIsCancelledOrHandedOver() throws Exception {
        rule.signIn();
        // MO2 is a waiting order, so its title reads 待取货 and its cancel button is laid out.
        OrderMacDetailActivity cancel = openDetail("MO2");
        assertEquals("待取货", title(cancel).getText().toString());
        // A height above zero means the button was measured and laid out, which a GONE view never
        // is.
        assertTrue(actionRow(cancel).findViewById(R.id.sb_cancel).getHeight() > 0);
        actionRow(cancel).findViewById(R.id.sb_cancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.tv_content)).getText().toString().startsWith("如果可以开柜门将商品拿给顾客"));
        // Confirming sends the cancellation. The stored orderStatus of 5 and the title 已取消 are the
        // server's view and the screen's view of the same result.
        ask.findViewById(R.id.sb_confirm).performClick();
        waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, machineOrder("MO2").get("orderStatus").getAsInt());
        waitFor(() -> "已取消".equals(title(cancel).getText().toString()));

        Thread.sleep(1100);
        OrderMacDetailActivity pickUp = openDetail("MO4");
        actionRow(pickUp).findViewById(R.id.sb_transfer).performClick();
        // the slot still holds the goods, so the machine has to push them out first
        waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) wait.findViewById(R.id.tv_content)).getText().toString().startsWith("订单预计获取需要30秒左右"));
        wait.findViewById(R.id.sb_confirm).performClick();
        // Handing over moves MO4 to orderStatus 3, the state the taken tab lists. The slot row BD5
        // is left with a stock of 1.
        waitFor(() -> machineOrder("MO4").get("orderStatus").getAsInt() == 3);
        waitFor(() -> "已取货".equals(title(pickUp).getText().toString()));
        assertEquals(1, rule.server.store().find("machineBoxes", "detailId", "BD5").get("stock").getAsInt());
    }

    @Test
    public void consultantIsLinkedToAWaitingMachineOrder() throws Exception {
        rule.signIn();
        MainActivity host = openMachineOrders();
        RecyclerView waiting = boxList(host, 2);
        // Row 2 is MO2's header, because the first waiting order takes rows 0 and 1.
        View order = shownRow(waiting, 2);
        assertEquals("MNO20250601002", text(order, R.id.tv_order_no));
        // the row's 关联 button is there to be tapped
        assertTrue(order.findViewById(R.id.tv_relation).getHeight() > 0);
        order.findViewById(R.id.tv_relation).performClick();
        Intent intent = next(host);
        assertEquals(SearchRelationNewActivity.class.getName(), intent.getComponent().getClassName());

        SearchRelationNewActivity search = Robolectric.buildActivity(SearchRelationNewActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText("李");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = search.findViewById(R.id.rcv);
        // size counts the search results, and the keyword 李 must match exactly one consultant.
        waitFor(() -> size(found) == 1);
        View doctor = shownRow(found, 0);
        assertEquals("李医生", text(doctor, R.id.tv_user_name));
        doctor.performClick();

        // Tapping the consultant opens a confirmation that names the order being linked; its
        // positive button sends the link.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("MNO20250601002", ((TextView) confirm.findViewById(R.id.tv_order_no)).getText().toString());
        confirm.findViewById(R.id.tv_positive).performClick();
        waitFor(() -> "关联咨询员成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(search.isFinishing());
        // The finishing search screen and the stored doctorId M50001 together confirm that the
        // link reached the server.
        assertEquals("M50001", machineOrder("MO2").get("doctorId").getAsString());
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type, Callable<Boolean> more,
                                                   java.util.function.Predicate<T> which) throws Exception {
        // Every matching fragment overwrites found, so when several qualify the last one in
        // getFragments order wins. The wait ends only when one is found and more also returns
        // true.
        final Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : manager.getFragments()) {
                if (type.isInstance(f) && f.getView() != null && which.test(type.cast(f))) found[0] = f;
            }
            return found[0] != null && more.call();
        });
        return type.cast(found[0]);
    }

    /** The 售货机订单 page of the order search, as OrderSearchGoodsActivity.openActivity(…, 1) opens it. */
    private OrderSearchGoodsFragment openSearch(int type) throws Exception {
        Intent intent = caught(c -> OrderSearchGoodsActivity.openActivity(c, type));
        OrderSearchGoodsActivity activity = Robolectric.buildActivity(OrderSearchGoodsActivity.class, intent).setup().get();
        // The SEARCH_TYPE argument tells the search pages apart: 1 is the 售货机订单 page, and 2 is the
        // 代收 page used in the permission test.
        return fragment(activity.getSupportFragmentManager(), OrderSearchGoodsFragment.class, () -> true,
                f -> f.getArguments().getInt(OrderSearchGoodsFragment.SEARCH_TYPE) == type);
    }

    /** Taps a picker row of the search page, searches the keyword there and takes the first hit. */
    private void pick(OrderSearchGoodsFragment page, int rowId, String keyword) throws Exception {
        // The tap starts OrderSearchGoodsWithConsultantActivity, which Robolectric does not launch
        // by itself, so it is built below from the started Intent.
        page.getView().findViewById(rowId).performClick();
        Intent intent = next(page.getActivity());
        assertEquals(OrderSearchGoodsWithConsultantActivity.class.getName(), intent.getComponent().getClassName());
        OrderSearchGoodsWithConsultantActivity picker =
                Robolectric.buildActivity(OrderSearchGoodsWithConsultantActivity.class, intent).setup().get();
        ((EditText) picker.findViewById(R.id.edit_search)).setText(keyword);
        picker.findViewById(R.id.tv_search).performClick();
        RecyclerView hits = picker.findViewById(com.app.base.R.id.rcv);
        waitFor(() -> size(hits) >= 1);
        // Idling the main looper runs the work the tap queued; after that the picker must be
        // finishing, having taken the first hit.
        shownRow(hits, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void machineOrdersAreSearchedByConsultantGoodsAndDatesWithTotals() throws Exception {
        rule.signIn();
        OrderSearchGoodsFragment page = openSearch(1);
        pick(page, R.id.rl_salesman, "李");
        assertEquals("李医生", text(page.getView(), R.id.tv_salesman));
        pick(page, R.id.rl_goods_name, "布洛芬");
        assertEquals("示例制药 布洛芬缓释胶囊 0.3g*20粒", text(page.getView(), R.id.tv_goods_name));
        ((EditText) page.getView().findViewById(R.id.tv_time_start)).setText("2025年06月01日");
        ((EditText) page.getView().findViewById(R.id.tv_time_end)).setText("2025年06月30日");
        page.getView().findViewById(R.id.sb_search).performClick();

        Intent intent = next(page.getActivity());
        assertEquals(OrderSearchGoodsResultActivity.class.getName(), intent.getComponent().getClassName());
        OrderSearchGoodsResultActivity result = Robolectric.buildActivity(OrderSearchGoodsResultActivity.class, intent).setup().get();
        RecyclerView rows = result.findViewById(com.app.base.R.id.rcv);
        // One result but at least two bound rows: the totals header is not part of the adapter
        // data, so size stays 1 while count includes it.
        waitFor(() -> size(rows) == 1 && count(rows) >= 2);
        // the totals header, then the one order found
        View totals = shownRow(rows, 0);
        // Totals of the single order found: 1 order, 1 item, 18.00 paid and 0.00 refunded.
        assertEquals("1", text(totals, R.id.tv_total));
        assertEquals("1个", text(totals, R.id.tv_total_count));
        assertEquals("18.00", text(totals, R.id.tv_total_price));
        assertEquals("0.00", text(totals, R.id.tv_refund_price));
        View order = shownRow(rows, 1);
        assertEquals("MNO20250602003", text(order, R.id.tv_order_id));
        assertEquals("已取货", text(order, R.id.tv_status));
    }

    // the dates the search needs, and the permission of the 代收 page
    @Test
    public void orderSearchNeedsBothDatesAndTheCollectionPermission() throws Exception {
        rule.signIn();
        OrderSearchGoodsFragment page = openSearch(1);
        View view = page.getView();
        View search = view.findViewById(R.id.sb_search);
        // The button starts enabled, so both date fields are already filled when the page opens.
        assertTrue(search.isEnabled());

        ((EditText) view.findViewById(R.id.tv_time_start)).setText("");
        assertFalse(search.isEnabled());
        // performClick runs the listener even on a disabled view, so this checks the page's own
        // message for a missing start date.
        search.performClick();
        assertEquals("请选择开始时间", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) view.findViewById(R.id.tv_time_start)).setText("2025年06月01日");
        ((EditText) view.findViewById(R.id.tv_time_end)).setText("");
        assertFalse(search.isEnabled());
        search.performClick();
        assertEquals("请选择结束时间", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // No activity has been started, so neither blocked tap opened the result screen.
        assertNull(shadowOf(page.getActivity()).peekNextStartedActivity());

        // the 代收 page also needs the order query permission, which this sub-account lacks
        synchronized (rule.server.store()) {
            // Role 1 loses admin and keeps only the send permission, so it lacks the order query
            // permission that the 代收 search checks.
            JsonObject role = rule.server.store().byId("roles", "1");
            role.addProperty("isAdmin", false);
            JsonArray permissions = new JsonArray();
            JsonObject send = new JsonObject();
            send.addProperty("name", "Pages.managecenter.ordermanage.orderlist.send");
            permissions.add(send);
            role.add("permissions", permissions);
        }
        // Clearing OkGo's cache drops the permission reply cached earlier in this test, so the
        // narrowed role is fetched again.
        CacheManager.getInstance().clear();
        OrderSearchGoodsFragment collection = openSearch(2);
        collection.getView().findViewById(R.id.sb_search).performClick();
        waitFor(() -> "您没有权限查看".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(collection.getActivity()).peekNextStartedActivity());
    }

    /** Logs in through LoginActivity as the offline shop's clerk and agrees to the service terms. */
    private MainActivity openOfflineMain() throws Exception {
        // loginToMain goes through LoginActivity with the offline clerk's account rather than
        // rule.signIn, and agree accepts the service terms shown after login.
        MainActivity main = loginToMain("13600000000", null);
        agree();
        return main;
    }

    /** The 订单 tab of the offline shop: its orders waiting for pickup. */
    private RecyclerView openWaitingOrders(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_order).performClick();
        // Any OffLineFragment with a view is taken, since the clerk's order tab hosts just that
        // list.
        OffLineFragment orders = fragment(main.getSupportFragmentManager(), OffLineFragment.class, () -> true, f -> true);
        RecyclerView list = orders.getView().findViewById(com.app.base.R.id.rcv);
        // Eight data entries make up two waiting orders of four entries each.
        waitFor(() -> size(list) >= 8);
        return list;
    }

    @Test
    public void offlineShopListsItsOrdersWaitingForPickup() throws Exception {
        MainActivity main = openOfflineMain();
        RecyclerView list = openWaitingOrders(main);
        // Rows 0 to 3 belong to the first order (number, salesman, goods with quantity, summary),
        // and row 4 starts the second.
        assertEquals("HO202611200011", text(shownRow(list, 0), R.id.tv_order_no));
        assertEquals("赵店员", text(shownRow(list, 1), R.id.tv_salesman));
        assertEquals("×4", text(shownRow(list, 2), R.id.tv_quantity));
        assertTrue(text(shownRow(list, 3), R.id.tv_describe).contains("共4件商品"));
        assertEquals("HO202611220012", text(shownRow(list, 4), R.id.tv_order_no));
        // the paid and taken order and the unpaid one are not waiting
        assertEquals(8, size(list));
    }

    @Test
    public void offlineOrderOpensItsDetail() throws Exception {
        MainActivity main = openOfflineMain();
        RecyclerView list = openWaitingOrders(main);
        // Row 4 is the second order's first row, and tapping it starts
        // OffLineOrderDetailsActivity.
        shownRow(list, 4).performClick();
        Intent intent = next(main);
        assertEquals(OffLineOrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        OffLineOrderDetailsActivity detail = Robolectric.buildActivity(OffLineOrderDetailsActivity.class, intent).setup().get();
        // Texts are read from the decor view after the wait, because the detail fills them in only
        // when its reply lands.
        waitFor(() -> "HO202611220012".equals(text(detail.getWindow().getDecorView(), R.id.tv_order_no)));
        assertEquals("吴先生", text(detail.getWindow().getDecorView(), R.id.tv_customer_name));
        assertEquals("13900000012", text(detail.getWindow().getDecorView(), R.id.tv_customer_phone));
        // opened from the list, not from a pickup code: nothing hands the goods over
        assertFalse(detail.findViewById(R.id.tv_submit).isShown());
        assertFalse(detail.findViewById(R.id.tv_prompt).isShown());
    }

    @Test
    public void salesRecordShowsTheTotalsUpToNow() throws Exception {
        MainActivity main = openOfflineMain();
        main.findViewById(R.id.lay_sales_record).performClick();
        Intent intent = next(main);
        assertEquals(SalesRecordActivity.class.getName(), intent.getComponent().getClassName());
        SalesRecordActivity record = Robolectric.buildActivity(SalesRecordActivity.class, intent).setup().get();
        // This month's totals first, so their reply can't land after the next one's.
        waitFor(() -> !text(record.getWindow().getDecorView(), R.id.tv_total_sales).isEmpty());

        // Tapping the title opens the period picker, a WheelDialogFragment added under the empty
        // tag looked up below.
        title(record).performClick();
        // Idling lets the dialog fragment's transaction run, so findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        WheelDialogFragment wheel = (WheelDialogFragment) record.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(wheel);
        WheelView years = wheel.getView().findViewById(R.id.year_wheel_view);
        // Picking the last entry of the year wheel and confirming switches the title to 累计至今.
        years.setValue(years.getDisplayedValues().length - 1);
        wheel.getView().findViewById(R.id.tv_wheel_dialog_right).performClick();
        assertEquals("累计至今", title(record).getText().toString());
        // The up-to-now totals are 7 sales worth 118.0.
        waitFor(() -> "7".equals(text(record.getWindow().getDecorView(), R.id.tv_total_sales)));
        assertEquals("118.0", text(record.getWindow().getDecorView(), R.id.tv_total_price));
        RecyclerView list = record.findViewById(com.app.base.R.id.rcv);
        waitFor(() -> size(list) >= 12);
        assertEquals("李医生", text(shownRow(list, 1), R.id.tv_consultant));
        // the order's first row shows when it was placed
        assertEquals("2026-11-22\t16:30:00", text(shownRow(list, 0), R.id.tv_time));

        // the period picker is open when the screen is rebuilt, as on a turn: restored without
        // its listener, it closes
        ActivityController<SalesRecordActivity> turning = Robolectric.buildActivity(SalesRecordActivity.class, intent).setup();
        // A second controller builds a new screen, and its picker is opened before
        // closedWhenRebuilt recreates it.
        title(turning.get()).performClick();
        closedWhenRebuilt(turning, "");
    }
}
