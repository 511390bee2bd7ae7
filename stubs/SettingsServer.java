/*
 * Stand-in for the app's settings server, which cannot be had here. Start it from the project
 * folder with `java stubs/SettingsServer.java`: it listens on localhost:8080 and answers
 * GET /settings?pack_name=P with stubs/settings/P.json, or 404 when it has no file for P.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SettingsServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/settings", SettingsServer::answer);
        server.start();
        System.out.println("settings server on http://localhost:8080/settings");
    }

    static void answer(HttpExchange exchange) throws IOException {
        String pack = "";
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("pack_name=")) {
                pack = pair.substring("pack_name=".length());
            }
        }
        Path dir = Paths.get("stubs", "settings");
        Path file = dir.resolve(pack + ".json");
        if (pack.isEmpty() || !dir.equals(file.getParent()) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
