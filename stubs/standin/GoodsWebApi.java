// Stand-in for the backend server (unreachable): goods detail and medicine search, the salesman's
// menu permission, the shop's invite QR code, and the in-app web pages (protocols, agreements).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tables used: wpmGoods {productId, goodsCode, currentPrice, currentRatio, lowestPrice, lowestRatio,
 * tallestPrice, tallestRatio, goodsInfo{goodsId, brand, name, spec, indicatio, catePName, isRx,
 * approvalNo, manufacturer, minUnit, meter, taboo, validTime, instrumentGrade, content, titleImg,
 * goodsImgList[{url}], instructList[{url}]}, onShelf}, salemanMenus {salemanId, key, menuName},
 * webPages {id, type, title, body}, agreements {id, title, body}; accounts (SessionApi).
 */
public class GoodsWebApi implements Routes.Module {

    static final String GOODS = "/ms/api/wpm/app/goods";

    /** code of a getSalemanMenus reply whose salesman has the menus ("has auth"). */
    static final int CODE_HAS_AUTH = 30030;

    @Override
    public void register(Routes routes) {
        routes.get(GOODS + "/getAppProductArea/{goodsId}", GoodsWebApi::productArea);
        routes.get(GOODS + "/queryProductPage", GoodsWebApi::productPage);
        routes.publicGet("/ms/api/yunying/public/getSalemanMenus", GoodsWebApi::salemanMenus);
        routes.post("/api/services/app/qRCoderSpreadService/GetSpreadQRCoder", GoodsWebApi::spreadQrCode);
        routes.publicGet("/h8", GoodsWebApi::webPage);
        routes.publicGet("/ms/api/clinic/public/getAgreementFile/{id}", GoodsWebApi::agreement);
    }

    /**
     * {goodsId} → the goods detail (price and margin ranges, goodsInfo); found by productId,
     * goodsInfo.goodsId or goodsCode (the medicine card in chat carries the goods code).
     */
    static ApiReply productArea(ApiRequest request, Store store) {
        JsonObject goods = findGoods(store, request.param("goodsId"));
        if (goods == null) {
            return ApiReply.error(0, "商品不存在或已下架");
        }
        JsonObject result = goods.deepCopy();
        result.remove("onShelf");
        return ApiReply.ok(result);
    }

    static JsonObject findGoods(Store store, String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        for (JsonObject row : store.table("wpmGoods")) {
            JsonObject info = row.has("goodsInfo") && row.get("goodsInfo").isJsonObject()
                    ? row.getAsJsonObject("goodsInfo") : new JsonObject();
            if (id.equals(Store.str(row, "productId")) || id.equals(Store.str(info, "goodsId"))
                    || id.equals(Store.str(row, "goodsCode"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * q:pageNo (1-based), pageSize, keyword → {total, rows[{brand, name, goodsTitle, titleImg,
     * goodsCode, productId, manufacturer, buyNo, erpNumber, onShelfTime}]}: goods on shelf whose
     * brand, name, code or manufacturer contains the keyword (all of them for an empty keyword).
     */
    static ApiReply productPage(ApiRequest request, Store store) {
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 10));
        String keyword = request.param("keyword");
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);

        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : store.table("wpmGoods")) {
            if (row.has("onShelf") && !Store.bool(row, "onShelf")) {
                continue;
            }
            JsonObject info = row.has("goodsInfo") && row.get("goodsInfo").isJsonObject()
                    ? row.getAsJsonObject("goodsInfo") : new JsonObject();
            String text = (s(info, "brand") + " " + s(info, "name") + " "
                    + s(row, "goodsCode") + " " + s(info, "manufacturer")).toLowerCase(Locale.ROOT);
            if (key.isEmpty() || text.contains(key)) {
                hits.add(row);
            }
        }

        JsonArray rows = new JsonArray();
        int from = (pageNo - 1) * pageSize;
        for (int i = from; i < hits.size() && i < from + pageSize; i++) {
            JsonObject row = hits.get(i);
            JsonObject info = row.getAsJsonObject("goodsInfo");
            if (info == null) info = new JsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("brand", Store.str(info, "brand"));
            item.addProperty("name", Store.str(info, "name"));
            item.addProperty("goodsTitle", (s(info, "brand") + " " + s(info, "name") + " " + s(info, "spec")).trim());
            item.addProperty("titleImg", Store.str(info, "titleImg"));
            item.addProperty("goodsCode", Store.str(row, "goodsCode"));
            item.addProperty("productId", Store.str(row, "productId"));
            item.addProperty("manufacturer", Store.str(info, "manufacturer"));
            item.addProperty("buyNo", Store.str(info, "buyNo"));
            item.addProperty("erpNumber", Store.str(info, "erpNumber"));
            item.addProperty("onShelfTime", Store.str(row, "onShelfTime"));
            rows.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", hits.size());
        result.addProperty("pageNo", pageNo);
        result.addProperty("pageSize", pageSize);
        result.add("rows", rows);
        return ApiReply.ok(result);
    }

    /**
     * q:SalemanId → whether the salesman has menus (may see margins), in the shapes all its callers
     * read: result true/false, code 30030 when he has them, and obj = {key: [{menuName}]}.
     */
    static ApiReply salemanMenus(ApiRequest request, Store store) {
        String salemanId = request.param("SalemanId");
        JsonObject obj = new JsonObject();
        boolean has = false;
        if (salemanId != null && !salemanId.trim().isEmpty()) {
            for (JsonObject row : store.findAll("salemanMenus", "salemanId", salemanId.trim())) {
                String key = Store.str(row, "key");
                if (!obj.has(key)) {
                    obj.add(key, new JsonArray());
                }
                JsonObject menu = new JsonObject();
                menu.addProperty("menuName", Store.str(row, "menuName"));
                obj.getAsJsonArray(key).add(menu);
                has = true;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("result", has);
        o.add("obj", obj);
        o.add("error", null);
        o.addProperty("code", has ? CODE_HAS_AUTH : 0);
        o.addProperty("message", has ? "有权限" : "无权限");
        o.addProperty("unAuthorizedRequest", false);
        return ApiReply.json(200, o);
    }

    /**
     * q:userId → the URL of that member's invite QR picture: a QR code of the invite link to his
     * shop (inviteLink), kept in the store's files and served by FileApi.
     */
    static ApiReply spreadQrCode(ApiRequest request, Store store) throws IOException {
        String userId = request.param("userId");
        if (userId == null || userId.trim().isEmpty()) {
            return ApiReply.error(0, "用户id不能为空");
        }
        JsonObject account = store.byId("accounts", userId.trim());
        if (account == null) {
            return ApiReply.error(0, "用户不存在");
        }
        String name = "spread_qr_" + Store.str(account, "id") + "_" + Store.str(account, "shopId") + ".png";
        store.putFile(name, TasksApi.qrPng(inviteLink(request, account)));
        return ApiReply.ok(serverUrl(request) + "/files/" + name);
    }

    /** The link a customer scanning the invite QR opens: the member's shop, with the member as inviter. */
    static String inviteLink(ApiRequest request, JsonObject account) {
        return serverUrl(request) + "/invite?shopId=" + Store.str(account, "shopId")
                + "&userId=" + Store.str(account, "id");
    }

    /** q:id,type → the web page (protocol, privacy, ...) as HTML. */
    static ApiReply webPage(ApiRequest request, Store store) {
        String id = request.param("id");
        String type = request.param("type");
        JsonObject page = null;
        for (JsonObject row : store.findAll("webPages", "id", id == null ? "" : id)) {
            if (type == null || type.equals(Store.str(row, "type"))) {
                page = row;
                break;
            }
        }
        if (page == null) {
            ApiReply body = html("页面不存在", "<p>页面不存在：" + escape(id) + "</p>");
            return new ApiReply(404, body.contentType, body.body);
        }
        return html(Store.str(page, "title"), Store.str(page, "body"));
    }

    /** {id} → the agreement text (the app only logs it). */
    static ApiReply agreement(ApiRequest request, Store store) {
        JsonObject row = store.byId("agreements", request.param("id"));
        if (row == null) {
            return ApiReply.error(0, "协议不存在");
        }
        return ApiReply.text(Store.str(row, "title") + "\n" + Store.str(row, "body"));
    }

    static ApiReply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + escape(title) + "</title></head><body>" + body + "</body></html>";
        return ApiReply.bytes("text/html;charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A text field, "" when absent. */
    static String s(JsonObject row, String field) {
        String v = Store.str(row, field);
        return v == null ? "" : v;
    }

    static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String serverUrl(ApiRequest request) {
        String host = request.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }
}
