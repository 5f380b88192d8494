/*
 * Robolectric tests for the machine sales query with its input checks, the doctor and member
 * menu-permission screens with their logs, and the month achievement fragment, run against the
 * server of ServerRule after each test signs in. Tests seed or read rows of the server's store
 * tables (machineOrders, shopOrders, xiaoMengMenus, doctors and the menu logs), holding the
 * store's lock whenever they change it, then build screens from Intents captured with
 * Screens.caught or from an activity's shadow. Assertions check both the views and the store, so
 * each test confirms what the screen shows and what its request wrote.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.selnovio.SellerAssistant.Screens.caught;
import static com.selnovio.SellerAssistant.Screens.row;
import static com.selnovio.SellerAssistant.Screens.shown;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.base.BaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnovio.SellerAssistant.activity.kpi.exponent.customer.CustomerListActivity;
import com.selnovio.SellerAssistant.activity.kpi.exponent.customer.ex.CustomerExActivity;
import com.selnovio.SellerAssistant.activity.kpi.exponent.person.CustomerPersonActivity;
import com.selnovio.SellerAssistant.activity.kpi.machine.MachineSalesQueryActivity;
import com.selnovio.SellerAssistant.activity.kpi.machine.MachineSearchTypeActivity;
import com.selnovio.SellerAssistant.activity.kpi.machine.MachineSearchTypeResultActivity;
import com.selnovio.SellerAssistant.model.machine.MachineSearchTypeOrderResponseBean;
import com.selnovio.SellerAssistant.fragment.business.AchievementFragment;
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean;
import com.selnovio.SellerAssistant.model.machine.QueryTypeBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Store;

/**
 * KPI queries and settings: 销量查询 by machine with its checks (82), a doctor's 小孟 menu and clinic
 * guide with the log (83), a member's menu permission with the log (84), the month's achievement (86);
 * the KPI home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class KpiMachineTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void signIn() {
        rule.signIn();
    }

    /** The screen as the person KPI screen opens it (personal query, no team). */
    private static MachineSalesQueryActivity openPersonalQuery() {
        // Type 0 and no team, as the personal query is opened; caught returns the Intent the
        // lambda starts.
        Intent intent = caught(context -> MachineSalesQueryActivity.openActivity(context, 0, null));
        return Robolectric.buildActivity(MachineSalesQueryActivity.class, intent).setup().get();
    }

    /** The page of the given tab (0 按机器查: machine row shown, 1 按客户查: consultant row shown). */
    private static View page(MachineSalesQueryActivity activity, int tab) {
        // The fragments of both tabs can be attached at once, so a tab's page is told apart by
        // which row is visible: rl_machine_number on the machine tab, rl_consultant on the
        // customer tab.
        int row = tab == 0 ? R.id.rl_machine_number : R.id.rl_consultant;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            // Each attached fragment's view must contain the row id, because its visibility is
            // read without a null check.
            if (view != null && view.findViewById(row).getVisibility() == View.VISIBLE) return view;
        }
        // Fails the test instead of returning null.
        throw new AssertionError("no page for tab " + tab);
    }

    // pick one of my machines, search the last 30 days: the goods sold on it, with totals
    @Test
    public void machineSalesQueryShowsTheMachinesGoods() throws Exception {
        // an order paid today on MAC1: 3 × 布洛芬缓释胶囊 at 18.00
        String paid = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - 60000));
        // Paid one minute ago, so it falls inside the 30-day search; its one item gives the totals
        // checked below: 3 × 18.0 = 54.00.
        JsonObject order = new JsonParser().parse("{\"orderId\":\"MO9\",\"orderNo\":\"MNO9\",\"machineId\":\"MAC1\",\"orderStatus\":4,"
                + "\"createdTime\":\"" + paid + "\",\"payTime\":\"" + paid + "\",\"itemInfos\":[{\"itemId\":\"MOI9\","
                + "\"goodsName\":\"布洛芬缓释胶囊\",\"goodsBrand\":\"示例制药\",\"goodsSpec\":\"0.3g*20粒\",\"price\":18.0,\"count\":3,\"returnCount\":0}]}")
                .getAsJsonObject();
        // Every store edit in these tests holds the store object's monitor, the same lock used
        // wherever the store is changed.
        synchronized (rule.server.store()) {
            rule.server.store().table("machineOrders").add(order);
        }

        MachineSalesQueryActivity query = openPersonalQuery();
        // Tapping the machine row starts the machine picker.
        page(query, 0).findViewById(R.id.rl_machine_number).performClick();
        Intent pickerIntent = shadowOf(query).getNextStartedActivity();
        assertEquals(MachineSearchTypeActivity.class.getName(), pickerIntent.getComponent().getClassName());

        MachineSearchTypeActivity picker = Robolectric.buildActivity(MachineSearchTypeActivity.class, pickerIntent).setup().get();
        RecyclerView machines = picker.findViewById(R.id.rcv);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) machines.getAdapter();
        // The salesman has two machines, and SN-0001 is listed first.
        ServerRule.waitFor(() -> adapter.getData().size() == 2);
        assertEquals("SN-0001", ((QueryTypeBean) adapter.getData().get(0)).getMachineBean().getMachineSerialNumber());
        // Calls the item listener directly instead of clicking a laid-out row.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        assertEquals(true, picker.isFinishing());
        // The test hands no activity result back, yet the query page shows the picked serial
        // number.
        assertEquals("SN-0001", ((TextView) page(query, 0).findViewById(R.id.tv_machine_number)).getText().toString());

        // With a machine chosen, the search starts the result screen.
        query.findViewById(R.id.sb_search).performClick();
        Intent resultIntent = shadowOf(query).getNextStartedActivity();
        assertNotNull(resultIntent);
        assertEquals(MachineSearchTypeResultActivity.class.getName(), resultIntent.getComponent().getClassName());

        MachineSearchTypeResultActivity result = Robolectric.buildActivity(MachineSearchTypeResultActivity.class, resultIntent).setup().get();
        final RecyclerView rows = result.findViewById(R.id.rcv);
        final BaseQuickAdapter<?, ?> rowAdapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // One row: the only item of the seeded order.
        ServerRule.waitFor(() -> rowAdapter.getData().size() == 1);
        MachineSearchTypeOrderResponseBean.MachineSearchTypeOrderBean line =
                (MachineSearchTypeOrderResponseBean.MachineSearchTypeOrderBean) rowAdapter.getData().get(0);
        assertEquals("6901234567002", line.getCode());
        assertEquals(3, line.getSaleNumber());

        // Row 0 also holds the totals: 1 row, 54.00 = 3 × 18.00, and a count of 3 with the 个 unit.
        View header = row(rows, 0);
        assertEquals("1", ((TextView) header.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("54.00", ((TextView) header.findViewById(R.id.tv_total_price)).getText().toString());
        assertEquals("3个", ((TextView) header.findViewById(R.id.tv_total_count)).getText().toString());
    }

    // checks: a search needs a machine on 按机器查 and a consultant on 按客户查
    @Test
    public void searchAsksForMachineOrConsultant() throws Exception {
        MachineSalesQueryActivity query = openPersonalQuery();
        // With no machine picked, the first tab refuses to search and toasts instead.
        query.findViewById(R.id.sb_search).performClick();
        assertEquals("请选择售货机", ShadowToast.getTextOfLatestToast());

        TabLayout tabs = query.findViewById(R.id.tabLayout);
        // The second tab asks for a consultant instead of a machine.
        tabs.getTabAt(1).select();
        Thread.sleep(1100); // the search button ignores a second tap within a second
        query.findViewById(R.id.sb_search).performClick();
        assertEquals("请选择咨询员", ShadowToast.getTextOfLatestToast());
    }

    /** The head card the person KPI screen holds for the signed-in salesman (myKpi/getMyselfInfo). */
    private static KpiHeadBean me() {
        // Name and ID of the signed-in salesman, the 10001 that the store rows below are keyed by;
        // most other fields are left null.
        return new KpiHeadBean(null, "王店长", "10001", null, null, null, null, null, true, 1);
    }

    // 客户权限: the salesman's doctors; a doctor's default menu turned off, clinic guide on, the log
    @Test
    public void doctorMenuAndClinicGuideAreSetAndLogged() throws Exception {
        // getMDocListBeans stays null until the doctor list reply arrives.
        Intent listIntent = caught(context -> CustomerListActivity.Companion.open(context, me()));
        final CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class, listIntent).setup().get();
        ServerRule.waitFor(() -> list.getController().getMDocListBeans() != null);
        assertEquals(2, list.getController().getMDocListBeans().size());

        View first = row(list.findViewById(R.id.recycler), 0);
        assertEquals("李医生", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // iv_is_menus is visible for this doctor, whose menu is on.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_is_menus).getVisibility());
        shown(first, first.findViewById(R.id.ll_content)).performClick();
        Intent exIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomerExActivity.class.getName(), exIntent.getComponent().getClassName());

        CustomerExActivity ex = Robolectric.buildActivity(CustomerExActivity.class, exIntent).setup().get();
        final CompoundButton menu = ex.findViewById(R.id.switch_status);
        final CompoundButton guide = ex.findViewById(R.id.switch_scan_status);
        // The menu switch starts checked and the guide switch unchecked, matching member M50001's
        // stored rows.
        ServerRule.waitFor(() -> menu.getVisibility() == View.VISIBLE && menu.isChecked());
        assertFalse(guide.isChecked());

        // The switch is disabled while its change is sent, so waiting for it to be enabled again
        // waits for the reply.
        menu.performClick();
        ServerRule.waitFor(menu::isEnabled);
        assertFalse(menu.isChecked());
        // The stored flag runs opposite to the switch: menus is 1 here with the switch off, and 0
        // when a switch is on, as the member test shows.
        assertEquals(1, Store.integer(rule.server.store().find("xiaoMengMenus", "memberId", "M50001"), "menus"));

        guide.performClick();
        ServerRule.waitFor(guide::isEnabled);
        assertTrue(guide.isChecked());
        // clinicGuide 0 goes with the guide switch on, the same inverted encoding.
        assertEquals(0, Store.integer(rule.server.store().find("doctors", "memberId", "M50001"), "clinicGuide"));

        shown(ex.getWindow().getDecorView(), ex.findViewById(R.id.ll_set_log)).performClick();
        final View log = ex.findViewById(R.id.ll_log);
        ServerRule.waitFor(() -> log.getVisibility() == View.VISIBLE);
        // Two log rows for the member, one for each change made above.
        assertEquals(2, rule.server.store().findAll("xiaoMengMenusLogs", "memberId", "M50001").size());
    }

    // 成员权限: the salesman's own menu permission turned on, then the log shows the change
    @Test
    public void memberMenuPermissionIsSetAndLogged() throws Exception {
        Intent intent = caught(context -> CustomerPersonActivity.Companion.open(context, me()));
        CustomerPersonActivity person = Robolectric.buildActivity(CustomerPersonActivity.class, intent).setup().get();
        final CompoundButton menu = person.findViewById(R.id.switch_status);
        // The switch becomes visible once the member's setting has loaded, and it starts off.
        ServerRule.waitFor(() -> menu.getVisibility() == View.VISIBLE);
        assertFalse(menu.isChecked());

        // Before any change, the log button gives the 暂无日志 toast instead of showing the log.
        shown(person.getWindow().getDecorView(), person.findViewById(R.id.ll_set_log)).performClick();
        ServerRule.waitFor(() -> "暂无日志".equals(ShadowToast.getTextOfLatestToast()));

        menu.performClick();
        ServerRule.waitFor(menu::isEnabled);
        assertTrue(menu.isChecked());
        JsonObject setting = rule.server.store().find("xiaoMengMenus", "memberId", "10001");
        // Turning the switch on stores menus 0 and type 0 for member 10001.
        assertEquals(0, Store.integer(setting, "menus"));
        assertEquals(0, Store.integer(setting, "type"));

        person.findViewById(R.id.ll_set_log).performClick();
        final View log = person.findViewById(R.id.ll_log);
        ServerRule.waitFor(() -> log.getVisibility() == View.VISIBLE);
        // The new log row names the signed-in salesman as the one who made the change.
        assertEquals("王店长", Store.str(rule.server.store().find("xiaoMengMenusLogs", "memberId", "10001"), "createdName"));
    }

    /** AchievementFragment has no caller in the app; this screen holds it as a page would. */
    public static class AchievementHost extends BaseActivity {
        /**
         * comm_no_data is used because it contains the lay_container that the fragment is added
         * to.
         */
        @Override
        protected int getLayoutId() {
            return R.layout.comm_no_data;
        }

        @Override
        protected void initUI() {
            // commitNow attaches the fragment synchronously inside initUI, so its views exist when
            // setup() returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lay_container, AchievementFragment.Companion.instantiateFragment()).commitNow();
        }
    }

    /**
     * A shop order credited to salesman 10001 with the given creation time and price; only these
     * four fields are set.
     */
    private static JsonObject shopOrder(String id, String time, double price) {
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("salemanId", "10001");
        order.addProperty("creationTime", time);
        order.addProperty("orderPrice", price);
        return order;
    }

    // the month's achievement: the salesman's trade of this month, earlier months left out
    @Test
    public void achievementShowsThisMonthsTrade() throws Exception {
        Date now = new Date();
        String thisMonth = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now);
        synchronized (rule.server.store()) {
            // Both order tables are cleared, so only the two seeded shop orders can count.
            rule.server.store().table("shopOrders").clear();
            rule.server.store().table("machineOrders").clear();
            rule.server.store().table("shopOrders").add(shopOrder("S1", thisMonth, 100.5));
            // An order from an earlier year, which the month's total must leave out.
            rule.server.store().table("shopOrders").add(shopOrder("S2", "2019-01-10 10:00:00", 99));
        }
        AchievementHost host = Robolectric.buildActivity(AchievementHost.class).setup().get();
        final TextView num = host.findViewById(R.id.tv_achievement_num);
        // 100.5 shown with two decimals as 100.50; counting S2 as well would give 199.50.
        ServerRule.waitFor(() -> "100.50".equals(num.getText().toString()));
        // The expected month label is built from the device clock in 年/月 form, so it follows the
        // current month.
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.ENGLISH).format(now),
                ((TextView) host.findViewById(R.id.tv_time)).getText().toString());
    }

}
