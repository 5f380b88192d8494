/*
 * Robolectric tests that drive the after-sale screens against the server held by ServerRule. They
 * cover listing machine and collection refunds, reviewing a refund, and sending after-sale
 * applications from machine and collection orders. Each test signs in before it runs, builds an
 * activity from an intent and waits with waitForFrames until rows or server requests appear before
 * acting. Form inputs reach the application screens as posted events rather than typed text, and
 * outcomes are read back from the store tables astRefunds, proxyRefunds, machineOrders and
 * proxyOrders. The helpers submitAndConfirm and fieldChecks run the confirm-dialog step and the
 * field-by-field checks that both order kinds share.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selnovio.SellerAssistant.Screens.caught;
import static com.selnovio.SellerAssistant.Screens.count;
import static com.selnovio.SellerAssistant.Screens.fragment;
import static com.selnovio.SellerAssistant.Screens.shownRow;
import static com.selnovio.SellerAssistant.ServerRule.waitForFrames;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.selnovio.SellerAssistant.activity.AfterCollectionOperatorActivity;
import com.selnovio.SellerAssistant.activity.AfterOperatorActivity;
import com.selnovio.SellerAssistant.activity.AfterSaleActivity;
import com.selnovio.SellerAssistant.activity.AfterSaleDetailActivity;
import com.selnovio.SellerAssistant.activity.OrderCollectionApplyAfterSaleActivity;
import com.selnovio.SellerAssistant.activity.OrderMacApplyAfterSaleActivity;
import com.selnovio.SellerAssistant.activity.OrderMacDetailActivity;
import com.selnovio.SellerAssistant.event.OrderAfterOperateEvent;
import com.selnovio.SellerAssistant.event.OrderMacAfterSaleReasonOperateEvent;
import com.selnovio.SellerAssistant.event.OrderMacAfterSaleTypeOperateEvent;
import com.selnovio.SellerAssistant.event.OrderMacApplyAfterNeedRefundEvent;
import com.selnovio.SellerAssistant.event.OrderMacApplyAfterSaleContactEvent;
import com.selnovio.SellerAssistant.fragment.after.AfterCollectionFragment;
import com.selnovio.SellerAssistant.fragment.after.AfterFragment;
import com.selnovio.SellerAssistant.model.OrderMacApplyAfterSaleNeedRefundModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** After-sale lists, reviews and applications. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

    /**
     * JUnit makes a new instance of this class for every test method, so each test gets its own
     * ServerRule.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The Robolectric application context, used only to build the intents that open the screens.
     */
    private Context context;

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        rule.signIn();
    }

    @Test
    public void afterSaleTabsListMachineAndCollectionRefunds() throws Exception {
        // setup() runs create, start and resume, so both tab fragments are attached and have
        // started their first loads before the waits below.
        final AfterSaleActivity activity = Robolectric.buildActivity(AfterSaleActivity.class,
                new Intent(context, AfterSaleActivity.class)).setup().get();
        // The machine tab is ready once it shows at least one row and the server has seen a
        // getAstRefundList request; matching on the requests' string form only checks that the
        // path name appears somewhere.
        waitForFrames(() -> {
            AfterFragment f = fragment(activity, AfterFragment.class);
            return f != null && f.getView() != null && count(f.getView().findViewById(R.id.recycler)) >= 1
                    && rule.server.requests().toString().contains("getAstRefundList");
        });
        // Same check for the collection tab, keyed on the getProxyRefuntList request.
        waitForFrames(() -> {
            AfterCollectionFragment f = fragment(activity, AfterCollectionFragment.class);
            return f != null && f.getView() != null && count(f.getView().findViewById(R.id.recycler)) >= 1
                    && rule.server.requests().toString().contains("getProxyRefuntList");
        });

        // A second copy of the screen is closed while the first one reloads: the first still gets its page.
        AfterSaleActivity second = Robolectric.buildActivity(AfterSaleActivity.class,
                new Intent(context, AfterSaleActivity.class)).setup().get();
        // The fragment is taken from the first activity, whose reload must survive the second copy
        // going away.
        AfterFragment first = fragment(activity, AfterFragment.class);
        SwipeRefreshLayout swipe = first.getView().findViewById(R.id.swipe);
        // Refreshing is turned on by hand so the final wait can only pass once the reload's reply
        // turns it off again.
        swipe.setRefreshing(true);
        // Asks again for page 1 while the second screen is still alive.
        first.getData(1);
        // commitNow removes the second copy's fragment at once, while the first one's request is
        // still pending; if that removal also dropped the first's reply, the spinner would stay on
        // and the wait below would fail.
        second.getSupportFragmentManager().beginTransaction().remove(fragment(second, AfterFragment.class)).commitNow();
        // Passes only after the first fragment's reply has arrived and ended the refresh.
        waitForFrames(() -> !swipe.isRefreshing());
    }

    @Test
    public void machineRefundDetailChecksTheAdminAndTheReviewRejectsWithAReason() throws Exception {
        // caught runs the screen's static open method and returns the Intent it yields, so the
        // activity gets the same extras the app would send.
        Intent detail = caught(c -> AfterSaleDetailActivity.open(c, "AR1"));
        final AfterSaleDetailActivity activity = Robolectric.buildActivity(AfterSaleDetailActivity.class, detail).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        waitForFrames(() -> count(list) >= 1);
        // Row 0 carries the after-sale type label built from refund AR1 as the server returns it.
        assertEquals("售后类型：退货退款", ((android.widget.TextView) shownRow(list, 0).findViewById(R.id.tv_after_type)).getText().toString());
        // Tapping the deal button must start another screen; peekNextStartedActivity checks for it
        // without taking it, and getNextStartedActivity then takes it for the review below.
        activity.findViewById(R.id.tv_deal).performClick();
        waitForFrames(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent operator = shadowOf(activity).getNextStartedActivity();
        assertEquals(AfterOperatorActivity.class.getName(), operator.getComponent().getClassName());

        // The review screen is built from the exact intent the detail screen started, including
        // its extras.
        final AfterOperatorActivity review = Robolectric.buildActivity(AfterOperatorActivity.class, operator).setup().get();
        final RecyclerView rows = review.findViewById(R.id.recycler);
        // At least three rows must be bound, since row 2 holds the result choice used next.
        waitForFrames(() -> count(rows) >= 3);
        // 审核结果: the row opens the choice popup, 拒绝 adds the reason row and shows 提交
        assertEquals(android.view.View.GONE, review.findViewById(R.id.tv_deal).getVisibility());
        // Tapping the result row opens a popup window with the choices.
        shownRow(rows, 2).findViewById(R.id.rl_operate_result_choice).performClick();
        // The popup is found as the latest popup window the app showed; its list holds the
        // choices, and index 1 is the one that rejects.
        RecyclerView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rcv_pop_up_window);
        shownRow(choices, 1).performClick();
        assertEquals(android.view.View.VISIBLE, review.findViewById(R.id.tv_deal).getVisibility());
        ((android.widget.EditText) shownRow(rows, 3).findViewById(R.id.et_reject_reason)).setText("已正常出货");
        // Submits the rejection with the reason typed into row 3.
        review.findViewById(R.id.tv_deal).performClick();
        // The rejection is seen once refund AR1 carries checkState 3 in the store.
        waitForFrames(() -> rule.row("astRefunds", "refundId", "AR1").get("checkState").getAsInt() == 3);
        // The typed reason is stored as refuseReason on the same refund.
        assertEquals("已正常出货", rule.row("astRefunds", "refundId", "AR1").get("refuseReason").getAsString());
    }

    @Test
    public void collectionRefundIsApproved() throws Exception {
        // The collection review opens directly from its own open method, without passing through a
        // detail screen.
        Intent operator = caught(c -> AfterCollectionOperatorActivity.open(c, "PR1"));
        final AfterCollectionOperatorActivity review = Robolectric.buildActivity(AfterCollectionOperatorActivity.class, operator).setup().get();
        final RecyclerView rows = review.findViewById(R.id.recycler);
        // Waits for three rows so the screen has loaded refund PR1 before a result is set.
        waitForFrames(() -> count(rows) >= 3);
        // The result is set by posting OrderAfterOperateEvent on the default EventBus instead of
        // through the popup; with true, the screen submits the approval that the checkState 2
        // below shows.
        EventBus.getDefault().post(new OrderAfterOperateEvent(true));
        review.findViewById(R.id.tv_deal).performClick();
        // Approval is seen once refund PR1 carries checkState 2 in the store.
        waitForFrames(() -> rule.row("proxyRefunds", "refundId", "PR1").get("checkState").getAsInt() == 2);
    }

    @Test
    public void machineOrderAfterSaleApplicationIsSentAfterConfirming() throws Exception {
        // Opens the machine-order form for order MO1 through its own open method.
        Intent form = caught(c -> OrderMacApplyAfterSaleActivity.openActivity(c, "MO1"));
        final OrderMacApplyAfterSaleActivity activity = Robolectric.buildActivity(OrderMacApplyAfterSaleActivity.class, form).setup().get();
        final RecyclerView rows = activity.findViewById(R.id.recycler);
        // Five bound rows mean the form has loaded the order and drawn all of its input rows.
        waitForFrames(() -> count(rows) >= 5);
        // Each input is set by an event: one piece of item MOI2, then the contact name (first
        // argument true) and phone (false), the reason, and type 1 with its label.
        OrderMacApplyAfterNeedRefundEvent.post(new OrderMacApplyAfterSaleNeedRefundModel(1, "MOI2"));
        OrderMacApplyAfterSaleContactEvent.post(true, "陈先生");
        OrderMacApplyAfterSaleContactEvent.post(false, "13600000009");
        OrderMacAfterSaleReasonOperateEvent.post("包装破损");
        OrderMacAfterSaleTypeOperateEvent.post(1, "退货退款");
        // The first tap needs no pause, since no earlier tap has started the double-tap guard.
        activity.findViewById(R.id.tv_deal).performClick();
        // Waits for the confirm dialog before it is read.
        waitForFrames(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // On this dialog the negative action button is the one that confirms and sends;
        // submitAndConfirm presses the same button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((MaterialDialog) confirm).getActionButton(DialogAction.NEGATIVE).performClick();
        // The store starts with one astRefunds row (AR1), so a size of 2 means exactly one
        // application was added.
        waitForFrames(() -> rule.server.store().table("astRefunds").size() == 2);
        // Index 1 is the newly added application.
        JsonObject added = rule.server.store().table("astRefunds").get(1);
        assertEquals("陈先生", added.get("contactName").getAsString());
        // The first refund item is the one whose id was posted in the need-refund event.
        assertEquals("MOI2", added.getAsJsonArray("refundItemList").get(0).getAsJsonObject().get("itemId").getAsString());
        // The order's second item now records a returnCount of 1, the count posted for MOI2.
        assertEquals(1, rule.row("machineOrders", "orderId", "MO1").getAsJsonArray("itemInfos").get(1).getAsJsonObject().get("returnCount").getAsInt());
    }

    /** Taps 提交, confirms in the dialog "请确认是否要发起申请？" and returns what the form says next. */
    private static String submitAndConfirm(Activity form) throws Exception {
        // Each call pays this pause first, because fieldChecks calls the helper five times in a
        // row.
        Thread.sleep(1100); // the form ignores a second tap within a second
        // Remembers the dialog already shown, so the wait below passes only on a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.tv_deal).performClick();
        waitForFrames(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Makes sure the dialog being confirmed is the application question and not a leftover
        // check dialog.
        assertEquals("请确认是否要发起申请？", confirm.getContentView().getText().toString());
        // The negative button confirms, as in the sending tests.
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        // Idling the main looper runs whatever the confirm posted, so a field-check dialog or the
        // loading dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The result is null when the latest dialog is still the confirm or is not a
        // MaterialDialog; otherwise it is that dialog's content text. For example, with no item
        // count chosen, the returned text is the choose-a-count message.
        Dialog next = ShadowDialog.getLatestDialog();
        // a field check answers with its own dialog; a sent application shows the loading dialog
        return next == confirm || !(next instanceof MaterialDialog) ? null
                : ((MaterialDialog) next).getContentView().getText().toString();
    }

    /** Each missing field stops the application with its own dialog, in the form's order. */
    private static void fieldChecks(Activity form, String itemId) throws Exception {
        // With nothing filled, the item count is the first check to fail.
        assertEquals("请选择所需售后的商品个数", submitAndConfirm(form));
        // Filling the count lets the next check surface: the contact name.
        OrderMacApplyAfterNeedRefundEvent.post(new OrderMacApplyAfterSaleNeedRefundModel(1, itemId));
        // Each later step fills the field just reported, so the order of the asserts is the order
        // of the form's checks.
        assertEquals("请填写客户姓名", submitAndConfirm(form));
        OrderMacApplyAfterSaleContactEvent.post(true, "陈先生");
        assertEquals("请填写电话", submitAndConfirm(form));
        OrderMacApplyAfterSaleContactEvent.post(false, "13600000009");
        // With name and phone filled, the reason is the next field to be checked.
        assertEquals("请填写申请原因", submitAndConfirm(form));
        OrderMacAfterSaleReasonOperateEvent.post("包装破损");
        // The type is never posted, so every submission in this helper stops at a check and none
        // is sent.
        assertEquals("请选择售后类型", submitAndConfirm(form));
    }

    // the form's checks
    @Test
    public void machineOrderApplicationChecksEachField() throws Exception {
        // The same form and order as the sending test, but left empty at the start.
        Intent form = caught(c -> OrderMacApplyAfterSaleActivity.openActivity(c, "MO1"));
        final OrderMacApplyAfterSaleActivity activity = Robolectric.buildActivity(OrderMacApplyAfterSaleActivity.class, form).setup().get();
        final RecyclerView rows = activity.findViewById(R.id.recycler);
        waitForFrames(() -> count(rows) >= 5);
        // MOI2 is an item of order MO1, so the count event matches the order being applied for.
        fieldChecks(activity, "MOI2");
        // The store still holds only its starting row, since no submission got past the checks.
        assertEquals(1, rule.server.store().table("astRefunds").size());
    }

    // from the machine order's detail, only within the after-sale window
    @Test
    public void machineOrderOutsideTheWindowCannotBeAppliedFor() throws Exception {
        // picked up on 2026-01-05, long before the seven days the window lasts
        JsonObject order = rule.row("machineOrders", "orderId", "MO1");
        // The order row is changed in the store before the screen loads it, so the detail's reply
        // carries status 3 and the old pickup time.
        order.addProperty("orderStatus", 3);
        order.addProperty("collectTime", "2026-01-05 10:00:00");
        Intent detail = caught(c -> OrderMacDetailActivity.open(c, "MO1"));
        final OrderMacDetailActivity activity = Robolectric.buildActivity(OrderMacDetailActivity.class, detail).setup().get();
        final RecyclerView rows = activity.findViewById(R.id.recycler);
        // Two rows must be bound before the adapter is searched for the apply button.
        waitForFrames(() -> count(rows) >= 2);
        // Each row is bound into a fresh holder from the adapter, since rows off screen have no
        // view; the first row whose sb_apply_after_sale is visible is taken.
        android.view.View apply = null;
        for (int i = 0; i < count(rows) && apply == null; i++) {
            RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(i));
            rows.getAdapter().bindViewHolder(holder, i);
            android.view.View button = holder.itemView.findViewById(R.id.sb_apply_after_sale);
            if (button != null && button.getVisibility() == android.view.View.VISIBLE) apply = button;
        }
        // The button is still shown for an order outside the window: the window is checked on tap,
        // not by hiding the button.
        assertNotNull(apply);
        // Gets past the double-tap guard before the tap.
        Thread.sleep(1100);
        apply.performClick();
        // The refusal comes as a toast with the out-of-window message.
        waitForFrames(() -> "您的订单不在售后时间内，无法申请售后！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // No form was started, so getNextStartedActivity finds nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void collectionOrderAfterSaleApplicationIsSentAfterConfirming() throws Exception {
        // Opens the collection-order form for order PO1.
        Intent form = caught(c -> OrderCollectionApplyAfterSaleActivity.openActivity(c, "PO1"));
        final OrderCollectionApplyAfterSaleActivity activity = Robolectric.buildActivity(OrderCollectionApplyAfterSaleActivity.class, form).setup().get();
        final RecyclerView rows = activity.findViewById(R.id.recycler);
        // Rows alone may be bound before the order detail is fetched, so the wait also requires
        // that a salemanProxyOrderDetail request has been made.
        waitForFrames(() -> count(rows) >= 5 && rule.server.requests().toString().contains("salemanProxyOrderDetail"));
        // The same events feed this form as the machine one; here they carry item POI1 and this
        // order's contact details.
        OrderMacApplyAfterNeedRefundEvent.post(new OrderMacApplyAfterSaleNeedRefundModel(1, "POI1"));
        OrderMacApplyAfterSaleContactEvent.post(true, "刘女士");
        OrderMacApplyAfterSaleContactEvent.post(false, "13600000002");
        OrderMacAfterSaleReasonOperateEvent.post("买多了");
        OrderMacAfterSaleTypeOperateEvent.post(1, "退货退款");
        // The returned text is not used here; success is checked in the store and by the dialog
        // below.
        submitAndConfirm(activity);
        // The proxyRefunds table starts with PR1, so a size of 2 means the application was added.
        waitForFrames(() -> rule.server.store().table("proxyRefunds").size() == 2);
        JsonObject added = rule.server.store().table("proxyRefunds").get(1);
        assertEquals("刘女士", added.get("contactName").getAsString());
        assertEquals("POI1", added.getAsJsonArray("refundItemList").get(0).getAsJsonObject().get("itemId").getAsString());
        // The order's first item now records a returnCount of 1, the count posted for POI1.
        assertEquals(1, rule.row("proxyOrders", "orderId", "PO1").getAsJsonArray("orderItems").get(0).getAsJsonObject().get("returnCount").getAsInt());
        // After sending, a MaterialDialog titled with the success text must appear; the wait fails
        // if it never does.
        waitForFrames(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "申请成功".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
    }

    // the form's checks
    @Test
    public void collectionOrderApplicationChecksEachField() throws Exception {
        // The same collection form and order, left empty at the start.
        Intent form = caught(c -> OrderCollectionApplyAfterSaleActivity.openActivity(c, "PO1"));
        final OrderCollectionApplyAfterSaleActivity activity = Robolectric.buildActivity(OrderCollectionApplyAfterSaleActivity.class, form).setup().get();
        final RecyclerView rows = activity.findViewById(R.id.recycler);
        waitForFrames(() -> count(rows) >= 5);
        // POI1 belongs to order PO1, so the count event matches this form.
        fieldChecks(activity, "POI1");
        // Only PR1 is left, since none of the five submissions passed the checks.
        assertEquals(1, rule.server.store().table("proxyRefunds").size());
    }
}
