// Stand-in for the backend server (unreachable): shop pickup orders (到店取货) checked by their
// pickup code (typed or scanned), the list still waiting for pickup, and handing the goods over;
// express shop orders (list, confirm, ship with an express company, tracking).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tables used: hosOutOrders {id, userId (salesman), takeCode, orderNo, state (1 待支付, 16 交易完成,
 * 256 待取货), userName, phone, hosName, hosAddress, orderPrice, creationTime, payTime, collectTime,
 * orderDetails[{id, goodsName, pic, price, stock, ...}]}.
 * Replies are LzyResponse ({success, result, error}).
 */
public class OrdersApi implements Routes.Module {

    static final String ORDER = "/api/services/app/order";
    static final int STATE_DONE = 16;
    static final int STATE_WAIT_TAKE = 256;

    @Override
    public void register(Routes routes) {
        routes.post(ORDER + "/GetHosOutOrderInfoByCode", OrdersApi::infoByCode);
        routes.post(ORDER + "/GetHosOutOrderInfoById", OrdersApi::infoById);
        routes.post(ORDER + "/TakeGoods", OrdersApi::takeGoods);
        routes.post(ORDER + "/GetOrderWaitTakeList", OrdersApi::waitTakeList);
        // token checked by the handler, which refuses in the list's own shape
        routes.publicPost("/ms/api/machine/assistant/order/getOrderList", OrdersApi::machineOrderList);
        routes.post(ORDER + "/GetAllReplaceName", OrdersApi::shopOrderList);
        routes.post(ORDER + "/GetOrderInfoReplaceName", OrdersApi::shopOrderInfo);
        routes.post(ORDER + "/Confirm", OrdersApi::confirm);
        routes.post(ORDER + "/SendGoods", OrdersApi::sendGoods);
        routes.post(ORDER + "/GetLogisticalByExpressNo", OrdersApi::logistical);
        routes.post("/api/services/app/expressComs/GetAll", OrdersApi::expressCompanies);
    }

    /**
     * json{pageNo (from 1), pageSize} → {totalCount, items} of the valid express companies (table
     * expressCompanies {id, expressCode, expressName, isValid, sort, remark}), by sort.
     */
    static ApiReply expressCompanies(ApiRequest request, Store store) {
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = request.intParam("pageSize", 20);
        if (pageSize <= 0) pageSize = 20;
        List<JsonObject> valid = new ArrayList<>();
        for (JsonObject company : store.table("expressCompanies")) {
            if (!company.has("isValid") || Store.bool(company, "isValid")) valid.add(company);
        }
        valid.sort((a, b) -> Integer.compare(Store.integer(a, "sort"), Store.integer(b, "sort")));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < valid.size() && i < pageNo * pageSize; i++) {
            items.add(valid.get(i).deepCopy());
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", valid.size());
        page.add("items", items);
        return ApiReply.ok(page);
    }

    /**
     * The tracking steps of one parcel, newest first: the pickup at the shipping time of the order
     * that carries this number (shopOrders.sendTime), then the rows of table expressTraces
     * {expressNo, time, context} for that number.
     */
    static List<JsonObject> traces(Store store, String expressNo, String sendTime, String expressName) {
        List<JsonObject> steps = new ArrayList<>();
        if (sendTime != null && !sendTime.isEmpty()) {
            JsonObject pickup = new JsonObject();
            pickup.addProperty("time", sendTime);
            pickup.addProperty("context", "【" + (expressName == null ? "快递" : expressName) + "】已揽收，商家已发货");
            steps.add(pickup);
        }
        for (JsonObject trace : store.findAll("expressTraces", "expressNo", expressNo)) {
            steps.add(Store.pick(trace, "time", "context"));
        }
        steps.sort((a, b) -> String.valueOf(Store.str(b, "time")).compareTo(String.valueOf(Store.str(a, "time"))));
        return steps;
    }

    /**
     * json{expressCode, expressNo} → {status (1 found, 0 none), nu, com, data[{time, context}]}
     * for a parcel that a shop order was shipped with.
     */
    static ApiReply logistical(ApiRequest request, Store store) {
        String expressNo = request.param("expressNo");
        if (expressNo == null || expressNo.trim().isEmpty()) return ApiReply.error(0, "快递单号不能为空!");
        expressNo = expressNo.trim();
        JsonObject order = store.find("shopOrders", "expressNo", expressNo);
        String code = request.param("expressCode");
        if (code == null && order != null) code = Store.str(order, "expressCode");
        JsonArray data = new JsonArray();
        for (JsonObject step : traces(store, expressNo, order == null ? null : Store.str(order, "sendTime"),
                order == null ? null : Store.str(order, "expressName"))) {
            data.add(step);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", data.size() > 0 ? 1 : 0);
        result.addProperty("nu", expressNo);
        result.addProperty("com", code);
        result.add("data", data);
        return ApiReply.ok(result);
    }

    /**
     * Shop orders (table shopOrders {id, orderNo, salemanId, businessId, state (1 待支付, 2 待确认,
     * 4 待发货, 8 待收货, 16 成功, 32 取消, 64 退货), ..., orderDetails[]}).
     * json{businessId, salemanId, orderState (0 = all), orderType, skipCount, maxResultCount} →
     * {list:{totalCount, items}}, newest first.
     */
    static ApiReply shopOrderList(ApiRequest request, Store store) {
        int state = request.intParam("orderState", 0);
        int skip = Math.max(0, request.intParam("skipCount", 0));
        int max = request.intParam("maxResultCount", 10);
        if (max <= 0) max = 10;
        String businessId = request.param("businessId");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : store.table("shopOrders")) {
            if (state > 0 && Store.integer(order, "state") != state) continue;
            if (businessId != null && !businessId.isEmpty() && Store.str(order, "businessId") != null
                    && !businessId.equals(Store.str(order, "businessId"))) continue;
            orders.add(order);
        }
        orders.sort((a, b) -> String.valueOf(Store.str(b, "creationTime")).compareTo(String.valueOf(Store.str(a, "creationTime"))));
        JsonArray items = new JsonArray();
        for (int i = skip; i < orders.size() && i < skip + max; i++) {
            items.add(forClient(orders.get(i)));
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalCount", orders.size());
        info.add("items", items);
        JsonObject result = new JsonObject();
        result.add("list", info);
        return ApiReply.ok(result);
    }

    /** q:Id → one shop order. */
    static ApiReply shopOrderInfo(ApiRequest request, Store store) {
        JsonObject order = store.byId("shopOrders", request.param("Id"));
        return order == null ? ApiReply.error(0, "订单不存在") : ApiReply.ok(forClient(order));
    }

    /**
     * A shop order as the old API writes its times: creationTime as "M/d/yyyy H:mm:ss", the
     * others as "yyyy-MM-ddTHH:mm:ss" (the store keeps "yyyy-MM-dd HH:mm:ss"). Each item carries
     * its subtotal (discount: price × count, unless stored), the order what was paid
     * (realPayMoeny: the subtotals, plus expressFee, less realDiscountMoney).
     */
    static JsonObject forClient(JsonObject order) {
        JsonObject o = order.deepCopy();
        double paid = Store.num(o, "expressFee") - Store.num(o, "realDiscountMoney");
        for (com.google.gson.JsonElement e : Store.array(o, "orderDetails")) {
            JsonObject item = e.getAsJsonObject();
            if (!item.has("discount")) item.addProperty("discount", Store.round(Store.num(item, "price") * Store.num(item, "count")));
            paid += Store.num(item, "discount");
        }
        o.addProperty("realPayMoeny", Store.round(paid));
        String created = Store.str(o, "creationTime");
        if (created != null && created.matches("\\d{4}-\\d{2}-\\d{2} .*")) {
            String[] dt = created.split(" ");
            String[] ymd = dt[0].split("-");
            o.addProperty("creationTime", Integer.parseInt(ymd[1]) + "/" + Integer.parseInt(ymd[2]) + "/" + ymd[0] + " " + dt[1]);
        }
        for (String field : new String[]{"payTime", "confirmTime", "sendTime", "collectTime", "cancelTime"}) {
            String time = Store.str(o, field);
            if (time != null) o.addProperty(field, time.replace(' ', 'T'));
        }
        return o;
    }

    /** q:UserId, OrderId → a 待确认 order becomes 待发货. */
    static ApiReply confirm(ApiRequest request, Store store) {
        JsonObject order = store.byId("shopOrders", request.param("OrderId"));
        if (order == null) return ApiReply.error(0, "订单不存在");
        if (Store.integer(order, "state") != 2) return ApiReply.error(0, "该订单不是待确认状态");
        synchronized (store) {
            order.addProperty("state", "4");
            order.addProperty("confirmUser", request.param("UserId"));
            order.addProperty("confirmTime", Store.now());
        }
        return ApiReply.ok("确认成功");
    }

    /** q:UserId, OrderId, ExpCode, ExpName, ExpNo → a 待发货 order is shipped (待收货). */
    static ApiReply sendGoods(ApiRequest request, Store store) {
        JsonObject order = store.byId("shopOrders", request.param("OrderId"));
        if (order == null) return ApiReply.error(0, "订单不存在");
        if (Store.integer(order, "state") != 4) return ApiReply.error(0, "该订单不是待发货状态");
        String expNo = request.param("ExpNo");
        if (expNo == null || expNo.trim().isEmpty()) return ApiReply.error(0, "请输入快递单号");
        synchronized (store) {
            order.addProperty("state", "8");
            order.addProperty("expressCode", request.param("ExpCode"));
            order.addProperty("expressName", request.param("ExpName"));
            order.addProperty("expressNo", expNo.trim());
            order.addProperty("sendUser", request.param("UserId"));
            order.addProperty("sendTime", Store.now());
        }
        return ApiReply.ok("发货成功");
    }

    /**
     * json{orderType, pageSize, pageNumber (from 1), orderStatus (0 = all)} → {success, data:{total,
     * items}} of the machine orders of the caller's shop (table machineOrders, through the
     * order's machine), newest first, each with its goods rows (productInfoDTOS) built from its
     * items. Its callers (ShopMachineResponseBean, a wrapper JsonConvert doesn't check) read
     * data.items from any reply, so a token not in force is refused with an empty page there.
     */
    static ApiReply machineOrderList(ApiRequest request, Store store) {
        JsonObject empty = new JsonObject();
        empty.addProperty("total", 0);
        empty.add("items", new JsonArray());
        ApiReply refused = StandInServer.refusal(store.tokenState(request.token), empty);
        if (refused != null) return refused;
        int pageNumber = Math.max(1, request.intParam("pageNumber", 1));
        int pageSize = request.intParam("pageSize", 10);
        if (pageSize <= 0) pageSize = 10;
        int status = request.intParam("orderStatus", 0);
        String business = OrderQueryApi.businessId(request);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : store.table("machineOrders")) {
            JsonObject machine = store.find("machines", "machineId", Store.str(order, "machineId"));
            if (machine != null && business != null && !business.equals(Store.str(machine, "businessId"))) continue;
            if (status <= 0 || Store.integer(order, "orderStatus") == status) orders.add(order);
        }
        orders.sort((a, b) -> String.valueOf(Store.str(b, "createdTime")).compareTo(String.valueOf(Store.str(a, "createdTime"))));
        JsonArray items = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < orders.size() && i < pageNumber * pageSize; i++) {
            JsonObject o = orders.get(i).deepCopy();
            if (!o.has("type")) o.addProperty("type", 1);
            JsonArray products = new JsonArray();
            for (com.google.gson.JsonElement e : Store.array(o, "itemInfos")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject p = new JsonObject();
                p.addProperty("barcode", Store.str(item, "itemId"));
                p.addProperty("productName", (Store.str(item, "goodsBrand") == null ? "" : Store.str(item, "goodsBrand") + " ")
                        + Store.str(item, "goodsName"));
                p.addProperty("productNum", Store.integer(item, "count"));
                p.addProperty("productPrice", String.format(Locale.ROOT, "%.2f", item.has("price") ? item.get("price").getAsDouble() : 0));
                p.addProperty("commodityImgUrl", Store.str(item, "miniImg"));
                p.addProperty("type", Store.integer(o, "type"));
                products.add(p);
            }
            o.add("productInfoDTOS", products);
            items.add(o);
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", orders.size());
        page.add("items", items);
        return ApiReply.okData(page);
    }

    /** json{userId, takeCode} → the salesman's order with that pickup code. */
    static ApiReply infoByCode(ApiRequest request, Store store) {
        String takeCode = request.param("takeCode");
        if (takeCode == null || takeCode.trim().isEmpty()) {
            return ApiReply.error(0, "取货码不能为空!");
        }
        String userId = request.param("userId");
        for (JsonObject order : store.findAll("hosOutOrders", "takeCode", takeCode.trim())) {
            if (userId == null || userId.equals(Store.str(order, "userId"))) {
                return ApiReply.ok(pickupForClient(order));
            }
        }
        return ApiReply.error(0, "无法识别该信息，请检查顾客是否正确展示取货码！");
    }

    /** q:OrderId → the order. */
    static ApiReply infoById(ApiRequest request, Store store) {
        JsonObject order = store.byId("hosOutOrders", request.param("OrderId"));
        if (order == null) {
            return ApiReply.error(0, "订单不存在");
        }
        return ApiReply.ok(pickupForClient(order));
    }

    /** A pickup order as the old API writes its times: "yyyy-MM-ddTHH:mm:ss" (the store keeps a space). */
    static JsonObject pickupForClient(JsonObject order) {
        JsonObject o = order.deepCopy();
        for (String field : new String[]{"creationTime", "payTime", "sendTime", "collectTime"}) {
            String time = Store.str(o, field);
            if (time != null) o.addProperty(field, time.replace(' ', 'T'));
        }
        return o;
    }

    /** json{userId, orderId} → hands the goods over: a waiting order becomes 交易完成, handed over (sendTime, collectTime) now. */
    static ApiReply takeGoods(ApiRequest request, Store store) {
        JsonObject order = store.byId("hosOutOrders", request.param("orderId"));
        if (order == null) {
            return ApiReply.error(0, "订单不存在");
        }
        String userId = request.param("userId");
        if (userId != null && !userId.equals(Store.str(order, "userId"))) {
            return ApiReply.error(0, "无权处理该订单");
        }
        if (Store.integer(order, "state") != STATE_WAIT_TAKE) {
            return ApiReply.error(0, "该订单不是待取货状态");
        }
        synchronized (store) {
            order.addProperty("state", STATE_DONE);
            order.addProperty("collectTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            order.addProperty("sendTime", Store.str(order, "collectTime"));
            order.addProperty("complete", "1");
        }
        JsonArray details = Store.array(order, "orderDetails");
        return ApiReply.ok(details != null && details.size() > 0 ? details.get(0).deepCopy() : new JsonObject());
    }

    /** json{userId, skipCount, maxResultCount} → {totalCount, items} of the salesman's orders waiting for pickup. */
    static ApiReply waitTakeList(ApiRequest request, Store store) {
        String userId = request.param("userId");
        int skip = Math.max(0, request.intParam("skipCount", 0));
        int max = request.intParam("maxResultCount", 10);
        if (max <= 0) max = 10;
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonObject order : store.table("hosOutOrders")) {
            if (Store.integer(order, "state") == STATE_WAIT_TAKE
                    && (userId == null || userId.equals(Store.str(order, "userId")))) {
                waiting.add(order);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = skip; i < waiting.size() && i < skip + max; i++) {
            items.add(waiting.get(i).deepCopy());
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", waiting.size());
        page.add("items", items);
        return ApiReply.ok(page);
    }
}
