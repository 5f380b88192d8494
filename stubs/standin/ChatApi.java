// Stand-in for the backend server (unreachable): the chat area's endpoints: the seller's customers
// (shop helper doctor list and detail), chat history and chat file upload.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables used: chatCustomers {memberId, sellerId, name, sex, headImg, phone, hospitalName,
 * departmentName, lastLoginTime, salesmanName, userQty, orderQty, totalAmount, oneMonthOrderQty,
 * oneMonthTotalAmount, threeMonthOrderQty, threeMonthTotalAmount, orderSummaryVO{...}},
 * chatMessages {id, fromId, toId, fromName, fromIcon, toName, fromType, msgType, content,
 * mediaId, mediaUrl, createTime}, chatMedia {mediaId, fileType, name, url} (uploads).
 */
public class ChatApi implements Routes.Module {

    static final String HELPER = "/ms/api/yunying/shop/helper";

    @Override
    public void register(Routes routes) {
        routes.post(HELPER + "/getDocListByName", ChatApi::customerList);
        routes.get(HELPER + "/getDocInfo/{memberId}", ChatApi::customerInfo);
        routes.post("/im/message/findYYMsg", ChatApi::history);
        routes.post("/ms/api/mp/resource/chatResource/upload", ChatApi::upload);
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
        String ext = "";
        if (file.filename != null && file.filename.lastIndexOf('.') > 0) {
            ext = file.filename.substring(file.filename.lastIndexOf('.'));
        }
        String name = "chat_" + mediaId + ext;
        store.putFile(name, file.content);
        String url = GoodsWebApi.serverUrl(request) + "/files/" + name;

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
