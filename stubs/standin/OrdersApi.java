// Stand-in for the backend server (unreachable): shop pickup orders (到店取货) checked by their
// pickup code (typed or scanned), the list still waiting for pickup, and handing the goods over.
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
        routes.post("/ms/api/machine/assistant/order/getOrderList", OrdersApi::machineOrderList);
        routes.post(ORDER + "/GetAllReplaceName", OrdersApi::shopOrderList);
        routes.post(ORDER + "/GetOrderInfoReplaceName", OrdersApi::shopOrderInfo);
        routes.post(ORDER + "/Confirm", OrdersApi::confirm);
        routes.post(ORDER + "/SendGoods", OrdersApi::sendGoods);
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
            items.add(orders.get(i).deepCopy());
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
        return order == null ? ApiReply.error(0, "订单不存在") : ApiReply.ok(order.deepCopy());
    }

    /** q:UserId, OrderId → a 待确认 order becomes 待发货. */
    static ApiReply confirm(ApiRequest request, Store store) {
        JsonObject order = store.byId("shopOrders", request.param("OrderId"));
        if (order == null) return ApiReply.error(0, "订单不存在");
        if (Store.integer(order, "state") != 2) return ApiReply.error(0, "该订单不是待确认状态");
        synchronized (store) {
            order.addProperty("state", "4");
            order.addProperty("confirmUser", request.param("UserId"));
            order.addProperty("confirmTime", now());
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
            order.addProperty("sendTime", now());
        }
        return ApiReply.ok("发货成功");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * json{orderType, pageSize, pageNumber (from 1), orderStatus (0 = all)} → {success, data:{total,
     * items}} of the machine orders (table machineOrders), newest first, each with its goods rows
     * (productInfoDTOS) built from its items.
     */
    static ApiReply machineOrderList(ApiRequest request, Store store) {
        int pageNumber = Math.max(1, request.intParam("pageNumber", 1));
        int pageSize = request.intParam("pageSize", 10);
        if (pageSize <= 0) pageSize = 10;
        int status = request.intParam("orderStatus", 0);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : store.table("machineOrders")) {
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
                return ApiReply.ok(order.deepCopy());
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
        return ApiReply.ok(order.deepCopy());
    }

    /** json{userId, orderId} → hands the goods over: a waiting order becomes 交易完成. */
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
