// Stand-in for the backend server (unreachable): the chat area's endpoints: the seller's customers
// (shop helper doctor list and detail), chat history and chat file upload; and the IM server the
// NIM stand-in client talks to (/nim/...): it keeps each user's messages and delivers those sent
// to the signed-in user, chat messages from customers and system notices alike.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Tables used: chatCustomers {memberId, sellerId, name, sex, headImg, phone, hospitalName,
 * departmentName, lastLoginTime, salesmanName, userQty, orderQty, totalAmount, oneMonthOrderQty,
 * oneMonthTotalAmount, threeMonthOrderQty, threeMonthTotalAmount, orderSummaryVO{...}},
 * chatMessages {id, fromId, toId, fromName, fromIcon, toName, fromType, msgType, content,
 * mediaId, mediaUrl, createTime}, chatMedia {mediaId, fileType, name, url} (uploads).
 * IM: imMessages {uuid, from, to, attach, time, delivered} (every message, per user),
 * imClients {clientId, account, loginTime, inbox[messages], others} (the clients logged in).
 * A chat message (msgType 0 and up) is also kept in chatMessages, so the history has it.
 */
public class ChatApi implements Routes.Module {

    static final String HELPER = "/ms/api/yunying/shop/helper";

    @Override
    public void register(Routes routes) {
        routes.post(HELPER + "/getDocListByName", ChatApi::customerList);
        routes.get(HELPER + "/getDocInfo/{memberId}", ChatApi::customerInfo);
        routes.post("/im/message/findYYMsg", ChatApi::history);
        routes.post("/ms/api/mp/resource/chatResource/upload", ChatApi::upload);

        routes.publicPost("/nim/login", ChatApi::imLogin);
        routes.publicPost("/nim/logout", ChatApi::imLogout);
        routes.publicPost("/nim/send", ChatApi::imSend);
        routes.publicPost("/nim/receive", ChatApi::imReceive);
    }

    // ---------------------------------------------------------------- IM server

    /** The account system notices come from. */
    public static final String SYSTEM_ACCOUNT = "system";
    /** IMEnum.MsgType.SYS_NOTIFY_JSON: a system notice whose content is Content{type, data} as JSON. */
    static final int MSG_SYS_NOTIFY_JSON = -4;
    /** How long a receive may wait at most for something to arrive. */
    static final long MAX_WAIT_MS = 20000;

    /**
     * json{clientId, account, token} → {code:200, messages[] (what waited while offline)} or
     * {code:302} for an account the server doesn't know. The account's other clients hear of it.
     */
    static ApiReply imLogin(ApiRequest request, Store store) {
        String clientId = request.param("clientId");
        String account = request.param("account");
        String token = request.param("token");
        if (clientId == null || account == null || token == null || token.trim().isEmpty()
                || (store.byId("accounts", account) == null && store.find("chatCustomers", "memberId", account) == null)) {
            return imReply(302);
        }
        store.table("imClients").removeIf(c -> clientId.equals(Store.str(c, "clientId")));
        JsonObject client = new JsonObject();
        client.addProperty("clientId", clientId);
        client.addProperty("account", account);
        client.addProperty("loginTime", System.currentTimeMillis());
        client.add("inbox", new JsonArray());
        store.table("imClients").add(client);
        for (JsonObject other : store.findAll("imClients", "account", account)) {
            if (other == client) continue;
            JsonArray others = new JsonArray();
            for (JsonObject c : store.findAll("imClients", "account", account)) {
                if (c != other) others.add(Store.pick(c, "clientId", "loginTime"));
            }
            other.add("others", others);
        }
        JsonArray messages = new JsonArray();
        for (JsonObject m : store.findAll("imMessages", "to", account)) {
            if (!Store.bool(m, "delivered")) {
                m.addProperty("delivered", true);
                messages.add(wire(m));
            }
        }
        store.notifyAll();
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("messages", messages);
        return ApiReply.raw(reply);
    }

    /** json{clientId} → the client is forgotten. */
    static ApiReply imLogout(ApiRequest request, Store store) {
        String clientId = request.param("clientId");
        store.table("imClients").removeIf(c -> clientId != null && clientId.equals(Store.str(c, "clientId")));
        store.notifyAll();
        return imReply(200);
    }

    /** json{clientId, uuid, to, attach} → {code:200} once the message is kept; 401 when not logged in. */
    static ApiReply imSend(ApiRequest request, Store store) {
        JsonObject client = store.find("imClients", "clientId", request.param("clientId"));
        String to = request.param("to");
        if (client == null) {
            return imReply(401);
        }
        if (to == null || to.trim().isEmpty()) {
            return imReply(400);
        }
        post(store, Store.str(client, "account"), to, request.param("uuid"), request.param("attach"), client);
        return imReply(200);
    }

    /**
     * json{clientId, wait} → {code:200, messages[], others?} as soon as something is there for the
     * client, else empty after wait ms; {code:401} for a client the server doesn't know.
     */
    static ApiReply imReceive(ApiRequest request, Store store) throws InterruptedException {
        String clientId = request.param("clientId");
        long wait = Math.max(0, Math.min(MAX_WAIT_MS, parseLong(request.param("wait"), 0)));
        long end = System.currentTimeMillis() + wait;
        synchronized (store) {
            while (true) {
                JsonObject client = store.find("imClients", "clientId", clientId);
                if (client == null) {
                    return imReply(401);
                }
                JsonArray inbox = Store.array(client, "inbox");
                long left = end - System.currentTimeMillis();
                if (inbox.size() > 0 || client.has("others") || left <= 0) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("code", 200);
                    reply.add("messages", inbox);
                    client.add("inbox", new JsonArray());
                    if (client.has("others")) {
                        reply.add("others", client.remove("others"));
                    }
                    return ApiReply.raw(reply);
                }
                // Releases the store to the other requests while waiting.
                store.wait(left);
            }
        }
    }

    /**
     * Keeps a message from one user to another and delivers it to the addressee's clients (and to
     * the sender's other clients); with none online it waits for the addressee's next login. Tests
     * post a customer's message or a system notice with it; it takes the store's lock itself.
     */
    public static JsonObject post(Store store, String from, String to, String attachJson) {
        return post(store, from, to, UUID.randomUUID().toString().replace("-", ""), attachJson, null);
    }

    static JsonObject post(Store store, String from, String to, String uuid, String attachJson, JsonObject sender) {
        synchronized (store) {
            long now = System.currentTimeMillis();
            JsonObject m = new JsonObject();
            m.addProperty("uuid", uuid);
            m.addProperty("from", from);
            m.addProperty("to", to);
            m.addProperty("attach", attachJson);
            m.addProperty("time", now);
            boolean delivered = false;
            for (JsonObject c : store.table("imClients")) {
                if (c == sender) continue;
                String account = Store.str(c, "account");
                if (to.equals(account)) {
                    Store.array(c, "inbox").add(wire(m));
                    delivered = true;
                } else if (from.equals(account)) {
                    Store.array(c, "inbox").add(wire(m));
                }
            }
            m.addProperty("delivered", delivered);
            store.table("imMessages").add(m);
            archive(store, from, to, attachJson, now);
            store.notifyAll();
            return m;
        }
    }

    /** A chat message's attachment JSON, as the app packs it (BaseAttachment). */
    public static String chatAttachment(String from, String to, int msgType, String content, String mediaUrl) {
        long now = System.currentTimeMillis();
        JsonObject a = new JsonObject();
        a.addProperty("id", UUID.randomUUID().toString());
        a.addProperty("fromType", 1);
        a.addProperty("msgType", msgType);
        a.addProperty("timestamp", now);
        a.addProperty("createtime", String.valueOf(now));
        a.addProperty("content", content);
        a.addProperty("mediaId", "");
        a.addProperty("mediaUrl", mediaUrl == null ? "" : mediaUrl);
        a.addProperty("toUserId", to);
        a.addProperty("fromUserId", from);
        return a.toString();
    }

    /**
     * Sends a system notice (SysMsgType type, with its data) to a user: a custom message of type
     * SYS_NOTIFY_JSON whose content is {"type":type,"data":data}, as ChatDao reads it.
     */
    public static JsonObject sendSystemNotice(Store store, String to, int type, JsonElement data) {
        JsonObject content = new JsonObject();
        content.addProperty("type", type);
        content.add("data", data);
        long now = System.currentTimeMillis();
        JsonObject a = new JsonObject();
        a.addProperty("id", store.newId());
        a.addProperty("fromType", 0);
        a.addProperty("msgType", MSG_SYS_NOTIFY_JSON);
        a.addProperty("timestamp", now);
        a.addProperty("createtime", String.valueOf(now));
        a.addProperty("content", content.toString());
        a.addProperty("toUserId", to);
        a.addProperty("fromUserId", SYSTEM_ACCOUNT);
        return post(store, SYSTEM_ACCOUNT, to, a.toString());
    }

    /** A chat message (not a system notice) joins the history findYYMsg reads. */
    static void archive(Store store, String from, String to, String attachJson, long now) {
        JsonObject a;
        try {
            a = new com.google.gson.JsonParser().parse(attachJson).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (Store.integer(a, "msgType") < 0) return;
        JsonObject sender = store.byId("accounts", from);
        JsonObject customer = store.find("chatCustomers", "memberId", from);
        JsonObject row = new JsonObject();
        row.addProperty("fromId", from);
        row.addProperty("toId", to);
        row.addProperty("fromName", sender != null ? Store.str(sender, "name") : customer != null ? Store.str(customer, "name") : "");
        row.addProperty("fromIcon", sender != null ? Store.str(sender, "headUrl") : customer != null ? Store.str(customer, "headImg") : "");
        row.addProperty("toName", "");
        row.addProperty("fromType", Store.integer(a, "fromType"));
        row.addProperty("fromClientType", "app");
        row.addProperty("msgType", Store.integer(a, "msgType"));
        row.addProperty("content", Store.str(a, "content"));
        row.addProperty("mediaId", Store.str(a, "mediaId"));
        row.addProperty("mediaUrl", Store.str(a, "mediaUrl"));
        row.addProperty("ope", 0);
        row.addProperty("createTime", now);
        store.insert("chatMessages", row);
    }

    static JsonObject wire(JsonObject m) {
        return Store.pick(m, "uuid", "from", "to", "attach");
    }

    static ApiReply imReply(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return ApiReply.raw(o);
    }

    /**
     * json{pageNo,pageSize,searchName} → {total, rows[{memberId,headImg,name,sex,departmentName,
     * hospitalName}]}: the signed-in seller's customers whose name, hospital or department holds
     * searchName, one page of them (pageNo from 1).
     */
    static ApiReply customerList(ApiRequest request, Store store) {
        String sellerId = Store.str(request.account, "id");
        String keyword = request.param("searchName");
        keyword = keyword == null ? "" : keyword.trim();
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 10));

        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject row : store.table("chatCustomers")) {
            if (!sellerId.equals(Store.str(row, "sellerId"))) continue;
            if (!keyword.isEmpty() && !contains(row, "name", keyword)
                    && !contains(row, "hospitalName", keyword) && !contains(row, "departmentName", keyword)) {
                continue;
            }
            matched.add(row);
        }
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < matched.size() && i < pageNo * pageSize; i++) {
            rows.add(Store.pick(matched.get(i), "memberId", "headImg", "name", "sex", "departmentName", "hospitalName"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", String.valueOf(matched.size()));
        result.add("rows", rows);
        return ApiReply.ok(result);
    }

    /** {memberId} → the customer's card with order counts (null when the seller has no such customer). */
    static ApiReply customerInfo(ApiRequest request, Store store) {
        JsonObject row = customer(store, Store.str(request.account, "id"), request.param("memberId"));
        if (row == null) {
            return ApiReply.ok((JsonElement) null);
        }
        JsonObject result = row.deepCopy();
        result.remove("sellerId");
        return ApiReply.ok(result);
    }

    /**
     * json{fromType,fromId,toId,curPage,pageSize,createTime} → {success, excepMsg, models:
     * {messageList}}: the messages between fromId and toId (either way) older than createTime;
     * page curPage counts back from the newest, and its messages are listed oldest first (the
     * client reverses the list twice before it prepends it).
     */
    static ApiReply history(ApiRequest request, Store store) {
        String fromId = request.param("fromId");
        String toId = request.param("toId");
        if (fromId == null || toId == null) {
            return structure(false, "参数错误", null);
        }
        long before = parseLong(request.param("createTime"), Long.MAX_VALUE);
        int curPage = Math.max(1, request.intParam("curPage", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));

        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject row : store.table("chatMessages")) {
            String from = Store.str(row, "fromId");
            String to = Store.str(row, "toId");
            boolean between = (fromId.equalsIgnoreCase(from) && toId.equalsIgnoreCase(to))
                    || (fromId.equalsIgnoreCase(to) && toId.equalsIgnoreCase(from));
            if (between && parseLong(Store.str(row, "createTime"), 0) < before) {
                matched.add(row);
            }
        }
        matched.sort((a, b) -> Long.compare(parseLong(Store.str(b, "createTime"), 0),
                parseLong(Store.str(a, "createTime"), 0)));
        JsonArray list = new JsonArray();
        int end = Math.min(matched.size(), curPage * pageSize);
        for (int i = end - 1; i >= (curPage - 1) * pageSize; i--) {
            list.add(matched.get(i).deepCopy());
        }
        JsonObject models = new JsonObject();
        models.add("messageList", list);
        return structure(true, null, models);
    }

    /**
     * multipart{fileType,file} → {success, data{mediaId, fileDownloadUrl}}: the file is kept by the
     * store and served under /files/.
     */
    static ApiReply upload(ApiRequest request, Store store) {
        Map<String, Part> parts = multipart(request);
        Part file = parts.get("file");
        if (file == null || file.content.length == 0) {
            return ApiReply.error(0, "上传文件不能为空");
        }
        Part type = parts.get("fileType");
        String mediaId = store.newId();
        String url = saveFile(request, store, file, "chat_" + mediaId);

        JsonObject media = new JsonObject();
        media.addProperty("mediaId", mediaId);
        media.addProperty("fileType", type == null ? "" : new String(type.content, StandardCharsets.UTF_8));
        media.addProperty("name", file.filename);
        media.addProperty("url", url);
        store.insert("chatMedia", media);

        JsonObject data = new JsonObject();
        data.addProperty("mediaId", mediaId);
        data.addProperty("fileDownloadUrl", url);
        return ApiReply.okData(data);
    }

    // ---------------------------------------------------------------- helpers

    /** Keeps an uploaded file as name + its extension, and gives the URL it is served at. */
    static String saveFile(ApiRequest request, Store store, Part file, String name) {
        if (file.filename != null && file.filename.lastIndexOf('.') > 0) {
            name += file.filename.substring(file.filename.lastIndexOf('.'));
        }
        store.putFile(name, file.content);
        return GoodsWebApi.serverUrl(request) + "/files/" + name;
    }

    static JsonObject customer(Store store, String sellerId, String memberId) {
        if (memberId == null) return null;
        for (JsonObject row : store.table("chatCustomers")) {
            if (memberId.equalsIgnoreCase(Store.str(row, "memberId")) && sellerId.equals(Store.str(row, "sellerId"))) {
                return row;
            }
        }
        return null;
    }

    static boolean contains(JsonObject row, String field, String keyword) {
        String v = Store.str(row, field);
        return v != null && v.contains(keyword);
    }

    static long parseLong(String s, long fallback) {
        if (s == null || s.trim().isEmpty()) return fallback;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The StructureResponse wrapper: {success, excepMsg, models}. */
    static ApiReply structure(boolean success, String excepMsg, JsonObject models) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("excepMsg", excepMsg);
        o.add("models", models);
        return ApiReply.raw(o);
    }

    static final class Part {
        String filename;
        byte[] content;
    }

    /** The parts of a multipart/form-data body, by field name. */
    static Map<String, Part> multipart(ApiRequest request) {
        Map<String, Part> parts = new HashMap<>();
        String type = request.header("Content-Type");
        int b = type == null ? -1 : type.toLowerCase().indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = type.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] body = request.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the delimiter
            Part part = new Part();
            part.content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, part.content, 0, part.content.length);
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                name = attribute(line, "name");
                part.filename = attribute(line, "filename");
            }
            if (name != null) parts.put(name, part);
            pos = next;
        }
        return parts;
    }

    static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
