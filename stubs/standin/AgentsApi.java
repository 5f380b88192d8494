// Stand-in for the backend server (unreachable): collection (代收) consultants and the goods they
// hold for a salesman (the "machine/proxy" gateway).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables used: doctors {memberId, salesmanId, name, hospitalName, departmentName, headImg} (shared
 * with DoctorsApi), proxyGoods {goodsId, code, goodsName, miniImg, spec, erpNumber, price,
 * consultFee, flag (2 on sale), stock, memberId (the salesman who owns it)}, proxyConfigs {id,
 * salesmanId, doctorId, open} (a consultant in collection mode), proxyHoldings {id, configId,
 * goodsId, stock, allOutStock, todayOutStock, cancelled} (a goods a consultant collects),
 * proxyLogs {detailId, logType (1 lend, 2 take back, 3 sold, 4 cancel), operationStock,
 * lastStock, updatedTime}.
 */
public class AgentsApi implements Routes.Module {

    static final String PROXY = "/ms/api/machine/proxy";

    @Override
    public void register(Routes routes) {
        routes.get(PROXY + "/doctor/getConsultDoctorPage", AgentsApi::consultDoctorPage);
        routes.post(PROXY + "/goods/salesmanGoodsPage", AgentsApi::salesmanGoodsPage);
        routes.get(PROXY + "/doctor/getConsultDoctorDetail", AgentsApi::consultDoctorDetail);
        routes.get(PROXY + "/goods/getConsultGoodsPage", AgentsApi::consultGoodsPage);
        routes.get(PROXY + "/doctor/getDoctorQrUrl", AgentsApi::doctorQrUrl);
        routes.post(PROXY + "/doctor/closeDoctorProxy", AgentsApi::closeDoctorProxy);
        routes.get(PROXY + "/doctor/openDoctorProxy", AgentsApi::openDoctorProxy);
        routes.post(PROXY + "/doctor/salesmanDoctorPage", AgentsApi::salesmanDoctorPage);
        routes.post(PROXY + "/doctor/getDoctorMyList", AgentsApi::doctorMyList);
        routes.post(PROXY + "/doctor/saveProxyDoctor", AgentsApi::saveProxyDoctor);
        routes.post(PROXY + "/doctor/getDoctorGoodList", AgentsApi::doctorGoodList);
        routes.get(PROXY + "/goods/getAllGoods", AgentsApi::allGoods);
        routes.post(PROXY + "/goods/getDoctorAddGoodsAll", AgentsApi::doctorAddGoodsAll);
        routes.post(PROXY + "/config/addDoctorProxyGoods", AgentsApi::addDoctorProxyGoods);
        routes.get(PROXY + "/goods/getCountGoodsDetail", AgentsApi::countGoodsDetail);
        routes.get(PROXY + "/goods/getOperationList", AgentsApi::operationList);
        routes.post(PROXY + "/goods/goodsStock", AgentsApi::goodsStock);
        routes.get(PROXY + "/goods/cancelProxyGoods", AgentsApi::cancelProxyGoods);
    }

    // ---------------------------------------------------------------- helpers

    static String salesmanId(ApiRequest request) {
        return request.account == null ? null : Store.str(request.account, "id");
    }

    /** The {success, message, data} envelope the ResultModel / BaseListResponseBean screens read. */
    static ApiReply model(boolean success, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("code", success ? 0 : 1);
        return ApiReply.json(200, o);
    }

    /** One page out of a list; page numbers start at 1. */
    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        if (pageSize <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static JsonObject doctor(Store store, String memberId) {
        return memberId == null ? null : store.find("doctors", "memberId", memberId);
    }

    /** The salesman's consultant config for a doctor, or null. */
    static JsonObject configOf(Store store, String salesmanId, String doctorId) {
        for (JsonObject c : store.findAll("proxyConfigs", "doctorId", doctorId)) {
            if (salesmanId == null || salesmanId.equals(Store.str(c, "salesmanId"))) {
                return c;
            }
        }
        return null;
    }

    static List<JsonObject> liveHoldings(Store store, String configId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : store.findAll("proxyHoldings", "configId", configId)) {
            if (!Store.bool(h, "cancelled")) {
                out.add(h);
            }
        }
        return out;
    }

    static JsonObject holding(Store store, String configId, String goodsId) {
        for (JsonObject h : liveHoldings(store, configId)) {
            if (goodsId != null && goodsId.equals(Store.str(h, "goodsId"))) {
                return h;
            }
        }
        return null;
    }

    /** Doctor fields under the names the consultant rows read. */
    static JsonObject doctorRow(JsonObject doctor, JsonObject config, Store store) {
        JsonObject o = new JsonObject();
        o.addProperty("memberId", Store.str(doctor, "memberId"));
        o.addProperty("doctorName", Store.str(doctor, "name"));
        o.addProperty("headImg", Store.str(doctor, "headImg"));
        o.addProperty("hospitalName", Store.str(doctor, "hospitalName"));
        o.addProperty("deptName", Store.str(doctor, "departmentName"));
        boolean open = config != null && Store.bool(config, "open");
        o.addProperty("configId", config == null ? null : Store.str(config, "id"));
        o.addProperty("isOpen", open ? 1 : 0);
        o.addProperty("proxyCount", config == null ? 0 : liveHoldings(store, Store.str(config, "id")).size());
        return o;
    }

    /** The salesman's doctors, optionally filtered by a part of the name. */
    static List<JsonObject> myDoctors(Store store, String salesmanId, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : store.table("doctors")) {
            if (salesmanId != null && !salesmanId.equals(Store.str(d, "salesmanId"))) {
                continue;
            }
            if (!Store.empty(name) && (Store.str(d, "name") == null || !Store.str(d, "name").contains(name.trim()))) {
                continue;
            }
            out.add(d);
        }
        return out;
    }

    static JsonObject goods(Store store, String goodsId) {
        return goodsId == null ? null : store.find("proxyGoods", "goodsId", goodsId);
    }

    static void log(Store store, String detailId, int type, int count, int left) {
        JsonObject row = new JsonObject();
        row.addProperty("id", store.newId());
        row.addProperty("detailId", detailId);
        row.addProperty("logType", type);
        row.addProperty("operationStock", count);
        row.addProperty("lastStock", left);
        row.addProperty("updatedTime", Store.now());
        store.insert("proxyLogs", row);
    }

    /** Checks a collection quantity as the screens do; null when it is fine. */
    static String badStock(String stock) {
        if (Store.empty(stock)) {
            return "代收数量不能为空";
        }
        int n;
        try {
            n = Integer.parseInt(stock.trim());
        } catch (NumberFormatException e) {
            return "代收数量不能为空";
        }
        if (n < 1 || n > 1000) {
            return "代收数量不能小于0且不能大于1000";
        }
        return null;
    }

    /** Adds a goods to an open consultant config, or sets its quantity again if it is held. */
    static String hold(Store store, JsonObject config, String goodsId, int stock) {
        JsonObject goods = goods(store, goodsId);
        if (goods == null) {
            return "商品不存在";
        }
        if (Store.integer(goods, "flag") != 2) {
            return "该商品已下架不可进行该操作!";
        }
        JsonObject h = holding(store, Store.str(config, "id"), goodsId);
        if (h == null) {
            h = new JsonObject();
            h.addProperty("id", store.newId());
            h.addProperty("configId", Store.str(config, "id"));
            h.addProperty("goodsId", goodsId);
            h.addProperty("stock", stock);
            h.addProperty("allOutStock", 0);
            h.addProperty("todayOutStock", 0);
            h.addProperty("cancelled", false);
            store.insert("proxyHoldings", h);
        } else {
            h.addProperty("stock", Store.integer(h, "stock") + stock);
        }
        log(store, Store.str(h, "id"), 1, stock, Store.integer(h, "stock"));
        return null;
    }

    // ---------------------------------------------------------------- consultants

    /** q:pageNo,pageSize → Lzy{contentList[]}: the salesman's consultants in collection mode. */
    static ApiReply consultDoctorPage(ApiRequest request, Store store) {
        String salesman = salesmanId(request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.findAll("proxyConfigs", "salesmanId", salesman)) {
            JsonObject d = doctor(store, Store.str(c, "doctorId"));
            if (d != null && Store.bool(c, "open")) {
                rows.add(doctorRow(d, c, store));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : page(rows, request.intParam("pageNo", 1), request.intParam("pageSize", 15))) {
            list.add(r);
        }
        JsonObject result = new JsonObject();
        result.add("contentList", list);
        return ApiReply.ok(result);
    }

    /** json{doctorName?,pageNo,pageSize} → ResultModel{data{rows[]}}: the salesman's doctors. */
    static ApiReply salesmanDoctorPage(ApiRequest request, Store store) {
        String salesman = salesmanId(request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : myDoctors(store, salesman, request.param("doctorName"))) {
            rows.add(doctorRow(d, configOf(store, salesman, Store.str(d, "memberId")), store));
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : page(rows, request.intParam("pageNo", 1), request.intParam("pageSize", 15))) {
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("rows", list);
        data.addProperty("total", rows.size());
        return model(true, "success", data);
    }

    /** q:doctorId → turns collection mode on for one of the salesman's doctors. */
    static ApiReply openDoctorProxy(ApiRequest request, Store store) {
        String salesman = salesmanId(request);
        String doctorId = request.param("doctorId");
        JsonObject d = doctor(store, doctorId);
        if (d == null || (salesman != null && !salesman.equals(Store.str(d, "salesmanId")))) {
            return ApiReply.error(0, "咨询员不存在");
        }
        JsonObject c = configOf(store, salesman, doctorId);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("id", store.newId());
            c.addProperty("salesmanId", salesman);
            c.addProperty("doctorId", doctorId);
            c.addProperty("open", true);
            store.insert("proxyConfigs", c);
        } else if (Store.bool(c, "open")) {
            return model(true, "该咨询员已开启代收", null);
        } else {
            c.addProperty("open", true);
        }
        return model(true, "开启代收成功", null);
    }

    /** q:config → BNR{data{doctorId,doctorName,doctorImg,hospitalName,departmentName,bindCount}}. */
    static ApiReply consultDoctorDetail(ApiRequest request, Store store) {
        JsonObject c = store.byId("proxyConfigs", request.param("config"));
        JsonObject d = c == null ? null : doctor(store, Store.str(c, "doctorId"));
        if (d == null) {
            return ApiReply.error(0, "咨询员不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("doctorId", Store.str(d, "memberId"));
        o.addProperty("doctorName", Store.str(d, "name"));
        o.addProperty("doctorImg", Store.str(d, "headImg"));
        o.addProperty("hospitalName", Store.str(d, "hospitalName"));
        o.addProperty("departmentName", Store.str(d, "departmentName"));
        o.addProperty("bindCount", liveHoldings(store, Store.str(c, "id")).size());
        return ApiReply.okData(o);
    }

    /** → BNR{data: the link prefix}; the app adds &config=…&doctor=… and draws the QR code. */
    static ApiReply doctorQrUrl(ApiRequest request, Store store) {
        return ApiReply.okData(ApiReply.GSON.toJsonTree("https://invite.seller.example/proxy?salesman=" + salesmanId(request)));
    }

    /** json{configId} → collection mode off; the consultant's goods are given up. */
    static ApiReply closeDoctorProxy(ApiRequest request, Store store) {
        JsonObject c = store.byId("proxyConfigs", request.param("configId"));
        if (c == null || !Store.bool(c, "open")) {
            return ApiReply.error(0, "关闭代理失败，请重新关闭");
        }
        c.addProperty("open", false);
        for (JsonObject h : liveHoldings(store, Store.str(c, "id"))) {
            h.addProperty("cancelled", true);
            log(store, Store.str(h, "id"), 4, Store.integer(h, "stock"), 0);
        }
        return ApiReply.okData(ApiReply.GSON.toJsonTree("关闭代理成功"));
    }

    /** json{doctorName?,goodsId?} → ResultModel{data[]}: open consultants, open = holds the goods. */
    static ApiReply doctorMyList(ApiRequest request, Store store) {
        String salesman = salesmanId(request);
        String goodsId = request.param("goodsId");
        JsonArray list = new JsonArray();
        for (JsonObject d : myDoctors(store, salesman, request.param("doctorName"))) {
            JsonObject c = configOf(store, salesman, Store.str(d, "memberId"));
            if (c == null || !Store.bool(c, "open")) {
                continue;
            }
            JsonObject o = doctorRow(d, c, store);
            o.remove("isOpen");
            o.addProperty("open", !Store.empty(goodsId) && holding(store, Store.str(c, "id"), goodsId) != null);
            list.add(o);
        }
        return model(true, "success", list);
    }

    /** json{doctorId,goodsId,goodsCode,stock} → the consultant collects the goods. */
    static ApiReply saveProxyDoctor(ApiRequest request, Store store) {
        String bad = badStock(request.param("stock"));
        if (bad != null) {
            return ApiReply.error(0, bad);
        }
        JsonObject c = configOf(store, salesmanId(request), request.param("doctorId"));
        if (c == null || !Store.bool(c, "open")) {
            return ApiReply.error(0, "该咨询员未开启代收");
        }
        String err = hold(store, c, request.param("goodsId"), request.intParam("stock", 0));
        return err == null ? model(true, "添加成功", null) : ApiReply.error(0, err);
    }

    /** json{doctorName?,goodsId} → JsonResult{code:0,data{rows[]}}: consultants holding the goods. */
    static ApiReply doctorGoodList(ApiRequest request, Store store) {
        String salesman = salesmanId(request);
        String goodsId = request.param("goodsId");
        JsonArray rows = new JsonArray();
        for (JsonObject d : myDoctors(store, salesman, request.param("doctorName"))) {
            JsonObject c = configOf(store, salesman, Store.str(d, "memberId"));
            JsonObject h = c == null ? null : holding(store, Store.str(c, "id"), goodsId);
            if (h == null) {
                continue;
            }
            JsonObject o = doctorRow(d, c, store);
            o.addProperty("stock", Store.integer(h, "stock"));
            rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", data);
        return ApiReply.json(200, o);
    }

    // ---------------------------------------------------------------- goods

    /** Catalogue row with the number of consultants holding it. */
    static JsonObject goodsRow(Store store, JsonObject g) {
        JsonObject o = g.deepCopy();
        int holders = 0;
        for (JsonObject h : store.findAll("proxyHoldings", "goodsId", Store.str(g, "goodsId"))) {
            JsonObject c = store.byId("proxyConfigs", Store.str(h, "configId"));
            if (!Store.bool(h, "cancelled") && c != null && Store.bool(c, "open")) {
                holders++;
            }
        }
        o.addProperty("proxyNumber", holders);
        return o;
    }

    /** json{pageNumber,pageSize} → Lzy{contentList[]}: the collection goods. */
    static ApiReply salesmanGoodsPage(ApiRequest request, Store store) {
        List<JsonObject> all = new ArrayList<>(store.table("proxyGoods"));
        JsonArray list = new JsonArray();
        for (JsonObject g : page(all, request.intParam("pageNumber", 1), request.intParam("pageSize", 15))) {
            list.add(goodsRow(store, g));
        }
        JsonObject result = new JsonObject();
        result.add("contentList", list);
        return ApiReply.ok(result);
    }

    /** q:name?,pageNumber,pageSize → BNR{data[]}: a page of the catalogue goods whose name contains the text, flag 2 = a consultant holds it. */
    static ApiReply allGoods(ApiRequest request, Store store) {
        String name = request.param("name");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : store.table("proxyGoods")) {
            if (Store.empty(name) || (Store.str(g, "goodsName") != null && Store.str(g, "goodsName").contains(name.trim()))) {
                JsonObject o = goodsRow(store, g);
                o.addProperty("flag", Store.integer(o, "proxyNumber") > 0 ? 2 : 0);
                rows.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(rows, request.intParam("pageNumber", 1), request.intParam("pageSize", 15))) {
            list.add(o);
        }
        return ApiReply.okData(list);
    }

    /** json{configId?,goodsName?} → {success,data[]}: goods to offer, flag 2 = already held. */
    static ApiReply doctorAddGoodsAll(ApiRequest request, Store store) {
        String configId = request.param("configId");
        String name = request.param("goodsName");
        JsonArray list = new JsonArray();
        for (JsonObject g : store.table("proxyGoods")) {
            if (!Store.empty(name) && (Store.str(g, "goodsName") == null || !Store.str(g, "goodsName").contains(name.trim()))) {
                continue;
            }
            JsonObject o = Store.pick(g, "goodsId", "code", "goodsName", "miniImg", "spec", "erpNumber");
            o.addProperty("flag", !Store.empty(configId) && holding(store, configId, Store.str(g, "goodsId")) != null ? 2 : 0);
            list.add(o);
        }
        return ApiReply.okData(list);
    }

    /** json{code,configId,goodsId,stock} → the consultant of that config collects the goods. */
    static ApiReply addDoctorProxyGoods(ApiRequest request, Store store) {
        String bad = badStock(request.param("stock"));
        if (bad != null) {
            return ApiReply.error(0, bad);
        }
        JsonObject c = store.byId("proxyConfigs", request.param("configId"));
        if (c == null || !Store.bool(c, "open")) {
            return ApiReply.error(0, "该咨询员未开启代收");
        }
        String err = hold(store, c, request.param("goodsId"), request.intParam("stock", 0));
        return err == null ? ApiReply.okData(null) : ApiReply.error(0, err);
    }

    /** q:configId,pageNO,pageSize → BNR{data{total,list[],totalPage,pageNum}}: a consultant's goods. */
    static ApiReply consultGoodsPage(ApiRequest request, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : liveHoldings(store, request.param("configId"))) {
            JsonObject g = goods(store, Store.str(h, "goodsId"));
            if (g == null) {
                continue;
            }
            JsonObject o = Store.pick(g, "goodsId", "goodsName", "miniImg", "spec", "erpNumber", "price", "flag");
            o.addProperty("id", Store.str(h, "id"));
            o.addProperty("stock", Store.integer(h, "stock"));
            rows.add(o);
        }
        int pageNo = request.intParam("pageNO", 1);
        int pageSize = request.intParam("pageSize", 15);
        JsonArray list = new JsonArray();
        for (JsonObject r : page(rows, pageNo, pageSize)) {
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("list", list);
        data.addProperty("totalPage", pageSize <= 0 ? 0 : (rows.size() + pageSize - 1) / pageSize);
        data.addProperty("pageNum", pageNo);
        return ApiReply.okData(data);
    }

    /** q:detailId → BNR{data{goodsDetailId,img,goodsName,countGoods{…}}}. */
    static ApiReply countGoodsDetail(ApiRequest request, Store store) {
        JsonObject h = store.byId("proxyHoldings", request.param("detailId"));
        JsonObject g = h == null ? null : goods(store, Store.str(h, "goodsId"));
        if (g == null || Store.bool(h, "cancelled")) {
            return ApiReply.error(0, "该商品已取消代收");
        }
        int stock = Store.integer(h, "stock");
        JsonObject count = new JsonObject();
        count.addProperty("stock", stock);
        count.addProperty("allOutStock", Store.integer(h, "allOutStock"));
        count.addProperty("todayLeftoverStock", stock);
        count.addProperty("todayOutStock", Store.integer(h, "todayOutStock"));
        JsonObject o = new JsonObject();
        o.addProperty("goodsDetailId", Store.str(h, "id"));
        o.addProperty("img", Store.str(g, "miniImg"));
        o.addProperty("goodsName", Store.str(g, "goodsName"));
        o.add("countGoods", count);
        return ApiReply.okData(o);
    }

    /** q:detailId → BNR{data[]}: the holding's log, newest first. */
    static ApiReply operationList(ApiRequest request, Store store) {
        List<JsonObject> rows = store.findAll("proxyLogs", "detailId", request.param("detailId"));
        JsonArray list = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            list.add(Store.pick(rows.get(i), "logType", "operationStock", "lastStock", "updatedTime"));
        }
        return ApiReply.okData(list);
    }

    /** json{goodeDetailId,stock,type} → type 1 lends more pieces, type 2 takes pieces back. */
    static ApiReply goodsStock(ApiRequest request, Store store) {
        JsonObject h = store.byId("proxyHoldings", request.param("goodeDetailId"));
        if (h == null || Store.bool(h, "cancelled")) {
            return ApiReply.error(0, "该商品已取消代收");
        }
        JsonObject g = goods(store, Store.str(h, "goodsId"));
        if (g == null || Store.integer(g, "flag") != 2) {
            return ApiReply.error(0, "该商品已下架不可进行该操作!");
        }
        int type = request.intParam("type", 0);
        int n = request.intParam("stock", 0);
        int stock = Store.integer(h, "stock");
        if (n <= 0) {
            return ApiReply.error(0, type == 2 ? "收回数量不能为空" : "借出数量不能为空");
        }
        if (type == 1) {
            stock += n;
        } else if (type == 2) {
            if (n > stock) {
                return ApiReply.error(0, "收回数量不能小于0且大于当前持有数量");
            }
            stock -= n;
        } else {
            return ApiReply.error(0, "操作类型错误");
        }
        h.addProperty("stock", stock);
        log(store, Store.str(h, "id"), type, n, stock);
        return ApiReply.okData(null);
    }

    /** q:detailId → the consultant stops collecting this goods. */
    static ApiReply cancelProxyGoods(ApiRequest request, Store store) {
        JsonObject h = store.byId("proxyHoldings", request.param("detailId"));
        if (h == null || Store.bool(h, "cancelled")) {
            return ApiReply.error(0, "该商品已取消代收");
        }
        h.addProperty("cancelled", true);
        log(store, Store.str(h, "id"), 4, Store.integer(h, "stock"), 0);
        return ApiReply.okData(null);
    }
}
