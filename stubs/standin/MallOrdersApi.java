// Stand-in for the backend server (unreachable): mall (mini program) orders of the shop, listed by
// state, one order's packages with their goods and times, and a package's tracking.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Table miniOrders {orderId, code, businessId, orderStatus (1 待付款, 2 待发货, 3 已发货, 4 已签收,
 * 5 已完成, 6 已取消, 7 无效, 8 待审方), type, createdTime, payTime, receivName, telNumber,
 * receivAddress, receiveRemark, salesManName, consultName, consultHospitalName, freightType,
 * freight, couponAmount, orderItems[{orderItemId, orderStatus, trackingCode, expressCompany,
 * sendTime, receiveTime, logList[{status, createdTime}], orderDetails[{detailId, goodsTitle,
 * goodsTitleImg, price, number, refundNumber}]}]}. Tracking steps come from expressTraces
 * {expressNo, time, context}, shared with the express orders.
 * Replies are LzyResponse ({success, result, error}).
 */
public class MallOrdersApi implements Routes.Module {

    static final String MINI = "/ms/api/wpm/app/miniOrder";

    @Override
    public void register(Routes routes) {
        routes.post(MINI + "/getOrderList", MallOrdersApi::orderList);
        routes.get(MINI + "/getOrderInfoByCode/{code}", MallOrdersApi::orderInfo);
        routes.get(MINI + "/getLogistics/{orderItemId}", MallOrdersApi::logistics);
    }

    /** The order's goods with their subtotals, and its count and amounts computed from them. */
    static JsonObject withTotals(JsonObject order) {
        JsonObject o = order.deepCopy();
        int count = 0;
        double goods = 0;
        for (JsonElement i : Store.array(o, "orderItems")) {
            JsonObject item = i.getAsJsonObject();
            int itemCount = 0;
            double itemAmount = 0;
            for (JsonElement d : Store.array(item, "orderDetails")) {
                JsonObject detail = d.getAsJsonObject();
                int number = Store.integer(detail, "number");
                double subtotal = Store.round(Store.num(detail, "price") * number);
                detail.addProperty("subtotal", subtotal);
                detail.addProperty("orderItemId", Store.str(item, "orderItemId"));
                detail.addProperty("orderId", Store.str(o, "orderId"));
                itemCount += number;
                itemAmount += subtotal;
            }
            item.addProperty("productNumber", itemCount);
            item.addProperty("amount", Store.round(itemAmount));
            count += itemCount;
            goods += itemAmount;
        }
        double freight = Store.integer(o, "freightType") == 1 ? Store.num(o, "freight") : 0;
        o.addProperty("productCunot", count);
        o.addProperty("totalAmount", Store.round(goods));
        o.addProperty("totalNetAmount", Store.round(goods + freight - Store.num(o, "couponAmount")));
        return o;
    }

    static boolean ofShop(ApiRequest request, JsonObject order) {
        String businessId = request.account == null ? null : Store.str(request.account, "businessId");
        return businessId == null || Store.str(order, "businessId") == null || businessId.equals(Store.str(order, "businessId"));
    }

    /**
     * json{pageNo (from 0), queryType (an orderStatus; 0 = all), pageSize} → {total, rows} of the
     * shop's orders in that state, newest first.
     */
    static ApiReply orderList(ApiRequest request, Store store) {
        int pageNo = Math.max(0, request.intParam("pageNo", 0));
        int pageSize = request.intParam("pageSize", 20);
        if (pageSize <= 0) pageSize = 20;
        int queryType = request.intParam("queryType", 0);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : store.table("miniOrders")) {
            if (!ofShop(request, order)) continue;
            if (queryType > 0 && Store.integer(order, "orderStatus") != queryType) continue;
            orders.add(order);
        }
        orders.sort((a, b) -> String.valueOf(Store.str(b, "createdTime")).compareTo(String.valueOf(Store.str(a, "createdTime"))));
        JsonArray rows = new JsonArray();
        for (int i = pageNo * pageSize; i < orders.size() && i < (pageNo + 1) * pageSize; i++) {
            JsonObject row = withTotals(orders.get(i));
            for (JsonElement item : Store.array(row, "orderItems")) {
                item.getAsJsonObject().remove("logList");
            }
            rows.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", orders.size());
        page.add("rows", rows);
        return ApiReply.ok(page);
    }

    /** {code} → the order with its packages (appMiniOrderItemVOs), each with its goods and times. */
    static ApiReply orderInfo(ApiRequest request, Store store) {
        JsonObject order = store.find("miniOrders", "code", request.param("code"));
        if (order == null || !ofShop(request, order)) return ApiReply.error(0, "订单不存在");
        JsonObject o = withTotals(order);
        JsonObject info = Store.pick(o, "orderId", "consultName", "createdTime", "payTime", "freight", "couponAmount",
                "freightType", "totalNetAmount", "receivAddress", "receivName", "salesManName", "receiveRemark", "telNumber");
        info.addProperty("orderCode", Store.str(o, "code"));
        info.addProperty("hospitalName", Store.str(o, "consultHospitalName"));
        info.addProperty("amount", Store.num(o, "totalAmount"));
        info.addProperty("productNumber", Store.integer(o, "productCunot"));
        JsonArray items = new JsonArray();
        int sn = 1;
        for (JsonElement e : Store.array(o, "orderItems")) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("sn", sn++);
            item.remove("expressCompany");
            items.add(item);
        }
        info.add("appMiniOrderItemVOs", items);
        return ApiReply.ok(info);
    }

    /**
     * {orderItemId} → msg "success" with expressInfo{ename (the tracking number), company} and
     * logisticsList ["time@@step", ...] newest first, once the package is shipped.
     */
    static ApiReply logistics(ApiRequest request, Store store) {
        String orderItemId = request.param("orderItemId");
        JsonObject item = null;
        for (JsonObject order : store.table("miniOrders")) {
            for (JsonElement e : Store.array(order, "orderItems")) {
                if (orderItemId != null && orderItemId.equals(Store.str(e.getAsJsonObject(), "orderItemId"))) {
                    item = e.getAsJsonObject();
                }
            }
        }
        if (item == null) return ApiReply.error(0, "包裹不存在");
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", 0);
        String trackingCode = Store.str(item, "trackingCode");
        if (trackingCode == null || trackingCode.isEmpty()) {
            o.addProperty("msg", "该包裹尚未发货");
            return ApiReply.json(200, o);
        }
        JsonObject express = new JsonObject();
        express.addProperty("ename", trackingCode);
        express.addProperty("company", Store.str(item, "expressCompany"));
        JsonArray steps = new JsonArray();
        for (JsonObject step : OrdersApi.traces(store, trackingCode, Store.str(item, "sendTime"), Store.str(item, "expressCompany"))) {
            steps.add(String.format(Locale.ROOT, "%s@@%s", Store.str(step, "time"), Store.str(step, "context")));
        }
        o.addProperty("msg", "success");
        o.add("expressInfo", express);
        o.add("logisticsList", steps);
        return ApiReply.json(200, o);
    }
}
