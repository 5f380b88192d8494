// Stand-in for the backend server (unreachable): a salesman's vending machines, their slots and
// goods, and the machine and 代收 after-sale reviews ("machine/assistant" and
// "orderRefunt").
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Tables used: machines {machineId, machineCode, machineSerialNumber, businessId, hosId, hosName,
 * hosArea, hosAddress, detaileAddress, state, adminIds[account ids], dataOnlyIds[account ids with
 * data rights only], adminName, adminPhone}, machineBoxes {detailId, machineId, boxId,
 * boxNumber, goodsId ("" when empty), stock, takeCount, maxCount, state (1 normal, 2 off the
 * shelf, 3 faulty),
 * batchNumber}, businessGoods {goodsId, name, brand, spec, goodsCode, erpNumber, miniImg, price,
 * approvalNo, manufacturer, isRx, indicatio, minUnit, validTime}, machineOrders {orderId,
 * orderNo, machineId, orderStatus, createdTime, payTime, hosName, hosAddress, salemanName,
 * payAmountStr, orderPriceStr, itemInfos[{itemId, goodsName, goodsBrand, goodsSpec, miniImg,
 * price, count, returnCount}]}, astRefunds {refundId, refundNo, orderId, orderNo, machineId,
 * salemanId, type, checkState (1 waiting, 2 agreed, 3 refused), contactName, contactTel, remark,
 * refuseReason, createdTime, refundItemList[{itemId, goodsName, goodsBrand, goodsSpec, goodsImg,
 * price, returnCount}]}, proxyRefunds (same fields, for 代收 orders: orderId of a proxyOrders row),
 * proxyOrders {orderId, salesmanId, statusDesc, orderTime, purchasePriceString, orderItems[{itemId,
 * goodsName, goodsBrand, goodsSpec, goodsImg, goodsNumber, priceStr, price, returnCount}]}.
 */
public class MachineApi implements Routes.Module {

    static final String MAM = "/ms/api/machine/assistant/machine";
    static final String REFUND = "/ms/api/machine/assistant/refund";
    static final String PROXY_REFUND = "/ms/api/machine/proxy/orderRefunt";

    static final String NOT_ADMIN = "您不是机器管理员，无权进行该操作！";

    @Override
    public void register(Routes routes) {
        routes.post(MAM + "/getMachineList", MachineApi::machineList);
        routes.get(MAM + "/getBoxGoodsList", MachineApi::boxGoodsList);
        routes.get(MAM + "/getBusinessGoodsList", MachineApi::businessGoodsList);
        routes.get(MAM + "/getBoxGoodsDetail/{detailId}", MachineApi::boxGoodsDetail);
        routes.post(MAM + "/putGoods", MachineApi::putGoods);
        routes.post(MAM + "/updateGoodsCount", MachineApi::updateGoodsCount);
        routes.post(MAM + "/removeGoods/{detailId}", MachineApi::removeGoods);
        routes.post(MAM + "/updateDetailState", MachineApi::updateDetailState);
        routes.post(MAM + "/batchNumberUpdate", MachineApi::batchNumberUpdate);
        routes.get(MAM + "/boxGoodsBatchNumber", MachineApi::boxGoodsBatchNumber);
        routes.post(MAM + "/batchUpdateGoodsCount/{machineId}", MachineApi::batchUpdateGoodsCount);
        routes.post(MAM + "/validMachineAdmin/{machineId}", MachineApi::validMachineAdmin);
        // getValidCode is TasksApi's ({machineQRcodeUrl, verifyCode, adminName}, read by VerificationActivity and LoginVerifyActivity).
        routes.post("/api/services/app/goodList/GetMacineGoodsInfoWithList", MachineApi::goodsInfoWithList);

        routes.post("/ms/api/machine/assistant/order/getOrderInfo/{orderId}", MachineApi::orderInfo);
        routes.post(REFUND + "/getAstRefundList", MachineApi::astRefundList);
        routes.get(REFUND + "/getAstRefundDetail/{refundId}", MachineApi::astRefundDetail);
        routes.post(REFUND + "/processAstRefund", MachineApi::processAstRefund);
        routes.post(REFUND + "/applyRefund", MachineApi::applyRefund);

        routes.get(PROXY_REFUND + "/getProxyRefuntList", MachineApi::proxyRefundList);
        routes.get(PROXY_REFUND + "/getProxyRefuntDetail", MachineApi::proxyRefundDetail);
        routes.post(PROXY_REFUND + "/authProxyRefunt", MachineApi::authProxyRefund);
        routes.post(PROXY_REFUND + "/addRefunt", MachineApi::addProxyRefund);
    }

    // ---------------------------------------------------------------- helpers

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (!e.isJsonNull() && e.getAsString().equals(value)) return true;
        }
        return false;
    }

    /** -6 not an admin of the machine, -26 data rights only, 0 admin. */
    static int adminStatus(ApiRequest request, JsonObject machine) {
        if (machine == null) return -6;
        String me = Store.userId(request);
        if (contains(Store.array(machine, "adminIds"), me)) return 0;
        if (contains(Store.array(machine, "dataOnlyIds"), me)) return -26;
        return -6;
    }

    static boolean isAdmin(ApiRequest request, JsonObject machine) {
        return adminStatus(request, machine) == 0;
    }

    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        if (pageNo < 1) pageNo = 1;
        if (pageSize < 1) pageSize = 20;
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        return new ArrayList<>(all.subList(from, to));
    }

    static JsonObject pageOf(int total, List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        JsonArray array = new JsonArray();
        for (JsonObject r : rows) array.add(r);
        o.add("rows", array);
        return o;
    }

    static ApiReply okBool(boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("result", value);
        o.addProperty("data", value);
        o.add("error", JsonNull.INSTANCE);
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        return ApiReply.json(200, o);
    }

    static JsonObject machineOf(Store store, String machineId) {
        return store.find("machines", "machineId", machineId);
    }

    static boolean mine(ApiRequest request, JsonObject machine) {
        return machine != null && adminStatus(request, machine) != -6;
    }

    /** A slot as the app's BoxDetailBean, with its goods filled in. */
    static JsonObject boxRow(Store store, JsonObject box) {
        JsonObject row = new JsonObject();
        String goodsId = Store.str(box, "goodsId");
        JsonObject goods = Store.empty(goodsId) ? null : store.find("businessGoods", "goodsId", goodsId);
        int stock = Store.integer(box, "stock");
        int max = Store.integer(box, "maxCount");
        row.addProperty("id", Store.str(box, "detailId"));
        row.addProperty("detailId", Store.str(box, "detailId"));
        row.addProperty("machineId", Store.str(box, "machineId"));
        row.addProperty("boxId", Store.integer(box, "boxId"));
        row.addProperty("boxNumber", Store.str(box, "boxNumber"));
        row.addProperty("boxNumberStr", Store.str(box, "boxNumber"));
        row.addProperty("stock", stock);
        row.addProperty("realCount", stock);
        row.addProperty("takeCount", Store.integer(box, "takeCount"));
        row.addProperty("maxCount", max);
        row.addProperty("state", Store.integer(box, "state"));
        row.addProperty("stockState", stock < max ? 2 : 1);
        row.addProperty("batchNumber", Store.str(box, "batchNumber"));
        // goodsSate 2: the slot holds goods on sale (the app counts only 2 as filled)
        row.addProperty("goodsSate", goods != null ? 2 : 0);
        if (goods != null) {
            row.addProperty("bizGoodsId", goodsId);
            row.addProperty("goodsName", Store.str(goods, "name"));
            row.addProperty("goodsBrand", Store.str(goods, "brand"));
            row.addProperty("spec", Store.str(goods, "spec"));
            row.addProperty("goodsSpec", Store.str(goods, "spec"));
            row.addProperty("goodsCode", Store.str(goods, "goodsCode"));
            row.addProperty("erpNumber", Store.str(goods, "erpNumber"));
            row.addProperty("goodsImg", Store.str(goods, "miniImg"));
            row.addProperty("titleImg", Store.str(goods, "miniImg"));
            row.addProperty("discountPrice", goods.has("price") ? goods.get("price").getAsDouble() : 0);
        } else {
            row.addProperty("goodsCode", "");
        }
        return row;
    }

    static JsonObject boxOfDetail(Store store, String detailId) {
        return store.find("machineBoxes", "detailId", detailId);
    }

    /** The admin check of the slot's machine; null when allowed, else the refusal. */
    static ApiReply refuseUnlessAdmin(ApiRequest request, Store store, JsonObject box) {
        if (box == null) return ApiReply.error(0, "货道不存在");
        if (!isAdmin(request, machineOf(store, Store.str(box, "machineId")))) {
            return ApiReply.error(-6, NOT_ADMIN);
        }
        return null;
    }

    // ---------------------------------------------------------------- machines

    /** json{pageNo,pageSize} → the machines the user administers (or sees the data of). */
    static ApiReply machineList(ApiRequest request, Store store) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : store.table("machines")) {
            if (mine(request, m)) {
                all.add(Store.pick(m, "machineId", "machineCode", "machineSerialNumber", "hosId", "hosName", "hosArea",
                        "hosAddress", "detaileAddress", "state", "adminName", "adminPhone"));
            }
        }
        return ApiReply.ok(pageOf(all.size(), page(all, request.intParam("pageNo", 1), request.intParam("pageSize", 20))));
    }

    /**
     * q:machineId,pageNumber,pageSize,type?(1 main, 2 side, 3 grid: the box number's first digit
     * 0, 1, 2; none for all), stockState?(1 full, 2 short), keywords? → the machine's slots.
     */
    static ApiReply boxGoodsList(ApiRequest request, Store store) {
        String machineId = request.param("machineId");
        JsonObject machine = machineOf(store, machineId);
        if (!mine(request, machine)) {
            return ApiReply.error(-6, NOT_ADMIN);
        }
        int type = request.intParam("type", 0);
        int stockState = request.intParam("stockState", 0);
        String keywords = request.param("keywords");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject box : store.findAll("machineBoxes", "machineId", machineId)) {
            JsonObject row = boxRow(store, box);
            String number = Store.str(box, "boxNumber");
            if (type > 0 && !number.startsWith(String.valueOf(type - 1))) continue;
            if (stockState != 0 && Store.integer(row, "stockState") != stockState) continue;
            if (!Store.empty(keywords)) {
                String text = Store.str(row, "goodsName") + Store.str(row, "goodsBrand") + number;
                if (!text.contains(keywords.trim())) continue;
            }
            all.add(row);
        }
        int pageNo = request.intParam("pageNumber", 1);
        return ApiReply.ok(pageOf(all.size(), page(all, pageNo, request.intParam("pageSize", 20))));
    }

    /** q:keywords,pageNumber,pageSize → the business's goods that can be put into a slot. */
    static ApiReply businessGoodsList(ApiRequest request, Store store) {
        String keywords = request.param("keywords");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : store.table("businessGoods")) {
            String text = Store.str(g, "name") + Store.str(g, "brand") + Store.str(g, "goodsCode");
            if (!Store.empty(keywords) && !text.contains(keywords.trim())) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.str(g, "goodsId"));
            row.addProperty("bizGoodsId", Store.str(g, "goodsId"));
            row.addProperty("goodsName", Store.str(g, "name"));
            row.addProperty("goodsBrand", Store.str(g, "brand"));
            row.addProperty("spec", Store.str(g, "spec"));
            row.addProperty("goodsSpec", Store.str(g, "spec"));
            row.addProperty("goodsCode", Store.str(g, "goodsCode"));
            row.addProperty("erpNumber", Store.str(g, "erpNumber"));
            row.addProperty("goodsImg", Store.str(g, "miniImg"));
            row.addProperty("titleImg", Store.str(g, "miniImg"));
            row.addProperty("discountPrice", g.has("price") ? g.get("price").getAsDouble() : 0);
            all.add(row);
        }
        return ApiReply.ok(pageOf(all.size(), page(all, request.intParam("pageNumber", 1), request.intParam("pageSize", 20))));
    }

    /** {detailId} → the slot with its goods, in obj (BaseNetRespone.getObj()). */
    static ApiReply boxGoodsDetail(ApiRequest request, Store store) {
        JsonObject box = boxOfDetail(store, request.param("detailId"));
        if (box == null) return ApiReply.error(0, "货道不存在");
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(box, "detailId"));
        o.addProperty("detailId", Store.str(box, "detailId"));
        o.addProperty("boxId", Store.integer(box, "boxId"));
        o.addProperty("boxNumber", Store.str(box, "boxNumber"));
        o.addProperty("state", Store.integer(box, "state"));
        o.addProperty("stock", Store.integer(box, "stock"));
        o.addProperty("takeCount", Store.integer(box, "takeCount"));
        o.addProperty("maxCount", Store.integer(box, "maxCount"));
        o.addProperty("batchNumber", Store.str(box, "batchNumber"));
        JsonArray images = new JsonArray();
        String goodsId = Store.str(box, "goodsId");
        JsonObject goods = Store.empty(goodsId) ? null : store.find("businessGoods", "goodsId", goodsId);
        if (goods != null) {
            o.addProperty("name", Store.str(goods, "name"));
            o.addProperty("spec", Store.str(goods, "spec"));
            o.addProperty("goodsCode", Store.str(goods, "goodsCode"));
            o.addProperty("discountPrice", String.valueOf(goods.has("price") ? goods.get("price").getAsDouble() : 0));
            if (!Store.empty(Store.str(goods, "miniImg"))) images.add(Store.str(goods, "miniImg"));
            JsonObject dto = Store.pick(goods, "name", "brand", "spec", "erpNumber", "approvalNo", "manufacturer",
                    "indicatio", "minUnit", "miniImg");
            dto.addProperty("goodsId", goodsId);
            dto.addProperty("titleImg", Store.str(goods, "miniImg"));
            dto.addProperty("isRx", Store.integer(goods, "isRx"));
            dto.addProperty("validTime", Store.integer(goods, "validTime"));
            dto.addProperty("nameType", 0);
            dto.addProperty("goodsState", 2);
            dto.add("catePropVOList", new JsonArray());
            o.add("goodsDTO", dto);
        }
        o.add("images", images);
        o.add("catePropVOList", new JsonArray());
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("obj", o);
        reply.add("data", o);
        reply.add("error", JsonNull.INSTANCE);
        reply.addProperty("code", 0);
        reply.addProperty("message", "success");
        return ApiReply.json(200, reply);
    }

    /** json{count,detailId,id(goodsId),batchNumber} → the goods goes into the empty slot. */
    static ApiReply putGoods(ApiRequest request, Store store) {
        JsonObject box = boxOfDetail(store, request.param("detailId"));
        ApiReply refused = refuseUnlessAdmin(request, store, box);
        if (refused != null) return refused;
        String goodsId = request.param("id");
        if (store.find("businessGoods", "goodsId", goodsId) == null) return ApiReply.error(0, "商品不存在");
        int count = request.intParam("count", 0);
        if (count <= 0) return ApiReply.error(0, "请输入上货数量");
        if (count > Store.integer(box, "maxCount")) return ApiReply.error(0, "上货数量不能超过货道容量");
        if (!Store.empty(Store.str(box, "goodsId"))) return ApiReply.error(0, "货道已有商品，请先移除");
        box.addProperty("goodsId", goodsId);
        box.addProperty("stock", count);
        box.addProperty("takeCount", 0);
        String batch = request.param("batchNumber");
        box.addProperty("batchNumber", batch == null ? "" : batch);
        return ApiReply.ok(true);
    }

    /** json{count,detailId,type(1 add/2 reduce)} → the slot's stock changes. */
    static ApiReply updateGoodsCount(ApiRequest request, Store store) {
        JsonObject box = boxOfDetail(store, request.param("detailId"));
        ApiReply refused = refuseUnlessAdmin(request, store, box);
        if (refused != null) return refused;
        int count = request.intParam("count", 0);
        int type = request.intParam("type", 1);
        if (count <= 0) return ApiReply.error(0, "数量需大于0");
        int stock = Store.integer(box, "stock");
        int next = type == 2 ? stock - count : stock + count;
        if (next < Store.integer(box, "takeCount")) return ApiReply.error(0, "库存不能少于待取数量");
        if (next > Store.integer(box, "maxCount")) return ApiReply.error(0, "库存不能超过货道容量");
        box.addProperty("stock", next);
        return okBool(true);
    }

    /** {detailId} → the slot is emptied (refused while goods wait to be taken). */
    static ApiReply removeGoods(ApiRequest request, Store store) {
        JsonObject box = boxOfDetail(store, request.param("detailId"));
        ApiReply refused = refuseUnlessAdmin(request, store, box);
        if (refused != null) return refused;
        if (Store.integer(box, "takeCount") > 0) return ApiReply.error(0, "该货道有待取商品，不能移除");
        box.addProperty("goodsId", "");
        box.addProperty("stock", 0);
        box.addProperty("batchNumber", "");
        return okBool(true);
    }

    /** json{detailId,state(true normal / false faulty)}: state 1 normal, 3 faulty. */
    static ApiReply updateDetailState(ApiRequest request, Store store) {
        JsonObject box = boxOfDetail(store, request.param("detailId"));
        ApiReply refused = refuseUnlessAdmin(request, store, box);
        if (refused != null) return refused;
        boolean normal = "true".equals(request.param("state"));
        box.addProperty("state", normal ? 1 : 3);
        if (!normal) {
            // 标记故障后可售数量归零：只留下待取的件数
            box.addProperty("stock", Store.integer(box, "takeCount"));
        }
        return okBool(true);
    }

    /** json{batchNumber,ids[]} → each slot's batch number. */
    static ApiReply batchNumberUpdate(ApiRequest request, Store store) {
        String batch = request.param("batchNumber");
        if (batch == null || !batch.matches("[0-9A-Za-z\\u4e00-\\u9fa5]{0,30}")) {
            return ApiReply.error(0, "生产批号需为30位以内的数字、英文或中文字符");
        }
        JsonArray ids = request.body().has("ids") ? request.body().getAsJsonArray("ids") : new JsonArray();
        if (ids.size() == 0) return ApiReply.error(0, "未选择任何选项");
        List<JsonObject> boxes = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject box = boxOfDetail(store, id.getAsString());
            ApiReply refused = refuseUnlessAdmin(request, store, box);
            if (refused != null) return refused;
            boxes.add(box);
        }
        for (JsonObject box : boxes) box.addProperty("batchNumber", batch);
        return okBool(true);
    }

    /**
     * q:machineId → the goods in the machine's slots, one row a goods: {goodsName, goodsBrand,
     * goodsSpec, goodsImg, erpNumber, complete (each of its slots has a batch number),
     * boxList[{id (the slot's detailId), boxNumber, batchNumber}]}.
     */
    static ApiReply boxGoodsBatchNumber(ApiRequest request, Store store) {
        String machineId = request.param("machineId");
        if (!mine(request, machineOf(store, machineId))) return ApiReply.error(-6, NOT_ADMIN);
        JsonArray rows = new JsonArray();
        HashMap<String, JsonObject> byGoods = new HashMap<>();
        for (JsonObject box : store.findAll("machineBoxes", "machineId", machineId)) {
            String goodsId = Store.str(box, "goodsId");
            JsonObject goods = Store.empty(goodsId) ? null : store.find("businessGoods", "goodsId", goodsId);
            if (goods == null) continue;
            JsonObject row = byGoods.get(goodsId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("goodsName", Store.str(goods, "name"));
                row.addProperty("goodsBrand", Store.str(goods, "brand"));
                row.addProperty("goodsSpec", Store.str(goods, "spec"));
                row.addProperty("goodsImg", Store.str(goods, "miniImg"));
                row.addProperty("erpNumber", Store.str(goods, "erpNumber"));
                row.addProperty("complete", true);
                row.add("boxList", new JsonArray());
                byGoods.put(goodsId, row);
                rows.add(row);
            }
            JsonObject slot = new JsonObject();
            slot.addProperty("id", Store.str(box, "detailId"));
            slot.addProperty("boxNumber", Store.str(box, "boxNumber"));
            slot.addProperty("batchNumber", Store.str(box, "batchNumber"));
            row.getAsJsonArray("boxList").add(slot);
            if (Store.empty(Store.str(box, "batchNumber"))) row.addProperty("complete", false);
        }
        return ApiReply.okData(rows);
    }

    /** {machineId} + json array of slot ids → each chosen slot is filled up to its capacity. */
    static ApiReply batchUpdateGoodsCount(ApiRequest request, Store store) {
        String machineId = request.param("machineId");
        if (!isAdmin(request, machineOf(store, machineId))) return ApiReply.error(-6, NOT_ADMIN);
        if (request.json == null || !request.json.isJsonArray() || request.json.getAsJsonArray().size() == 0) {
            return ApiReply.error(0, "请选择补货商品");
        }
        int filled = 0;
        int added = 0;
        for (JsonElement id : request.json.getAsJsonArray()) {
            JsonObject box = boxOfDetail(store, id.getAsString());
            if (box == null || !machineId.equals(Store.str(box, "machineId")) || Store.empty(Store.str(box, "goodsId"))) continue;
            int missing = Store.integer(box, "maxCount") - Store.integer(box, "stock");
            if (missing > 0) {
                box.addProperty("stock", Store.integer(box, "maxCount"));
                filled++;
                added += missing;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("result", filled);
        o.add("error", JsonNull.INSTANCE);
        o.addProperty("code", 0);
        o.addProperty("resultMsg", "补货成功：" + filled + "个货道，共" + added + "件");
        o.addProperty("msg", "补货成功");
        return ApiReply.json(200, o);
    }

    /**
     * {machineId} → whether the user administers the machine, in every shape its callers read:
     * result/isSuccess (admin), data ("true" or the status -6 / -26 as text), msg; a non-admin
     * gets success false.
     */
    static ApiReply validMachineAdmin(ApiRequest request, Store store) {
        JsonObject machine = machineOf(store, request.param("machineId"));
        int status = adminStatus(request, machine);
        JsonObject o = new JsonObject();
        boolean allowed = status != -6;
        o.addProperty("success", allowed);
        o.addProperty("result", status == 0);
        // data is read as a Boolean by some callers and as {status} by others: the text "true"
        // (admin) or the status number as text ("-26", "-6") fits both.
        o.addProperty("data", status == 0 ? "true" : String.valueOf(status));
        if (allowed) {
            o.add("error", JsonNull.INSTANCE);
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("code", -6);
            error.addProperty("message", NOT_ADMIN);
            o.add("error", error);
        }
        o.addProperty("code", status);
        o.addProperty("msg", allowed ? "ok" : NOT_ADMIN);
        o.addProperty("message", allowed ? "ok" : NOT_ADMIN);
        return ApiReply.json(200, o);
    }

    /** json{goodsId,pageNo,pageSize} → the goods and its stock in each of the user's machines. */
    static ApiReply goodsInfoWithList(ApiRequest request, Store store) {
        String goodsId = request.param("goodsId");
        JsonObject goods = store.find("businessGoods", "goodsId", goodsId);
        if (goods == null) return ApiReply.error(0, "商品不存在");
        int total = 0;
        int waitTake = 0;
        int waitGoods = 0;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject box : store.findAll("machineBoxes", "goodsId", goodsId)) {
            JsonObject machine = machineOf(store, Store.str(box, "machineId"));
            if (!mine(request, machine)) continue;
            int stock = Store.integer(box, "stock");
            int plan = Store.integer(box, "maxCount") - stock;
            total += stock;
            waitTake += Store.integer(box, "takeCount");
            waitGoods += plan;
            JsonObject item = new JsonObject();
            item.addProperty("macineName", Store.str(machine, "machineSerialNumber"));
            item.addProperty("stock", stock);
            item.addProperty("stata", Store.integer(machine, "state"));
            item.addProperty("goodsPlanCount", plan);
            items.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("pic", Store.str(goods, "miniImg"));
        info.addProperty("brand", Store.str(goods, "brand"));
        info.addProperty("name", Store.str(goods, "name"));
        info.addProperty("spec", Store.str(goods, "spec"));
        info.addProperty("discount", goods.has("price") ? goods.get("price").getAsDouble() : 0);
        info.addProperty("totalStock", total);
        info.addProperty("waitTakeCount", waitTake);
        info.addProperty("waitGoodsCount", waitGoods);
        JsonObject boxList = new JsonObject();
        boxList.addProperty("totalCount", items.size());
        JsonArray array = new JsonArray();
        for (JsonObject i : page(items, request.intParam("pageNo", 1), request.intParam("pageSize", 20))) array.add(i);
        boxList.add("items", array);
        JsonObject o = new JsonObject();
        o.add("goodsInfo", info);
        o.add("boxList", boxList);
        return ApiReply.ok(o);
    }

    // ---------------------------------------------------------------- after-sale

    static String checkStateStr(int state) {
        return state == 1 ? "待审核" : state == 2 ? "已同意" : "已拒绝";
    }

    static double amount(JsonObject refund) {
        double sum = 0;
        for (JsonElement e : Store.array(refund, "refundItemList")) {
            JsonObject item = e.getAsJsonObject();
            sum += (item.has("price") ? item.get("price").getAsDouble() : 0) * Store.integer(item, "returnCount");
        }
        return sum;
    }

    static JsonObject listRow(JsonObject refund) {
        JsonObject row = Store.pick(refund, "refundId", "refundNo", "orderNo", "contactName", "contactTel", "createdTime", "checkState");
        row.addProperty("checkStateStr", checkStateStr(Store.integer(refund, "checkState")));
        row.addProperty("realReturnAmount", String.format(Locale.ROOT, "%.2f", amount(refund)));
        row.addProperty("goodsCount", Store.array(refund, "refundItemList").size());
        return row;
    }

    /** A refund in the detail shapes: ItemsBean fields plus the entity view of the same data. */
    static JsonObject detail(Store store, JsonObject refund) {
        JsonObject d = refund.deepCopy();
        JsonObject machine = machineOf(store, Store.str(refund, "machineId"));
        if (machine != null) {
            d.addProperty("machineSerialNumber", Store.str(machine, "machineSerialNumber"));
            d.addProperty("hosName", Store.str(machine, "hosName"));
            d.addProperty("hosAddress", Store.str(machine, "hosAddress"));
            d.addProperty("adminName", Store.str(machine, "adminName"));
            d.addProperty("adminPhone", Store.str(machine, "adminPhone"));
        }
        d.addProperty("realReturnAmount", amount(refund));
        d.addProperty("checkStateStr", checkStateStr(Store.integer(refund, "checkState")));
        return d;
    }

    static List<JsonObject> refundsOf(ApiRequest request, Store store, String table) {
        List<JsonObject> all = new ArrayList<>();
        String me = Store.userId(request);
        for (JsonObject r : store.table(table)) {
            if (me != null && me.equals(Store.str(r, "salemanId"))) all.add(listRow(r));
        }
        return all;
    }

    static ApiReply list(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject r : rows) array.add(r);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("result", array);
        o.add("error", JsonNull.INSTANCE);
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        return ApiReply.json(200, o);
    }

    /** json{pageNumber,pageSize} → the user's machine refunds, a page at a time. */
    static ApiReply astRefundList(ApiRequest request, Store store) {
        return list(page(refundsOf(request, store, "astRefunds"), request.intParam("pageNumber", 1), request.intParam("pageSize", 20)));
    }

    /** q:pageNo,pageSize → the user's 代收 refunds. */
    static ApiReply proxyRefundList(ApiRequest request, Store store) {
        return list(page(refundsOf(request, store, "proxyRefunds"), request.intParam("pageNo", 1), request.intParam("pageSize", 20)));
    }

    static ApiReply detailReply(JsonObject d, String field) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add(field, d);
        o.add("entity", d);
        o.add("error", JsonNull.INSTANCE);
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        return ApiReply.json(200, o);
    }

    /** {refundId} → result (LzyResponse) and entity (BaseCallModel) carry the same refund. */
    static ApiReply astRefundDetail(ApiRequest request, Store store) {
        JsonObject refund = store.find("astRefunds", "refundId", request.param("refundId"));
        if (refund == null) return ApiReply.error(0, "售后单不存在");
        return detailReply(detail(store, refund), "result");
    }

    /** q:refundId → content (BaseNetRespone) and entity carry the refund with payRefundItemList. */
    static ApiReply proxyRefundDetail(ApiRequest request, Store store) {
        JsonObject refund = store.find("proxyRefunds", "refundId", request.param("refundId"));
        if (refund == null) return ApiReply.error(0, "售后单不存在");
        JsonObject d = detail(store, refund);
        JsonArray pay = new JsonArray();
        for (JsonElement e : Store.array(refund, "refundItemList")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = Store.pick(item, "goodsName", "goodsBrand", "goodsSpec", "goodsImg");
            p.addProperty("priceStr", String.format(Locale.ROOT, "%.2f", item.has("price") ? item.get("price").getAsDouble() : 0));
            p.addProperty("count", Store.integer(item, "returnCount"));
            p.addProperty("returnCount", Store.integer(item, "returnCount"));
            p.addProperty("price", item.has("price") ? item.get("price").getAsDouble() : 0);
            pay.add(p);
        }
        d.add("payRefundItemList", pay);
        return detailReply(d, "content");
    }

    static ApiReply review(JsonObject refund, boolean agree, String reason) {
        if (refund == null) return ApiReply.error(0, "售后单不存在");
        if (Store.integer(refund, "checkState") != 1) return ApiReply.error(0, "该售后单已处理");
        if (!agree && (reason == null || reason.trim().isEmpty())) return ApiReply.error(0, "请填写拒绝原因");
        refund.addProperty("checkState", agree ? 2 : 3);
        refund.addProperty("refuseReason", agree ? "" : reason.trim());
        refund.addProperty("operTime", Store.now());
        return okBool(true);
    }

    /** json{refundId,result(bool),refuseReason?} → an admin of the machine approves or rejects. */
    static ApiReply processAstRefund(ApiRequest request, Store store) {
        JsonObject refund = store.find("astRefunds", "refundId", request.param("refundId"));
        if (refund != null && !isAdmin(request, machineOf(store, Store.str(refund, "machineId")))) {
            return ApiReply.error(-6, NOT_ADMIN);
        }
        if (refund != null) refund.addProperty("operName", Store.str(request.account, "name"));
        return review(refund, "true".equals(request.param("result")), request.param("refuseReason"));
    }

    /** json{refuntId,examineState(1 agree/2 reject),examineRemark?}. */
    static ApiReply authProxyRefund(ApiRequest request, Store store) {
        JsonObject refund = store.find("proxyRefunds", "refundId", request.param("refuntId"));
        if (refund != null && !Store.str(refund, "salemanId").equals(Store.userId(request))) {
            return ApiReply.error(0, "无权处理该售后单");
        }
        return review(refund, request.intParam("examineState", 0) == 1, request.param("examineRemark"));
    }

    /** {orderId} → the machine order with its goods, for the apply form. */
    static ApiReply orderInfo(ApiRequest request, Store store) {
        JsonObject order = store.find("machineOrders", "orderId", request.param("orderId"));
        if (order == null) return ApiReply.ok((JsonElement) null);
        JsonObject o = order.deepCopy();
        for (JsonElement e : Store.array(o, "itemInfos")) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("priceStr", String.format(Locale.ROOT, "%.2f", item.has("price") ? item.get("price").getAsDouble() : 0));
            item.addProperty("choiceNumber", 0);
        }
        return ApiReply.ok(o);
    }

    static String checkApply(String name, String tel, String remark, int type, JsonArray items) {
        if (items == null || items.size() == 0) return "请选择所需售后的商品个数";
        if (Store.empty(name)) return "请填写客户姓名";
        if (Store.empty(tel)) return "请填写电话";
        if (Store.empty(remark)) return "请填写申请原因";
        if (type <= 0) return "请选择售后类型";
        return null;
    }

    /**
     * Adds a refund for the chosen items: each {orderItemId,count} must be one of the order's
     * items, with count at most what is not yet refunded; the items' returnCount goes up.
     */
    static ApiReply addRefund(ApiRequest request, Store store, String table, JsonObject order, String itemsField,
                              String countField, JsonArray chosen, String name, String tel) {
        List<JsonObject> lines = new ArrayList<>();
        List<JsonObject> targets = new ArrayList<>();
        for (JsonElement e : chosen) {
            JsonObject c = e.getAsJsonObject();
            String itemId = Store.str(c, "orderItemId");
            // the 代收 form sends {returnCount, orderItemId}, the machine form {count, orderItemId}
            int count = c.has("returnCount") ? Store.integer(c, "returnCount") : Store.integer(c, "count");
            JsonObject target = null;
            for (JsonElement i : Store.array(order, itemsField)) {
                if (itemId.equals(Store.str(i.getAsJsonObject(), "itemId"))) target = i.getAsJsonObject();
            }
            if (target == null) return ApiReply.error(0, "订单中没有该商品");
            if (count <= 0 || count > Store.integer(target, countField) - Store.integer(target, "returnCount")) {
                return ApiReply.error(0, "售后个数超出可退数量");
            }
            JsonObject line = Store.pick(target, "itemId", "goodsName", "goodsBrand", "goodsSpec", "price");
            line.addProperty("goodsImg", target.has("miniImg") ? Store.str(target, "miniImg") : Store.str(target, "goodsImg"));
            line.addProperty("returnCount", count);
            lines.add(line);
            targets.add(target);
        }
        for (int i = 0; i < targets.size(); i++) {
            JsonObject t = targets.get(i);
            t.addProperty("returnCount", Store.integer(t, "returnCount") + Store.integer(lines.get(i), "returnCount"));
        }
        JsonObject refund = new JsonObject();
        String id = store.newId();
        refund.addProperty("refundId", id);
        refund.addProperty("refundNo", "SH" + id);
        refund.addProperty("orderId", Store.str(order, "orderId"));
        refund.addProperty("orderNo", order.has("orderNo") ? Store.str(order, "orderNo") : Store.str(order, "orderId"));
        refund.addProperty("machineId", Store.str(order, "machineId"));
        refund.addProperty("salemanId", Store.userId(request));
        refund.addProperty("type", request.intParam("type", 0));
        refund.addProperty("checkState", 1);
        refund.addProperty("contactName", name.trim());
        refund.addProperty("contactTel", tel.trim());
        refund.addProperty("remark", request.param("remark").trim());
        refund.addProperty("refuseReason", "");
        refund.addProperty("createdTime", Store.now());
        JsonArray array = new JsonArray();
        for (JsonObject l : lines) array.add(l);
        refund.add("refundItemList", array);
        store.insert(table, refund);
        return okBool(true);
    }

    /** json{orderId,contactName,contactTel,remark,type,refundItemList[{count,orderItemId}]}. */
    static ApiReply applyRefund(ApiRequest request, Store store) {
        JsonArray items = request.body().has("refundItemList") && request.body().get("refundItemList").isJsonArray()
                ? request.body().getAsJsonArray("refundItemList") : null;
        String error = checkApply(request.param("contactName"), request.param("contactTel"), request.param("remark"),
                request.intParam("type", 0), items);
        if (error != null) return ApiReply.error(0, error);
        JsonObject order = store.find("machineOrders", "orderId", request.param("orderId"));
        if (order == null) return ApiReply.error(0, "订单不存在");
        return addRefund(request, store, "astRefunds", order, "itemInfos", "count", items,
                request.param("contactName"), request.param("contactTel"));
    }

    /** json{appType,orderId,contactName,contactPhone,remark,type,goodsList[{returnCount,orderItemId}]}. */
    static ApiReply addProxyRefund(ApiRequest request, Store store) {
        JsonArray items = request.body().has("goodsList") && request.body().get("goodsList").isJsonArray()
                ? request.body().getAsJsonArray("goodsList") : null;
        String error = checkApply(request.param("contactName"), request.param("contactPhone"), request.param("remark"),
                request.intParam("type", 0), items);
        if (error != null) return ApiReply.error(0, error);
        JsonObject order = store.find("proxyOrders", "orderId", request.param("orderId"));
        if (order == null) return ApiReply.error(0, "订单不存在");
        return addRefund(request, store, "proxyRefunds", order, "orderItems", "goodsNumber", items,
                request.param("contactName"), request.param("contactPhone"));
    }
}
