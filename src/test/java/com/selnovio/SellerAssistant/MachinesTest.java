/*
 * Robolectric tests that drive the machine screens, the slot detail, the goods sheets,
 * batch-number editing and the verify code against the ServerRule server. Each test starts signed
 * in, builds an activity from the Intent that Screens.caught or Screens.started yields, and then
 * polls with waitForFrames. The polling ends when the view or the server's store shows the
 * expected result. box() reads a slot row straight from the store, so most tests assert both what
 * the screen shows and what was saved (stock, state, goodsId, batchNumber). Helpers such as
 * chooseBox, confirmSlotAction, sheet and batchDetail hold the tap sequences and dialog lookups
 * that several tests repeat.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.selnovio.SellerAssistant.Screens.caught;
import static com.selnovio.SellerAssistant.Screens.count;
import static com.selnovio.SellerAssistant.Screens.shownRow;
import static com.selnovio.SellerAssistant.Screens.started;
import static org.robolectric.Shadows.shadowOf;
import static com.selnovio.SellerAssistant.ServerRule.waitForFrames;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.selnovio.SellerAssistant.activity.MachineBatchListActivity;
import com.selnovio.SellerAssistant.activity.MachineBoxNumberDetailActivity;
import com.selnovio.SellerAssistant.adapter.item.mac.MachineProductListItem;
import com.selnovio.SellerAssistant.activity.SearchAndAddGoodsActivity;
import com.selnovio.SellerAssistant.activity.VerificationActivity;
import com.selnovio.SellerAssistant.net.boxnumber.BoxNumberResponseBean;
import com.selnovio.SellerAssistant.views.ProductBatchNumberMultiLayout;
import com.selnovio.business.scan.view.LoginVerifyActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import com.selnovio.SellerAssistant.activity.GoodsInfoActivity;
import com.selnovio.SellerAssistant.activity.MachineGoodsBatchActivity;
import com.selnovio.SellerAssistant.activity.MachineSearchResultActivity;
import com.selnovio.SellerAssistant.activity.MachineListActivity;
import com.selnovio.SellerAssistant.activity.MachineProductListActivity;
import com.selnovio.SellerAssistant.net.box.BoxDetailBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.Store;

/** My machines, their slots and goods, batch filling, batch numbers, the verify code. */
@RunWith(RobolectricTestRunner.class)
public class MachinesTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own ServerRule
     * object; its server, store and request log are what the assertions below read.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        // Runs before every test, so each screen opens with a session already in place.
        rule.signIn();
    }

    /**
     * Finds the "machineBoxes" row with this detailId. Tests read its stock, state, goodsId and
     * batchNumber to see what the server actually stored, not just what the screen shows.
     */
    private JsonObject box(String detailId) {
        return rule.server.store().find("machineBoxes", "detailId", detailId);
    }

    @Test
    public void myMachinesListsTheMachinesTheUserLooksAfter() throws Exception {
        // buildActivity takes an Intent, and caught turns the screen's own open call into one, so
        // the activity gets the same extras the app would pass.
        final MachineListActivity activity = Robolectric.buildActivity(MachineListActivity.class,
                caught(MachineListActivity::open)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        // Both conditions must hold: at least two rows are shown and the request log names
        // getMachineList, so the rows have to follow that request.
        waitForFrames(() -> count(list) >= 2 && rule.server.requests().toString().contains("getMachineList"));
    }

    /**
     * Shared by the slot-list and batch-list tests; it always opens machine MAC1 with the same
     * extras.
     */
    private static MachineProductListActivity openSlots() {
        return Robolectric.buildActivity(MachineProductListActivity.class,
                caught(c -> MachineProductListActivity.open(c, "MAC1", "SN-0001", "示例市第一人民医院", "门诊大厅东侧", 1)))
                .setup().get();
    }

    /** The box numbers of the slot rows the list shows. */
    private static List<String> slotNumbers(RecyclerView list) {
        // The slot list uses a FlexibleAdapter; the instanceof check below keeps only
        // MachineProductListItem entries and skips every other item type.
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof MachineProductListItem) {
                numbers.add(((MachineProductListItem) adapter.getItem(i)).getBoxNumber());
            }
        }
        return numbers;
    }

    /** Opens the 货柜 filter, taps its entry at that position and waits for the slots it lists. */
    private static void chooseBox(MachineProductListActivity activity, int position, String... slots) throws Exception {
        activity.findViewById(R.id.ll_box_down).performClick();
        // The popup is not part of the activity's view tree, so it is reached through
        // Robolectric's record of the latest PopupWindow shown by the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shownRow(popup.getContentView().findViewById(R.id.rcv_pop_up_window), position).performClick();
        // Choosing an entry must also close the popup; if it stays open, a later chooseBox would
        // find the old window.
        assertFalse(popup.isShowing());
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Compares the whole ordered list, so a missing, extra or reordered slot keeps the wait
        // going until waitForFrames gives up.
        waitForFrames(() -> Arrays.asList(slots).equals(slotNumbers(list)));
    }

    @Test
    public void machineSlotsAreListedAndFilteredByBox() throws Exception {
        final MachineProductListActivity activity = openSlots();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        // Without a filter, MAC1 lists four slots.
        waitForFrames(() -> slotNumbers(list).size() == 4);
        // Entry 1 narrows the list to 011, 012 and 013, and entry 2 (after the pause) leaves only
        // 111. Each call is checked against the exact order.
        chooseBox(activity, 1, "011", "012", "013");
        Thread.sleep(1100); // the filter ignores a second tap within a second
        chooseBox(activity, 2, "111");
    }

    @Test
    public void batchFillingFillsTheChosenSlotsAfterTheAdminCheck() throws Exception {
        final MachineGoodsBatchActivity activity = Robolectric.buildActivity(MachineGoodsBatchActivity.class,
                caught(c -> MachineGoodsBatchActivity.open(c, "MAC1"))).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv);
        // The adapter can still be null before the first load, so it is checked before casting and
        // reading its data.
        waitForFrames(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 1);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Selection is set on the beans directly, not by tapping rows, so only BD1 is chosen and
        // BD4 must stay untouched.
        for (Object o : adapter.getData()) {
            BoxDetailBean bean = (BoxDetailBean) o;
            if ("BD1".equals(bean.getDetailId())) bean.setSelected(true);
        }
        // tv_positive does not fill at once; it shows a MaterialDialog that must be confirmed
        // first.
        activity.findViewById(R.id.tv_positive).performClick();
        waitForFrames(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        ((MaterialDialog) ask).getActionButton(DialogAction.POSITIVE).performClick();
        // After confirmation BD1's stored stock reaches 10, while BD4, which was not selected,
        // stays at 0.
        waitForFrames(() -> box("BD1").get("stock").getAsInt() == 10);
        assertEquals(0, box("BD4").get("stock").getAsInt());
    }

    /** Slot actions are for the machine's admins only: data rights alone are refused. */
    @Test
    public void puttingGoodsIntoAMachineTheUserDoesNotAdministerIsRefused() throws Exception {
        // Builds the putGoods body by hand, skipping the UI: put 2 of goods BG3 into slot BD5,
        // which belongs to a machine the user does not administer.
        Map<String, Object> body = new HashMap<>();
        body.put("count", 2);
        body.put("detailId", "BD5");
        body.put("id", "BG3");
        AtomicReference<Response<LzyResponse<Boolean>>> reply = new AtomicReference<>();
        // Both onSuccess and onError store the response, so the wait below ends whatever the
        // outcome. The refusal is then read from the response's exception.
        OkGo.<LzyResponse<Boolean>>post("https://gateway.example/ms/api/machine/assistant/machine/putGoods")
                .upJson(new JSONObject(body))
                .execute(new JsonCallback<LzyResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Boolean>> response) {
                        reply.set(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Boolean>> response) {
                        reply.set(response);
                    }
                });
        waitForFrames(() -> reply.get() != null);
        // JsonCallback surfaces the server's refusal as the response's exception, with the server
        // message as its text.
        assertEquals("您不是机器管理员，无权进行该操作！", reply.get().getException().getMessage());
        // BD5 still holds its previous goods BG2, so the refused call changed nothing.
        assertEquals("BG2", box("BD5").get("goodsId").getAsString());
        // Confirms the request reached the server, so the refusal came from the server and not
        // from the client.
        assertTrue(rule.server.requests().toString().contains("putGoods"));
    }

    @Test
    public void searchResultShowsTheGoodsStockInEachMachine() throws Exception {
        final MachineSearchResultActivity activity = Robolectric.buildActivity(MachineSearchResultActivity.class,
                caught(c -> MachineSearchResultActivity.open(c, "BG1"))).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        waitForFrames(() -> count(list) >= 2 && rule.server.requests().toString().contains("GetMacineGoodsInfoWithList"));
    }

    /** Taps a slot action of the detail screen and confirms its warning. */
    private static void confirmSlotAction(GoodsInfoActivity activity, int action) throws Exception {
        // Keeps the current dialog so the wait only ends on a newly shown one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(action).performClick();
        // Also requires tv_positive in the dialog, so only a warning with a confirm button passes
        // the wait.
        waitForFrames(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
    }

    @Test
    public void slotMarkedFaultyThenMadeNormalAgainAndItsMissingBatchNumberEdited() throws Exception {
        // Holds the store's monitor while editing, so the change does not interleave with other
        // code that locks the same object.
        synchronized (rule.server.store()) {
            box("BD2").add("batchNumber", JsonNull.INSTANCE); // the server gives the missing batch number as null
        }
        final GoodsInfoActivity activity = Robolectric.buildActivity(GoodsInfoActivity.class,
                caught(c -> GoodsInfoActivity.open(c, "BD2", "MAC1"))).setup().get();
        final TextView name = activity.findViewById(R.id.tv_goods_name);
        // The goods name appearing shows the slot detail has loaded; the slot actions are only
        // tried after that.
        waitForFrames(() -> name.getText().toString().contains("布洛芬"));
        confirmSlotAction(activity, R.id.tv_box_breakdown);
        // Marking the slot faulty stores state 3 and, as the next line checks, resets its stock to
        // 0.
        waitForFrames(() -> box("BD2").get("state").getAsInt() == 3);
        assertEquals(0, box("BD2").get("stock").getAsInt());

        final View normal = activity.findViewById(R.id.tv_box_normal);
        waitForFrames(() -> normal.isShown());
        // The screen then shows the fault status, hides the breakdown action and offers
        // tv_box_normal in its place.
        assertEquals("货道故障", ((TextView) activity.findViewById(R.id.tv_box_status)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_box_breakdown).getVisibility());
        Thread.sleep(1100); // the screen ignores a second tap within a second
        confirmSlotAction(activity, R.id.tv_box_normal);
        // Restoring the slot stores state 1, and the breakdown action is shown again.
        waitForFrames(() -> box("BD2").get("state").getAsInt() == 1);
        waitForFrames(() -> activity.findViewById(R.id.tv_box_breakdown).isShown());

        // BD2 has no batch number: its 编辑 shows for a seller with the 生产批号 menu
        final View edit = activity.findViewById(R.id.ll_edit);
        waitForFrames(edit::isShown);
        // Another pause past the one-second guard, since the last tap was the normal-state
        // confirmation.
        Thread.sleep(1100);
        edit.performClick();
        final View batch = activity.findViewById(R.id.pbns_batch_number);
        final TextView input = batch.findViewById(R.id.et_batch_number);
        waitForFrames(input::isShown);
        input.setText("B2027X");
        batch.findViewById(R.id.sb_batch_number_sure).performClick();
        // The "nothing selected" toast must not appear for a single-slot edit.
        assertNotEquals("未选择任何选项", ShadowToast.getTextOfLatestToast());
        // Read through Store.str because batchNumber started as JsonNull, and getAsString on
        // JsonNull throws.
        waitForFrames(() -> "B2027X".equals(Store.str(box("BD2"), "batchNumber")));
        waitForFrames(() -> "B2027X".equals(((TextView) activity.findViewById(R.id.acet_batch_number)).getText().toString()));
    }

    /**
     * The bottom sheet is a DialogFragment that is added after the click, so findFragmentByTag is
     * polled until the tag exists; then the fragment's dialog is returned.
     */
    private static Dialog sheet(android.support.v4.app.FragmentActivity activity, String tag) throws Exception {
        waitForFrames(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void slotStockIsAddedThroughTheChangeNumberSheet() throws Exception {
        final GoodsInfoActivity activity = Robolectric.buildActivity(GoodsInfoActivity.class,
                caught(c -> GoodsInfoActivity.open(c, "BD1", "MAC1"))).setup().get();
        final TextView name = activity.findViewById(R.id.tv_goods_name);
        waitForFrames(() -> name.getText().toString().contains("阿莫西林"));
        activity.findViewById(R.id.tv_change_number).performClick();
        Dialog sheet = sheet(activity, "ChangeGoodsNumberBottomSheet");
        // rb_add picks the add mode; the two taps on aciv_add raise the count from 0 to 2.
        sheet.findViewById(R.id.rb_add).performClick();
        sheet.findViewById(R.id.aciv_add).performClick();
        sheet.findViewById(R.id.aciv_add).performClick();
        assertEquals("2", ((TextView) sheet.findViewById(R.id.actv_goods_number)).getText().toString());
        sheet.findViewById(R.id.actv_confirm).performClick();
        // BD1's stored stock ends at 5 after adding 2.
        waitForFrames(() -> box("BD1").get("stock").getAsInt() == 5);
        // A successful change also closes the sheet.
        waitForFrames(() -> !sheet.isShowing());
    }

    @Test
    public void goodsArePutIntoAnEmptySlotWithCountAndBatchChecked() throws Exception {
        final SearchAndAddGoodsActivity activity = Robolectric.buildActivity(SearchAndAddGoodsActivity.class,
                caught(c -> SearchAndAddGoodsActivity.Companion.open(c, "BD3", 6))).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv);
        // The search lists three goods, and the first one must be BG1, which the row tapped below
        // adds.
        waitForFrames(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        assertEquals("BG1", ((BoxDetailBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getId());
        android.view.View add = shownRow(list, 0).findViewById(R.id.aciv_add);
        // performClick works even on a view with zero size, so the size check proves the add icon
        // is actually laid out and visible to a user.
        assertTrue("the row's 添加 is shown", add.getWidth() > 0 && add.getHeight() > 0);
        add.performClick();
        Dialog sheet = sheet(activity, "AddGoodsBottomSheet");
        TextView confirm = sheet.findViewById(R.id.actv_confirm);
        // Waits until the sheet's buttons are laid out before tapping.
        waitForFrames(() -> confirm.getHeight() > 0 && sheet.findViewById(R.id.aciv_add).getHeight() > 0);
        confirm.performClick();
        // Confirming with a count of 0 is rejected with the count prompt, and nothing is sent.
        assertEquals("请输入上货数量", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.aciv_add).performClick();
        sheet.findViewById(R.id.aciv_add).performClick();
        ((TextView) sheet.findViewById(R.id.acet_batch_number)).setText("B-2027");
        confirm.performClick();
        // "B-2027" is rejected because of the hyphen; the toast allows only digits, English or
        // Chinese characters, at most 30.
        assertEquals("生产批号需为30位以内的数字、英文或中文字符", ShadowToast.getTextOfLatestToast());
        // After both rejections the slot is still empty.
        assertEquals("", box("BD3").get("goodsId").getAsString());

        ((TextView) sheet.findViewById(R.id.acet_batch_number)).setText("B2027");
        confirm.performClick();
        // With a valid batch number the slot gets BG1, a stock of 2 and batch B2027.
        waitForFrames(() -> "BG1".equals(box("BD3").get("goodsId").getAsString()));
        assertEquals(2, box("BD3").get("stock").getAsInt());
        assertEquals("B2027", box("BD3").get("batchNumber").getAsString());
    }

    /**
     * Builds the detail screen's Intent from the stored slot rows. Each row's id, boxNumber and
     * batchNumber are copied into a JsonObject, and Gson turns it into the bean type that open
     * expects.
     */
    private Intent batchDetail(String machineId, String... detailIds) {
        ArrayList<BoxNumberResponseBean.BoxNumberDetailBean> rows = new ArrayList<>();
        for (String id : detailIds) {
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("boxNumber", box(id).get("boxNumber").getAsString());
            row.addProperty("batchNumber", box(id).get("batchNumber").getAsString());
            rows.add(new Gson().fromJson(row, BoxNumberResponseBean.BoxNumberDetailBean.class));
        }
        // Product name and code are fixed; the empty second argument is passed as is.
        return caught(c -> MachineBoxNumberDetailActivity.open(c, machineId, "", "阿莫西林胶囊", "ERP1001", rows));
    }

    @Test
    public void theBatchNumberIsSetForAllSelectedSlotsOfAProductFromTheBatchList() throws Exception {
        MachineProductListActivity slots = openSlots();
        slots.findViewById(R.id.title_item_list).performClick();
        final MachineBatchListActivity batchList = Robolectric.buildActivity(MachineBatchListActivity.class,
                started(slots, MachineBatchListActivity.class)).setup().get();
        final RecyclerView goods = batchList.findViewById(R.id.rcv);
        // MAC1 holds two products, and the first one shown is the amoxicillin row.
        waitForFrames(() -> count(goods) == 2);
        final View amoxicillin = shownRow(goods, 0);
        assertEquals("示例药业 阿莫西林胶囊 0.25g*24粒", ((TextView) amoxicillin.findViewById(R.id.tv_goods_name)).getText().toString());
        // tv_uncomplete marks a product that still has slots without a batch number.
        assertTrue(amoxicillin.findViewById(R.id.tv_uncomplete).isShown());
        amoxicillin.performClick();

        final MachineBoxNumberDetailActivity activity = Robolectric.buildActivity(MachineBoxNumberDetailActivity.class,
                started(batchList, MachineBoxNumberDetailActivity.class)).setup().get();
        // The first slot row shows its stored batch number B2026A.
        assertEquals("B2026A", ((TextView) shownRow(activity.findViewById(R.id.rcv), 0).findViewById(R.id.et_item_batch_number)).getText().toString());
        activity.findViewById(R.id.tv_positive).performClick();
        // Submitting with no slot selected only shows the "nothing selected" toast.
        waitForFrames(() -> "未选择任何选项".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.ll_all_selected).performClick();
        activity.findViewById(R.id.tv_positive).performClick();
        ProductBatchNumberMultiLayout input = activity.findViewById(R.id.pbnm_batch_number);
        // With all slots selected, the input layout lists the product's slots, 011 and 111.
        waitForFrames(() -> input.tv_batch_modify_all_box.getText().toString().equals("所在货道：011、111"));
        input.et_batch_number_all.setText("B2027C");
        input.sb_batch_number_all_sure.performClick();
        // One submission writes B2027C to both BD4 and BD1, the two selected slots.
        waitForFrames(() -> "B2027C".equals(box("BD4").get("batchNumber").getAsString()));
        assertEquals("B2027C", box("BD1").get("batchNumber").getAsString());

        // back on the batch list, reloaded: the product's slots all have a batch number now
        activity.onBackPressed();
        waitForFrames(() -> !shownRow(goods, 0).findViewById(R.id.tv_uncomplete).isShown());
        BoxNumberResponseBean shown = (BoxNumberResponseBean) ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().get(0);
        // The reloaded data carries the new batch number on the product's second slot.
        assertEquals("B2027C", shown.getBoxList().get(1).getBatchNumber());
    }

    /** Data rights only: a warning first, then the server refuses the change. */
    @Test
    public void aBatchNumberChangeWithDataRightsOnlyIsWarnedAndRefused() throws Exception {
        final MachineBoxNumberDetailActivity activity = Robolectric.buildActivity(MachineBoxNumberDetailActivity.class,
                batchDetail("MAC2", "BD5")).setup().get();
        activity.findViewById(R.id.ll_all_selected).performClick();
        activity.findViewById(R.id.tv_positive).performClick();
        // For such a slot, confirming first shows an AlertDialog warning about data rights only.
        waitForFrames(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString().startsWith("您当前只有数据权限"));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProductBatchNumberMultiLayout input = activity.findViewById(R.id.pbnm_batch_number);
        waitForFrames(() -> input.tv_batch_modify_all_box.getText().toString().equals("所在货道：011"));
        input.et_batch_number_all.setText("B2027C");
        input.sb_batch_number_all_sure.performClick();
        // Even after accepting the warning, the server refuses; the toast carries its message and
        // BD5's batch number stays empty.
        waitForFrames(() -> "您不是机器管理员，无权进行该操作！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", box("BD5").get("batchNumber").getAsString());
    }

    @Test
    public void verificationShowsTheMembersCodeQrAndNameAndTheLoginCheckShowsTheSameCode() throws Exception {
        final VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class,
                caught(VerificationActivity::open)).setup().get();
        final TextView code = activity.findViewById(R.id.tv_code);
        waitForFrames(() -> code.getText().length() > 0);
        String issued = rule.server.store().find("loginCodes", "accountId", "10001").get("code").getAsString();
        // The screen splits the code after its third character and adds a space after each part;
        // for example, 123456 is shown as "123 456 ".
        assertEquals(issued.substring(0, 3) + " " + issued.substring(3) + " ", code.getText().toString());
        assertEquals("机器管理员:王店长", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());

        // The mobile-staff login check reads the same reply.
        LoginVerifyActivity login = Robolectric.buildActivity(LoginVerifyActivity.class).setup().get();
        // LoginVerifyActivity is in the business module, so its view id comes from that module's R
        // class.
        final TextView loginCode = login.findViewById(com.selnovio.business.R.id.tv_verify_code);
        // The login check shows the same stored code, as six characters with no spaces.
        waitForFrames(() -> loginCode.getText().length() == 6);
        assertEquals(rule.server.store().find("loginCodes", "accountId", "10001").get("code").getAsString(),
                loginCode.getText().toString());
    }
}
