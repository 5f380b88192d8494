// Stand-in for the backend server (unreachable): restock (上货) plans, clean (清理) tasks, their
// QR codes and number codes, restock statistics, and the mobile-staff login check at a machine.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Tables used:
 * planMachines {id, serialNumber, hosName, address, area, screenCode, loginQr},
 * goodsPlans {id, adminId, machineId, publishTime, endTime, lines[{boxId, box, goodsBrand,
 * goodsName, goodsSpecifications, pic, goodsCount, boxCapacity}], verifyCode},
 * cleanPlans {id, adminId, machineId, state (0 open, 1 overdue, 2 done), publishTime, excuteTime,
 * lines[{boxId, box, goodsBrand, goodsName, goodsSpecifications, img, clearCount, maxCleanCount}],
 * verifyCode},
 * loginCodes {code, accountId, machineId, created} (written here).
 * A plan is executed at the machine: by a number code the phone shows (GetPlanQRCode), or by the
 * phone scanning the machine screen's code (ExcutePlanByHelper checks it against screenCode).
 */
public class TasksApi implements Routes.Module {

    static final String APP = "/api/services/app";
    static final String PLAN = APP + "/goodsPlan";

    public static final int TYPE_PUSH = 1;
    public static final int TYPE_CLEAN = 2;

    private static final Random RANDOM = new Random();

    @Override
    public void register(Routes routes) {
        routes.post(PLAN + "/GoodsPlanListWithBusinesSys", TasksApi::pushPlans);
        routes.post(PLAN + "/GetGoodsPlanInfo", TasksApi::pushPlanInfo);
        routes.post(PLAN + "/GetPlanGoodsListByPlanId", TasksApi::pushPlanGoods);
        routes.post(PLAN + "/ModifyPlan", TasksApi::modifyPushPlan);
        routes.post(PLAN + "/IsExcutedGoodsPlan", TasksApi::pushPlanExecuted);
        routes.post(APP + "/qRCoderSpreadService/GetStockUpPlanQRcoder", TasksApi::pushPlanQr);
        routes.post(PLAN + "/GetRestockInfoByGood", TasksApi::restockByGood);
        routes.post(PLAN + "/GetRestockInfoByMachine", TasksApi::restockByMachine);

        routes.post(PLAN + "/CleanPlanListWithBusinesSys", TasksApi::cleanPlans);
        routes.post(PLAN + "/CleanGoodPlanInfo", TasksApi::cleanPlanInfo);
        routes.post(PLAN + "/UpdateCleanGoodPlan", TasksApi::updateCleanPlan);
        routes.post(PLAN + "/IsExcutedCleanGoodsPlan", TasksApi::cleanPlanExecuted);
        routes.post(APP + "/qRCoderSpreadService/GetExecuteCleanUpGoodsQRCoder", TasksApi::cleanPlanQr);

        routes.post(PLAN + "/GetPlanQRCode", TasksApi::planCode);
        routes.post(PLAN + "/ExcutePlanByHelper", TasksApi::executeByHelper);

        routes.get("/ms/api/machine/assistant/machine/getValidCode", TasksApi::loginCode);
        routes.get("/ms/api/machine/machineManages/scanMachineQR", TasksApi::scanMachineQr);
    }

    // ------------------------------------------------------------------ restock plans

    /** json{skipCount,maxResultCount,adminId} → {totalCount, items[]}, newest first. */
    static ApiReply pushPlans(ApiRequest request, Store store) {
        return planList(request, store, "goodsPlans", adminId(request, "adminId"), plan -> {
            JsonObject item = new JsonObject();
            item.addProperty("planId", Store.str(plan, "id"));
            item.addProperty("publishTime", Store.str(plan, "publishTime"));
            item.addProperty("endTime", Store.str(plan, "endTime"));
            return item;
        });
    }

    /** json{planId} → the plan with one line per box. */
    static ApiReply pushPlanInfo(ApiRequest request, Store store) throws IOException {
        return withPlan(request, store, TYPE_PUSH, "planId", plan -> {
            JsonObject machine = store.byId("planMachines", Store.str(plan, "machineId"));
            JsonObject result = new JsonObject();
            result.addProperty("id", Store.str(plan, "id"));
            result.addProperty("creationTime", Store.str(plan, "publishTime"));
            result.addProperty("endTime", Store.str(plan, "endTime"));
            result.addProperty("goodsCount", Store.array(plan, "lines").size());
            result.addProperty("hosName", Store.str(machine, "hosName"));
            result.addProperty("macineArea", Store.str(machine, "address"));
            result.addProperty("macineName", Store.str(machine, "serialNumber"));
            result.add("goodsPlanDatailes", lines(plan, line -> Store.pick(line, "box", "goodsBrand", "goodsName", "goodsSpecifications", "pic"), "goodsCount"));
            return ApiReply.ok(result);
        });
    }

    /** q:planId → the boxes of the plan with their counts and capacities. */
    static ApiReply pushPlanGoods(ApiRequest request, Store store) throws IOException {
        return withPlan(request, store, TYPE_PUSH, "planId", plan -> ApiReply.ok(lines(plan, line -> {
            JsonObject d = Store.pick(line, "boxId", "box", "goodsBrand", "goodsName", "goodsSpecifications");
            d.addProperty("macineId", Store.str(plan, "machineId"));
            d.addProperty("goodImgUrl", Store.str(line, "pic"));
            return d;
        }, "goodsCount", "boxCapacity")));
    }

    /** json{planId, modifyPlanList[{boxId,count}]} → new counts, each 0..boxCapacity, open plans only. */
    static ApiReply modifyPushPlan(ApiRequest request, Store store) throws IOException {
        return withPlan(request, store, TYPE_PUSH, "planId", plan -> executed(plan, TYPE_PUSH)
                ? ApiReply.error(0, "上货计划已执行，不能修改")
                : applyCounts(plan, Store.array(request.body(), "modifyPlanList"), "goodsCount", "boxCapacity", "不可大于上货上限"));
    }

    /** q:PlanId → whether the plan has been executed. */
    static ApiReply pushPlanExecuted(ApiRequest request, Store store) throws IOException {
        return withPlan(request, store, TYPE_PUSH, "PlanId", plan -> ApiReply.ok(executed(plan, TYPE_PUSH)));
    }

    /** q:machineId,planId → URL of a QR picture the machine scans to run the plan. */
    static ApiReply pushPlanQr(ApiRequest request, Store store) throws IOException {
        return withPlan(request, store, TYPE_PUSH, "planId", plan -> {
            String machineId = request.param("machineId");
            if (machineId == null || !machineId.equals(Store.str(plan, "machineId"))) {
                return ApiReply.error(0, "机器与上货计划不符");
            }
            return planQr(request, store, plan, TYPE_PUSH, "plan_qr_push_", "stockup:");
        });
    }

    /** q:UserId → the products still to restock over the member's open plans, summed. */
    static ApiReply restockByGood(ApiRequest request, Store store) {
        synchronized (store) {
            Map<String, JsonObject> byGood = new LinkedHashMap<>();
            for (JsonObject plan : openPushPlans(request, store)) {
                addGoods(byGood, plan);
            }
            return ApiReply.ok(waiting(byGood));
        }
    }

    /** q:UserId → per machine with open plans, the products it still waits for. */
    static ApiReply restockByMachine(ApiRequest request, Store store) {
        synchronized (store) {
            Map<String, Map<String, JsonObject>> byMachine = new LinkedHashMap<>();
            for (JsonObject plan : openPushPlans(request, store)) {
                addGoods(byMachine.computeIfAbsent(Store.str(plan, "machineId"), k -> new LinkedHashMap<>()), plan);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Map<String, JsonObject>> entry : byMachine.entrySet()) {
                JsonObject machine = store.byId("planMachines", entry.getKey());
                JsonObject m = new JsonObject();
                m.addProperty("machineNo", Store.str(machine, "serialNumber"));
                m.addProperty("hospitalName", Store.str(machine, "hosName"));
                m.addProperty("address", Store.str(machine, "address"));
                JsonArray items = waiting(entry.getValue());
                m.add("goodItems", items);
                if (items.size() > 0) list.add(m);
            }
            return ApiReply.ok(list);
        }
    }

    static List<JsonObject> openPushPlans(ApiRequest request, Store store) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject plan : store.findAll("goodsPlans", "adminId", adminId(request, "UserId"))) {
            if (Store.empty(Store.str(plan, "endTime"))) open.add(plan);
        }
        return open;
    }

    /** Adds the plan's counts to the sums per product (brand, name, specifications). */
    static void addGoods(Map<String, JsonObject> sums, JsonObject plan) {
        for (JsonElement e : Store.array(plan, "lines")) {
            JsonObject line = e.getAsJsonObject();
            String key = Store.str(line, "goodsBrand") + "|" + Store.str(line, "goodsName") + "|" + Store.str(line, "goodsSpecifications");
            JsonObject sum = sums.get(key);
            if (sum == null) {
                sum = Store.pick(line, "goodsBrand", "goodsName", "goodsSpecifications");
                sum.addProperty("goodsCount", 0);
                sums.put(key, sum);
            }
            sum.addProperty("goodsCount", Store.integer(sum, "goodsCount") + Store.integer(line, "goodsCount"));
        }
    }

    /** The sums with something still to restock. */
    static JsonArray waiting(Map<String, JsonObject> sums) {
        JsonArray list = new JsonArray();
        for (JsonObject sum : sums.values()) {
            if (Store.integer(sum, "goodsCount") > 0) list.add(sum);
        }
        return list;
    }

    // ------------------------------------------------------------------ clean tasks

    /** q:UserId + json{skipCount,maxResultCount,adminId} → {totalCount, items[]}, newest first. */
    static ApiReply cleanPlans(ApiRequest request, Store store) {
        String adminId = request.body().has("adminId") ? adminId(request, "adminId") : adminId(request, "UserId");
        return planList(request, store, "cleanPlans", adminId, plan -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(plan, "id"));
            item.addProperty("state", Store.integer(plan, "state"));
            item.addProperty("publishTime", Store.str(plan, "publishTime"));
            return item;
        });
    }

    /** q:planId → the task with one line per box to clear. */
    static ApiReply cleanPlanInfo(ApiRequest request, Store store) throws IOException {
        return withPlan(request, store, TYPE_CLEAN, "planId", plan -> {
            JsonObject machine = store.byId("planMachines", Store.str(plan, "machineId"));
            JsonObject result = new JsonObject();
            result.addProperty("planId", Store.str(plan, "id"));
            result.addProperty("planType", TYPE_CLEAN);
            result.addProperty("publishTime", Store.str(plan, "publishTime"));
            result.addProperty("excuteTime", Store.str(plan, "excuteTime"));
            result.addProperty("hosName", Store.str(machine, "hosName"));
            result.addProperty("macineSerialNumber", Store.str(machine, "serialNumber"));
            result.addProperty("macineAddress", Store.str(machine, "address"));
            result.addProperty("goodsTypeCount", Store.array(plan, "lines").size());
            result.addProperty("macineId", Store.str(plan, "machineId"));
            result.add("cleanGoodsDto", lines(plan, line -> Store.pick(line, "box", "boxId", "goodsBrand", "goodsName", "goodsSpecifications", "img"), "clearCount", "maxCleanCount"));
            return ApiReply.ok(result);
        });
    }

    /** json{planId, updateCleanGoodPlanList[{boxId,count}]} → new counts, each 0..maxCleanCount. */
    static ApiReply updateCleanPlan(ApiRequest request, Store store) throws IOException {
        return withPlan(request, store, TYPE_CLEAN, "planId", plan -> executed(plan, TYPE_CLEAN)
                ? ApiReply.error(0, "清理任务已执行，不能修改")
                : applyCounts(plan, Store.array(request.body(), "updateCleanGoodPlanList"), "clearCount", "maxCleanCount", "不可大于清理上限"));
    }

    /** q:CleanPlanId → whether the task has been executed. */
    static ApiReply cleanPlanExecuted(ApiRequest request, Store store) throws IOException {
        return withPlan(request, store, TYPE_CLEAN, "CleanPlanId", plan -> ApiReply.ok(executed(plan, TYPE_CLEAN)));
    }

    /** q:executeId → URL of a QR picture the machine scans to run the clean task. */
    static ApiReply cleanPlanQr(ApiRequest request, Store store) throws IOException {
        return withPlan(request, store, TYPE_CLEAN, "executeId", plan -> planQr(request, store, plan, TYPE_CLEAN, "plan_qr_clean_", "cleanup:"));
    }

    // ------------------------------------------------------------------ executing at the machine

    /** json{userId,planType,planId} → {code}: a new 12-digit code to type in at the machine. */
    static ApiReply planCode(ApiRequest request, Store store) {
        synchronized (store) {
            JsonObject plan = planOfType(request, store);
            if (plan == null) {
                return ApiReply.error(0, "任务不存在");
            }
            if (executed(plan, request.intParam("planType", 0))) {
                return ApiReply.error(0, "任务已执行");
            }
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                code.append(RANDOM.nextInt(10));
            }
            plan.addProperty("verifyCode", code.toString());
            JsonObject result = new JsonObject();
            result.addProperty("code", code.toString());
            return ApiReply.ok(result);
        }
    }

    /**
     * json{userId,planType,planId,code} → runs the plan when code is what the plan's machine shows
     * on its screen (screenCode) or the number code last issued for the plan.
     */
    static ApiReply executeByHelper(ApiRequest request, Store store) {
        synchronized (store) {
            int type = request.intParam("planType", 0);
            JsonObject plan = planOfType(request, store);
            if (plan == null) {
                return ApiReply.error(0, "任务不存在");
            }
            if (executed(plan, type)) {
                return ApiReply.error(0, "任务已执行");
            }
            String code = request.param("code");
            JsonObject machine = store.byId("planMachines", Store.str(plan, "machineId"));
            boolean matches = code != null && !code.isEmpty()
                    && (code.equals(Store.str(machine, "screenCode")) || code.replace("-", "").equals(Store.str(plan, "verifyCode")));
            if (!matches) {
                return ApiReply.error(0, "二维码与任务不符，请扫描该机器屏幕上的二维码");
            }
            execute(store, plan, type);
            return ApiReply.ok((JsonElement) null);
        }
    }

    /**
     * Runs a plan at its machine: marks it done and sends its member the task-end system notice
     * (SysMsgType END_TASK_GOODS 2 / END_TASK_CLEAN 3, data TaskEnd{PlanId, Key}). Also what the
     * machine does when it scans a plan's QR code (a test stands in for the machine).
     */
    public static void execute(Store store, JsonObject plan, int type) {
        synchronized (store) {
            String now = now();
            if (type == TYPE_PUSH) {
                plan.addProperty("endTime", now);
            } else {
                plan.addProperty("state", 2);
                plan.addProperty("excuteTime", now);
            }
            plan.remove("verifyCode");
            JsonObject taskEnd = new JsonObject();
            taskEnd.addProperty("PlanId", Store.str(plan, "id"));
            taskEnd.addProperty("Key", Store.str(plan, "machineId"));
            ChatApi.sendSystemNotice(store, Store.str(plan, "adminId"), type == TYPE_PUSH ? 2 : 3, taskEnd);
        }
    }

    static JsonObject planOfType(ApiRequest request, Store store) {
        String table = table(request.intParam("planType", 0));
        return table == null ? null : ownPlan(request, store, table, request.param("planId"));
    }

    static String table(int type) {
        return type == TYPE_PUSH ? "goodsPlans" : type == TYPE_CLEAN ? "cleanPlans" : null;
    }

    static boolean executed(JsonObject plan, int type) {
        return type == TYPE_PUSH ? !Store.empty(Store.str(plan, "endTime")) : Store.integer(plan, "state") == 2;
    }

    // ------------------------------------------------------------------ mobile-staff login check

    /** A new number code for the signed-in member to type in at a machine's login screen, with its QR picture and the member's name. */
    static ApiReply loginCode(ApiRequest request, Store store) {
        synchronized (store) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(RANDOM.nextInt(10));
            }
            String accountId = Store.str(request.account, "id");
            store.table("loginCodes").removeIf(row -> accountId != null && accountId.equals(Store.str(row, "accountId")));
            JsonObject row = new JsonObject();
            row.addProperty("code", code.toString());
            row.addProperty("accountId", accountId);
            row.addProperty("created", now());
            store.insert("loginCodes", row);
            // One object for both callers: LoginVerifyActivity (VerifyCodeRepository) reads verifyCode,
            // VerificationActivity the member's QR picture, the code and the admin's name.
            JsonObject result = new JsonObject();
            result.addProperty("machineQRcodeUrl", GoodsWebApi.serverUrl(request) + "/files/valid_code_" + code + ".png");
            result.addProperty("verifyCode", code.toString());
            result.addProperty("adminName", Store.str(request.account, "name"));
            return ApiReply.ok(result);
        }
    }

    /** q:qrValidCode → signs the member in at the machine whose login screen shows that code. */
    static ApiReply scanMachineQr(ApiRequest request, Store store) {
        synchronized (store) {
            String qr = request.param("qrValidCode");
            if (qr == null || qr.trim().isEmpty()) {
                return ApiReply.error(0, "二维码不能为空");
            }
            JsonObject machine = store.find("planMachines", "loginQr", qr.trim());
            if (machine == null) {
                return ApiReply.error(0, "二维码已失效，请刷新机器上的二维码");
            }
            JsonObject row = new JsonObject();
            row.addProperty("accountId", Store.str(request.account, "id"));
            row.addProperty("machineId", Store.str(machine, "id"));
            row.addProperty("created", now());
            store.insert("loginCodes", row);
            return ApiReply.ok((JsonElement) null);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The member a list is for: the named parameter, else the signed-in account. */
    static String adminId(ApiRequest request, String name) {
        String id = request.param(name);
        if (Store.empty(id)) id = Store.str(request.account, "id");
        return id == null ? "" : id.trim();
    }

    /** A plan of the signed-in member (plans of other members are not found). */
    static JsonObject ownPlan(ApiRequest request, Store store, String table, String id) {
        if (Store.empty(id)) return null;
        JsonObject plan = store.byId(table, id.trim());
        if (plan == null) return null;
        String me = Store.str(request.account, "id");
        return me == null || me.equals(Store.str(plan, "adminId")) ? plan : null;
    }

    /** skipCount/maxResultCount over the rows sorted by publishTime, newest first. */
    static List<JsonObject> page(List<JsonObject> rows, ApiRequest request) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JsonObject r) -> {
            String t = Store.str(r, "publishTime");
            return t == null ? "" : t;
        }).reversed());
        int skip = Math.max(0, request.intParam("skipCount", 0));
        int max = request.intParam("maxResultCount", 20);
        if (max <= 0) max = 20;
        int from = Math.min(skip, sorted.size());
        int to = Math.min(from + max, sorted.size());
        return sorted.subList(from, to);
    }

    /** Checks every new count (0..limit of its box), then writes them all. */
    static ApiReply applyCounts(JsonObject plan, JsonArray changes, String countField, String limitField, String tooMany) {
        if (changes.size() == 0) {
            return ApiReply.error(0, "没有要修改的数量");
        }
        Map<JsonObject, Integer> updates = new LinkedHashMap<>();
        for (JsonElement e : changes) {
            if (!e.isJsonObject()) continue;
            JsonObject change = e.getAsJsonObject();
            String boxId = Store.str(change, "boxId");
            JsonObject line = null;
            for (JsonElement l : Store.array(plan, "lines")) {
                if (boxId != null && boxId.equals(Store.str(l.getAsJsonObject(), "boxId"))) {
                    line = l.getAsJsonObject();
                }
            }
            if (line == null) {
                return ApiReply.error(0, "货道不存在: " + boxId);
            }
            int count = Store.integer(change, "count");
            if (count < 0) {
                return ApiReply.error(0, "数量不能小于0");
            }
            if (count > Store.integer(line, limitField)) {
                return ApiReply.error(0, Store.str(line, "box") + " " + tooMany + " " + Store.integer(line, limitField));
            }
            updates.put(line, count);
        }
        for (Map.Entry<JsonObject, Integer> u : updates.entrySet()) {
            u.getKey().addProperty(countField, u.getValue());
        }
        return ApiReply.ok(true);
    }

    /** What a handler does with the plan its request names. */
    interface PlanHandler {
        ApiReply handle(JsonObject plan) throws IOException;
    }

    /** Runs the handler on the member's plan of that type named by the parameter idParam, if there is one. */
    static ApiReply withPlan(ApiRequest request, Store store, int type, String idParam, PlanHandler handler) throws IOException {
        synchronized (store) {
            JsonObject plan = ownPlan(request, store, table(type), request.param(idParam));
            if (plan == null) {
                return ApiReply.error(0, (type == TYPE_PUSH ? "上货计划" : "清理任务") + "不存在");
            }
            return handler.handle(plan);
        }
    }

    /** The member's plans in the table, a page of them newest first: {totalCount, items[]}; an item is head(plan) and its machine. */
    static ApiReply planList(ApiRequest request, Store store, String table, String adminId, Function<JsonObject, JsonObject> head) {
        synchronized (store) {
            List<JsonObject> rows = store.findAll(table, "adminId", adminId);
            JsonArray items = new JsonArray();
            for (JsonObject plan : page(rows, request)) {
                JsonObject machine = store.byId("planMachines", Store.str(plan, "machineId"));
                JsonObject item = head.apply(plan);
                item.addProperty("hosName", Store.str(machine, "hosName"));
                item.addProperty("macineAddress", Store.str(machine, "address"));
                item.addProperty("macineSerialNumber", Store.str(machine, "serialNumber"));
                item.addProperty("goodsTypeCount", Store.array(plan, "lines").size());
                items.add(item);
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalCount", rows.size());
            result.add("items", items);
            return ApiReply.ok(result);
        }
    }

    /** One object per box of the plan: fields(line), then the named counts of the line. */
    static JsonArray lines(JsonObject plan, Function<JsonObject, JsonObject> fields, String... counts) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.array(plan, "lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject d = fields.apply(line);
            for (String count : counts) {
                d.addProperty(count, Store.integer(line, count));
            }
            list.add(d);
        }
        return list;
    }

    /** The URL of a new QR picture (file prefix + plan id) the machine scans to run the plan, unless it has run it already. */
    static ApiReply planQr(ApiRequest request, Store store, JsonObject plan, int type, String file, String content) throws IOException {
        if (executed(plan, type)) {
            return ApiReply.error(0, (type == TYPE_PUSH ? "上货计划" : "清理任务") + "已执行");
        }
        String name = file + Store.str(plan, "id") + ".png";
        store.putFile(name, qrPng(content + Store.str(plan, "id") + ":" + Store.str(plan, "machineId")));
        return ApiReply.ok(GoodsWebApi.serverUrl(request) + "/files/" + name);
    }

    static byte[] qrPng(String content) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
