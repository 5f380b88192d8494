// Stand-in for the app's backend, which can't be reached: a small local HTTP server (plain JDK
// HttpServer on 127.0.0.1, ephemeral port) answering the endpoints the app calls from an
// in-memory store seeded by stubs/standin/seed.json. Replies are computed from the request and
// the store, in the wrappers the client parses. The app is sent here by the system property
// "sellerassistant.server" = url(); routing is by path only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Use: {@code StandInServer server = StandInServer.start();
 * System.setProperty("sellerassistant.server", server.url()); ... server.stop();}
 *
 * The seed is read from the file named by the system property "standin.seed", else from
 * stubs/standin/seed.json under the working directory.
 */
public class StandInServer {

    public static final String SEED_PROPERTY = "standin.seed";
    public static final String DEFAULT_SEED = "stubs/standin/seed.json";

    /** The endpoint groups; a new group is added to this list. */
    private static final List<Routes.Module> MODULES = Arrays.<Routes.Module>asList(
            new SessionApi(),
            new TasksApi(),
            new FileApi(),
            new ChatApi(),
            new GoodsWebApi(),
            new DoctorsApi(),
            new AgentsApi(),
            new MachineApi(),
            new OrdersApi(),
            new KpiQueryApi(),
            new KpiApi(),
            new MallOrdersApi(), new CollectionOrdersApi(), new RefundWindowApi(),
            new OrderQueryApi());

    private final HttpServer http;
    private final ExecutorService executor;
    private final String url;
    private final Store store;
    private final Routes routes = new Routes();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private StandInServer(int port, String seedText) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        store = Store.fromJson(seedText, url);
        for (Routes.Module module : MODULES) {
            module.register(routes);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on a free port with the default seed. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        return start(port, readSeed());
    }

    /** Starts with the given seed text (JSON: table name → array of records). */
    public static StandInServer start(int port, String seedText) throws IOException {
        return new StandInServer(port, seedText);
    }

    /** e.g. "http://127.0.0.1:41234", no trailing slash. */
    public String url() {
        return url;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The live store; lock it (synchronized (server.store())) while changing it under a running app. */
    public Store store() {
        return store;
    }

    /** The routing table, for adding or replacing a handler from a test. */
    public Routes routes() {
        return routes;
    }

    /** "METHOD /path {params}" of every request served so far, oldest first. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private static String readSeed() throws IOException {
        String path = System.getProperty(SEED_PROPERTY);
        File file = new File(path == null || path.isEmpty() ? DEFAULT_SEED : path);
        if (!file.isFile()) {
            throw new IOException("stand-in seed not found: " + file.getAbsolutePath()
                    + " (run from the project root or set -D" + SEED_PROPERTY + "=<file>)");
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange exchange) throws IOException {
        ApiReply reply;
        try {
            ApiRequest request = new ApiRequest(exchange.getRequestMethod().toUpperCase(),
                    exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
            log.add(request.toString());
            if (Boolean.getBoolean("standin.log")) System.out.println("[standin] " + request);
            reply = dispatch(request);
        } catch (Exception e) {
            e.printStackTrace();
            ApiReply body = ApiReply.error(500, "服务器内部错误: " + e);
            reply = new ApiReply(500, body.contentType, body.body);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private ApiReply dispatch(ApiRequest request) throws Exception {
        Routes.Route route = routes.find(request);
        if (route == null) {
            return ApiReply.notFound(request.method, request.path);
        }
        synchronized (store) {
            if (route.needsToken) {
                ApiReply refused = refusal(store.tokenState(request.token), null);
                if (refused != null) return refused;
            }
            request.account = store.accountOf(request.token);
            return route.handler.handle(request, store);
        }
    }

    /**
     * The refusal of a token that is not in force (null for a live one), with the data that the
     * endpoint's callers read even from a refusal (null: none).
     */
    static ApiReply refusal(Store.TokenState state, com.google.gson.JsonElement data) {
        switch (state) {
            case KICKED:
                return ApiReply.error(ApiReply.CODE_KICKED_OUT, "您的账户已经在另一台设备登录，请重新登录", data);
            case DISABLED:
                return ApiReply.error(ApiReply.CODE_DISABLED, "账号已被禁用，请联系管理员", data);
            case UNKNOWN:
                return ApiReply.error(ApiReply.CODE_LOGGED_OUT, "登录已失效，请重新登录", data);
            default:
                return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server (optional argument: port) and prints its URL; runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = start(port);
        System.out.println(server.url());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
