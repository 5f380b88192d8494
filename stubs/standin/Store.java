// Stand-in for the backend's database (the real backend can't be reached): an in-memory store of
// JSON tables seeded from stubs/standin/seed.json, plus the login sessions and served files.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Tables are lists of JSON objects keyed by name ("accounts", "shops", "roles", "appVersions", ...).
 * A later handler adds a collection just by using a new table name. Records are held as they are;
 * handlers build their replies from copies, never hand a stored object out.
 *
 * Every access from the server threads goes through {@link StandInServer}, which holds this
 * object's lock while a handler runs; tests that change the store while the app is running
 * should synchronize on it too.
 */
public class Store {

    /** Session state of a token: live, replaced by a newer login, or of a disabled account. */
    public enum TokenState { VALID, UNKNOWN, KICKED, DISABLED }

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** token → account id, for the sessions in force. */
    private final Map<String, String> sessions = new HashMap<>();
    /** tokens that a later login of the same account replaced. */
    private final Map<String, String> kicked = new HashMap<>();
    /** files served under /files/, by name (uploads land here too). */
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 100000;

    /** Reads the seed; every "{server}" in it becomes the server's own base URL. */
    public static Store fromJson(String seedText, String serverUrl) {
        Store store = new Store();
        JsonObject root = new JsonParser().parse(seedText.replace("{server}", serverUrl)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            if (!entry.getValue().isJsonArray()) continue;
            List<JsonObject> rows = store.table(entry.getKey());
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
        return store;
    }

    // ---------------------------------------------------------------- tables

    /** The rows of a table, created empty on first use. The list is live. */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals value (compared as strings), or null. */
    public JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) {
            if (value.equals(str(row, field))) return row;
        }
        return null;
    }

    /** All rows whose field equals value (compared as strings). */
    public List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) out.add(row);
        }
        return out;
    }

    public JsonObject byId(String table, String id) {
        return find(table, "id", id);
    }

    /** Adds a row, giving it a fresh string id when it has none. Returns the stored row. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull()) {
            row.addProperty("id", newId());
        }
        table(table).add(row);
        return row;
    }

    public boolean delete(String table, String id) {
        JsonObject row = byId(table, id);
        return row != null && table(table).remove(row);
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    // ---------------------------------------------------------------- sessions

    /**
     * Opens a session for the account and returns its token. Tokens the account held before stop
     * working: they answer "logged in elsewhere" from now on.
     */
    public String issueToken(JsonObject account) {
        String accountId = str(account, "id");
        List<String> old = new ArrayList<>();
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (e.getValue().equals(accountId)) old.add(e.getKey());
        }
        for (String token : old) {
            sessions.remove(token);
            kicked.put(token, accountId);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, accountId);
        return token;
    }

    /** Same as {@link #issueToken(JsonObject)} for the account with that user name. */
    public String issueToken(String username) {
        JsonObject account = find("accounts", "username", username);
        if (account == null) throw new IllegalArgumentException("no account " + username);
        return issueToken(account);
    }

    public TokenState tokenState(String token) {
        if (token == null || token.isEmpty()) return TokenState.UNKNOWN;
        String accountId = sessions.get(token);
        if (accountId == null) {
            return kicked.containsKey(token) ? TokenState.KICKED : TokenState.UNKNOWN;
        }
        JsonObject account = byId("accounts", accountId);
        if (account == null) return TokenState.UNKNOWN;
        if (bool(account, "disabled")) return TokenState.DISABLED;
        return TokenState.VALID;
    }

    /** The account of a live session, or null. */
    public JsonObject accountOf(String token) {
        if (token == null) return null;
        String accountId = sessions.get(token);
        return accountId == null ? null : byId("accounts", accountId);
    }

    /** Ends a session; true if the token was live. */
    public boolean forget(String token) {
        return token != null && sessions.remove(token) != null;
    }

    public boolean isLive(String token) {
        return token != null && sessions.containsKey(token);
    }

    // ---------------------------------------------------------------- files

    public void putFile(String name, byte[] content) {
        files.put(name, content);
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    // ---------------------------------------------------------------- JSON helpers

    public static String str(JsonObject row, String field) {
        if (row == null) return null;
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static int integer(JsonObject row, String field) {
        if (row == null) return 0;
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static boolean bool(JsonObject row, String field) {
        if (row == null) return false;
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) return false;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        String s = e.getAsString();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /** A copy of the named fields of row (absent fields are left out). */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) out.add(f, row.get(f).deepCopy());
        }
        return out;
    }

    public static JsonArray array(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A number field (0 when absent, null or not a number). */
    public static double num(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** Rounded to cents. */
    public static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    public static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The signed-in account's id (null on a public route). */
    public static String userId(ApiRequest request) {
        return request.account == null ? null : str(request.account, "id");
    }

    /** The time now as the backend writes it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
