// Stand-in for the game's servers (SDK server, device server, monitor servers, push, pay pages):
// a small HTTP server on this machine that answers what the code sends. Every server address in
// the settings (assets, manifest meta-data) points here. Each part registers its answers in its own
// *Routes class; every request is recorded so that a run can read what reached the server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StandInServer {
    /** The port that the settings name (http://127.0.0.1:18090). */
    public static final int PORT = 18090;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String path;
        public String query;
        public Map<String, String> headers = new LinkedHashMap<>();
        public String body = "";

        /** Query parameters and, for a form body, its fields. */
        public Map<String, String> params() {
            Map<String, String> map = new LinkedHashMap<>();
            parse(query, map);
            String type = headers.getOrDefault("content-type", "");
            if (!body.startsWith("{") && !body.startsWith("[") && (type.contains("form") || body.contains("="))) {
                parse(body, map);
            }
            return map;
        }

        private static void parse(String s, Map<String, String> map) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final String body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String body) {
            return new Response(200, "application/json; charset=utf-8", body);
        }

        public static Response html(String body) {
            return new Response(200, "text/html; charset=utf-8", body);
        }
    }

    private static final String STOP_KEY = "standin.server.stop";
    private static HttpServer server;
    private static final Map<String, Route> routes = new TreeMap<>();
    private static final List<Request> requests = new ArrayList<>();

    /**
     * Starts the server once, with every part's answers. Robolectric loads this class once per
     * sandbox: a server that another sandbox started is stopped first (the handle to stop it is
     * kept in the system properties, whose types all sandboxes share).
     */
    public static synchronized void start() {
        if (server != null) return;
        Object other = System.getProperties().get(STOP_KEY);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server can't listen on " + PORT, e);
        }
        server.createContext("/", StandInServer::serve);
        server.start();
        System.getProperties().put(STOP_KEY, (Runnable) StandInServer::stop);
        CoreRoutes.register();
        AqRoutes.register();
        AqExtrasRoutes.register();
        LeLanRoutes.register();
        ExtensionRoutes.register();
        ToolsRoutes.register();
        DeviceRoutes.register();
        MonitorRoutes.register();
    }

    private static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Answers requests whose path starts with the prefix (the longest prefix wins). */
    public static synchronized void route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
    }

    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request whose path starts with the prefix, or null. */
    public static Request last(String pathPrefix) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.startsWith(pathPrefix)) return requests.get(i);
            }
        }
        return null;
    }

    public static void clear() {
        synchronized (requests) {
            requests.clear();
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.query = exchange.getRequestURI().getRawQuery();
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), String.join(",", v)));
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            request.body = out.toString(StandardCharsets.UTF_8);
        }
        synchronized (requests) {
            requests.add(request);
        }
        Route route = null;
        synchronized (StandInServer.class) {
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (request.path.startsWith(e.getKey())) route = e.getValue();
            }
        }
        Response response;
        try {
            response = route == null ? new Response(404, "text/plain", "no route for " + request.path) : route.handle(request);
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e));
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
