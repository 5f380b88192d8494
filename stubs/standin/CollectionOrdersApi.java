// Stand-in for the backend server (unreachable): the salesman's collection (代收) orders, a list
// page by page and one order with its goods, times and whether after-sale may still be asked.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Table proxyOrders {orderId, orderNo, salesmanId, orderStatus (1 待支付, 2 已发货, 3 已签收,
 * 4 已完成, 5 已取消, 6 支付超时; else read from statusDesc), statusDesc, doctorName, hosName,
 * orderTime, payTime, receiveTime, finishTime, refundTime, orderItems[{itemId, goodsName,
 * goodsBrand, goodsSpec, goodsImg, goodsNumber, price, returnCount}]}; the salesman's name comes
 * from accounts. A refund asked on an order (MP/orderRefunt/addRefunt) raises the items'
 * returnCount.
 */
public class CollectionOrdersApi implements Routes.Module {

    static final String CONFIG = "/ms/api/machine/proxy/config";
    static final String[] STATUS = {"", "待支付", "已发货", "已签收", "已完成", "已取消", "支付超时"};

    @Override
    public void register(Routes routes) {
        routes.get(CONFIG + "/salemanProxyOrderList", CollectionOrdersApi::orderList);
        routes.get(CONFIG + "/salemanProxyOrderDetail", CollectionOrdersApi::orderDetail);
    }

    static int status(JsonObject order) {
        int status = Store.integer(order, "orderStatus");
        if (status > 0) return status;
        String desc = Store.str(order, "statusDesc");
        for (int i = 1; i < STATUS.length; i++) {
            if (STATUS[i].equals(desc)) return i;
        }
        return 0;
    }

    static double price(JsonObject item) {
        return item.has("price") && !item.get("price").isJsonNull() ? item.get("price").getAsDouble() : 0;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static double total(JsonObject order) {
        double total = 0;
        for (JsonElement e : Store.array(order, "orderItems")) {
            total += price(e.getAsJsonObject()) * Store.integer(e.getAsJsonObject(), "goodsNumber");
        }
        return total;
    }

    static boolean mine(ApiRequest request, JsonObject order) {
        String me = request.account == null ? null : Store.str(request.account, "id");
        return me == null || me.equals(Store.str(order, "salesmanId"));
    }

    /** q:pageNo (from 1), pageSize → {success, message, data:{total, rows}}, newest first. */
    static ApiReply orderList(ApiRequest request, Store store) {
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = request.intParam("pageSize", 20);
        if (pageSize <= 0) pageSize = 20;
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : store.table("proxyOrders")) {
            if (mine(request, order)) orders.add(order);
        }
        orders.sort((a, b) -> String.valueOf(Store.str(b, "orderTime")).compareTo(String.valueOf(Store.str(a, "orderTime"))));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < orders.size() && i < pageNo * pageSize; i++) {
            JsonObject order = orders.get(i);
            JsonObject row = Store.pick(order, "orderId", "doctorName", "hosName");
            row.addProperty("orderNo", order.has("orderNo") ? Store.str(order, "orderNo") : Store.str(order, "orderId"));
            row.addProperty("orderStatus", status(order));
            JsonObject saleman = store.byId("accounts", Store.str(order, "salesmanId"));
            row.addProperty("salemanName", saleman == null ? null : Store.str(saleman, "name"));
            row.addProperty("priceStr", money(total(order)));
            row.addProperty("agent", true);
            JsonArray goods = new JsonArray();
            for (JsonElement e : Store.array(order, "orderItems")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = Store.pick(item, "goodsName", "goodsBrand", "goodsSpec", "goodsImg", "goodsNumber", "returnCount");
                g.addProperty("priceStr", money(price(item)));
                g.addProperty("agent", true);
                goods.add(g);
            }
            row.add("item", goods);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", orders.size());
        data.add("rows", rows);
        return ApiReply.okData(data);
    }

    /**
     * q:orderId → the order, in result (LzyResponse, the detail screen) and data (BaseNetRespone,
     * the after-sale form). comment: signed for or completed, with goods not yet all refunded.
     */
    static ApiReply orderDetail(ApiRequest request, Store store) {
        JsonObject order = store.find("proxyOrders", "orderId", request.param("orderId"));
        if (order == null || !mine(request, order)) return ApiReply.error(0, "订单不存在");
        int status = status(order);
        JsonObject d = Store.pick(order, "orderId", "orderTime", "payTime", "receiveTime", "finishTime", "refundTime");
        d.addProperty("statusDesc", status > 0 ? STATUS[status] : Store.str(order, "statusDesc"));
        int count = 0;
        boolean refundable = false;
        JsonArray items = new JsonArray();
        for (JsonElement e : Store.array(order, "orderItems")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject i = Store.pick(item, "itemId", "goodsName", "goodsBrand", "goodsSpec", "goodsImg", "goodsNumber", "returnCount");
            i.addProperty("priceStr", money(price(item)));
            i.addProperty("choiceNumber", 0);
            count += Store.integer(item, "goodsNumber");
            if (Store.integer(item, "goodsNumber") > Store.integer(item, "returnCount")) refundable = true;
            items.add(i);
        }
        JsonArray all = Store.array(order, "orderItems");
        String name = all.size() == 0 ? "" : Store.str(all.get(0).getAsJsonObject(), "goodsName");
        if (all.size() > 1) name += " 等" + all.size() + "种商品";
        d.addProperty("productName", name);
        d.addProperty("productNum", count);
        d.addProperty("purchasePriceString", money(total(order)));
        d.addProperty("comment", (status == 3 || status == 4) && refundable);
        d.add("orderItems", items);

        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("result", d);
        o.add("data", d);
        o.add("error", JsonNull.INSTANCE);
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        return ApiReply.json(200, o);
    }
}
