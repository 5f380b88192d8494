// Stand-in for the backend server (unreachable): a reply, and builders for the wrappers the
// client parses (LzyResponse, DataResponse, BaseNetRespone, ...).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Status, content type and body bytes. JSON replies are written with nulls kept, so a success
 * reply reads {"success":true,"result":…,"error":null,"unAuthorizedRequest":false}.
 */
public class ApiReply {

    /** Error codes the client treats as a forced logout (HttpCodeEnum). */
    public static final int CODE_LOGGED_OUT = 1001;
    public static final int CODE_KICKED_OUT = 1002;
    public static final int CODE_DISABLED = 1003;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public ApiReply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static ApiReply json(int status, JsonElement json) {
        return new ApiReply(status, "application/json;charset=utf-8",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** Any JSON as it is: for the endpoints the client reads without a wrapper. */
    public static ApiReply raw(JsonElement json) {
        return json(200, json == null ? JsonNull.INSTANCE : json);
    }

    public static ApiReply text(String text) {
        return new ApiReply(200, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static ApiReply bytes(String contentType, byte[] content) {
        return new ApiReply(200, contentType, content);
    }

    /**
     * Success in the LzyResponse shape, which is also Retrofit's DataResponse shape:
     * {success:true, result, error:null, unAuthorizedRequest:false}.
     */
    public static ApiReply ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        o.add("error", JsonNull.INSTANCE);
        o.addProperty("unAuthorizedRequest", false);
        return json(200, o);
    }

    public static ApiReply ok(Boolean result) {
        return ok(result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
    }

    public static ApiReply ok(Number result) {
        return ok(result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
    }

    public static ApiReply ok(String result) {
        return ok(result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
    }

    /** Success in the BaseNetRespone shape: {success:true, data, error:null, code:0, message}. */
    public static ApiReply okData(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.add("error", JsonNull.INSTANCE);
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        return json(200, o);
    }

    /**
     * A failure every wrapper reads as one: success false with error{code,message} (LzyResponse,
     * BaseNetRespone, DataResponse), plus message/msg/excepMsg for the others. HTTP 200, as the
     * client only looks at the body.
     */
    public static ApiReply error(int code, String message) {
        return error(code, message, null);
    }

    /** As error(code, message), with data (if not null) for callers that read it from any reply. */
    public static ApiReply error(int code, String message, JsonElement data) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("result", JsonNull.INSTANCE);
        o.add("error", error);
        o.addProperty("unAuthorizedRequest", code == CODE_LOGGED_OUT || code == CODE_KICKED_OUT || code == CODE_DISABLED);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        o.addProperty("excepMsg", message);
        if (data != null) o.add("data", data);
        return json(200, o);
    }

    /** Unknown path: HTTP 404 with the error body. */
    public static ApiReply notFound(String method, String path) {
        ApiReply body = error(404, "接口不存在: " + method + " " + path);
        return new ApiReply(404, body.contentType, body.body);
    }
}
