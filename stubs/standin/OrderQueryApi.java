// Stand-in for the backend server (unreachable): machine orders handled by the salesman (cancel,
// check the goods boxes, pick up, link a consultant), the order search by consultant, goods and
// dates with its totals, and the monthly sales record of an offline shop's salesman.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tables used (all shared with the other modules): machineOrders (see MachineApi; orderStatus 1
 * 待付款, 2 待取货, 3 已取货, 4 完成, 5 取消; doctorId/doctorName/consultId once a consultant is linked),
 * machines, machineBoxes, businessGoods, doctors {memberId, salesmanId, name, phone, hospitalId,
 * hospitalName, departmentName}, accounts, proxyGoods and proxyOrders (代收), miniOrders (mall
 * orders, see MallOrdersApi) and hosOutOrders (see OrdersApi; state 1 待支付, 16 交易完成, 256 待取货,
 * with userId, payTime, realPayMoeny, orderDetails[{goodsName, spec, count, discount}]).
 */
public class OrderQueryApi implements Routes.Module {

    static final String SALESMAN_ORDER = "/ms/api/machine/mac/salesman/order";
    static final String DOCTOR = "/ms/api/users/doctor";
    static final String ORDER_QUERY = "/ms/api/dwh/assistant/orders/orderQuery";

    static final int ORDER_FROM_COLLECTION = 1;
    static final int ORDER_FROM_MACHINE = 2;
    static final int ORDER_FROM_MALL = 4;
    /** hosOutOrders states that count as sold: 交易完成 and 待取货 (paid). */
    static final int STATE_DONE = 16;
    static final int STATE_WAIT_TAKE = 256;

    @Override
    public void register(Routes routes) {
        routes.post(SALESMAN_ORDER + "/YcancelOrder", OrderQueryApi::cancelOrder);
        routes.get(SALESMAN_ORDER + "/getGoodsBoxInfo", OrderQueryApi::goodsBoxInfo);
        routes.get(SALESMAN_ORDER + "/pickUp", OrderQueryApi::pickUp);
        routes.post(DOCTOR + "/searchBussinessDoc", OrderQueryApi::searchBusinessDoctors);
        routes.post("/ms/api/machine/assistant/order/setRelationDoctor", OrderQueryApi::setRelationDoctor);
        routes.post(DOCTOR + "/searchSalemanDoc", OrderQueryApi::searchSalesmanDoctors);
        routes.get("/ms/api/goods/goodsMain/getBaseInfoByKeyword", OrderQueryApi::goodsByKeyword);
        routes.post(ORDER_QUERY + "/orders", OrderQueryApi::queryOrders);
        routes.post(ORDER_QUERY + "/statics", OrderQueryApi::queryStatics);
        routes.post("/api/services/app/order/GetHosOutSaleRecord", OrderQueryApi::saleRecord);
    }

    // ---------------------------------------------------------------- helpers

    static String businessId(ApiRequest request) {
        return request.account == null ? null : Store.str(request.account, "businessId");
    }

    static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    /** The reply the screens parse by hand: {success, message, code, result}. */
    static ApiReply plain(boolean success, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.addProperty("code", success ? 0 : 400);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return ApiReply.raw(o);
    }

    /** JsonResult as AbsJsonListCallBack reads it: an empty statusValue means success. */
    static ApiReply jsonResult(JsonArray datas, String statusValue) {
        JsonObject o = new JsonObject();
        o.addProperty("code", Store.empty(statusValue) ? 0 : 1);
        o.add("datas", datas == null ? JsonNull.INSTANCE : datas);
        o.addProperty("statusValue", statusValue == null ? "" : statusValue);
        return ApiReply.raw(o);
    }

    /** A machine order of the caller's business (through its machine), or null. */
    static JsonObject ownMachineOrder(ApiRequest request, Store store, String field, String value) {
        JsonObject order = store.find("machineOrders", field, value);
        if (order == null) return null;
        JsonObject machine = store.find("machines", "machineId", Store.str(order, "machineId"));
        String business = businessId(request);
        if (machine != null && business != null && !business.equals(Store.str(machine, "businessId"))) return null;
        return order;
    }

    // ---------------------------------------------------------------- machine orders

    /** json{orderNo} → a 待取货 order is cancelled and refunded in full. */
    static ApiReply cancelOrder(ApiRequest request, Store store) {
        JsonObject order = ownMachineOrder(request, store, "orderNo", request.param("orderNo"));
        if (order == null) return plain(false, "订单不存在", null);
        if (Store.integer(order, "orderStatus") != 2) return plain(false, "该订单不是待取货状态，不能取消", null);
        synchronized (store) {
            order.addProperty("orderStatus", 5);
            order.addProperty("cancelTime", Store.now());
            String paid = Store.str(order, "payAmountStr");
            order.addProperty("returnAmountStr", paid == null ? "0.00" : paid);
        }
        return plain(true, "取消成功", null);
    }

    /** The slot of the order's machine that holds the goods of an order line, or null. */
    static JsonObject slotOf(Store store, String machineId, JsonObject item) {
        JsonObject fallback = null;
        for (JsonObject box : store.findAll("machineBoxes", "machineId", machineId)) {
            JsonObject goods = store.find("businessGoods", "goodsId", Store.str(box, "goodsId"));
            if (goods == null || !String.valueOf(Store.str(goods, "name")).equals(Store.str(item, "goodsName"))) continue;
            if (Store.integer(box, "stock") > 0) return box;
            if (fallback == null) fallback = box;
        }
        return fallback;
    }

    /**
     * q:orderNo → one row per order line: the slot holding its goods and whether goods are still
     * in it (then the machine has to push them out first, which takes a while).
     */
    static ApiReply goodsBoxInfo(ApiRequest request, Store store) {
        JsonObject order = ownMachineOrder(request, store, "orderNo", request.param("orderNo"));
        if (order == null) return plain(false, "订单不存在", null);
        if (Store.integer(order, "orderStatus") != 2) return plain(false, "该订单不是待取货状态", null);
        JsonArray boxes = new JsonArray();
        for (JsonElement e : Store.array(order, "itemInfos")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject slot = slotOf(store, Store.str(order, "machineId"), item);
            JsonObject row = new JsonObject();
            row.addProperty("itemId", Store.str(item, "itemId"));
            row.addProperty("goodsName", Store.str(item, "goodsName"));
            row.addProperty("boxNumber", slot == null ? null : Store.str(slot, "boxNumber"));
            row.addProperty("hasGoods", slot != null && Store.integer(slot, "stock") > 0);
            boxes.add(row);
        }
        return plain(true, "success", boxes);
    }

    /** q:orderNo → a 待取货 order is handed over (已取货); the slots give out its goods. */
    static ApiReply pickUp(ApiRequest request, Store store) {
        JsonObject order = ownMachineOrder(request, store, "orderNo", request.param("orderNo"));
        if (order == null) return ApiReply.error(0, "订单不存在");
        if (Store.integer(order, "orderStatus") != 2) return ApiReply.error(0, "该订单不是待取货状态");
        synchronized (store) {
            for (JsonElement e : Store.array(order, "itemInfos")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject slot = slotOf(store, Store.str(order, "machineId"), item);
                if (slot != null) {
                    int out = Math.min(Store.integer(slot, "stock"), Store.integer(item, "count"));
                    slot.addProperty("stock", Store.integer(slot, "stock") - out);
                    slot.addProperty("takeCount", Store.integer(slot, "takeCount") + out);
                }
            }
            order.addProperty("orderStatus", 3);
            order.addProperty("collectTime", Store.now());
        }
        return ApiReply.okData(new JsonPrimitive(Store.str(order, "orderNo")));
    }

    // ---------------------------------------------------------------- consultants

    /** The doctors matching searchName (name, phone or hospital), paged by pageNumber/pageSize. */
    static List<JsonObject> doctorPage(ApiRequest request, List<JsonObject> doctors) {
        String keyword = request.param("searchName");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : doctors) {
            if (Store.empty(keyword) || contains(Store.str(d, "name"), keyword.trim())
                    || contains(Store.str(d, "phone"), keyword.trim())
                    || contains(Store.str(d, "hospitalName"), keyword.trim())) {
                hits.add(d);
            }
        }
        int page = Math.max(1, request.intParam("pageNumber", 1));
        int size = request.intParam("pageSize", 20);
        if (size <= 0) size = 20;
        List<JsonObject> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) out.add(hits.get(i));
        return out;
    }

    /** json{pageNumber, pageSize, searchName?} → JsonResult.datas: the consultants of the caller's business. */
    static ApiReply searchBusinessDoctors(ApiRequest request, Store store) {
        String business = businessId(request);
        List<JsonObject> doctors = new ArrayList<>();
        for (JsonObject d : store.table("doctors")) {
            JsonObject salesman = store.byId("accounts", Store.str(d, "salesmanId"));
            if (salesman != null && business != null && business.equals(Store.str(salesman, "businessId"))) doctors.add(d);
        }
        JsonArray datas = new JsonArray();
        for (JsonObject d : doctorPage(request, doctors)) {
            JsonObject o = Store.pick(d, "memberId", "name", "phone", "hospitalId", "hospitalName", "departmentName");
            JsonObject salesman = store.byId("accounts", Store.str(d, "salesmanId"));
            o.addProperty("salemanName", salesman == null ? null : Store.str(salesman, "name"));
            datas.add(o);
        }
        return jsonResult(datas, "");
    }

    /** json{doctorId, doctorName, orderId} → links the consultant to a 待取货/已取货 machine order. */
    static ApiReply setRelationDoctor(ApiRequest request, Store store) {
        JsonObject order = ownMachineOrder(request, store, "orderId", request.param("orderId"));
        if (order == null) return jsonResult(null, "订单不存在");
        int status = Store.integer(order, "orderStatus");
        if (status != 2 && status != 3) return jsonResult(null, "该订单状态不能关联咨询员");
        if (!Store.empty(Store.str(order, "doctorId"))) return jsonResult(null, "该订单已关联咨询员");
        JsonObject doctor = store.find("doctors", "memberId", request.param("doctorId"));
        if (doctor == null) return jsonResult(null, "咨询员不存在");
        synchronized (store) {
            order.addProperty("doctorId", Store.str(doctor, "memberId"));
            order.addProperty("doctorName", Store.str(doctor, "name"));
            // the consultant the KPI queries count the order for
            order.addProperty("consultId", Store.str(doctor, "memberId"));
        }
        return jsonResult(null, "");
    }

    /** json{pageNumber, pageSize, searchName?} → bare list of the caller's own consultants. */
    static ApiReply searchSalesmanDoctors(ApiRequest request, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject d : doctorPage(request, store.findAll("doctors", "salesmanId", Store.userId(request)))) {
            out.add(Store.pick(d, "memberId", "name", "phone", "hospitalName", "departmentName"));
        }
        return ApiReply.raw(out);
    }

    // ---------------------------------------------------------------- goods and order search

    /** The goods catalogue as {code, brand, name, spec}: the machine goods, then the 代收 goods. */
    static List<JsonObject> catalogue(Store store) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> codes = new LinkedHashSet<>();
        for (JsonObject g : store.table("businessGoods")) {
            String code = Store.str(g, "goodsCode");
            if (Store.empty(code) || !codes.add(code)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("brand", Store.str(g, "brand"));
            o.addProperty("name", Store.str(g, "name"));
            o.addProperty("spec", Store.str(g, "spec"));
            out.add(o);
        }
        for (JsonObject g : store.table("proxyGoods")) {
            String code = Store.str(g, "code");
            if (Store.empty(code) || !codes.add(code)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("brand", Store.str(g, "brand"));
            o.addProperty("name", Store.str(g, "goodsName"));
            o.addProperty("spec", Store.str(g, "spec"));
            out.add(o);
        }
        return out;
    }

    /** q:keyword?, pageNo, pageSize → bare list of goods whose name, brand or code holds the keyword. */
    static ApiReply goodsByKeyword(ApiRequest request, Store store) {
        String keyword = request.param("keyword");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : catalogue(store)) {
            if (Store.empty(keyword) || contains(Store.str(g, "name"), keyword.trim())
                    || contains(Store.str(g, "brand"), keyword.trim())
                    || contains(Store.str(g, "code"), keyword.trim())) {
                hits.add(g);
            }
        }
        int page = Math.max(1, request.intParam("pageNo", 1));
        int size = request.intParam("pageSize", 20);
        if (size <= 0) size = 20;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) out.add(hits.get(i));
        return ApiReply.raw(out);
    }

    static JsonObject detail(String orderId, String itemId, String detailId, String title, String img,
                             int number, int refund, double price) {
        JsonObject d = new JsonObject();
        d.addProperty("orderId", orderId);
        d.addProperty("orderItemId", itemId);
        d.addProperty("detailId", detailId);
        d.addProperty("goodsTitle", title);
        d.addProperty("goodsTitleImg", img);
        d.addProperty("number", number);
        d.addProperty("refundNumber", refund);
        d.addProperty("price", price);
        return d;
    }

    static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (Store.empty(p)) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(p);
        }
        return sb.toString();
    }

    /** One machine order as a search row. */
    static JsonObject machineRow(Store store, JsonObject order) {
        String orderId = Store.str(order, "orderId");
        int status = Store.integer(order, "orderStatus");
        JsonArray details = new JsonArray();
        for (JsonElement e : Store.array(order, "itemInfos")) {
            JsonObject item = e.getAsJsonObject();
            details.add(detail(orderId, orderId, Store.str(item, "itemId"),
                    join(Store.str(item, "goodsBrand"), Store.str(item, "goodsName"), Store.str(item, "goodsSpec")),
                    Store.str(item, "miniImg"), Store.integer(item, "count"), Store.integer(item, "returnCount"),
                    Store.num(item, "price")));
        }
        JsonObject doctor = store.find("doctors", "memberId", Store.str(order, "doctorId"));
        JsonObject row = new JsonObject();
        row.addProperty("orderId", orderId);
        row.addProperty("orderNo", Store.str(order, "orderNo"));
        row.addProperty("orderFrom", ORDER_FROM_MACHINE);
        row.addProperty("mainStatus", status);
        row.addProperty("salesManName", Store.str(order, "salemanName"));
        row.addProperty("consultId", Store.str(order, "doctorId"));
        row.addProperty("consultName", Store.str(order, "doctorName"));
        row.addProperty("consultHospitalName", doctor == null ? null : Store.str(doctor, "hospitalName"));
        row.addProperty("createdTime", Store.str(order, "createdTime"));
        row.addProperty("freight", 0);
        return withItem(row, orderId, status, details);
    }

    static JsonObject withItem(JsonObject row, String orderId, int status, JsonArray details) {
        double total = 0;
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            total += Store.num(d, "price") * Store.integer(d, "number");
        }
        JsonObject item = new JsonObject();
        item.addProperty("orderItemId", orderId);
        item.addProperty("sn", 1);
        item.addProperty("orderId", orderId);
        item.addProperty("orderStatus", status);
        item.addProperty("sourceOrderStatus", status);
        item.add("orderDetails", details);
        JsonArray items = new JsonArray();
        items.add(item);
        row.addProperty("totalNetAmount", Store.round(total));
        row.addProperty("orderItemsCount", 1);
        row.add("orderItems", items);
        return row;
    }

    /** A 代收 order as a search row; its state comes from orderStatus or the status text. */
    static JsonObject collectionRow(JsonObject order) {
        String orderId = Store.str(order, "orderId");
        int status = Store.integer(order, "orderStatus");
        if (status == 0) {
            String desc = String.valueOf(Store.str(order, "statusDesc"));
            String[] names = {"", "待支付", "已发货", "已签收", "已完成", "已取消", "支付超时"};
            for (int i = 1; i < names.length; i++) if (desc.equals(names[i])) status = i;
        }
        JsonArray details = new JsonArray();
        for (JsonElement e : Store.array(order, "orderItems")) {
            JsonObject item = e.getAsJsonObject();
            details.add(detail(orderId, orderId, Store.str(item, "itemId"),
                    join(Store.str(item, "goodsBrand"), Store.str(item, "goodsName"), Store.str(item, "goodsSpec")),
                    Store.str(item, "goodsImg"), Store.integer(item, "goodsNumber"), Store.integer(item, "returnCount"),
                    Store.num(item, "price")));
        }
        JsonObject row = new JsonObject();
        row.addProperty("orderId", orderId);
        row.addProperty("orderNo", Store.str(order, "orderNo") == null ? orderId : Store.str(order, "orderNo"));
        row.addProperty("orderFrom", ORDER_FROM_COLLECTION);
        row.addProperty("mainStatus", status);
        row.addProperty("salesManName", Store.str(order, "salesmanName"));
        row.addProperty("consultId", Store.str(order, "consultId"));
        row.addProperty("consultName", Store.str(order, "consultName"));
        row.addProperty("consultHospitalName", Store.str(order, "consultHospitalName"));
        row.addProperty("createdTime", Store.str(order, "orderTime"));
        row.addProperty("freight", 0);
        return withItem(row, orderId, status, details);
    }

    /** A mall order as a search row: its packages as the order items. */
    static JsonObject mallRow(JsonObject order) {
        String orderId = Store.str(order, "orderId");
        JsonArray items = new JsonArray();
        double total = 0;
        int sn = 1;
        for (JsonElement e : Store.array(order, "orderItems")) {
            JsonObject pack = e.getAsJsonObject();
            String itemId = Store.str(pack, "orderItemId");
            JsonArray details = new JsonArray();
            for (JsonElement d : Store.array(pack, "orderDetails")) {
                JsonObject line = d.getAsJsonObject();
                details.add(detail(orderId, itemId, Store.str(line, "detailId"), Store.str(line, "goodsTitle"),
                        Store.str(line, "goodsTitleImg"), Store.integer(line, "number"),
                        Store.integer(line, "refundNumber"), Store.num(line, "price")));
                total += Store.num(line, "price") * Store.integer(line, "number");
            }
            JsonObject item = new JsonObject();
            item.addProperty("orderItemId", itemId);
            item.addProperty("sn", sn++);
            item.addProperty("orderId", orderId);
            item.addProperty("orderStatus", Store.integer(pack, "orderStatus"));
            item.addProperty("sourceOrderStatus", Store.integer(pack, "orderStatus"));
            item.add("orderDetails", details);
            items.add(item);
        }
        JsonObject row = new JsonObject();
        row.addProperty("orderId", orderId);
        row.addProperty("orderNo", Store.str(order, "code"));
        row.addProperty("orderFrom", ORDER_FROM_MALL);
        row.addProperty("mainStatus", Store.integer(order, "orderStatus"));
        row.addProperty("salesManName", Store.str(order, "salesManName"));
        row.addProperty("consultId", Store.str(order, "consultId"));
        row.addProperty("consultName", Store.str(order, "consultName"));
        row.addProperty("consultHospitalName", Store.str(order, "consultHospitalName"));
        row.addProperty("createdTime", Store.str(order, "createdTime"));
        row.addProperty("freight", Store.num(order, "freight"));
        row.addProperty("totalNetAmount", Store.round(total + Store.num(order, "freight")));
        row.addProperty("orderItemsCount", items.size());
        row.add("orderItems", items);
        return row;
    }

    /** The order lines of a search row, each with its goods title, number, refunds and price. */
    static List<JsonObject> lines(JsonObject row) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement i : Store.array(row, "orderItems")) {
            for (JsonElement d : Store.array(i.getAsJsonObject(), "orderDetails")) out.add(d.getAsJsonObject());
        }
        return out;
    }

    /** Whether a line is the catalogue goods with that code (its name is in the line's title). */
    static boolean isGoods(JsonObject line, JsonObject goods) {
        return goods != null && contains(Store.str(line, "goodsTitle"), String.valueOf(Store.str(goods, "name")));
    }

    /** A sale counts once paid and not cancelled, per source. */
    static boolean isSale(JsonObject row) {
        int from = Store.integer(row, "orderFrom");
        int status = Store.integer(row, "mainStatus");
        if (status <= 1) return false;
        if (from == ORDER_FROM_MACHINE || from == ORDER_FROM_COLLECTION) return status != 5 && status != 6;
        return status != 6 && status != 7;
    }

    /**
     * The caller's orders of one source (orderFrom) as search rows, filtered by consultant
     * (consultId), goods (goodsCode) and creation time (startTime..endTime), newest first.
     */
    static List<JsonObject> search(ApiRequest request, Store store) {
        int from = request.intParam("orderFrom", ORDER_FROM_MACHINE);
        String business = businessId(request);
        List<JsonObject> rows = new ArrayList<>();
        if (from == ORDER_FROM_MACHINE) {
            for (JsonObject order : store.table("machineOrders")) {
                JsonObject machine = store.find("machines", "machineId", Store.str(order, "machineId"));
                if (machine != null && business != null && !business.equals(Store.str(machine, "businessId"))) continue;
                rows.add(machineRow(store, order));
            }
        } else if (from == ORDER_FROM_COLLECTION) {
            for (JsonObject order : store.findAll("proxyOrders", "salesmanId", Store.userId(request))) {
                rows.add(collectionRow(order));
            }
        } else if (from == ORDER_FROM_MALL) {
            for (JsonObject order : store.table("miniOrders")) {
                String owner = Store.str(order, "businessId");
                if (owner != null && business != null && !business.equals(owner)) continue;
                rows.add(mallRow(order));
            }
        }
        String consultId = request.param("consultId");
        String start = request.param("startTime");
        String end = request.param("endTime");
        JsonObject goods = Store.empty(request.param("goodsCode")) ? null : goodsOf(store, request.param("goodsCode"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            String created = String.valueOf(Store.str(row, "createdTime"));
            if (!Store.empty(consultId) && !consultId.equals(Store.str(row, "consultId"))) continue;
            if (!Store.empty(start) && created.compareTo(start) < 0) continue;
            if (!Store.empty(end) && created.compareTo(end) > 0) continue;
            if (!Store.empty(request.param("goodsCode"))) {
                boolean has = false;
                for (JsonObject line : lines(row)) has |= isGoods(line, goods);
                if (!has) continue;
            }
            out.add(row);
        }
        out.sort((a, b) -> String.valueOf(Store.str(b, "createdTime")).compareTo(String.valueOf(Store.str(a, "createdTime"))));
        return out;
    }

    static JsonObject goodsOf(Store store, String code) {
        for (JsonObject g : catalogue(store)) {
            if (code.equals(Store.str(g, "code"))) return g;
        }
        return null;
    }

    /** json{filters, orderFrom, pageNo (from 1), pageSize} → bare {total, rows}. */
    static ApiReply queryOrders(ApiRequest request, Store store) {
        List<JsonObject> hits = search(request, store);
        int page = Math.max(1, request.intParam("pageNo", 1));
        int size = request.intParam("pageSize", 10);
        if (size <= 0) size = 10;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) rows.add(hits.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", hits.size());
        o.add("rows", rows);
        return ApiReply.raw(o);
    }

    /**
     * json{same filters} → bare totals over the paid, not cancelled orders found: pieces sold and
     * their amount, pieces refunded and their amount, and how many different goods. With a goods
     * filter only that goods' lines count.
     */
    static ApiReply queryStatics(ApiRequest request, Store store) {
        String code = request.param("goodsCode");
        JsonObject goods = Store.empty(code) ? null : goodsOf(store, code);
        int saleNumber = 0;
        int refundNumber = 0;
        double saleAmount = 0;
        double refundAmount = 0;
        Set<String> titles = new LinkedHashSet<>();
        for (JsonObject row : search(request, store)) {
            if (!isSale(row)) continue;
            for (JsonObject line : lines(row)) {
                if (!Store.empty(code) && !isGoods(line, goods)) continue;
                int number = Store.integer(line, "number");
                int refund = Store.integer(line, "refundNumber");
                saleNumber += number;
                saleAmount += number * Store.num(line, "price");
                refundNumber += refund;
                refundAmount += refund * Store.num(line, "price");
                titles.add(String.valueOf(Store.str(line, "goodsTitle")));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("goodsCount", titles.size());
        o.addProperty("saleTotalNumber", saleNumber);
        o.addProperty("saleTotalAmount", Store.round(saleAmount));
        o.addProperty("refundTotalNumber", refundNumber);
        o.addProperty("refundTotalAmount", Store.round(refundAmount));
        return ApiReply.raw(o);
    }

    // ---------------------------------------------------------------- sales record

    /**
     * json{userId, month (yyyyMM, "" = all months), skipCount, maxResultCount} → the salesman's paid
     * offline orders (交易完成 or 待取货) of that month by payment time, newest first: {saleCount
     * (pieces), saleAmount (paid), saleList{totalCount, items}}; each order's times as the old API
     * writes them ("yyyy-MM-ddTHH:mm:ss").
     */
    static ApiReply saleRecord(ApiRequest request, Store store) {
        String user = Store.empty(request.param("userId")) ? Store.userId(request) : request.param("userId");
        String month = request.param("month");
        String prefix = Store.empty(month) || month.trim().length() != 6 ? null
                : month.trim().substring(0, 4) + "-" + month.trim().substring(4);
        List<JsonObject> sold = new ArrayList<>();
        int pieces = 0;
        double amount = 0;
        for (JsonObject order : store.findAll("hosOutOrders", "userId", user)) {
            int state = Store.integer(order, "state");
            if (state != STATE_DONE && state != STATE_WAIT_TAKE) continue;
            if (prefix != null && !String.valueOf(Store.str(order, "payTime")).startsWith(prefix)) continue;
            sold.add(order);
            for (JsonElement e : Store.array(order, "orderDetails")) {
                JsonObject d = e.getAsJsonObject();
                pieces += d.has("count") ? Store.integer(d, "count") : Store.integer(d, "stock");
            }
            amount += order.has("realPayMoeny") ? Store.num(order, "realPayMoeny") : Store.num(order, "orderPrice");
        }
        sold.sort((a, b) -> String.valueOf(Store.str(b, "payTime")).compareTo(String.valueOf(Store.str(a, "payTime"))));
        int skip = Math.max(0, request.intParam("skipCount", 0));
        int max = request.intParam("maxResultCount", 8);
        if (max <= 0) max = 8;
        JsonArray items = new JsonArray();
        for (int i = skip; i < sold.size() && i < skip + max; i++) items.add(OrdersApi.pickupForClient(sold.get(i)));
        JsonObject list = new JsonObject();
        list.addProperty("totalCount", sold.size());
        list.add("items", items);
        JsonObject result = new JsonObject();
        result.addProperty("saleCount", pieces);
        result.addProperty("saleAmount", Store.round(amount));
        result.add("saleList", list);
        return ApiReply.ok(result);
    }
}
