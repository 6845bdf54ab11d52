/* Stand-in for the SDK's server, which can't be had here: serves on 127.0.0.1 the settings
 * (settings.json beside this file), the purchase list (purchase_list.json) and the order report,
 * in the server's answer form {"status":true,"data":...} or {"status":false,"msg":...}.
 * Runs alone with: java -cp target/classes stubserver.SdkServer [port] */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class SdkServer {
    /** The port that the SDK's settings file points at. */
    public static final int PORT = 8765;

    private static final String[] ORDER_FIELDS =
            {"sku", "price", "package_name", "server_id", "role_id", "order_id", "purchase_token"};

    private final HttpServer server;

    private SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sdk/setting", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, "{\"status\":true,\"data\":" + dataFile("settings.json") + "}");
            }
        });
        server.createContext("/sdk/purchase_list", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, "{\"status\":true,\"data\":" + dataFile("purchase_list.json") + "}");
            }
        });
        server.createContext("/sdk/book_create", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, bookCreate(new String(readAll(exchange.getRequestBody()), "UTF-8")));
            }
        });
        server.start();
    }

    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** Accepts an order that has every field, and echoes it back. */
    static String bookCreate(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        StringBuilder data = new StringBuilder();
        for (String field : ORDER_FIELDS) {
            String value = fields.get(field);
            if (value == null || value.isEmpty()) {
                return "{\"status\":false,\"msg\":\"missing " + field + "\"}";
            }
            data.append(data.length() == 0 ? "{" : ",").append('"').append(field).append("\":\"")
                    .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return "{\"status\":true,\"data\":" + data + "}}";
    }

    private static String dataFile(String name) throws IOException {
        try (InputStream in = SdkServer.class.getResourceAsStream(name)) {
            return new String(readAll(in), "UTF-8");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("SDK server stand-in on http://127.0.0.1:" + port + "/ (Ctrl-C stops it)");
    }
}
