// Stand-in for the backend server (unreachable): the KPI area's queries and settings: vending
// sales by machine or consultant (dwh "orders/kpi") with the pickers' machine and salesman lists,
// a doctor's or a salesman's 小孟 menu switch with its log, a doctor's clinic guide, and the
// month's total volume.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tables used: machines, machineOrders, astRefunds, businessGoods (see MachineApi; a machine order
 * may also carry consultId, the consultant's memberId), accounts, kpiTeams and kpiMembers (see
 * KpiApi: a team's salesmen), doctors (see DoctorsApi; this
 * module adds clinicGuide, 0 on / 1 off, absent = off), shopOrders (orderPrice, creationTime,
 * salemanId), and its own xiaoMengMenus {memberId, type (0 salesman, 1 doctor), menus (0 on,
 * 1 off)} and xiaoMengMenusLogs {menusId, memberId, menus, createdName, createdTime}.
 */
public class KpiQueryApi implements Routes.Module {

    static final String DWH = "/ms/api/dwh/assistant/orders/kpi";
    static final String MENUS = "/ms/api/yunying/app/xiaoMengMenus";

    @Override
    public void register(Routes routes) {
        routes.post(DWH + "/ordersQuery", KpiQueryApi::ordersQuery);
        routes.post(DWH + "/ordersStatics", KpiQueryApi::ordersStatics);
        routes.post("/ms/api/machine/assistant/machine/queryMyMachine", KpiQueryApi::myMachines);
        routes.post("/ms/api/machine/assistant/machine/{teamId}", KpiQueryApi::teamMachines);
        routes.post("/ms/api/yunying/app/salePerson/{teamId}", KpiQueryApi::teamSalesmen);

        routes.get(MENUS + "/getDocList", KpiQueryApi::docList);
        routes.get(MENUS + "/getMenus", KpiQueryApi::getMenus);
        routes.post(MENUS + "/setUpMenus", KpiQueryApi::setUpMenus);
        routes.post(MENUS + "/getMenusLog", KpiQueryApi::menusLog);
        routes.get("/ms/api/users/doctor/setClinicGuide", KpiQueryApi::setClinicGuide);

        routes.get("/ms/api/yunying/shop/helper/totalVolumeByMonth", KpiQueryApi::totalVolumeByMonth);
    }

    // ---------------------------------------------------------------- replies

    /** The ResultObject envelope the dwh screens read: {success, msg, data}. */
    static ApiReply result(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("msg", "");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return ApiReply.json(200, o);
    }

    private static boolean contains(JsonObject row, String field, String keyword) {
        String v = Store.str(row, field);
        return v != null && v.contains(keyword);
    }

    private static boolean listHas(JsonObject row, String field, String value) {
        for (JsonElement e : Store.array(row, field)) {
            if (!e.isJsonNull() && e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        List<T> out = new ArrayList<>();
        for (int i = (Math.max(1, pageNo) - 1) * pageSize; i >= 0 && i < all.size() && i < pageNo * pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ---------------------------------------------------------------- people and machines

    /**
     * The salesmen {memberId (account id), name, phone} of a team (kpiMembers of the team and its
     * sub-teams); without a team id, the signed-in salesman and the members of the teams he leads
     * (captain) or manages (adminTeams).
     */
    static List<JsonObject> salesmen(Store store, JsonObject account, String teamId) {
        String me = Store.str(account, "id");
        List<String> teams = new ArrayList<>();
        if (teamId != null && !teamId.isEmpty()) {
            teams.addAll(KpiApi.teamTree(store, teamId));
        } else {
            for (JsonObject member : store.findAll("kpiMembers", "memberId", me)) {
                if (Store.integer(member, "captain") == 1) teams.addAll(KpiApi.teamTree(store, Store.str(member, "teamId")));
                for (JsonElement admin : Store.array(member, "adminTeams")) teams.addAll(KpiApi.teamTree(store, admin.getAsString()));
            }
        }
        Map<String, JsonObject> out = new LinkedHashMap<>();
        if (teamId == null || teamId.isEmpty()) out.put(me, salesman(me, account, null));
        for (JsonObject member : store.table("kpiMembers")) {
            String id = Store.str(member, "memberId");
            if (id != null && teams.contains(Store.str(member, "teamId")) && !out.containsKey(id)) {
                out.put(id, salesman(id, store.byId("accounts", id), member));
            }
        }
        return new ArrayList<>(out.values());
    }

    private static JsonObject salesman(String id, JsonObject account, JsonObject member) {
        JsonObject row = new JsonObject();
        row.addProperty("memberId", id);
        String name = Store.str(member, "name");
        row.addProperty("name", name != null ? name : Store.str(account, "name"));
        row.addProperty("phone", Store.str(account, "phone"));
        return row;
    }

    /** Machines a salesman holds as admin or with data rights. */
    static boolean holds(JsonObject machine, String accountId) {
        return listHas(machine, "adminIds", accountId) || listHas(machine, "dataOnlyIds", accountId);
    }

    /**
     * Machines of the signed-in salesman (no team) or of a team's salesmen (optionally only
     * salesmanId of them).
     */
    static List<JsonObject> machinesInScope(Store store, JsonObject account, String teamId, String salesmanId) {
        List<String> people = new ArrayList<>();
        if (teamId == null) {
            people.add(Store.str(account, "id"));
        } else {
            for (JsonObject member : salesmen(store, account, teamId)) {
                String id = Store.str(member, "memberId");
                if (salesmanId == null || salesmanId.isEmpty() || salesmanId.equals(id)) people.add(id);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject machine : store.table("machines")) {
            for (String id : people) {
                if (holds(machine, id)) {
                    out.add(machine);
                    break;
                }
            }
        }
        return out;
    }

    /**
     * json{pageNo,pageSize,searchName?} → ResultObject<List<{machineId, machineSerialNumber,
     * hosArea, detaileAddress, businessId, businessName, isSelf, rxModel, state}>>: one page of the
     * machines in scope whose serial number, hospital or area holds searchName.
     */
    static ApiReply machines(ApiRequest request, Store store, String teamId) {
        String keyword = request.param("searchName");
        keyword = keyword == null ? "" : keyword.trim();
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject machine : machinesInScope(store, request.account, teamId, null)) {
            if (!keyword.isEmpty() && !contains(machine, "machineSerialNumber", keyword)
                    && !contains(machine, "hosName", keyword) && !contains(machine, "hosArea", keyword)) {
                continue;
            }
            matched.add(machine);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject machine : page(matched, request.intParam("pageNo", 1), Math.max(1, request.intParam("pageSize", 20)))) {
            JsonObject row = Store.pick(machine, "machineId", "machineSerialNumber", "hosArea", "detaileAddress",
                    "businessId", "state");
            JsonObject shop = store.byId("shops", Store.str(machine, "businessId"));
            row.addProperty("businessName", shop == null ? null : Store.str(shop, "name"));
            row.addProperty("isSelf", shop == null ? 0 : Store.integer(shop, "isSelf"));
            row.addProperty("rxModel", Store.integer(machine, "rxModel"));
            rows.add(row);
        }
        return result(rows);
    }

    static ApiReply myMachines(ApiRequest request, Store store) {
        return machines(request, store, null);
    }

    /** The team's machines; the path ends with the team id. */
    static ApiReply teamMachines(ApiRequest request, Store store) {
        String teamId = request.param("teamId");
        return machines(request, store, teamId == null ? "" : teamId);
    }

    /**
     * {teamId} json{pageNo,pageSize,searchName?} → ResultObject<{total, rows[{memberId,name,phone}]}>:
     * one page of the team's salesmen whose name or phone holds searchName.
     */
    static ApiReply teamSalesmen(ApiRequest request, Store store) {
        String keyword = request.param("searchName");
        keyword = keyword == null ? "" : keyword.trim();
        List<JsonObject> matched = new ArrayList<>();
        String teamId = request.param("teamId");
        for (JsonObject member : salesmen(store, request.account, teamId == null ? "" : teamId)) {
            if (!keyword.isEmpty() && !contains(member, "name", keyword) && !contains(member, "phone", keyword)) continue;
            matched.add(member);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject member : page(matched, request.intParam("pageNo", 1), Math.max(1, request.intParam("pageSize", 20)))) {
            rows.add(member);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", matched.size());
        data.add("rows", rows);
        return result(data);
    }

    // ---------------------------------------------------------------- sales query

    /** One goods line of the query: sold and refunded counts and amounts. */
    static final class Line {
        String code;
        String title;
        int saleNumber;
        double saleAmount;
        int refundNumber;
        double refundAmount;
    }

    private static String goodsCode(Store store, JsonObject item) {
        String code = Store.str(item, "goodsCode");
        if (code != null) return code;
        JsonObject goods = store.find("businessGoods", "name", Store.str(item, "goodsName"));
        return goods == null ? Store.str(item, "goodsName") : Store.str(goods, "goodsCode");
    }

    private static double price(JsonObject item) {
        JsonElement e = item.get("price");
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /**
     * The filters of ordersQuery/ordersStatics: queryForm 1 by machineId, 2 by consultId; type 1
     * the person's machines, 2 the team's (salemanId narrows to one salesman); startTime/endTime
     * ("yyyy-MM-dd HH:mm:ss") bound the payment time; goodsCode keeps one goods. Lines are in
     * first-sold order; refunds count the agreed (checkState 2) after-sale items.
     */
    static Map<String, Line> lines(ApiRequest request, Store store) {
        boolean byMachine = request.intParam("queryForm", 1) != 2;
        String teamId = null;
        if (request.intParam("type", 1) == 2) {
            teamId = request.param("teamId");
            if (teamId == null) teamId = "";
        }
        String machineId = request.param("machineId");
        String consultId = request.param("consultId");
        String start = request.param("startTime");
        String end = request.param("endTime");
        String goodsCode = request.param("goodsCode");

        List<String> machineIds = new ArrayList<>();
        for (JsonObject machine : machinesInScope(store, request.account, teamId, request.param("salemanId"))) {
            machineIds.add(Store.str(machine, "machineId"));
        }
        Map<String, Line> lines = new LinkedHashMap<>();
        for (JsonObject order : store.table("machineOrders")) {
            if (!machineIds.contains(Store.str(order, "machineId"))) continue;
            if (byMachine && machineId != null && !machineId.equals(Store.str(order, "machineId"))) continue;
            if (!byMachine && (consultId == null || !consultId.equals(Store.str(order, "consultId")))) continue;
            String paid = Store.str(order, "payTime");
            if (paid == null) continue;
            if (start != null && !start.isEmpty() && paid.compareTo(start) < 0) continue;
            if (end != null && !end.isEmpty() && paid.compareTo(end) > 0) continue;

            Map<String, JsonObject> items = new LinkedHashMap<>();
            for (JsonElement e : Store.array(order, "itemInfos")) {
                JsonObject item = e.getAsJsonObject();
                String code = goodsCode(store, item);
                if (goodsCode != null && !goodsCode.isEmpty() && !goodsCode.equals(code)) continue;
                items.put(Store.str(item, "itemId"), item);
                Line line = lines.get(code);
                if (line == null) {
                    line = new Line();
                    line.code = code;
                    String brand = Store.str(item, "goodsBrand");
                    String spec = Store.str(item, "goodsSpec");
                    line.title = (brand == null || brand.isEmpty() ? "" : brand + " ") + Store.str(item, "goodsName")
                            + (spec == null || spec.isEmpty() ? "" : " " + spec);
                    lines.put(code, line);
                }
                int count = Store.integer(item, "count");
                line.saleNumber += count;
                line.saleAmount += price(item) * count;
            }
            for (JsonObject refund : store.findAll("astRefunds", "orderId", Store.str(order, "orderId"))) {
                if (Store.integer(refund, "checkState") != 2) continue;
                for (JsonElement e : Store.array(refund, "refundItemList")) {
                    JsonObject back = e.getAsJsonObject();
                    JsonObject item = items.get(Store.str(back, "itemId"));
                    if (item == null) continue;
                    Line line = lines.get(goodsCode(store, item));
                    int count = Store.integer(back, "returnCount");
                    line.refundNumber += count;
                    line.refundAmount += price(back) * count;
                }
            }
        }
        return lines;
    }

    /**
     * json{filters, pageNo, pageSize} → ResultObject<{total, rows[{code, goodsTitle, saleNumber,
     * saleAmount, refundNumber, refundAmount}]}>: one page of the goods lines.
     */
    static ApiReply ordersQuery(ApiRequest request, Store store) {
        List<Line> all = new ArrayList<>(lines(request, store).values());
        JsonArray rows = new JsonArray();
        for (Line line : page(all, request.intParam("pageNo", 1), Math.max(1, request.intParam("pageSize", 10)))) {
            JsonObject row = new JsonObject();
            row.addProperty("code", line.code);
            row.addProperty("goodsTitle", line.title);
            row.addProperty("saleNumber", line.saleNumber);
            row.addProperty("saleAmount", Store.round(line.saleAmount));
            row.addProperty("refundNumber", line.refundNumber);
            row.addProperty("refundAmount", Store.round(line.refundAmount));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("rows", rows);
        return result(data);
    }

    /**
     * json{filters} → ResultObject<{saleTotalNumber, saleTotalAmount, refundTotalNumber,
     * refundTotalAmount, goodsCount}> over all the goods lines.
     */
    static ApiReply ordersStatics(ApiRequest request, Store store) {
        int saleNumber = 0;
        int refundNumber = 0;
        double saleAmount = 0;
        double refundAmount = 0;
        Map<String, Line> lines = lines(request, store);
        for (Line line : lines.values()) {
            saleNumber += line.saleNumber;
            saleAmount += line.saleAmount;
            refundNumber += line.refundNumber;
            refundAmount += line.refundAmount;
        }
        JsonObject data = new JsonObject();
        data.addProperty("saleTotalNumber", saleNumber);
        data.addProperty("saleTotalAmount", Store.round(saleAmount));
        data.addProperty("refundTotalNumber", refundNumber);
        data.addProperty("refundTotalAmount", Store.round(refundAmount));
        data.addProperty("goodsCount", lines.size());
        return result(data);
    }

    // ---------------------------------------------------------------- 小孟 menus

    /** The menu switch of a doctor or salesman: 0 on, 1 off (the default). */
    static int menus(Store store, String memberId) {
        JsonObject row = store.find("xiaoMengMenus", "memberId", memberId);
        return row == null ? 1 : Store.integer(row, "menus");
    }

    /**
     * q:searchName? → DataResponse<List<{headImg, hospitalName, isMenus, memberId, name, salesmanId,
     * salesmanName, clinicGuide}>>: the doctors of the salesman and of the teams he leads, whose name, phone, hospital
     * or salesman's name holds searchName (all of them without one).
     */
    static ApiReply docList(ApiRequest request, Store store) {
        String keyword = request.param("searchName");
        keyword = keyword == null ? "" : keyword.trim();
        Map<String, JsonObject> salesmen = new LinkedHashMap<>();
        for (JsonObject member : salesmen(store, request.account, null)) {
            salesmen.put(Store.str(member, "memberId"), member);
        }
        JsonArray out = new JsonArray();
        for (JsonObject doctor : store.table("doctors")) {
            JsonObject salesman = salesmen.get(Store.str(doctor, "salesmanId"));
            if (salesman == null) continue;
            if (!keyword.isEmpty() && !contains(doctor, "name", keyword) && !contains(doctor, "phone", keyword)
                    && !contains(doctor, "hospitalName", keyword) && !contains(salesman, "name", keyword)) {
                continue;
            }
            JsonObject row = Store.pick(doctor, "headImg", "hospitalName", "memberId", "name", "salesmanId");
            row.addProperty("salesmanName", Store.str(salesman, "name"));
            row.addProperty("isMenus", menus(store, Store.str(doctor, "memberId")));
            row.addProperty("clinicGuide", doctor.has("clinicGuide") ? Store.integer(doctor, "clinicGuide") : 1);
            out.add(row);
        }
        return ApiReply.ok(out);
    }

    /** q:memberId → DataResponse<Boolean>: whether the member's default menu is on. */
    static ApiReply getMenus(ApiRequest request, Store store) {
        String memberId = request.param("memberId");
        if (memberId == null || memberId.isEmpty()) {
            return ApiReply.error(0, "memberId不能为空");
        }
        return ApiReply.ok(menus(store, memberId) == 0);
    }

    /**
     * json{doctorId, menus, salemanId, type} → DataResponse<Boolean>: sets the switch of the doctor
     * (type 1, doctorId) or the salesman (type 0, salemanId) and logs who changed it.
     */
    static ApiReply setUpMenus(ApiRequest request, Store store) {
        int type = request.intParam("type", -1);
        int menus = request.intParam("menus", -1);
        if (menus != 0 && menus != 1) {
            return ApiReply.error(0, "参数错误");
        }
        String memberId;
        if (type == 1) {
            memberId = request.param("doctorId");
            if (store.find("doctors", "memberId", memberId) == null) return ApiReply.error(0, "未找到该医生");
        } else if (type == 0) {
            memberId = request.param("salemanId");
            if (store.byId("accounts", memberId) == null && store.byId("kpiMembers", memberId) == null) {
                return ApiReply.error(0, "未找到该成员");
            }
        } else {
            return ApiReply.error(0, "参数错误");
        }
        JsonObject row = store.find("xiaoMengMenus", "memberId", memberId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("memberId", memberId);
            row.addProperty("type", type);
            store.table("xiaoMengMenus").add(row);
        }
        row.addProperty("menus", menus);

        JsonObject log = new JsonObject();
        log.addProperty("menusId", store.newId());
        log.addProperty("memberId", memberId);
        log.addProperty("menus", menus);
        log.addProperty("createdName", Store.str(request.account, "name"));
        log.addProperty("createdTime", Store.now());
        store.table("xiaoMengMenusLogs").add(log);
        return ApiReply.ok(true);
    }

    /**
     * json{memberId, pageNo, pageSize} → DataResponse<{rows[{menusId, menus, createdName,
     * createdTime}]}>: one page of the member's switch changes, newest first.
     */
    static ApiReply menusLog(ApiRequest request, Store store) {
        List<JsonObject> logs = new ArrayList<>(store.findAll("xiaoMengMenusLogs", "memberId", request.param("memberId")));
        logs.sort((a, b) -> String.valueOf(Store.str(b, "createdTime")).compareTo(String.valueOf(Store.str(a, "createdTime"))));
        JsonArray rows = new JsonArray();
        for (JsonObject log : page(logs, request.intParam("pageNo", 1), Math.max(1, request.intParam("pageSize", 20)))) {
            rows.add(Store.pick(log, "menusId", "menus", "createdName", "createdTime"));
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return ApiReply.ok(data);
    }

    /** q:memberId, clinicGuide (0 on, 1 off) → DataResponse<Boolean>: sets the doctor's clinic guide. */
    static ApiReply setClinicGuide(ApiRequest request, Store store) {
        JsonObject doctor = store.find("doctors", "memberId", request.param("memberId"));
        if (doctor == null) {
            return ApiReply.error(0, "未找到该医生");
        }
        int guide = request.intParam("clinicGuide", -1);
        if (guide != 0 && guide != 1) {
            return ApiReply.error(0, "参数错误");
        }
        doctor.addProperty("clinicGuide", guide);
        return ApiReply.ok(true);
    }

    // ---------------------------------------------------------------- month volume

    /**
     * q:timeMonth? ("yyyy-MM", default this month) → LzyResponse<String>: the signed-in salesman's
     * trade in that month, "0.00" style: his shop orders by creation time plus the paid orders of
     * the machines he holds.
     */
    static ApiReply totalVolumeByMonth(ApiRequest request, Store store) {
        String month = request.param("timeMonth");
        if (month == null || month.trim().isEmpty()) {
            month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        }
        month = month.trim();
        if (!month.matches("\\d{4}-\\d{2}")) {
            return ApiReply.error(0, "月份格式错误");
        }
        String accountId = Store.str(request.account, "id");
        double total = 0;
        for (JsonObject order : store.findAll("shopOrders", "salemanId", accountId)) {
            String created = Store.str(order, "creationTime");
            JsonElement price = order.get("orderPrice");
            if (created != null && created.startsWith(month) && price != null && !price.isJsonNull()) {
                total += price.getAsDouble();
            }
        }
        for (JsonObject machine : machinesInScope(store, request.account, null, null)) {
            for (JsonObject order : store.findAll("machineOrders", "machineId", Store.str(machine, "machineId"))) {
                String paid = Store.str(order, "payTime");
                String amount = Store.str(order, "payAmountStr");
                if (paid != null && paid.startsWith(month) && amount != null) {
                    total += Double.parseDouble(amount);
                }
            }
        }
        return ApiReply.ok(String.format(Locale.US, "%.2f", total));
    }
}
