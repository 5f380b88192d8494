// Stand-in for the backend server (unreachable): the KPI endpoints (myKpi/*, salePerson/*,
// saleTeam/*) that the performance screens call, computed from a small KPI store, and the general
// file upload (jFile/upload) the KPI avatar goes through.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables used:
 * kpiTeams {id, teamName, pid, createdTime};
 * kpiMembers {id (perId), memberId, name, headImg, teamId, captain, adminTeams[], roleType (1 office,
 * 2 leader, 3 proxy), rankView}; name and head image fall back to the account of memberId;
 * kpiTargets {id, personId, performanceDate "yyyy-MM" (or month: offset from this month),
 * transactionQuota, settlementQuota};
 * kpiOrders {id, orderNo, personId, consultId (doctors), userId, orderType (1 商城, 2 售卖机, 3 快递类,
 * 4 代收类), status (0 待支付, 1 待发货, 2 待收货, 3 已完成, 4 已取消), createTime (or daysAgo, or
 * month+day relative to this month), totalNetAmount, freight, discountAmount,
 * items[{orderItemId, orderStatus (the app's code for the order type), details[{goodsId
 * (businessGoods), number, price}]}]};
 * kpiSaleGoods {id, goodsId (businessGoods), createdBy, createdTime}.
 * Also doctors, hospitals, areas, businessGoods and accounts.
 *
 * Trade (交易) is the amount of the paid orders (status 1-3), settlement (结算) that of the completed
 * ones (status 3); both are counted in the month of the order's createTime.
 */
public class KpiApi implements Routes.Module {

    static final String APP = "/ms/api/yunying/app";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    @Override
    public void register(Routes table) {
        // A refusal (no KPI member, a member or team out of reach) answers as an error reply.
        Guarded routes = new Guarded(table);
        // myKpi: the signed-in member (validKpiRole and getMyselfInfo stay in SessionApi)
        routes.get(APP + "/myKpi/getPersonRecord", (r, s) -> perf(s, self(r, s), YearMonth.now()));
        routes.get(APP + "/myKpi/getMemberTargetAmount", (r, s) -> targetAmount(s, self(r, s)));
        routes.get(APP + "/myKpi/getMyTeamList", KpiApi::myTeamList);
        routes.get(APP + "/myKpi/validKpiRank", (r, s) -> ApiReply.ok(Store.bool(self(r, s).person, "rankView")));
        routes.post(APP + "/myKpi/updateHeadImg", KpiApi::updateHeadImg);
        // the general file upload the avatar goes through first (MediaUtil.uploadFile)
        routes.post("/jFile/upload", KpiApi::upload);
        routes.get(APP + "/myKpi/getPersonTeamList", KpiApi::personTeamList);
        routes.get(APP + "/myKpi/getPersonRoleOnTeam/{teamId}", KpiApi::roleOnTeam);
        routes.get(APP + "/myKpi/getTotalOrderByTime", (r, s) -> totalOrder(r, s, self(r, s)));
        routes.post(APP + "/myKpi/getPastTargetPageList", (r, s) -> pastTargets(r, s, targetPerson(r, s, false)));
        routes.post(APP + "/myKpi/setTargetAmount", (r, s) -> setTarget(r, s, false));
        routes.post(APP + "/myKpi/getActiveDocInfo", (r, s) -> activeDocInfo(s, self(r, s)));
        routes.get(APP + "/myKpi/getPersonUserInfo", (r, s) -> userInfo(s, self(r, s)));
        routes.post(APP + "/myKpi/getDocAddressProportion", (r, s) -> proportion(s, self(r, s), true));
        routes.post(APP + "/myKpi/getDocDepartmentProportion", (r, s) -> proportion(s, self(r, s), false));
        routes.get(APP + "/myKpi/getSaleGoodsTotal", (r, s) -> goodsTotal(r, s, self(r, s)));
        routes.post(APP + "/myKpi/getPersonOrderList", (r, s) -> orderList(r, s, person(r, s, r.param("bizId"))));

        // salePerson: a member the signed-in member may see
        routes.get(APP + "/salePerson/getMyselfInfo/{perId}", (r, s) -> head(s, person(r, s, r.param("perId"))));
        routes.get(APP + "/salePerson/getPersonRecord/{perId}", (r, s) -> perf(s, person(r, s, r.param("perId")), YearMonth.now()));
        routes.get(APP + "/salePerson/getMemberTargetAmount/{id}", (r, s) -> targetAmount(s, person(r, s, r.param("id"))));
        routes.get(APP + "/salePerson/getPersonTotalOrder", (r, s) -> totalOrder(r, s, person(r, s, r.param("bizId"))));
        routes.post(APP + "/salePerson/getPastTargetPageList", (r, s) -> pastTargets(r, s, targetPerson(r, s, true)));
        routes.post(APP + "/salePerson/setMemberTargetAmount", (r, s) -> setTarget(r, s, true));
        routes.post(APP + "/salePerson/getActiveDocInfo/{id}", (r, s) -> activeDocInfo(s, person(r, s, r.param("id"))));
        routes.get(APP + "/salePerson/getPersonUserInfo/{perId}", (r, s) -> userInfo(s, person(r, s, r.param("perId"))));
        routes.post(APP + "/salePerson/getDocAddressProportion/{id}", (r, s) -> proportion(s, person(r, s, r.param("id")), true));
        routes.post(APP + "/salePerson/getDocDepartmentProportion/{id}", (r, s) -> proportion(s, person(r, s, r.param("id")), false));
        routes.get(APP + "/salePerson/getPersonGoodsTotal", (r, s) -> goodsTotal(r, s, person(r, s, r.param("bizId"))));
        routes.get(APP + "/salePerson/getSaleGoodsList", KpiApi::saleGoodsList);

        // saleTeam: a team the signed-in member belongs to or manages, with its sub-teams
        routes.get(APP + "/saleTeam/getTeamPerfById/{id}", (r, s) -> perf(s, team(r, s, r.param("id")), YearMonth.now()));
        routes.get(APP + "/saleTeam/getTeamRecord/{teamId}", (r, s) -> perf(s, team(r, s, r.param("teamId")), YearMonth.now()));
        routes.get(APP + "/saleTeam/getTeamPersonPerfById/{id}", KpiApi::teamPersonPerf);
        routes.get(APP + "/saleTeam/getTeamNameListById/{id}", KpiApi::teamNameList);
        routes.get(APP + "/saleTeam/getTeamPersonCount/{teamId}", (r, s) -> ApiReply.ok(team(r, s, r.param("teamId")).members.size()));
        routes.get(APP + "/saleTeam/getTeamTotalOrderByTime", (r, s) -> totalOrder(r, s, team(r, s, r.param("bizId"))));
        routes.get(APP + "/saleTeam/getRecordRankList", KpiApi::rankList);
        routes.get(APP + "/saleTeam/getTeamUserInfo/{teamId}", (r, s) -> userInfo(s, team(r, s, r.param("teamId"))));
        routes.post(APP + "/saleTeam/getTeamActiveDocInfo/{teamId}", (r, s) -> activeDocInfo(s, team(r, s, r.param("teamId"))));
        routes.get(APP + "/saleTeam/getTeamAddressProportion/{id}", (r, s) -> proportion(s, team(r, s, r.param("id")), true));
        routes.get(APP + "/saleTeam/getTeamDepartmentProportion/{id}", (r, s) -> proportion(s, team(r, s, r.param("id")), false));
        routes.get(APP + "/saleTeam/getTeamGoodsTotal", (r, s) -> goodsTotal(r, s, team(r, s, r.param("bizId"))));
        routes.post(APP + "/saleTeam/getTeamOrderList", (r, s) -> orderList(r, s, team(r, s, r.param("bizId"))));
    }

    /** Registers handlers so that a {@link Refused} becomes error(0, message). */
    static final class Guarded {
        final Routes routes;

        Guarded(Routes routes) {
            this.routes = routes;
        }

        void get(String path, Routes.Handler handler) {
            routes.get(path, guard(handler));
        }

        void post(String path, Routes.Handler handler) {
            routes.post(path, guard(handler));
        }

        static Routes.Handler guard(Routes.Handler handler) {
            return (request, store) -> {
                try {
                    return handler.handle(request, store);
                } catch (Refused e) {
                    return ApiReply.error(0, e.getMessage());
                }
            };
        }
    }

    // ---------------------------------------------------------------- scopes

    /** A refusal the handlers turn into an error reply. */
    static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    /** The KPI members a figure is computed over: one person, or a team with its sub-teams. */
    static final class Scope {
        final List<JsonObject> members = new ArrayList<>();
        JsonObject person;
        JsonObject team;

        Set<String> ids() {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonObject m : members) ids.add(Store.str(m, "id"));
            return ids;
        }
    }

    static Scope one(JsonObject member) {
        Scope scope = new Scope();
        scope.person = member;
        scope.members.add(member);
        return scope;
    }

    /** The signed-in account's KPI member. */
    static Scope self(ApiRequest request, Store store) throws Refused {
        prepare(store);
        JsonObject member = store.find("kpiMembers", "memberId", Store.str(request.account, "id"));
        if (member == null) throw new Refused("你暂无权限");
        return one(member);
    }

    /** A member the signed-in one may see: himself, or one of a team he leads or manages. */
    static Scope person(ApiRequest request, Store store, String perId) throws Refused {
        Scope me = self(request, store);
        JsonObject member = store.byId("kpiMembers", perId);
        if (member == null) throw new Refused("未找到该成员");
        if (member != me.person && !manages(store, me.person, Store.str(member, "teamId"))) {
            throw new Refused("你暂无权限");
        }
        return one(member);
    }

    /** A team the signed-in member belongs to or manages, with the members of its sub-teams. */
    static Scope team(ApiRequest request, Store store, String teamId) throws Refused {
        Scope me = self(request, store);
        JsonObject team = store.byId("kpiTeams", teamId);
        if (team == null) throw new Refused("未找到该团队");
        if (!teamId.equals(Store.str(me.person, "teamId")) && !manages(store, me.person, teamId)) {
            throw new Refused("你暂无权限");
        }
        Scope scope = new Scope();
        scope.team = team;
        for (String id : teamTree(store, teamId)) {
            scope.members.addAll(store.findAll("kpiMembers", "teamId", id));
        }
        return scope;
    }

    /** The team and all teams under it. */
    static List<String> teamTree(Store store, String teamId) {
        List<String> out = new ArrayList<>();
        out.add(teamId);
        for (int i = 0; i < out.size(); i++) {
            for (JsonObject child : store.findAll("kpiTeams", "pid", out.get(i))) {
                String id = Store.str(child, "id");
                if (!out.contains(id)) out.add(id);
            }
        }
        return out;
    }

    /** Whether the member leads or administers the team or one of the teams above it. */
    static boolean manages(Store store, JsonObject member, String teamId) {
        String id = teamId;
        while (id != null) {
            if (isCaptain(member, id) || isAdmin(member, id)) return true;
            id = Store.str(store.byId("kpiTeams", id), "pid");
        }
        return false;
    }

    static boolean isCaptain(JsonObject member, String teamId) {
        return teamId != null && teamId.equals(Store.str(member, "teamId")) && Store.integer(member, "captain") == 1;
    }

    static boolean isAdmin(JsonObject member, String teamId) {
        for (JsonElement t : Store.array(member, "adminTeams")) {
            if (t.getAsString().equals(teamId)) return true;
        }
        return false;
    }

    static String name(Store store, JsonObject member) {
        String name = Store.str(member, "name");
        if (name == null) name = Store.str(store.byId("accounts", Store.str(member, "memberId")), "name");
        return name;
    }

    static String headImg(Store store, JsonObject member) {
        JsonObject account = store.byId("accounts", Store.str(member, "memberId"));
        return account != null ? Store.str(account, "headUrl") : Store.str(member, "headImg");
    }

    // ---------------------------------------------------------------- relative dates

    /** Turns the seed's relative dates (this month, n days ago) into dates, once. */
    static void prepare(Store store) {
        LocalDate today = LocalDate.now();
        for (JsonObject order : store.table("kpiOrders")) {
            if (order.has("createTime")) continue;
            LocalDate date;
            if (order.has("daysAgo")) {
                date = today.minusDays(Store.integer(order, "daysAgo"));
            } else {
                date = YearMonth.now().plusMonths(Store.integer(order, "month")).atDay(Math.max(1, Store.integer(order, "day")));
            }
            String time = date.format(DAY) + " 10:00:00";
            order.addProperty("createTime", time);
            if (Store.integer(order, "status") != 0 && Store.integer(order, "status") != 4) {
                order.addProperty("payTime", time);
            }
        }
        for (JsonObject target : store.table("kpiTargets")) {
            if (!target.has("performanceDate")) {
                target.addProperty("performanceDate", YearMonth.now().plusMonths(Store.integer(target, "month")).format(MONTH));
            }
        }
    }

    static LocalDate day(JsonObject order) {
        return LocalDate.parse(Store.str(order, "createTime").substring(0, 10), DAY);
    }

    static LocalDate parseDay(String text, LocalDate fallback) {
        if (text == null || text.trim().length() < 10) return fallback;
        try {
            return LocalDate.parse(text.trim().substring(0, 10).replace('/', '-'), DAY);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- figures

    static List<JsonObject> orders(Store store, Scope scope) {
        Set<String> ids = scope.ids();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.table("kpiOrders")) {
            if (ids.contains(Store.str(o, "personId"))) out.add(o);
        }
        return out;
    }

    static boolean paid(JsonObject order) {
        int status = Store.integer(order, "status");
        return status >= 1 && status <= 3;
    }

    static boolean settled(JsonObject order) {
        return Store.integer(order, "status") == 3;
    }

    static double amount(JsonObject order) {
        JsonElement e = order.get("totalNetAmount");
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static double sum(List<JsonObject> orders, YearMonth month, boolean settle) {
        double total = 0;
        for (JsonObject o : orders) {
            if ((settle ? settled(o) : paid(o)) && (month == null || YearMonth.from(day(o)).equals(month))) {
                total += amount(o);
            }
        }
        return Store.round(total);
    }

    /** part of whole in percent with two decimals; null when whole is 0. */
    static Double percent(double part, double whole) {
        return whole == 0 ? null : Store.round(part * 100 / whole);
    }

    /** Change from before to now in percent; null when there is nothing to compare with. */
    static Double growth(double now, double before) {
        return before == 0 ? null : Store.round((now - before) * 100 / before);
    }

    /** The scope's target for a month: the person's, or the sum over a team's members. */
    static Long target(Store store, Scope scope, YearMonth month, String field) {
        Long total = null;
        for (String id : scope.ids()) {
            JsonObject t = targetRow(store, id, month);
            if (t != null && t.has(field) && !t.get(field).isJsonNull()) {
                total = (total == null ? 0 : total) + t.get(field).getAsLong();
            }
        }
        return total;
    }

    static JsonObject targetRow(Store store, String perId, YearMonth month) {
        String date = month.format(MONTH);
        for (JsonObject t : store.findAll("kpiTargets", "personId", perId)) {
            if (date.equals(Store.str(t, "performanceDate"))) return t;
        }
        return null;
    }

    /** Doctors of the scope: those its members look after, and those its orders went to. */
    static Set<String> doctors(Store store, Scope scope, List<JsonObject> orders) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject m : scope.members) {
            for (JsonObject d : store.findAll("doctors", "salesmanId", Store.str(m, "memberId"))) {
                out.add(Store.str(d, "id"));
            }
        }
        for (JsonObject o : orders) {
            if (Store.str(o, "consultId") != null) out.add(Store.str(o, "consultId"));
        }
        return out;
    }

    static Set<String> users(List<JsonObject> orders) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject o : orders) {
            if (paid(o) && Store.str(o, "userId") != null) out.add(Store.str(o, "userId"));
        }
        return out;
    }

    /** TeamPerfBean: this and last month's trade and settlement, change, completion, totals. */
    static ApiReply perf(Store store, Scope scope, YearMonth month) {
        List<JsonObject> orders = orders(store, scope);
        YearMonth up = month.minusMonths(1);
        double curTrade = sum(orders, month, false), curSettle = sum(orders, month, true);
        double upTrade = sum(orders, up, false), upSettle = sum(orders, up, true);
        Long curTargetTrade = target(store, scope, month, "transactionQuota");
        Long curTargetSettle = target(store, scope, month, "settlementQuota");
        Long upTargetTrade = target(store, scope, up, "transactionQuota");
        Long upTargetSettle = target(store, scope, up, "settlementQuota");

        JsonObject r = new JsonObject();
        r.addProperty("docCount", doctors(store, scope, orders).size());
        r.addProperty("totalTrade", sum(orders, null, false));
        r.addProperty("userCount", users(orders).size());
        r.addProperty("curentTrade", curTrade);
        r.addProperty("curentSettle", curSettle);
        r.addProperty("upTrade", upTrade);
        r.addProperty("upSettle", upSettle);
        r.addProperty("curentTradePercent", growth(curTrade, upTrade));
        r.addProperty("curentSettlePercent", growth(curSettle, upSettle));
        YearMonth before = up.minusMonths(1);
        r.addProperty("upTradePercent", growth(upTrade, sum(orders, before, false)));
        r.addProperty("upSettlePercent", growth(upSettle, sum(orders, before, true)));
        r.addProperty("curentTargetTrade", curTargetTrade);
        r.addProperty("curentTargetSettle", curTargetSettle);
        r.addProperty("curentTradeCompletionPercent", curTargetTrade == null ? null : percent(curTrade, curTargetTrade));
        r.addProperty("curentSettleCompletionPercent", curTargetSettle == null ? null : percent(curSettle, curTargetSettle));
        r.addProperty("upTradeCompletionPercent", upTargetTrade == null ? null : percent(upTrade, upTargetTrade));
        r.addProperty("upSettleCompletionPercent", upTargetSettle == null ? null : percent(upSettle, upTargetSettle));
        return ApiReply.ok(r);
    }

    /** KpiHeadBean of one member. */
    static ApiReply head(Store store, Scope scope) {
        JsonObject member = scope.person;
        JsonObject account = store.byId("accounts", Store.str(member, "memberId"));
        JsonObject result = new JsonObject();
        result.addProperty("personId", Store.str(member, "id"));
        result.addProperty("name", name(store, member));
        result.addProperty("headUrl", headImg(store, member));
        result.addProperty("authManage", account != null && Store.bool(account, "kpiRole"));
        headOf(result, store, member);
        return ApiReply.ok(result);
    }

    /**
     * The KPI part of the signed-in account's head card (team, totals, role in the team), which
     * SessionApi adds to myKpi/getMyselfInfo's reply. Nothing for an account outside the KPI teams.
     */
    static void addHead(JsonObject result, Store store, JsonObject account) {
        prepare(store);
        JsonObject member = store.find("kpiMembers", "memberId", Store.str(account, "id"));
        if (member != null) headOf(result, store, member);
    }

    static void headOf(JsonObject result, Store store, JsonObject member) {
        JsonObject team = store.byId("kpiTeams", Store.str(member, "teamId"));
        Scope scope = one(member);
        List<JsonObject> orders = orders(store, scope);
        result.addProperty("teamId", Store.str(member, "teamId"));
        result.addProperty("teamName", Store.str(team, "teamName"));
        result.addProperty("totalTrade", sum(orders, null, true));
        result.addProperty("totalCustoms", doctors(store, scope, orders).size());
        result.addProperty("totalUsers", users(orders).size());
        if (member.has("roleType")) result.addProperty("roleType", Store.integer(member, "roleType"));
    }

    /** MemberTargetAmountBean for this month; null quotas when none is set. */
    static ApiReply targetAmount(Store store, Scope scope) {
        JsonObject t = targetRow(store, Store.str(scope.person, "id"), YearMonth.now());
        JsonObject r = new JsonObject();
        r.add("transactionQuota", t == null ? JsonNull.INSTANCE : t.get("transactionQuota").deepCopy());
        r.add("settlementQuota", t == null ? JsonNull.INSTANCE : t.get("settlementQuota").deepCopy());
        r.addProperty("userId", Store.str(scope.person, "id"));
        return ApiReply.ok(r);
    }

    /** The member whose targets a target request is about (userId; empty means oneself). */
    static Scope targetPerson(ApiRequest request, Store store, boolean other) throws Refused {
        String userId = request.param("userId");
        if (!other || userId == null || userId.isEmpty()) {
            if (other) throw new Refused("请选择成员");
            return self(request, store);
        }
        return person(request, store, userId);
    }

    /** PastTargetPageListsBean: the months before this one, newest first, with the results. */
    static ApiReply pastTargets(ApiRequest request, Store store, Scope scope) {
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        String current = YearMonth.now().format(MONTH);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.findAll("kpiTargets", "personId", Store.str(scope.person, "id"))) {
            if (Store.str(t, "performanceDate").compareTo(current) < 0) rows.add(t);
        }
        rows.sort(Comparator.comparing((JsonObject t) -> Store.str(t, "performanceDate")).reversed());
        List<JsonObject> orders = orders(store, scope);
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            JsonObject t = rows.get(i);
            YearMonth month = YearMonth.parse(Store.str(t, "performanceDate"), MONTH);
            double trade = sum(orders, month, false), settle = sum(orders, month, true);
            double quotaTrade = t.get("transactionQuota").getAsDouble();
            double quotaSettle = t.get("settlementQuota").getAsDouble();
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.str(t, "id"));
            row.addProperty("performanceDate", Store.str(t, "performanceDate"));
            row.addProperty("transactionQuota", quotaTrade);
            row.addProperty("settlementQuota", quotaSettle);
            row.addProperty("taTransactionQuota", trade);
            row.addProperty("taSettlementQuota", settle);
            row.addProperty("transactionRate", percent(trade, quotaTrade));
            row.addProperty("settlementRate", percent(settle, quotaSettle));
            out.add(row);
        }
        JsonObject r = new JsonObject();
        r.add("rows", out);
        r.addProperty("total", rows.size());
        return ApiReply.ok(r);
    }

    /**
     * json{transactionQuota, settlementQuota, userId}: sets this month's targets. Both at least 100;
     * an office member sets his own only once a month; another member's only his leader or the
     * administrator of his team sets.
     */
    static ApiReply setTarget(ApiRequest request, Store store, boolean other) throws Refused {
        Scope scope = targetPerson(request, store, other);
        long trade, settle;
        try {
            trade = Long.parseLong(request.param("transactionQuota"));
            settle = Long.parseLong(request.param("settlementQuota"));
        } catch (RuntimeException e) {
            return ApiReply.error(0, "请填写交易额和结算额");
        }
        if (trade < 100 || settle < 100) {
            return ApiReply.error(0, "输入有误，请重新填写");
        }
        String perId = Store.str(scope.person, "id");
        JsonObject row = targetRow(store, perId, YearMonth.now());
        if (!other && row != null && Store.integer(scope.person, "roleType") == 1) {
            return ApiReply.error(0, "本月目标已设置，不能修改");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("personId", perId);
            row.addProperty("performanceDate", YearMonth.now().format(MONTH));
            store.insert("kpiTargets", row);
        }
        row.addProperty("transactionQuota", trade);
        row.addProperty("settlementQuota", settle);
        return ApiReply.ok(true);
    }

    /**
     * TotalOrderByTimeBean over q:beginDate..endDate (days, both included). Its orderList is in the
     * coding of the period table (OrderEpoxyHolder): type 1 商城, 2 快递类, 3 自取类, 4 代收类, 5 合计.
     */
    static ApiReply totalOrder(ApiRequest request, Store store, Scope scope) {
        LocalDate today = LocalDate.now();
        LocalDate begin = parseDay(request.param("beginDate"), today);
        LocalDate end = parseDay(request.param("endDate"), today);
        List<JsonObject> inRange = new ArrayList<>();
        for (JsonObject o : orders(store, scope)) {
            LocalDate d = day(o);
            if (!d.isBefore(begin) && !d.isAfter(end)) inRange.add(o);
        }
        long active = 0, tradeQty = 0, settleQty = 0;
        double trade = 0, settle = 0;
        Set<String> doctors = new LinkedHashSet<>();
        Map<Integer, long[]> byType = new LinkedHashMap<>();
        long[] total = new long[4];
        for (JsonObject o : inRange) {
            int status = Store.integer(o, "status");
            if (status != 4) active++;
            if (paid(o)) {
                tradeQty++;
                trade += amount(o);
                if (Store.str(o, "consultId") != null) doctors.add(Store.str(o, "consultId"));
            }
            if (settled(o)) {
                settleQty++;
                settle += amount(o);
            }
            if (status <= 3) {
                long[] counts = byType.computeIfAbsent(tableType(Store.integer(o, "orderType")), k -> new long[4]);
                counts[status]++;
                total[status]++;
            }
        }
        JsonArray list = new JsonArray();
        byType.put(5, total);
        for (Map.Entry<Integer, long[]> e : byType.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("type", e.getKey());
            row.addProperty("payQty", e.getValue()[0]);
            row.addProperty("sendQty", e.getValue()[1]);
            row.addProperty("receiveQty", e.getValue()[2]);
            row.addProperty("completeQty", e.getValue()[3]);
            list.add(row);
        }
        JsonObject r = new JsonObject();
        r.addProperty("activeOrderQty", active);
        r.addProperty("activeUserQty", users(inRange).size());
        r.addProperty("orderTradeQty", tradeQty);
        r.addProperty("orderTradeMoney", Store.round(trade));
        r.addProperty("orderSettleQty", settleQty);
        r.addProperty("orderSettleMoney", Store.round(settle));
        r.addProperty("totalCustom", doctors.size());
        r.add("orderList", inRange.isEmpty() ? new JsonArray() : list);
        return ApiReply.ok(r);
    }

    /** An order's type (1 商城, 2 售卖机, 3 快递类, 4 代收类) as the period table codes it: a machine sale is picked up (自取). */
    static int tableType(int orderType) {
        switch (orderType) {
            case 2: return 3;
            case 3: return 2;
            default: return orderType;
        }
    }

    /** ActiveDocInfoBean: doctors with a paid order this month, their orders, new doctors. */
    static ApiReply activeDocInfo(Store store, Scope scope) {
        List<JsonObject> orders = orders(store, scope);
        Set<String> doctors = doctors(store, scope, orders);
        YearMonth month = YearMonth.now();
        Set<String> active = new LinkedHashSet<>();
        int activeOrders = 0, lastOrders = 0;
        for (JsonObject o : orders) {
            if (!paid(o)) continue;
            YearMonth m = YearMonth.from(day(o));
            if (m.equals(month)) {
                activeOrders++;
                if (Store.str(o, "consultId") != null) active.add(Store.str(o, "consultId"));
            } else if (m.equals(month.minusMonths(1))) {
                lastOrders++;
            }
        }
        int added = 0;
        for (String id : doctors) {
            String created = Store.str(store.byId("doctors", id), "createTime");
            if (created != null && created.startsWith(month.format(MONTH))) added++;
        }
        JsonObject r = new JsonObject();
        r.addProperty("activeDocCount", active.size());
        r.addProperty("activeDocRatio", percent(active.size(), doctors.size()));
        r.addProperty("activeOrderCount", activeOrders);
        r.addProperty("activeOrderRatio", growth(activeOrders, lastOrders));
        r.addProperty("addDocCount", added);
        r.addProperty("addDocRatio", percent(added, doctors.size()));
        return ApiReply.ok(r);
    }

    /** PersonUserInfo: users with a paid order this month, and users whose first order is this month. */
    static ApiReply userInfo(Store store, Scope scope) {
        List<JsonObject> orders = orders(store, scope);
        Set<String> all = users(orders);
        YearMonth month = YearMonth.now();
        Set<String> active = new LinkedHashSet<>();
        Set<String> before = new LinkedHashSet<>();
        for (JsonObject o : orders) {
            if (!paid(o) || Store.str(o, "userId") == null) continue;
            if (YearMonth.from(day(o)).equals(month)) active.add(Store.str(o, "userId"));
            else if (YearMonth.from(day(o)).isBefore(month)) before.add(Store.str(o, "userId"));
        }
        Set<String> added = new LinkedHashSet<>(active);
        added.removeAll(before);
        JsonObject r = new JsonObject();
        r.addProperty("activUsers", active.size());
        r.addProperty("activePercent", percent(active.size(), all.size()));
        r.addProperty("addUsers", added.size());
        r.addProperty("addPercent", percent(added.size(), all.size()));
        return ApiReply.ok(r);
    }

    /** List<PerProportionBean>: the scope's doctors by province of their hospital, or by department. */
    static ApiReply proportion(Store store, Scope scope, boolean byArea) {
        Set<String> doctors = doctors(store, scope, orders(store, scope));
        Map<String, Long> counts = new LinkedHashMap<>();
        for (String id : doctors) {
            JsonObject doctor = store.byId("doctors", id);
            String key = byArea ? province(store, doctor) : Store.str(doctor, "departmentName");
            if (key == null) key = "其他";
            counts.merge(key, 1L, Long::sum);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Long> e : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("name", e.getKey());
            row.addProperty("amount", e.getValue());
            Double p = percent(e.getValue(), doctors.size());
            row.addProperty("percentage", p == null ? null : p.floatValue());
            out.add(row);
        }
        return ApiReply.ok(out);
    }

    static String province(Store store, JsonObject doctor) {
        JsonObject area = area(store, doctor);
        return area == null ? null : Store.str(area, "name");
    }

    /** The top-level area (province) of the doctor's hospital. */
    static JsonObject area(Store store, JsonObject doctor) {
        JsonObject hospital = store.byId("hospitals", Store.str(doctor, "hospitalId"));
        JsonArray path = Store.array(hospital, "areaPath");
        if (path.size() == 0) return null;
        return store.find("areas", "code", path.get(path.size() - 1).getAsString());
    }

    /** List<SaleGoodsPageBean>: the key goods the KPI counts. */
    static ApiReply saleGoodsList(ApiRequest request, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject g : store.table("kpiSaleGoods")) {
            JsonObject goods = store.find("businessGoods", "goodsId", Store.str(g, "goodsId"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.str(g, "id"));
            row.addProperty("goodsCode", Store.str(goods, "goodsCode"));
            row.addProperty("goodsImg", Store.str(goods, "miniImg"));
            row.addProperty("goodsName", Store.str(goods, "name"));
            row.addProperty("goodsTitle", Store.str(goods, "name") + " " + Store.str(goods, "spec"));
            row.addProperty("createdBy", Store.str(g, "createdBy"));
            row.addProperty("createdTime", Store.str(g, "createdTime"));
            out.add(row);
        }
        return ApiReply.ok(out);
    }

    /**
     * SaleGoodsTotalBean for q:saleGoodsId: the paid orders holding that goods, the units sold, and
     * one row per doctor with his units, sorted by units (q:asc) and paged.
     */
    static ApiReply goodsTotal(ApiRequest request, Store store, Scope scope) {
        JsonObject saleGoods = store.byId("kpiSaleGoods", request.param("saleGoodsId"));
        String goodsId = Store.str(saleGoods, "goodsId");
        boolean asc = "true".equalsIgnoreCase(request.param("asc"));
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        int totalOrders = 0, totalSell = 0;
        Map<String, Integer> byDoctor = new LinkedHashMap<>();
        for (JsonObject o : orders(store, scope)) {
            if (!paid(o) || goodsId == null) continue;
            int units = 0;
            for (JsonElement item : Store.array(o, "items")) {
                for (JsonElement d : Store.array(item.getAsJsonObject(), "details")) {
                    if (goodsId.equals(Store.str(d.getAsJsonObject(), "goodsId"))) {
                        units += Store.integer(d.getAsJsonObject(), "number");
                    }
                }
            }
            if (units == 0) continue;
            totalOrders++;
            totalSell += units;
            byDoctor.merge(String.valueOf(Store.str(o, "consultId")), units, Integer::sum);
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(byDoctor.entrySet());
        sorted.sort(asc ? Map.Entry.comparingByValue() : Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < sorted.size() && i < pageNo * pageSize; i++) {
            JsonObject doctor = store.byId("doctors", sorted.get(i).getKey());
            JsonObject area = area(store, doctor);
            JsonObject row = new JsonObject();
            row.addProperty("docId", sorted.get(i).getKey());
            row.addProperty("name", Store.str(doctor, "name"));
            row.addProperty("hospitalName", Store.str(doctor, "hospitalName"));
            row.addProperty("areaCode", Store.str(area, "code"));
            row.addProperty("areaName", Store.str(area, "name"));
            row.addProperty("totalNumber", sorted.get(i).getValue());
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        result.addProperty("total", sorted.size());
        JsonObject page = new JsonObject();
        page.addProperty("success", true);
        page.add("result", result);
        JsonObject r = new JsonObject();
        r.addProperty("totalOrders", totalOrders);
        r.addProperty("totalSell", totalSell);
        r.add("pageRecord", page);
        return ApiReply.ok(r);
    }

    /** json{bizId, orderType, pageNo, pageSize}: the scope's orders of that type, newest first. */
    static ApiReply orderList(ApiRequest request, Store store, Scope scope) {
        int type = request.intParam("orderType", 0);
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : orders(store, scope)) {
            if (type == 0 || Store.integer(o, "orderType") == type) orders.add(o);
        }
        orders.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "createTime")).reversed());
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < orders.size() && i < pageNo * pageSize; i++) {
            rows.add(orderRow(store, orders.get(i)));
        }
        JsonObject r = new JsonObject();
        r.add("rows", rows);
        r.addProperty("total", orders.size());
        return ApiReply.ok(r);
    }

    static JsonObject orderRow(Store store, JsonObject o) {
        JsonObject doctor = store.byId("doctors", Store.str(o, "consultId"));
        JsonObject person = store.byId("kpiMembers", Store.str(o, "personId"));
        JsonObject row = new JsonObject();
        row.addProperty("orderId", Store.str(o, "id"));
        row.addProperty("orderNo", Store.str(o, "orderNo"));
        row.addProperty("orderType", Store.integer(o, "orderType"));
        row.addProperty("consultId", Store.str(o, "consultId"));
        row.addProperty("consultName", Store.str(doctor, "name"));
        row.addProperty("consultHospitalName", Store.str(doctor, "hospitalName"));
        row.addProperty("salesManId", Store.str(o, "personId"));
        row.addProperty("salesManName", name(store, person));
        row.addProperty("createTime", Store.str(o, "createTime"));
        row.addProperty("payTime", Store.str(o, "payTime"));
        row.addProperty("totalNetAmount", amount(o));
        row.addProperty("freight", o.has("freight") ? o.get("freight").getAsDouble() : 0);
        row.addProperty("discountAmount", o.has("discountAmount") ? o.get("discountAmount").getAsDouble() : 0);
        JsonArray items = new JsonArray();
        int sn = 0;
        for (JsonElement e : Store.array(o, "items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject vo = new JsonObject();
            vo.addProperty("orderItemId", Store.str(item, "orderItemId"));
            // the sub-order's status in the codes of its order type (商城 1 待支付 … 5 已完成, 售卖机 2 待取货 …)
            vo.add("orderStatus", item.has("orderStatus") ? item.get("orderStatus").deepCopy() : JsonNull.INSTANCE);
            vo.addProperty("sn", ++sn);
            JsonArray details = new JsonArray();
            int dsn = 0;
            for (JsonElement de : Store.array(item, "details")) {
                JsonObject d = de.getAsJsonObject();
                JsonObject goods = store.find("businessGoods", "goodsId", Store.str(d, "goodsId"));
                double price = d.has("price") ? d.get("price").getAsDouble() : goods == null ? 0 : goods.get("price").getAsDouble();
                int number = Store.integer(d, "number");
                JsonObject dv = new JsonObject();
                dv.addProperty("detailId", Store.str(item, "orderItemId") + "-" + (dsn + 1));
                dv.addProperty("productId", Store.str(d, "goodsId"));
                dv.addProperty("goodsCode", Store.str(goods, "goodsCode"));
                dv.addProperty("goodsTitle", Store.str(goods, "name"));
                dv.addProperty("goodsTitleImg", Store.str(goods, "miniImg"));
                dv.addProperty("approvalNo", Store.str(goods, "approvalNo"));
                dv.addProperty("isRx", Store.integer(goods, "isRx"));
                dv.addProperty("number", number);
                dv.addProperty("price", price);
                dv.addProperty("subtotal", Store.round(price * number));
                dv.addProperty("refundMoney", 0);
                dv.addProperty("refundNumber", 0);
                dv.addProperty("sn", ++dsn);
                details.add(dv);
            }
            vo.add("ordersDetailVOS", details);
            items.add(vo);
        }
        row.add("ordersItemVOS", items);
        return row;
    }

    // ---------------------------------------------------------------- teams

    /** MyTeamListBean: the member's own team and the teams he administers. */
    static ApiReply myTeamList(ApiRequest request, Store store) throws Refused {
        JsonObject me = self(request, store).person;
        String teamId = Store.str(me, "teamId");
        JsonObject r = new JsonObject();
        r.addProperty("teamId", teamId);
        r.addProperty("teamName", Store.str(store.byId("kpiTeams", teamId), "teamName"));
        r.addProperty("auth", isCaptain(me, teamId));
        JsonArray admin = new JsonArray();
        for (JsonElement t : Store.array(me, "adminTeams")) {
            JsonObject team = store.byId("kpiTeams", t.getAsString());
            if (team == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("teamId", Store.str(team, "id"));
            row.addProperty("teamName", Store.str(team, "teamName"));
            row.addProperty("auth", true);
            admin.add(row);
        }
        r.add("administerList", admin);
        return ApiReply.ok(r);
    }

    /** List<PersonTeamList>: the teams the member can rank: his own, then those he administers. */
    static ApiReply personTeamList(ApiRequest request, Store store) throws Refused {
        JsonObject me = self(request, store).person;
        List<String> ids = new ArrayList<>();
        if (Store.str(me, "teamId") != null) ids.add(Store.str(me, "teamId"));
        for (JsonElement t : Store.array(me, "adminTeams")) {
            if (!ids.contains(t.getAsString())) ids.add(t.getAsString());
        }
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject team = store.byId("kpiTeams", id);
            if (team == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("teamId", id);
            row.addProperty("teamName", Store.str(team, "teamName"));
            row.addProperty("createdTime", Store.str(team, "createdTime"));
            row.addProperty("checked", false);
            out.add(row);
        }
        return ApiReply.ok(out);
    }

    /** TeamAuthorityBean: the signed-in member's role on the team and on the team above it. */
    static ApiReply roleOnTeam(ApiRequest request, Store store) throws Refused {
        JsonObject me = self(request, store).person;
        String teamId = request.param("teamId");
        JsonObject team = store.byId("kpiTeams", teamId);
        if (team == null) return ApiReply.error(0, "未找到该团队");
        String parent = Store.str(team, "pid");
        boolean captain = isCaptain(me, teamId), admin = isAdmin(me, teamId);
        JsonObject r = new JsonObject();
        r.addProperty("memberId", Store.str(me, "memberId"));
        r.addProperty("teamId", teamId);
        r.addProperty("captain", captain ? 1 : 0);
        r.addProperty("administor", admin ? 1 : 0);
        r.addProperty("normal", !captain && !admin && teamId.equals(Store.str(me, "teamId")) ? 1 : 0);
        r.addProperty("parentCaptain", isCaptain(me, parent) ? 1 : 0);
        r.addProperty("parentAdministor", isAdmin(me, parent) ? 1 : 0);
        return ApiReply.ok(r);
    }

    /** List<TeamPersonPerfBean>: the team's own members with this month's trade, best first. */
    static ApiReply teamPersonPerf(ApiRequest request, Store store) throws Refused {
        String teamId = request.param("id");
        team(request, store, teamId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : store.findAll("kpiMembers", "teamId", teamId)) {
            JsonObject row = new JsonObject();
            row.addProperty("perId", Store.str(m, "id"));
            row.addProperty("memberId", Store.str(m, "memberId"));
            row.addProperty("name", name(store, m));
            row.addProperty("headImg", headImg(store, m));
            row.addProperty("trade", sum(orders(store, one(m)), YearMonth.now(), false));
            row.addProperty("type", Store.integer(m, "roleType"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JsonObject row) -> row.get("trade").getAsDouble()).reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return ApiReply.ok(out);
    }

    /** List<TeamNameListBean>: the teams directly under the team. */
    static ApiReply teamNameList(ApiRequest request, Store store) throws Refused {
        String teamId = request.param("id");
        team(request, store, teamId);
        JsonArray out = new JsonArray();
        for (JsonObject t : store.findAll("kpiTeams", "pid", teamId)) {
            JsonObject row = new JsonObject();
            row.addProperty("pid", teamId);
            row.addProperty("teamId", Store.str(t, "id"));
            row.addProperty("teamName", Store.str(t, "teamName"));
            out.add(row);
        }
        return ApiReply.ok(out);
    }

    /** List<RecordRankListBean>: the team's members by trade over q:beginDate..endDate, best first. */
    static ApiReply rankList(ApiRequest request, Store store) throws Refused {
        Scope scope = team(request, store, request.param("bizId"));
        LocalDate today = LocalDate.now();
        LocalDate begin = parseDay(request.param("beginDate"), today);
        LocalDate end = parseDay(request.param("endDate"), today);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : scope.members) {
            double total = 0;
            for (JsonObject o : orders(store, one(m))) {
                LocalDate d = day(o);
                if (paid(o) && !d.isBefore(begin) && !d.isAfter(end)) total += amount(o);
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", name(store, m));
            row.addProperty("headImg", headImg(store, m));
            row.addProperty("totalRecord", Store.round(total));
            row.addProperty("roleType", Store.integer(m, "roleType"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JsonObject row) -> row.get("totalRecord").getAsDouble()).reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return ApiReply.ok(out);
    }

    /**
     * multipart{fileType, file} → LzyResponse{data: the file's URL}: the file is kept in the store
     * and served under /files/.
     */
    static ApiReply upload(ApiRequest request, Store store) {
        Map<String, ChatApi.Part> parts = ChatApi.multipart(request);
        ChatApi.Part file = parts.get("file");
        if (file == null || file.content.length == 0) {
            return ApiReply.error(0, "上传文件不能为空");
        }
        return ApiReply.okData(new com.google.gson.JsonPrimitive(ChatApi.saveFile(request, store, file, "upload_" + store.newId())));
    }

    /** form:url: the signed-in member's new head image. */
    static ApiReply updateHeadImg(ApiRequest request, Store store) {
        String url = request.param("url");
        if (url == null || url.trim().isEmpty()) return ApiReply.error(0, "上传头像失败");
        request.account.addProperty("headUrl", url.trim());
        return ApiReply.ok(true);
    }
}
