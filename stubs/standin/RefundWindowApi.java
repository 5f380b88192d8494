// Stand-in for the backend server (unreachable): whether a machine order may still get an
// after-sale application (its window after pickup), asked before the application form opens.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Table machineOrders (see MachineApi): an order may be refunded while it is picked up (3) or
 * completed (4), within WINDOW_DAYS of its pickup (collectTime, else payTime), and while some of
 * its goods are not yet all refunded (itemInfos[].count &gt; returnCount).
 */
public class RefundWindowApi implements Routes.Module {

    static final long WINDOW_DAYS = 7;

    @Override
    public void register(Routes routes) {
        routes.get("/ms/api/machine/assistant/refund/canApplyRefund/{orderId}", RefundWindowApi::canApplyRefund);
    }

    static boolean withinWindow(JsonObject order, long now) {
        String since = Store.str(order, "collectTime");
        if (since == null || since.isEmpty()) since = Store.str(order, "payTime");
        if (since == null || since.isEmpty()) return false;
        try {
            long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(since).getTime();
            return now >= at && now - at <= WINDOW_DAYS * 24 * 3600 * 1000L;
        } catch (ParseException e) {
            return false;
        }
    }

    /** {orderId} (or the order number) → result/data {orderId, orderNo, orderStatus, canApplyRefund}. */
    static ApiReply canApplyRefund(ApiRequest request, Store store) {
        String id = request.param("orderId");
        JsonObject order = store.find("machineOrders", "orderId", id);
        if (order == null) order = store.find("machineOrders", "orderNo", id);
        if (order == null) return ApiReply.error(0, "订单不存在");
        int status = Store.integer(order, "orderStatus");
        boolean left = false;
        for (JsonElement e : Store.array(order, "itemInfos")) {
            JsonObject item = e.getAsJsonObject();
            if (Store.integer(item, "count") > Store.integer(item, "returnCount")) left = true;
        }
        boolean can = (status == 3 || status == 4) && left && withinWindow(order, System.currentTimeMillis());
        JsonObject r = Store.pick(order, "orderId", "orderNo", "orderStatus", "machineId");
        r.addProperty("canApplyRefund", can);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("result", r);
        o.add("data", r);
        o.add("error", JsonNull.INSTANCE);
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        return ApiReply.json(200, o);
    }
}
