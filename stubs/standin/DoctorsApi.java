// Stand-in for the backend server (unreachable): doctors, hospitals, areas, departments, job
// titles, doctor certification, offer codes and special customers.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Tables used: jobTitles {id, type, value, code, isVaild, remark}, departments {id, name, byName,
 * parentId, sort} (a tree through parentId), areas {code, name, fullName, level, parentId},
 * hospitals {id, name, areaId, areaPath[], esCode, hasCoupon, userId}, esHospitals {hospitalId,
 * chineseName, areaId (the area the group covers)}, defaultHeadImgs {sex, headImg},
 * doctors {memberId, salesmanId, name, sex, phone,
 * hospitalId, hospitalName, departmentId, departmentName, titlesId, titlesName, headImg, beGoodAt,
 * checkState, tempState, authorityState, workLicenseImg[], offerCode, amount, balance, usageCount,
 * hasActivities, special, createTime}.
 */
public class DoctorsApi implements Routes.Module {

    static final String USERS = "/ms/api/users";
    private static final Random RANDOM = new Random();

    @Override
    public void register(Routes routes) {
        routes.get(USERS + "/ctarlParam/getType/{type}", DoctorsApi::jobTitles);
        routes.get(USERS + "/department/getAllDepartment", DoctorsApi::departments);
        routes.get(USERS + "/areas/getAreaByParentId/{parentId}", DoctorsApi::areas);
        routes.get(USERS + "/hospital/getEsCode", DoctorsApi::esCode);
        routes.post(USERS + "/hospital/getHospitalList", DoctorsApi::hospitalList);
        routes.get(USERS + "/hospital/getHospitalByName", DoctorsApi::hospitalByName);
        routes.post(USERS + "/hospital/addAppHospital", DoctorsApi::addHospital);
        routes.get("/front/search.jhtml", DoctorsApi::searchHospital);
        routes.get(USERS + "/apiuser/getByMemberId", DoctorsApi::doctorInfo);
        routes.get(USERS + "/doctor/getDefaultHeadImg", DoctorsApi::defaultHeadImg);
        routes.post(USERS + "/doctor/checkDoctorTempState", DoctorsApi::passFirstReview);
        routes.post(USERS + "/doctor/setDoctorInfo", DoctorsApi::setDoctorInfo);
        routes.post(USERS + "/doctor/changeGoodAt", DoctorsApi::changeGoodAt);
        routes.get(USERS + "/doctor/getOfferCode", DoctorsApi::newOfferCode);
        routes.get(USERS + "/doctor/isEmptyOfferCode", DoctorsApi::isOfferCodeUsed);
        routes.post(USERS + "/doctor/saveOfferCode", DoctorsApi::saveOfferCode);
        routes.post(USERS + "/doctor/addSpecialDoc", DoctorsApi::addSpecialDoctor);
        routes.get("/ms/api/yunying/machine/getCoupons", DoctorsApi::hasCoupons);
        routes.get("/ms/api/yunying/machine/getDoctorOfferInfo/{memberId}", DoctorsApi::offerInfo);
        routes.get(USERS + "/docSalesman/getSalesmanDoctorCount", DoctorsApi::salesmanDoctorCount);
        routes.post(USERS + "/docSalesman/getDoctorListBySalesmanId", DoctorsApi::salesmanDoctors);
    }

    // ---------------------------------------------------------------- business statistics

    private static final java.text.SimpleDateFormat DAY = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);

    /** 0 all, 1 created this month, 2 created today (createTime "yyyy-MM-dd HH:mm:ss"). */
    private static boolean inPeriod(JsonObject doctor, int type) {
        if (type <= 0) return true;
        String created = Store.str(doctor, "createTime");
        if (created == null || created.length() < 10) return false;
        String today;
        synchronized (DAY) {
            today = DAY.format(new java.util.Date());
        }
        return type == 1 ? created.startsWith(today.substring(0, 7)) : created.startsWith(today);
    }

    private static List<JsonObject> doctorsOf(Store store, String salesmanId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.table("doctors")) {
            if (salesmanId == null || salesmanId.equals(Store.str(row, "salesmanId"))) out.add(row);
        }
        return out;
    }

    /** q:salesmanId → {all, month, day}: how many doctors the salesman has promoted in each period. */
    static ApiReply salesmanDoctorCount(ApiRequest request, Store store) {
        String salesmanId = request.param("salesmanId");
        if (salesmanId == null || salesmanId.isEmpty()) salesmanId = Store.str(request.account, "id");
        int all = 0, month = 0, day = 0;
        for (JsonObject row : doctorsOf(store, salesmanId)) {
            all++;
            if (inPeriod(row, 1)) month++;
            if (inPeriod(row, 2)) day++;
        }
        JsonObject result = new JsonObject();
        result.addProperty("all", all);
        result.addProperty("month", month);
        result.addProperty("day", day);
        return ApiReply.ok(result);
    }

    /**
     * The row state the list shows: 0 未认证, 1 待审核, 2 基础认证, 3 基础认证失败, 4 权威认证,
     * 5 权威认证失败, 6 已初审.
     */
    private static int rowType(JsonObject doctor) {
        int authority = Store.integer(doctor, "authorityState");
        int check = Store.integer(doctor, "checkState");
        int temp = Store.integer(doctor, "tempState");
        if (authority == 2) return 4;
        if (authority == 3) return 5;
        if (check == 2) return 2;
        if (check == 3) return 3;
        if (temp == 2) return 6;
        if (check == 1) return 1;
        return 0;
    }

    /**
     * json{name?,type,salesmanId,pageNumber,pageSize} → {total, rows[...]}: the salesman's doctors of
     * the period (type 0 all, 1 month, 2 day) whose name contains name, newest first, one page.
     */
    static ApiReply salesmanDoctors(ApiRequest request, Store store) {
        String salesmanId = request.param("salesmanId");
        if (salesmanId == null || salesmanId.isEmpty()) salesmanId = Store.str(request.account, "id");
        String name = request.param("name");
        int type = request.intParam("type", 0);
        int pageNumber = Math.max(1, request.intParam("pageNumber", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject row : doctorsOf(store, salesmanId)) {
            String n = Store.str(row, "name");
            if (inPeriod(row, type) && (name == null || name.trim().isEmpty() || (n != null && n.contains(name.trim())))) {
                matches.add(row);
            }
        }
        matches.sort((a, b) -> String.valueOf(Store.str(b, "createTime")).compareTo(String.valueOf(Store.str(a, "createTime"))));
        JsonArray rows = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < matches.size() && i < pageNumber * pageSize; i++) {
            JsonObject row = matches.get(i);
            JsonObject item = Store.pick(row, "memberId", "name", "headImg", "departmentName", "hospitalName",
                    "createTime", "authorityState", "checkState", "tempState");
            item.addProperty("doctorId", Store.str(row, "id"));
            item.addProperty("type", rowType(row));
            rows.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", matches.size());
        result.add("rows", rows);
        return ApiReply.ok(result);
    }

    // ---------------------------------------------------------------- pickers

    /** {type} → the valid job titles of that type. */
    static ApiReply jobTitles(ApiRequest request, Store store) {
        String type = request.param("type");
        JsonArray out = new JsonArray();
        for (JsonObject row : store.table("jobTitles")) {
            if ((type == null || type.equals(Store.str(row, "type"))) && Store.bool(row, "isVaild")) {
                out.add(row.deepCopy());
            }
        }
        return ApiReply.ok(out);
    }

    /** All departments as a tree: top-level rows (no parentId) with their children, by sort. */
    static ApiReply departments(ApiRequest request, Store store) {
        return ApiReply.ok(departmentChildren(store, null));
    }

    private static JsonArray departmentChildren(Store store, String parentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("departments")) {
            String p = Store.str(row, "parentId");
            boolean top = p == null || p.isEmpty();
            if (parentId == null ? top : parentId.equals(p)) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Integer.compare(Store.integer(a, "sort"), Store.integer(b, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = Store.pick(row, "id", "name", "byName", "remark", "sort");
            item.addProperty("isValid", 1);
            JsonArray children = departmentChildren(store, Store.str(row, "id"));
            item.add("children", children.size() == 0 ? JsonNull.INSTANCE : children);
            out.add(item);
        }
        return out;
    }

    /** {parentId} → the areas directly under it ("0" or "" for the provinces). */
    static ApiReply areas(ApiRequest request, Store store) {
        String parentId = request.param("parentId");
        boolean root = parentId == null || parentId.isEmpty() || "0".equals(parentId);
        JsonArray out = new JsonArray();
        for (JsonObject row : store.table("areas")) {
            String p = Store.str(row, "parentId");
            if (root ? (p == null || p.isEmpty() || "0".equals(p)) : parentId.equals(p)) {
                out.add(Store.pick(row, "code", "name", "fullName", "level", "parentId"));
            }
        }
        return ApiReply.ok(out);
    }

    // ---------------------------------------------------------------- hospitals

    /** The hospital groups (ES codes) this salesman searches in, under the top-level "data". */
    static ApiReply esCode(ApiRequest request, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.table("esHospitals")) {
            list.add(Store.pick(row, "hospitalId", "chineseName"));
        }
        JsonObject payload = new JsonObject();
        payload.add("data", list);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", payload);
        o.add("result", JsonNull.INSTANCE);
        o.add("error", JsonNull.INSTANCE);
        return ApiReply.json(200, o);
    }

    private static boolean inArea(JsonObject hospital, String areaId) {
        if (areaId == null || areaId.isEmpty()) return true;
        if (areaId.equals(Store.str(hospital, "areaId"))) return true;
        for (JsonElement e : Store.array(hospital, "areaPath")) {
            if (areaId.equals(e.getAsString())) return true;
        }
        return false;
    }

    /** json{areaId,pageNo,pageSize} → {total, rows[{id,name}]} of the hospitals in that area. */
    static ApiReply hospitalList(ApiRequest request, Store store) {
        String areaId = request.param("areaId");
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject row : store.table("hospitals")) {
            if (inArea(row, areaId)) matches.add(row);
        }
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < matches.size() && i < pageNo * pageSize; i++) {
            rows.add(Store.pick(matches.get(i), "id", "name"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", matches.size());
        result.add("rows", rows);
        return ApiReply.ok(result);
    }

    /** q:name → the hospitals whose name contains it. */
    static ApiReply hospitalByName(ApiRequest request, Store store) {
        String name = request.param("name");
        if (name == null || name.trim().isEmpty()) {
            return ApiReply.error(0, "请输入医院名称");
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : store.table("hospitals")) {
            String n = Store.str(row, "name");
            if (n != null && n.contains(name.trim())) out.add(Store.pick(row, "id", "name"));
        }
        return ApiReply.ok(out);
    }

    /**
     * json{userId,areaId,name} → the new hospital {id,name}, in the ES group of its area; a name
     * already in the area is refused.
     */
    static ApiReply addHospital(ApiRequest request, Store store) {
        String name = request.param("name");
        String areaId = request.param("areaId");
        if (name == null || name.trim().isEmpty()) {
            return ApiReply.error(0, "请填写医院名称");
        }
        if (areaId == null || areaId.isEmpty()) {
            return ApiReply.error(0, "请选择医院所在地区");
        }
        for (JsonObject row : store.table("hospitals")) {
            if (name.trim().equals(Store.str(row, "name")) && areaId.equals(Store.str(row, "areaId"))) {
                return ApiReply.error(0, "该地区已存在同名医院");
            }
        }
        JsonObject hospital = new JsonObject();
        hospital.addProperty("name", name.trim());
        hospital.addProperty("areaId", areaId);
        JsonArray path = new JsonArray();
        String code = areaId;
        while (code != null && !code.isEmpty() && !"0".equals(code)) {
            path.add(code);
            JsonObject group = store.find("esHospitals", "areaId", code);
            if (group != null && !hospital.has("esCode")) {
                hospital.addProperty("esCode", Store.str(group, "hospitalId"));
            }
            JsonObject area = store.find("areas", "code", code);
            code = area == null ? null : Store.str(area, "parentId");
        }
        hospital.add("areaPath", path);
        hospital.addProperty("userId", request.param("userId"));
        hospital.addProperty("hasCoupon", false);
        store.insert("hospitals", hospital);
        return ApiReply.ok(Store.pick(hospital, "id", "name"));
    }

    /**
     * q:searchWord,code,pageNumber,pageSize → {page:{total, content[{id,name}]}}: hospitals of the
     * ES code (all when none) whose name contains the word.
     */
    static ApiReply searchHospital(ApiRequest request, Store store) {
        String word = request.param("searchWord");
        String code = request.param("code");
        int pageNumber = Math.max(1, request.intParam("pageNumber", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject row : store.table("hospitals")) {
            String n = Store.str(row, "name");
            boolean codeOk = code == null || code.isEmpty() || code.equals(Store.str(row, "esCode"));
            if (codeOk && n != null && (word == null || n.contains(word.trim()))) matches.add(row);
        }
        JsonArray content = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < matches.size() && i < pageNumber * pageSize; i++) {
            content.add(Store.pick(matches.get(i), "id", "name"));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", matches.size());
        page.add("content", content);
        JsonObject o = new JsonObject();
        o.add("page", page);
        return ApiReply.json(200, o);
    }

    // ---------------------------------------------------------------- doctors

    private static JsonObject doctor(Store store, String memberId) {
        return memberId == null ? null : store.find("doctors", "memberId", memberId);
    }

    /** q:memberId → the doctor's certification record. */
    static ApiReply doctorInfo(ApiRequest request, Store store) {
        JsonObject doctor = doctor(store, request.param("memberId"));
        if (doctor == null) {
            return ApiReply.error(0, "未找到该医生");
        }
        return ApiReply.ok(Store.pick(doctor, "memberId", "name", "sex", "hospitalId", "hospitalName",
                "departmentId", "departmentName", "titlesId", "titlesName", "headImg", "beGoodAt",
                "checkState", "tempState", "authorityState", "avaliable", "reason", "workLicenseImg"));
    }

    /** q:sex (1 male, 2 female) → {headImg}. */
    static ApiReply defaultHeadImg(ApiRequest request, Store store) {
        String sex = request.param("sex");
        JsonObject row = store.find("defaultHeadImgs", "sex", sex);
        if (row == null) {
            return ApiReply.error(0, "没有默认头像");
        }
        JsonObject result = new JsonObject();
        result.addProperty("headImg", Store.str(row, "headImg"));
        return ApiReply.ok(result);
    }

    /** json{authCheckUser,memberId,tempState} → the doctor passes the first review. */
    static ApiReply passFirstReview(ApiRequest request, Store store) {
        JsonObject doctor = doctor(store, request.param("memberId"));
        if (doctor == null) {
            return ApiReply.error(0, "未找到该医生");
        }
        doctor.addProperty("tempState", request.intParam("tempState", 2));
        doctor.addProperty("authCheckUser", request.param("authCheckUser"));
        return ApiReply.ok("success");
    }

    /** The basic certification form: stores the fields and puts the doctor under review. */
    static ApiReply setDoctorInfo(ApiRequest request, Store store) {
        String memberId = request.param("memberId");
        JsonObject doctor = doctor(store, memberId);
        if (doctor == null) {
            return ApiReply.error(0, "未找到该医生");
        }
        String name = request.param("name");
        if (name == null || name.trim().isEmpty()) return ApiReply.error(0, "请填真实姓名");
        if (isBlank(request.param("hospitalId"))) return ApiReply.error(0, "请选择医院");
        if (isBlank(request.param("departmentId"))) return ApiReply.error(0, "请选择科室");
        if (isBlank(request.param("titlesId"))) return ApiReply.error(0, "请选择职称");
        JsonObject body = request.body();
        for (String field : new String[]{"name", "sex", "hospitalId", "hospitalName", "departmentId",
                "departmentName", "titlesId", "titlesName", "headImg", "beGoodAt"}) {
            if (body.has(field)) doctor.add(field, body.get(field).deepCopy());
        }
        if (body.has("workLicenseImg")) doctor.add("workLicenseImg", body.get("workLicenseImg").deepCopy());
        doctor.addProperty("checkState", 1);
        doctor.addProperty("tempState", 1);
        return ApiReply.ok((JsonElement) null);
    }

    /** json{docId,beGoodAt} → the doctor's specialty. */
    static ApiReply changeGoodAt(ApiRequest request, Store store) {
        JsonObject doctor = doctor(store, request.param("docId"));
        if (doctor == null) {
            return ApiReply.error(0, "未找到该医生");
        }
        String goodAt = request.param("beGoodAt");
        doctor.addProperty("beGoodAt", goodAt == null ? "" : goodAt);
        return ApiReply.ok((JsonElement) null);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean offerCodeUsed(Store store, String code, String exceptMemberId) {
        for (JsonObject row : store.table("doctors")) {
            if (code.equals(Store.str(row, "offerCode"))
                    && (exceptMemberId == null || !exceptMemberId.equals(Store.str(row, "memberId")))) {
                return true;
            }
        }
        return false;
    }

    /** A random 5-digit offer code that no doctor holds. */
    static ApiReply newOfferCode(ApiRequest request, Store store) {
        for (int i = 0; i < 1000; i++) {
            String code = String.format("%05d", RANDOM.nextInt(100000));
            if (!offerCodeUsed(store, code, null)) {
                return ApiReply.ok(code);
            }
        }
        return ApiReply.error(0, "优惠码已用完");
    }

    /** q:offerCode → true when a doctor already holds it. */
    static ApiReply isOfferCodeUsed(ApiRequest request, Store store) {
        String code = request.param("offerCode");
        if (code == null || !code.matches("\\d{5}")) {
            return ApiReply.error(0, "优惠码必须是5位数字");
        }
        return ApiReply.ok(offerCodeUsed(store, code, null));
    }

    /** json{offerCode,memberId} → sets the doctor's offer code (5 digits, not held by another). */
    static ApiReply saveOfferCode(ApiRequest request, Store store) {
        String code = request.param("offerCode");
        JsonObject doctor = doctor(store, request.param("memberId"));
        if (doctor == null) {
            return ApiReply.error(0, "未找到该医生");
        }
        if (code == null || !code.matches("\\d{5}")) {
            return ApiReply.error(0, "优惠码必须是5位数字");
        }
        if (offerCodeUsed(store, code, Store.str(doctor, "memberId"))) {
            return ApiReply.error(0, "该优惠码已被使用，请重新输入");
        }
        doctor.addProperty("offerCode", code);
        return ApiReply.ok(true);
    }

    /** q:memberId → whether the doctor's hospital has created a coupon. */
    static ApiReply hasCoupons(ApiRequest request, Store store) {
        JsonObject doctor = doctor(store, request.param("memberId"));
        if (doctor == null) {
            return ApiReply.error(0, "未找到该医生");
        }
        JsonObject hospital = store.byId("hospitals", Store.str(doctor, "hospitalId"));
        return ApiReply.ok(hospital != null && Store.bool(hospital, "hasCoupon"));
    }

    /** {memberId} → the doctor's offer code and its use {amount,balance,offerCode,usageCount,hasActivities}. */
    static ApiReply offerInfo(ApiRequest request, Store store) {
        JsonObject doctor = doctor(store, request.param("memberId"));
        if (doctor == null) {
            return ApiReply.error(0, "未找到该医生");
        }
        JsonObject result = Store.pick(doctor, "amount", "balance", "offerCode", "usageCount", "hasActivities");
        return ApiReply.ok(result);
    }

    /**
     * The special-customer form: json{salesmanId,offerCode,name,sex,phone,hospitalId,hospitalName,
     * departmentId,departmentName,titlesId,titlesName} → a new doctor holding the offer code;
     * answers {name, hospitalName, offerCode, money}.
     */
    static ApiReply addSpecialDoctor(ApiRequest request, Store store) {
        String code = request.param("offerCode");
        if (code == null || code.isEmpty()) return ApiReply.error(0, "请输入优惠码");
        if (!code.matches("\\d{5}")) return ApiReply.error(0, "优惠码必须是5位数字");
        if (offerCodeUsed(store, code, null)) return ApiReply.error(0, "请输入有效优惠码");
        if (isBlank(request.param("name"))) return ApiReply.error(0, "请输入姓名");
        if (isBlank(request.param("sex"))) return ApiReply.error(0, "请选择性别");
        String phone = request.param("phone");
        if (phone == null || phone.trim().length() != 11) return ApiReply.error(0, "请输入手机号");
        if (isBlank(request.param("hospitalId"))) return ApiReply.error(0, "请选择就职医院");
        if (isBlank(request.param("departmentId"))) return ApiReply.error(0, "请选择科室");
        if (isBlank(request.param("titlesId"))) return ApiReply.error(0, "请选择职称");
        for (JsonObject row : store.table("doctors")) {
            if (phone.trim().equals(Store.str(row, "phone"))) {
                return ApiReply.error(0, "该手机号已是医生用户");
            }
        }
        JsonObject body = request.body();
        JsonObject doctor = new JsonObject();
        doctor.addProperty("memberId", "D" + store.newId());
        for (String field : new String[]{"salesmanId", "offerCode", "name", "sex", "phone", "hospitalId",
                "hospitalName", "departmentId", "departmentName", "titlesId", "titlesName"}) {
            if (body.has(field)) doctor.add(field, body.get(field).deepCopy());
        }
        doctor.addProperty("special", true);
        synchronized (DAY) {
            doctor.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date()));
        }
        doctor.addProperty("checkState", 0);
        doctor.addProperty("tempState", 0);
        doctor.addProperty("amount", 0);
        doctor.addProperty("balance", 0);
        doctor.addProperty("usageCount", 0);
        JsonObject hospital = store.byId("hospitals", request.param("hospitalId"));
        double money = hospital == null ? 0 : hospital.has("couponMoney") ? hospital.get("couponMoney").getAsDouble() : 0;
        store.insert("doctors", doctor);

        JsonObject result = new JsonObject();
        result.addProperty("name", Store.str(doctor, "name"));
        result.addProperty("hospitalName", Store.str(doctor, "hospitalName"));
        result.addProperty("offerCode", code);
        result.addProperty("money", money);
        return ApiReply.ok(result);
    }
}
