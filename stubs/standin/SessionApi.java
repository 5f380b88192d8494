// Stand-in for the backend server (unreachable): sign-in, shop, permission, app version and KPI
// role endpoints that the start and main screens call.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables used: accounts {id, businessId, username, password, name, phone, accountType, shopId,
 * roleId, headUrl, kpiRole, kpiRoleType, disabled}, shops {id, businessId, name, companyName,
 * prop, isSelf, state, address, addressId, detaileAddress, logoUrl}, roles {id, isAdmin, isSys,
 * permissions[{name}]}, appVersions {appSystemName, appName, internalVersion, showVersion,
 * isForceUpdate, downloadAddress, updateDescribe, ...}.
 */
public class SessionApi implements Routes.Module {

    static final String AUTH = "/ms/api/auth";

    @Override
    public void register(Routes routes) {
        routes.publicPost(AUTH + "/userJwt/merchantAppLogin", SessionApi::login);
        routes.get(AUTH + "/userJwt/logout", SessionApi::logout);
        routes.get(AUTH + "/app/auth/getUserPermisson", SessionApi::permission);
        routes.get("/ms/api/machine/assistant/shop/getShopInfo", SessionApi::shopInfo);
        routes.publicGet("/ms/api/yunying/public/getAppVersionInfo", SessionApi::appVersion);
        routes.get("/ms/api/yunying/app/myKpi/validKpiRole", SessionApi::validKpiRole);
        routes.get("/ms/api/yunying/app/myKpi/getMyselfInfo", SessionApi::myselfInfo);
    }

    /** json{username,password} → {token, userVO}; the token opens a session. */
    static ApiReply login(ApiRequest request, Store store) {
        String username = request.param("username");
        String password = request.param("password");
        if (username == null || username.trim().isEmpty()) {
            return ApiReply.error(0, "账号不能为空");
        }
        if (password == null || password.isEmpty()) {
            return ApiReply.error(0, "密码不能为空");
        }
        JsonObject account = store.find("accounts", "username", username.trim());
        if (account == null || !password.equals(Store.str(account, "password"))) {
            return ApiReply.error(0, "账号或密码错误");
        }
        if (Store.bool(account, "disabled")) {
            return ApiReply.error(ApiReply.CODE_DISABLED, "账号已被禁用，请联系管理员");
        }
        String token = store.issueToken(account);
        JsonObject shop = store.byId("shops", Store.str(account, "shopId"));

        JsonObject user = new JsonObject();
        user.addProperty("id", Store.str(account, "id"));
        user.addProperty("businessId", Store.str(account, "businessId"));
        user.addProperty("userName", Store.str(account, "username"));
        user.addProperty("name", Store.str(account, "name"));
        user.addProperty("phone", Store.str(account, "phone"));
        user.addProperty("accountType", Store.integer(account, "accountType"));
        user.addProperty("shopLogoUrl", shop == null ? null : Store.str(shop, "logoUrl"));
        // The app keeps this second token in its login row and sends it on logout; one session
        // token serves both.
        user.addProperty("token", token);

        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.add("userVO", user);
        return ApiReply.ok(result);
    }

    /** q:token,userId → ends the session. */
    static ApiReply logout(ApiRequest request, Store store) {
        String userId = request.param("userId");
        if (userId != null && !userId.isEmpty() && !userId.equals(Store.str(request.account, "id"))) {
            return ApiReply.error(0, "用户信息不一致，退出失败");
        }
        store.forget(request.token);
        return ApiReply.ok((JsonElement) null);
    }

    /** The signed-in account's shop. */
    static ApiReply shopInfo(ApiRequest request, Store store) {
        JsonObject shop = store.byId("shops", Store.str(request.account, "shopId"));
        if (shop == null) {
            return ApiReply.error(0, "未找到店铺信息");
        }
        return ApiReply.ok(Store.pick(shop, "businessId", "name", "companyName", "prop", "isSelf",
                "state", "address", "addressId", "detaileAddress"));
    }

    /** The account's role: a main account (isAdmin) or a sub-account with named permissions. */
    static ApiReply permission(ApiRequest request, Store store) {
        JsonObject role = store.byId("roles", Store.str(request.account, "roleId"));
        if (role == null) {
            return ApiReply.ok((JsonElement) null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("isSys", Store.bool(role, "isSys"));
        result.addProperty("isAdmin", Store.bool(role, "isAdmin"));
        JsonArray permissions = new JsonArray();
        for (JsonElement p : Store.array(role, "permissions")) {
            JsonObject item = new JsonObject();
            item.addProperty("name", p.isJsonObject() ? Store.str(p.getAsJsonObject(), "name") : p.getAsString());
            permissions.add(item);
        }
        result.add("permissions", permissions);
        return ApiReply.ok(result);
    }

    /**
     * q:appSystemName,appName,internalVersion → the newest version record of that app (null when
     * there is none). curForce is 1 when any version newer than the caller's internalVersion is a
     * forced update, so skipping a forced release still forces it.
     */
    static ApiReply appVersion(ApiRequest request, Store store) {
        String system = request.param("appSystemName");
        String app = request.param("appName");
        String current = request.param("internalVersion");
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonObject v : store.table("appVersions")) {
            if ((system == null || system.equalsIgnoreCase(Store.str(v, "appSystemName")))
                    && (app == null || app.equals(Store.str(v, "appName")))) {
                candidates.add(v);
            }
        }
        JsonObject latest = null;
        boolean force = false;
        for (JsonObject v : candidates) {
            String version = Store.str(v, "showVersion");
            if (latest == null || compareVersions(version, Store.str(latest, "showVersion")) > 0) {
                latest = v;
            }
            if (current != null && compareVersions(version, current) > 0 && Store.integer(v, "isForceUpdate") != 0) {
                force = true;
            }
        }
        if (latest == null) {
            return ApiReply.ok((JsonElement) null);
        }
        JsonObject result = latest.deepCopy();
        boolean newer = current == null || compareVersions(Store.str(latest, "showVersion"), current) > 0;
        result.addProperty("curForce", newer && force ? 1 : 0);
        return ApiReply.ok(result);
    }

    /** DataResponse<Boolean>: whether the account may see the KPI screens. */
    static ApiReply validKpiRole(ApiRequest request, Store store) {
        return ApiReply.ok(Store.bool(request.account, "kpiRole"));
    }

    /**
     * The signed-in person's head card: read as LzyResponse{name,headUrl} by the chat set-up and as
     * DataResponse<KpiHeadBean> by the KPI screens.
     */
    static ApiReply myselfInfo(ApiRequest request, Store store) {
        JsonObject account = request.account;
        JsonObject result = new JsonObject();
        result.addProperty("personId", Store.str(account, "id"));
        result.addProperty("name", Store.str(account, "name"));
        result.addProperty("headUrl", Store.str(account, "headUrl"));
        result.addProperty("authManage", Store.bool(account, "kpiRole"));
        JsonElement roleType = account.get("kpiRoleType");
        result.add("roleType", roleType == null ? JsonNull.INSTANCE : roleType.deepCopy());
        // team, totals and team role of a KPI member (KpiApi)
        KpiApi.addHead(result, store, account);
        return ApiReply.ok(result);
    }

    /** Compares dotted versions number by number ("2.8.10" > "2.8.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = (a == null ? "" : a).replaceFirst("^\\D+", "").split("\\D+");
        String[] pb = (b == null ? "" : b).replaceFirst("^\\D+", "").split("\\D+");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }
}
