package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnovio.SellerAssistant.activity.agent.AgentListActivity;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentAddDoctorActivity;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentAddGoodsForDoctorActivity;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentDoctorCloseActivity;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentDoctorProductActivity;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentGoodsDetailActivity;
import com.selnovio.SellerAssistant.activity.agent.product.AgentProductDoctorsActivity;
import com.selnovio.SellerAssistant.fragment.agent.DoctorsListFragment;
import com.selnovio.SellerAssistant.fragment.agent.ProductsListFragment;
import com.selnovio.SellerAssistant.model.ConsultDoctorPageBean;
import com.selnovio.SellerAssistant.model.ProductDetailListBean;
import com.selnovio.SellerAssistant.model.agent.PostAgentGoodsDocListResponseBean;
import com.selnovio.SellerAssistant.model.agent.SalesmanGoodsRowsBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/** Collection consultants and their goods (jobs 62 to 69). */
@RunWith(RobolectricTestRunner.class)
public class AgentsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private Context context;

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        rule.signIn();
    }

    /** Like ServerRule.waitFor, but lets the main looper's clock move so layout frames run too. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Creates and binds the row view for one position, as the list does when it shows it. */
    @SuppressWarnings("unchecked")
    private static View bindRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static Intent intent(Context context, Class<?> screen, Bundle extras) {
        Intent intent = new Intent(context, screen);
        intent.putExtras(extras);
        return intent;
    }

    private JsonObject row(String table, String field, String value) {
        return rule.server.store().find(table, field, value);
    }

    private static <T extends Fragment> T fragment(AgentListActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    // 62, 63
    @Test
    public void agentListShowsTheCollectionGoodsAndTheConsultants() throws Exception {
        final AgentListActivity activity = Robolectric.buildActivity(AgentListActivity.class,
                new Intent(context, AgentListActivity.class)).setup().get();
        waitFor(() -> {
            ProductsListFragment p = fragment(activity, ProductsListFragment.class);
            return p != null && p.getView() != null && count(p.getView().findViewById(R.id.recycler)) >= 3;
        });
        RecyclerView goods = fragment(activity, ProductsListFragment.class).getView().findViewById(R.id.recycler);
        FlexibleAdapter<?> goodsAdapter = (FlexibleAdapter<?>) goods.getAdapter();
        ProductDetailListBean.ContentListBean first = (ProductDetailListBean.ContentListBean) goodsAdapter.getItem(0);
        assertEquals("维生素C片", first.goodsName);
        assertEquals(1, first.proxyNumber);

        waitFor(() -> {
            DoctorsListFragment d = fragment(activity, DoctorsListFragment.class);
            return d != null && d.getView() != null && count(d.getView().findViewById(R.id.recycler)) >= 1
                    && ((FlexibleAdapter<?>) ((RecyclerView) d.getView().findViewById(R.id.recycler)).getAdapter()).getItem(0)
                    instanceof ConsultDoctorPageBean.ContentListBean;
        });
        RecyclerView doctors = fragment(activity, DoctorsListFragment.class).getView().findViewById(R.id.recycler);
        ConsultDoctorPageBean.ContentListBean doctor = (ConsultDoctorPageBean.ContentListBean)
                ((FlexibleAdapter<?>) doctors.getAdapter()).getItem(0);
        assertEquals("李医生", doctor.doctorName);
        assertEquals("PC1", doctor.configId);
    }

    // 64
    @Test
    public void addDoctorListsTheSalesmansDoctorsAndTurnsCollectionModeOn() throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("IS_SHOW_ALL", true);
        final AgentAddDoctorActivity activity = Robolectric.buildActivity(AgentAddDoctorActivity.class,
                intent(context, AgentAddDoctorActivity.class, extras)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> count(list) >= 2);
        assertNull(row("proxyConfigs", "doctorId", "M50002"));

        PostAgentGoodsDocListResponseBean zhang = new PostAgentGoodsDocListResponseBean();
        zhang.setMemberId("M50002");
        activity.addDoctor(zhang);
        waitFor(() -> row("proxyConfigs", "doctorId", "M50002") != null);
        assertTrue(row("proxyConfigs", "doctorId", "M50002").get("open").getAsBoolean());
    }

    // 65
    @Test
    public void consultantPageShowsTheDoctorAndTheGoodsCollected() throws Exception {
        Bundle extras = new Bundle();
        extras.putString(AgentDoctorProductActivity.EXTRAS_CONFIG_ID, "PC1");
        final AgentDoctorProductActivity activity = Robolectric.buildActivity(AgentDoctorProductActivity.class,
                intent(context, AgentDoctorProductActivity.class, extras)).setup().get();
        final TextView name = activity.findViewById(R.id.tv_doctor_name);
        waitFor(() -> "李医生".contentEquals(name.getText()));
        assertEquals("已代收:1", ((TextView) activity.findViewById(R.id.tv_agent_count)).getText().toString());
        final RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> rule.server.requests().toString().contains("getConsultGoodsPage") && count(list) >= 1);
    }


    // 66
    @Test
    public void invitingAGoodsChecksTheQuantityThenAddsIt() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("EXTRAS_CONFIG_ID", "PC1");
        final AgentAddGoodsForDoctorActivity activity = Robolectric.buildActivity(AgentAddGoodsForDoctorActivity.class,
                intent(context, AgentAddGoodsForDoctorActivity.class, extras)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv);
        try {
            waitFor(() -> count(list) >= 3);
        } catch (AssertionError e) {
            throw new AssertionError("rows " + count(list) + ", requests " + rule.server.requests());
        }
        // Rows as the list binds them: row 0 is already collected, row 1 (复方甘草片) offers the
        // invite button.
        View first = bindRow(list, 0);
        assertEquals(View.GONE, first.findViewById(R.id.cv_add_agent).getVisibility());
        View second = bindRow(list, 1);
        second.findViewById(R.id.cv_add_agent).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText quantity = dialog.findViewById(R.id.et_first);
        quantity.setText("0");
        dialog.findViewById(R.id.sb_confirm).performClick();
        assertEquals("代收数量不能小于0且不能大于1000", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rule.server.store().findAll("proxyHoldings", "configId", "PC1").size());

        // The dialog closes on every confirm; a second tap after the double-tap guard (one second of
        // the wall clock, which the app reads) opens it again.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        second.findViewById(R.id.cv_add_agent).performClick();
        dialog = ShadowDialog.getLatestDialog();
        quantity = dialog.findViewById(R.id.et_first);
        quantity.setText("5");
        dialog.findViewById(R.id.sb_confirm).performClick();
        waitFor(() -> rule.server.store().findAll("proxyHoldings", "configId", "PC1").size() == 2);
        JsonObject added = rule.server.store().find("proxyHoldings", "goodsId", "PG30002");
        assertEquals(5, added.get("stock").getAsInt());
    }

    // 67
    @Test
    public void closingCollectionModeAsksFirstThenClosesIt() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("EXTRAS_CONFIG_ID", "PC1");
        final AgentDoctorCloseActivity activity = Robolectric.buildActivity(AgentDoctorCloseActivity.class,
                intent(context, AgentDoctorCloseActivity.class, extras)).setup().get();
        activity.findViewById(R.id.fl_enter).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("YNDialog") != null
                && activity.getSupportFragmentManager().findFragmentByTag("YNDialog").getView() != null);
        View yes = activity.getSupportFragmentManager().findFragmentByTag("YNDialog").getView().findViewById(R.id.fl_yes);
        assertTrue(row("proxyConfigs", "id", "PC1").get("open").getAsBoolean());
        yes.performClick();
        waitFor(() -> !row("proxyConfigs", "id", "PC1").get("open").getAsBoolean());
        assertTrue(row("proxyHoldings", "id", "PH1").get("cancelled").getAsBoolean());
    }

    // 68
    @Test
    public void heldGoodsShowsItsStockAndLog() throws Exception {
        final AgentGoodsDetailActivity activity = Robolectric.buildActivity(AgentGoodsDetailActivity.class,
                detailIntent()).setup().get();
        final TextView stock = activity.findViewById(R.id.tv_count);
        waitFor(() -> stock.getText().toString().contains("10件"));
        assertEquals("累计消耗\n4件", ((TextView) activity.findViewById(R.id.tv_all)).getText().toString());
        final RecyclerView log = activity.findViewById(R.id.recycler);
        waitFor(() -> count(log) >= 2);
    }

    private Intent detailIntent() throws Exception {
        // AgentGoodsDetailActivity.open(context, detailId, soldOut) builds the screen's intent.
        final Intent[] started = new Intent[1];
        android.content.ContextWrapper catcher = new android.content.ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                started[0] = intent;
            }
        };
        AgentGoodsDetailActivity.open(catcher, "PH1", false);
        assertNotNull(started[0]);
        return started[0];
    }

    // 69
    @Test
    public void productPageListsTheConsultantsCollectingIt() throws Exception {
        SalesmanGoodsRowsBean goods = new SalesmanGoodsRowsBean();
        goods.setGoodsId("PG30001");
        goods.setGoodsName("维生素C片");
        goods.setFlag(2);
        final Intent[] started = new Intent[1];
        android.content.ContextWrapper catcher = new android.content.ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                started[0] = intent;
            }
        };
        AgentProductDoctorsActivity.open(catcher, goods, true);
        final AgentProductDoctorsActivity activity = Robolectric.buildActivity(AgentProductDoctorsActivity.class,
                started[0]).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> count(list) >= 1 && ((FlexibleAdapter<?>) list.getAdapter()).getItem(0)
                instanceof com.selnovio.SellerAssistant.adapter.item.AgentGetDoctorForGoodsItem);
        assertFalse(rule.server.requests().isEmpty());
    }

    private static void assertNull(Object o) {
        org.junit.Assert.assertNull(o);
    }
}
