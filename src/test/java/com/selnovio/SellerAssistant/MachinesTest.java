package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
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

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** My machines, their slots and goods, batch filling (jobs 34 to 41). */
@RunWith(RobolectricTestRunner.class)
public class MachinesTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private Context context;

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        rule.signIn();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private JsonObject box(String detailId) {
        return rule.server.store().find("machineBoxes", "detailId", detailId);
    }

    /** The intent that open(...) builds, caught instead of started. */
    private Intent caught(java.util.function.Consumer<Context> open) {
        final Intent[] started = new Intent[1];
        android.content.ContextWrapper catcher = new android.content.ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                started[0] = intent;
            }
        };
        open.accept(catcher);
        return started[0];
    }

    // 34
    @Test
    public void myMachinesListsTheMachinesTheUserLooksAfter() throws Exception {
        final MachineListActivity activity = Robolectric.buildActivity(MachineListActivity.class,
                caught(MachineListActivity::open)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> count(list) >= 2 && rule.server.requests().toString().contains("getMachineList"));
    }

    // 35
    @Test
    public void machineSlotsAreListed() throws Exception {
        final MachineProductListActivity activity = Robolectric.buildActivity(MachineProductListActivity.class,
                caught(c -> MachineProductListActivity.open(c, "MAC1", "SN-0001", "示例市第一人民医院", "门诊大厅东侧", 1)))
                .setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> count(list) >= 1 && rule.server.requests().toString().contains("getBoxGoodsList"));
    }

    // 37
    @Test
    public void batchFillingFillsTheChosenSlotsAfterTheAdminCheck() throws Exception {
        final MachineGoodsBatchActivity activity = Robolectric.buildActivity(MachineGoodsBatchActivity.class,
                caught(c -> MachineGoodsBatchActivity.open(c, "MAC1"))).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv);
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 1);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (Object o : adapter.getData()) {
            BoxDetailBean bean = (BoxDetailBean) o;
            if ("BD1".equals(bean.getDetailId())) bean.setSelected(true);
        }
        activity.findViewById(R.id.tv_positive).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        ((MaterialDialog) ask).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> box("BD1").get("stock").getAsInt() == 10);
        assertEquals(0, box("BD4").get("stock").getAsInt());
    }

    /** Slot actions are for the machine's admins only: data rights alone are refused. */
    @Test
    public void puttingGoodsIntoAMachineTheUserDoesNotAdministerIsRefused() throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("count", 2);
        body.put("detailId", "BD5");
        body.put("id", "BG3");
        AtomicReference<Response<LzyResponse<Boolean>>> reply = new AtomicReference<>();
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
        waitFor(() -> reply.get() != null);
        assertEquals("您不是机器管理员，无权进行该操作！", reply.get().getException().getMessage());
        assertEquals("BG2", box("BD5").get("goodsId").getAsString());
        assertTrue(rule.server.requests().toString().contains("putGoods"));
    }

    // 36
    @Test
    public void searchResultShowsTheGoodsStockInEachMachine() throws Exception {
        final MachineSearchResultActivity activity = Robolectric.buildActivity(MachineSearchResultActivity.class,
                caught(c -> MachineSearchResultActivity.open(c, "BG1"))).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> count(list) >= 2 && rule.server.requests().toString().contains("GetMacineGoodsInfoWithList"));
    }

    // 38
    @Test
    public void slotMarkedFaultyAfterTheAdminCheckAndTheWarning() throws Exception {
        final GoodsInfoActivity activity = Robolectric.buildActivity(GoodsInfoActivity.class,
                caught(c -> GoodsInfoActivity.open(c, "BD2", "MAC1"))).setup().get();
        final TextView name = activity.findViewById(R.id.tv_goods_name);
        waitFor(() -> name.getText().toString().contains("布洛芬"));
        activity.findViewById(R.id.tv_box_breakdown).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitFor(() -> box("BD2").get("state").getAsInt() == 2);
        assertEquals(0, box("BD2").get("stock").getAsInt());
    }
}
