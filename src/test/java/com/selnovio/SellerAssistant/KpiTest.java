/*
 * Robolectric tests for the KPI board and the screens it opens (personal and team performance, a
 * member's performance, monthly targets, resources, ranking and order lists), run against the KPI
 * tables of ServerRule's store. Navigation helpers chain the screens: home signs in and builds the
 * board, then person, team, otherPerson and target each click a row of the previous list, build
 * the started activity with open, and wait for a text that proves its data loaded. List helpers
 * find rows by Epoxy model class or by shown text, and text flattens a view tree, nested
 * RecyclerViews included, into newline-separated strings that the assertions search.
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
import static com.selnovio.SellerAssistant.Screens.first;
import static com.selnovio.SellerAssistant.Screens.firstOfType;
import static com.selnovio.SellerAssistant.Screens.loginToMain;
import static com.selnovio.SellerAssistant.Screens.row;
import static com.selnovio.SellerAssistant.Screens.shown;
import static com.selnovio.SellerAssistant.Screens.started;
import static com.selnovio.SellerAssistant.Screens.withText;
import static com.selnovio.SellerAssistant.ServerRule.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyControllerAdapter;
import com.app.imagepicker.model.ImageItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnovio.SellerAssistant.activity.MainActivity;
import com.selnovio.SellerAssistant.activity.kpi.home.ChartPieEpoxyHolder;
import com.selnovio.SellerAssistant.activity.kpi.home.PerformanceHomeActivity;
import com.selnovio.SellerAssistant.activity.kpi.home.ResultMoreEpoxyHolder;
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialCustomerTableEpoxyHolder;
import com.selnovio.SellerAssistant.activity.kpi.home.SpecialGoodsEpoxyHolder;
import com.selnovio.SellerAssistant.activity.kpi.home.TeamEpoxyHolder;
import com.selnovio.SellerAssistant.activity.kpi.other.person.PerformanceOtherPersonActivity;
import com.selnovio.SellerAssistant.activity.kpi.other.person.resources.PerformanceOtherPersonResourcesActivity;
import com.selnovio.SellerAssistant.activity.kpi.other.target.PerformanceOtherTargetActivity;
import com.selnovio.SellerAssistant.activity.kpi.person.MonthSetTargetEpoxyHolder;
import com.selnovio.SellerAssistant.activity.kpi.person.MonthTargetEpoxyHolder;
import com.selnovio.SellerAssistant.activity.kpi.person.OrderEpoxyHolder;
import com.selnovio.SellerAssistant.activity.kpi.person.PerformancePersonActivity;
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSalesEpoxyHolder;
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectEpoxyHolder;
import com.selnovio.SellerAssistant.activity.kpi.person.TimeSelectTitleEpoxyHolder;
import com.selnovio.SellerAssistant.activity.kpi.person.resources.PerformancePersonResourcesActivity;
import com.selnovio.SellerAssistant.activity.kpi.target.PerformanceTargetActivity;
import com.selnovio.SellerAssistant.activity.kpi.team.PerformanceTeamActivity;
import com.selnovio.SellerAssistant.activity.kpi.team.resources.PerformanceTeamResourcesActivity;
import com.selnovio.SellerAssistant.activity.kpi.top.PerformanceTopActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.YearMonth;
import java.util.ArrayList;

import standin.ApiReply;
import standin.Store;

/**
 * The KPI screens (业绩看板 and what it opens) on the stand-in's KPI store: team
 * 华南销售一队 led by the signed-in 王店长 (10001) with the member 赵小蒙 (10004), sub-team
 * 华南销售一队二组, monthly targets and orders.
 */
@RunWith(RobolectricTestRunner.class)
public class KpiTest {

    @Rule
    public ServerRule rule = new ServerRule();

    // ---------------------------------------------------------------- the way in

    /** Logs in as the online shop and opens 以往业绩 on the home tab. */
    private PerformanceHomeActivity homeFromMain() throws Exception {
        // Signs in through the login screens with this phone number; agree handles the prompt
        // shown next, and lay_kpi then starts the board.
        MainActivity main = loginToMain("13800000000", null);
        agree();
        main.findViewById(R.id.lay_kpi).performClick();
        return open(main, PerformanceHomeActivity.class);
    }

    /** 业绩看板 as HomeFragment opens it, for the signed-in session, its data loaded. */
    private PerformanceHomeActivity home() throws Exception {
        // Signs in through the rule rather than through the screens; waiting for the sub-team's
        // name waits for the team data to arrive.
        rule.signIn();
        PerformanceHomeActivity home = Robolectric.buildActivity(PerformanceHomeActivity.class).setup().get();
        waitForText(list(home), "华南销售一队二组");
        return home;
    }

    private PerformancePersonActivity person() throws Exception {
        PerformanceHomeActivity home = home();
        // The ResultMoreEpoxyHolder row starts the person screen.
        click(rowOf(list(home), ResultMoreEpoxyHolder.class));
        PerformancePersonActivity person = open(home, PerformancePersonActivity.class);
        waitForText(list(person), "本月交易");
        return person;
    }

    private PerformanceTeamActivity team() throws Exception {
        PerformanceHomeActivity home = home();
        click(rowOf(list(home), TeamEpoxyHolder.class));
        PerformanceTeamActivity team = open(home, PerformanceTeamActivity.class);
        // The member's name appears once the team's member list has loaded.
        waitForText(list(team), "赵小蒙");
        return team;
    }

    private PerformanceOtherPersonActivity otherPerson() throws Exception {
        PerformanceTeamActivity team = team();
        // The member's row, with no exclusion text.
        click(rowWith(list(team), "赵小蒙", null));
        PerformanceOtherPersonActivity other = open(team, PerformanceOtherPersonActivity.class);
        // The member's trade figure, shown once his data has loaded.
        waitForText(list(other), "交易额 ¥300");
        return other;
    }

    private PerformanceTargetActivity target() throws Exception {
        PerformancePersonActivity person = person();
        click(rowOf(list(person), MonthSetTargetEpoxyHolder.class));
        PerformanceTargetActivity target = open(person, PerformanceTargetActivity.class);
        // The target screen lists last month's record under its yyyy-MM label.
        waitForText(list(target), lastMonth());
        return target;
    }

    // ---------------------------------------------------------------- tests

    // 以往业绩 on the home tab opens 业绩看板: head card, this month's result, the teams, 排行榜
    @Test
    public void theKpiHomeShowsHeadMonthAndTeams() throws Exception {
        PerformanceHomeActivity home = homeFromMain();
        RecyclerView list = list(home);
        waitForText(list, "华南销售一队二组");
        String shown = text(list);
        assertTrue(shown, shown.contains("王店长"));
        assertTrue(shown, shown.contains("华南销售一队"));
        // this month's trade (50 + 90) against last month's 215, and 王店长's settled total
        assertTrue(shown, shown.contains("¥140.0"));
        // (140 − 215) / 215 = −75 / 215 ≈ −0.34884, shown as −34.88%.
        assertTrue(shown, shown.contains("-34.88%"));
        assertTrue(shown, shown.contains("¥205.0"));
        // 排行榜 is found in the window, outside the list.
        assertNotNull(withText(home.getWindow().getDecorView(), "排行榜"));
    }

    // a new avatar is uploaded and becomes the head image; one without permission may not rank
    @Test
    public void theKpiHomeChangesTheAvatarAndGuardsTheRanking() throws Exception {
        synchronized (rule.server.store()) {
            // rankView false removes the ranking permission from 10001 before the board loads.
            rule.server.store().byId("kpiMembers", "10001").addProperty("rankView", false);
        }
        PerformanceHomeActivity home = home();
        click(withText(home.getWindow().getDecorView(), "排行榜"));
        // Without permission the tap only toasts, and no screen is started.
        assertEquals("你暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // a picked file that can't be read: the upload fails
        pickAvatar(home, new File(home.getCacheDir(), "missing.png"));
        // The failed upload is reported asynchronously as a toast.
        waitFor(() -> "上传头像失败".equals(ShadowToast.getTextOfLatestToast()));

        File photo = new File(home.getCacheDir(), "avatar.png");
        // A 40×40 solid blue PNG in the cache directory, so the picker hands back a file that can
        // be read.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickAvatar(home, photo);
        // Success is read from the store: the account's headUrl no longer ends with the seeded
        // head_10001.png name. The read holds the store's lock, as every store access in this file
        // does.
        waitFor(() -> {
            synchronized (rule.server.store()) {
                String url = Store.str(rule.server.store().byId("accounts", "10001"), "headUrl");
                return url != null && !url.endsWith("head_10001.png");
            }
        });
    }

    // the totals row opens my performance: this month, targets not yet set, then 本月 queried
    @Test
    public void myPerformanceShowsMonthAndPeriod() throws Exception {
        PerformancePersonActivity person = person();
        RecyclerView list = list(person);
        String shown = text(list);
        assertTrue(shown, shown.contains("¥140.0"));
        // This month's 140 and last month's 215, the same figures as on the board.
        assertTrue(shown, shown.contains("¥215.0"));
        // Targets not yet set, so the set-target row is present.
        assertNotNull(rowOf(list, MonthSetTargetEpoxyHolder.class));
        assertNotNull(rowWith(list, "Ta的资源", null));

        // a vending-machine sale of today, not paid yet
        synchronized (rule.server.store()) {
            JsonObject sale = new JsonObject();
            sale.addProperty("personId", "10001");
            // A sale of type 2 and status 0 dated today, added before the period query so that the
            // query counts it; the table below lists it under 自取类订单.
            sale.addProperty("orderType", 2);
            sale.addProperty("status", 0);
            sale.addProperty("createTime", java.time.LocalDate.now() + " 10:00:00");
            rule.server.store().insert("kpiOrders", sale);
        }
        // Tapping the title row opens the time picker row.
        click(rowOf(list, TimeSelectTitleEpoxyHolder.class));
        View picker = rowOf(list, TimeSelectEpoxyHolder.class);
        shown(picker, picker.findViewById(R.id.tv_time_month)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker row is looked up again after the click and the idle rather than reusing the
        // earlier view reference.
        picker = rowOf(list, TimeSelectEpoxyHolder.class);
        shown(picker, picker.findViewById(R.id.tv_query)).performClick();
        String firstDay = YearMonth.now().atDay(1).toString();
        // The request log must show a total query that begins on the first day of the current
        // month.
        waitFor(() -> rule.server.requests().toString().contains("getTotalOrderByTime {beginDate=" + firstDay));
        // this month's paid orders: 50 waiting to ship and 90 completed
        waitFor(() -> "¥140.0".equals(label(rowOf(list, TimeSalesEpoxyHolder.class), R.id.tv_order_trade_money)));
        // Settled count 1: of the two paid orders, only the completed one.
        assertEquals("1", label(rowOf(list, TimeSalesEpoxyHolder.class), R.id.tv_order_settle_qty));
        // the period table: the machine sale in its own row (自取类), waiting for payment
        String table = text(rowOf(list, OrderEpoxyHolder.class));
        // Cell texts come out one per line in display order, so these strings fix both the row
        // label and the order of its columns.
        assertTrue(table, table.contains("商城类型\n0\n1\n0\n1\n"));
        assertTrue(table, table.contains("自取类订单\n1\n0\n0\n0\n"));
        assertFalse(table, table.contains("快递类订单"));

        // the begin-date picker is open when the screen is rebuilt, as on a turn: the restored
        // picker, without its range and callback, closes
        ActivityController<PerformancePersonActivity> again = Robolectric.buildActivity(PerformancePersonActivity.class, person.getIntent()).setup();
        // A second instance built from the same Intent plays the rebuilt screen.
        waitForText(list(again.get()), "本月交易");
        click(rowOf(list(again.get()), TimeSelectTitleEpoxyHolder.class));
        withId(rowOf(list(again.get()), TimeSelectEpoxyHolder.class), R.id.ll_time_start).performClick();
        // ll_time_start opens the begin-date picker; selectDatabengin is the picker name
        // closedWhenRebuilt takes.
        closedWhenRebuilt(again, "selectDatabengin");
    }

    // 设置目标 opens my targets: last months' targets and results, then this month's is set
    @Test
    public void iSetMyMonthlyTargets() throws Exception {
        PerformanceTargetActivity target = target();
        String shown = text(list(target));
        assertTrue(shown, shown.contains("107.5%"));
        ((EditText) target.findViewById(R.id.et_transaction_quota)).setText("500");
        ((EditText) target.findViewById(R.id.et_settlement_quota)).setText("400");
        // tv_query submits both amounts.
        shown(target.getWindow().getDecorView(), target.findViewById(R.id.tv_query)).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // targetOf returns a copy, so the row is read after the store's lock is released.
        JsonObject row = targetOf("10001", YearMonth.now());
        assertEquals(500, row.get("transactionQuota").getAsLong());
        assertEquals(400, row.get("settlementQuota").getAsLong());
    }

    // both amounts are needed, and each at least 100; nothing reaches the server otherwise
    @Test
    public void targetsNeedBothAmountsOfAtLeast100() throws Exception {
        PerformanceTargetActivity target = target();
        EditText trade = target.findViewById(R.id.et_transaction_quota);
        EditText settle = target.findViewById(R.id.et_settlement_quota);
        View query = target.findViewById(R.id.tv_query);
        // An empty amount in either field gives the fields-needed toast.
        trade.setText("");
        settle.setText("400");
        query.performClick();
        assertEquals("请填写交易额和结算额", ShadowToast.getTextOfLatestToast());
        trade.setText("500");
        // A single space counts as not filled in, the same as empty.
        settle.setText(" ");
        query.performClick();
        assertEquals("请填写交易额和结算额", ShadowToast.getTextOfLatestToast());
        // 99 in either field gives the input-error toast.
        settle.setText("99");
        query.performClick();
        assertEquals("输入有误，请重新填写", ShadowToast.getTextOfLatestToast());
        trade.setText("99");
        settle.setText("400");
        query.performClick();
        assertEquals("输入有误，请重新填写", ShadowToast.getTextOfLatestToast());
        // Idling lets any posted request go out before the request log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Neither a setTargetAmount request nor a stored target for this month may exist.
        assertFalse(rule.server.requests().toString().contains("setTargetAmount"));
        assertNull(targetOf("10001", YearMonth.now()));
    }

    // Ta的资源 of my performance: head, month customers and users, the key goods' doctors
    @Test
    public void myResourcesShowDoctorsAndKeyGoods() throws Exception {
        // Adds BG3 before the screen loads, so the key-goods chooser lists an entry without an id.
        keyGoodsWithoutId();
        PerformancePersonActivity person = person();
        click(rowWith(list(person), "Ta的资源", null));
        PerformancePersonResourcesActivity resources = open(person, PerformancePersonResourcesActivity.class);
        RecyclerView list = list(resources);
        waitForText(list, "李医生");
        String shown = text(list);
        assertTrue(shown, shown.contains("王店长"));
        assertTrue(shown, shown.contains("阿莫西林胶囊 0.25g*24粒"));
        // 李医生 sold 12 units of the first key goods, 张医生 2
        assertTrue(shown, shown.contains("12"));
        assertTrue(shown, shown.contains("环比 66.67%"));
        pickKeyGoodsWithoutId(resources);
    }

    // 20 more doctors bought the first key goods, 21-22 rows in two pages: after the second page
    // the screen turns, and my, the team's and the member's resources still list both pages
    @Test
    public void resourcesKeepTheirPagesWhenTheScreenTurns() throws Exception {
        synchronized (rule.server.store()) {
            // 40 orders, 20 for 10001 and 20 for 10004, from doctors DX0 to DX19 (i % 20) with one
            // unit of BG1 each, so each person's list of doctors spans more than one page.
            for (int i = 0; i < 40; i++) {
                // Gson's JsonParser parses leniently, so the unquoted keys and single quotes are
                // accepted.
                rule.server.store().insert("kpiOrders", new JsonParser().parse("{personId:'" + (i < 20 ? "10001" : "10004")
                        + "',consultId:'DX" + i % 20 + "',status:1,createTime:'" + java.time.LocalDate.now()
                        + " 10:00:00',items:[{details:[{goodsId:'BG1',number:1}]}]}").getAsJsonObject());
            }
        }
        rule.signIn();
        turnAfterTwoPages(PerformancePersonResourcesActivity.class, new Intent());
        // The team and member screens get their IDs from the Intents that their open methods
        // build.
        turnAfterTwoPages(PerformanceTeamResourcesActivity.class, caught(c -> PerformanceTeamResourcesActivity.Companion.open(c, "T1", "华南销售一队")));
        turnAfterTwoPages(PerformanceOtherPersonResourcesActivity.class, caught(c -> PerformanceOtherPersonResourcesActivity.Companion.open(c, "10004")));
    }

    // with no region split from the server, the department split keeps its own tab and page
    @Test
    public void theDepartmentPieShowsWithoutARegionSplit() throws Exception {
        // Replaces the region route with an empty array, so the pie has no region data.
        rule.server.routes().post("/ms/api/yunying/app/myKpi/getDocAddressProportion", (r, s) -> ApiReply.ok(new JsonArray()));
        PerformancePersonActivity person = person();
        click(rowWith(list(person), "Ta的资源", null));
        RecyclerView list = list(open(person, PerformancePersonResourcesActivity.class));
        waitForText(list, "客户地区分布");
        // Without region data the pie row shows the department split, with the department list on
        // page 1 of its pager.
        View pie = rowOf(list, ChartPieEpoxyHolder.class);
        assertTrue(text(pie), text(pie).contains("部门占比"));
        ViewPager pager = (ViewPager) firstOfType(pie, ViewPager.class);
        // instantiateItem builds page 1 directly, without a swipe.
        assertTrue(text((View) pager.getAdapter().instantiateItem(pager, 1)).contains("心血管内科"));
    }

    // my team from the home screen: month result, members best first, the sub-team
    @Test
    public void theTeamShowsMembersAndSubTeams() throws Exception {
        PerformanceTeamActivity team = team();
        String shown = text(list(team));
        assertTrue(shown, shown.contains("¥340.0"));
        // The flattened text follows display order, so the member appearing before the leader
        // means the list is sorted best first.
        assertTrue(shown, shown.indexOf("赵小蒙") < shown.indexOf("王店长"));
        assertTrue(shown, shown.contains("华南销售一队二组"));
        // The team total comes from its own request, not from the members' ones.
        assertTrue(rule.server.requests().toString().contains("getTeamTotalOrderByTime"));
    }

    // 团队资源 of the team: name and head count, customers, key goods
    @Test
    public void theTeamResourcesShowHeadCountAndGoods() throws Exception {
        keyGoodsWithoutId();
        PerformanceTeamActivity team = team();
        click(rowWith(list(team), "团队资源", null));
        PerformanceTeamResourcesActivity resources = open(team, PerformanceTeamResourcesActivity.class);
        RecyclerView list = list(resources);
        // (2人) is the team's head count, the leader and one member.
        waitForText(list, "(2人)");
        waitForText(list, "张医生");
        assertTrue(text(list).contains("华南销售一队"));
        pickKeyGoodsWithoutId(resources);
    }

    // a member of the team: his head card, month result and this month's target
    @Test
    public void aMembersPerformanceShowsHisFigures() throws Exception {
        PerformanceOtherPersonActivity other = otherPerson();
        String shown = text(list(other));
        assertTrue(shown, shown.contains("赵小蒙"));
        assertTrue(shown, shown.contains("结算额 ¥200"));
        assertTrue(shown, shown.contains("¥200.0"));
    }

    // the leader changes the member's target of this month
    @Test
    public void theLeaderSetsAMembersTargets() throws Exception {
        PerformanceOtherPersonActivity other = otherPerson();
        click(rowOf(list(other), MonthTargetEpoxyHolder.class));
        PerformanceOtherTargetActivity target = open(other, PerformanceOtherTargetActivity.class);
        EditText trade = target.findViewById(R.id.et_transaction_quota);
        // The form is prefilled with the member's current trade target, 300.
        waitFor(() -> "300".equals(trade.getText().toString()));
        waitForText(list(target), lastMonth());
        trade.setText("600");
        ((EditText) target.findViewById(R.id.et_settlement_quota)).setText("450");
        target.findViewById(R.id.tv_query).performClick();
        // Waits until the store's row for 10004 and this month holds both new amounts.
        waitFor(() -> {
            JsonObject row = targetOf("10004", YearMonth.now());
            return row.get("transactionQuota").getAsLong() == 600 && row.get("settlementQuota").getAsLong() == 450;
        });
    }

    // Ta的资源 of the member: his head card and the doctors of the key goods
    @Test
    public void aMembersResourcesShowHisDoctors() throws Exception {
        keyGoodsWithoutId();
        PerformanceOtherPersonActivity other = otherPerson();
        click(rowWith(list(other), "Ta的资源", null));
        PerformanceOtherPersonResourcesActivity resources = open(other, PerformanceOtherPersonResourcesActivity.class);
        RecyclerView list = list(resources);
        waitForText(list, "阿莫西林胶囊 0.25g*24粒");
        waitForText(list, "张医生");
        assertTrue(text(list).contains("赵小蒙"));
        // The member's goods figures come from the salePerson request.
        assertTrue(rule.server.requests().toString().contains("salePerson/getPersonGoodsTotal"));
        pickKeyGoodsWithoutId(resources);
    }

    // 排行榜: my teams to choose from, this month's members by trade
    @Test
    public void theRankingListsTheTeamByTrade() throws Exception {
        PerformanceHomeActivity home = home();
        click(withText(home.getWindow().getDecorView(), "排行榜"));
        PerformanceTopActivity top = open(home, PerformanceTopActivity.class);
        RecyclerView list = list(top);
        waitForText(list, "王店长");
        String shown = text(list);
        // The member is listed before the leader, as on the team screen.
        assertTrue(shown, shown.indexOf("赵小蒙") < shown.indexOf("王店长"));
        assertTrue(shown, shown.contains("¥200.0"));
        assertTrue(shown, shown.contains("¥140.0"));
        // 王店长 is second: the second-place medal, as the second-place background
        assertEquals(R.drawable.icon_phb_dem, shadowOf(withId(row(list, 1), R.id.iv_top_icon).getBackground()).getCreatedFromResId());

        // 选择队伍: the sub-team is picked from the chooser, and 查询 ranks its members (none)
        top.findViewById(R.id.ll_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the sub-team in the sheet's list; the team name on the screen follows.
        click(rowWith(top.getSelectBottomSheetDialog().getDialog().findViewById(R.id.recycler), "华南销售一队二组", null));
        assertEquals("华南销售一队二组", label(top.getWindow().getDecorView(), R.id.tv_team_name));
        top.findViewById(R.id.tv_query).performClick();
        // The query for team T2 is sent and returns no members, so the list ends up empty.
        waitFor(() -> rule.server.requests().toString().contains("bizId=T2") && list.getAdapter().getItemCount() == 0);
    }

    // the order lists of a person and of a team (nothing in the app opens them; started here
    // from the KPI home), first tab 商城
    @Test
    public void theOrderListsShowPersonAndTeamOrders() throws Exception {
        PerformanceHomeActivity home = home();
        // Companion.open starts the screen from the board; open then builds it from the captured
        // Intent.
        com.selnovio.SellerAssistant.activity.kpi.person.order.PerformanceOrderActivity.Companion.open(home, "10001", "王店长");
        Activity mine = open(home, com.selnovio.SellerAssistant.activity.kpi.person.order.PerformanceOrderActivity.class);
        RecyclerView rows = orderRows(mine);
        waitForText(rows, "订单号 KPI0001");
        assertTrue(text(rows).contains("订单号 KPI0002"));
        // KPI0007 belongs to the team but not to 10001, so only the team list shows it.
        assertFalse(text(rows).contains("KPI0007"));

        com.selnovio.SellerAssistant.activity.kpi.team.order.PerformanceOrderActivity.Companion.open(home, "T1", "华南销售一队");
        Activity team = open(home, com.selnovio.SellerAssistant.activity.kpi.team.order.PerformanceOrderActivity.class);
        RecyclerView teamRows = orderRows(team);
        waitForText(teamRows, "订单号 KPI0007");
        assertTrue(text(teamRows).contains("订单号 KPI0001"));
    }

    // ---------------------------------------------------------------- helpers

    private static String lastMonth() {
        // In yyyy-MM form, which is what YearMonth.toString gives.
        return YearMonth.now().minusMonths(1).toString();
    }

    /**
     * Searches the person's kpiTargets rows for a performanceDate equal to the month's yyyy-MM and
     * returns a deep copy, so callers can read it outside the lock; null when there is none.
     */
    private JsonObject targetOf(String perId, YearMonth month) {
        synchronized (rule.server.store()) {
            for (JsonObject t : rule.server.store().findAll("kpiTargets", "personId", perId)) {
                if (month.toString().equals(Store.str(t, "performanceDate"))) return t.deepCopy();
            }
            return null;
        }
    }

    /** A second key goods, 维生素C咀嚼片, that the server lists without an id. */
    private void keyGoodsWithoutId() {
        // Only goodsId BG3 is set on the row.
        JsonObject goods = new JsonObject();
        goods.addProperty("goodsId", "BG3");
        synchronized (rule.server.store()) {
            rule.server.store().table("kpiSaleGoods").add(goods);
        }
    }

    /** Picks the key goods without an id in 选择重点商品: the screen stays open and shows it. */
    private static void pickKeyGoodsWithoutId(FragmentActivity resources) throws Exception {
        click(rowOf(list(resources), SpecialGoodsEpoxyHolder.class));
        // The chooser is found by its fragment tag, SelectBottomSheetDialog.
        DialogFragment select = (DialogFragment) resources.getSupportFragmentManager().findFragmentByTag("SelectBottomSheetDialog");
        click(rowWith(select.getDialog().findViewById(R.id.recycler), "维生素C咀嚼片 60片", null));
        waitForText(list(resources), "维生素C咀嚼片 60片");
        // Picking the goods without an id leaves the screen open.
        assertFalse(resources.isFinishing());
    }

    /** Loads the second page of the key goods' doctors, turns the screen; the rows stay. */
    private static void turnAfterTwoPages(Class<? extends Activity> screen, Intent intent) throws Exception {
        // setup() returns the controller, which applies the configuration change later.
        ActivityController<? extends Activity> turning = Robolectric.buildActivity(screen, intent).setup();
        // Twenty rows is a full first page; autoLoadMore asks for the next one, and more than 20
        // rows means it arrived.
        waitFor(() -> doctorRows(turning.get()) >= 20);
        ((SmartRefreshLayout) turning.get().findViewById(R.id.refresh)).autoLoadMore();
        waitFor(() -> doctorRows(turning.get()) > 20);
        int rows = doctorRows(turning.get());
        // Copies the current configuration, marks it landscape and swaps the dp width and height;
        // screenHeightDp is read from the unchanged resource configuration because screenWidthDp
        // has just been overwritten.
        Configuration turned = new Configuration(turning.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = turning.get().getResources().getConfiguration().screenWidthDp;
        // configurationChange recreates the activity unless it handles the change itself; the row
        // count must be the same afterwards.
        turning.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, doctorRows(turning.get()));
    }

    /**
     * Counts the rows whose Epoxy model is SpecialCustomerTableEpoxyHolder, one per doctor; it is
     * 0 while the adapter is not set.
     */
    private static int doctorRows(Activity screen) {
        EpoxyControllerAdapter adapter = (EpoxyControllerAdapter) list(screen).getAdapter();
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getModelAtPosition(i) instanceof SpecialCustomerTableEpoxyHolder) n++;
        }
        return n;
    }

    /** Taps the head photo, and hands the picker's result back with the file. */
    private static void pickAvatar(PerformanceHomeActivity home, File file) throws Exception {
        // The head photo of the board's HeadEpoxyHolder row.
        View head = withId(rowOf(list(home), com.selnovio.SellerAssistant.activity.kpi.home.HeadEpoxyHolder.class), R.id.ivHeadPhoto);
        head.performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertNotNull(picker);
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Returns the result under request code 1004, with the file as a one-item ImageItem list
        // in extra_result_items.
        shadowOf(home).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
    }

    /** The order list of the first tab of an order screen. */
    private static RecyclerView orderRows(Activity activity) throws Exception {
        // The first ViewPager in the window, whose children are the tab pages.
        ViewPager pager = (ViewPager) firstOfType(activity.getWindow().getDecorView(), ViewPager.class);
        assertNotNull(pager);
        RecyclerView[] found = new RecyclerView[1];
        // Idles on each check so the pager can create its first child page; the one-slot array
        // lets the lambda hand back the list it found.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            View page = pager.getChildCount() > 0 ? pager.getChildAt(0) : null;
            found[0] = page == null ? null : (RecyclerView) firstOfType(page, RecyclerView.class);
            return found[0] != null && found[0].getAdapter() != null;
        });
        return found[0];
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler);
    }

    /** The activity `from` started next of that class, created and shown. */
    private static <T extends Activity> T open(Activity from, Class<T> to) throws Exception {
        // started takes the next Intent that `from` started for that class; idling then runs the
        // work the new screen posted.
        T activity = Robolectric.buildActivity(to, started(from, to)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void waitForText(RecyclerView list, String text) throws Exception {
        waitFor(() -> list.getAdapter() != null && text(list).contains(text));
    }

    /** The row of the first Epoxy model of that class. */
    private static View rowOf(RecyclerView list, Class<?> model) {
        // Scans the models in adapter order, so the first match wins; with none, it fails and
        // shows the list's text.
        EpoxyControllerAdapter adapter = (EpoxyControllerAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (model.isInstance(adapter.getModelAtPosition(i))) return row(list, i);
        }
        throw new AssertionError("no row of " + model.getSimpleName() + " in " + text(list));
    }

    /** The first row showing exactly `text` and not containing `not`. */
    private static View rowWith(RecyclerView list, String text, String not) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // withText looks for a view showing exactly `text`; `not` rules out a row whose
            // flattened text contains it.
            if (withText(row, text) != null && (not == null || !text(row).contains(not))) return row;
        }
        throw new AssertionError("no row " + text + " in " + text(list));
    }

    /** Clicks the first view under root that listens for clicks, once it shows with a word. */
    private static void click(View root) {
        // The first view under root with a click listener, in the order Screens.first searches.
        View target = first(root, View::hasOnClickListeners);
        assertNotNull(target);
        shown(root, target).performClick();
        // Idling runs what the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(View root, int id) {
        return ((TextView) withId(root, id)).getText().toString();
    }

    private static View withId(View root, int id) {
        View found = root.findViewById(id);
        assertNotNull(found);
        return found;
    }

    /** Everything the rows of a list show, nested lists included, one text a line. */
    private static String text(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden TextViews are skipped, but the children of a hidden group are still walked, so
        // only a TextView's own visibility counts; EditTexts are TextViews, so their text is
        // included.
        if (view instanceof TextView) {
            if (view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                collect(row(list, i), out);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
