/*
 * Stand-in for the app's backend (not part of the app): one small HTTP server that answers each API path with the
 * JSON file its data folder holds for that path (GET /appApi/v1/shopIndex -> data/appApi/v1/shopIndex.json, the
 * whole envelope {"code":200,"message":"ok","data":...}), answers {"code":404,...} for any other path, and prints
 * each request's method, path and parameters.
 *
 *   java stubs/backend/Backend.java [port, default 8080] [data folder, default stubs/backend/data]
 *
 * The app reaches it through OkHttp.backend (system property myyk.backend), e.g. http://10.0.2.2:8080.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Backend {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        System.out.println("backend stand-in on port " + port + ", data from " + data);
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String params = URLDecoder.decode(query == null ? body : body.isEmpty() ? query : query + "&" + body, StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + path + " " + params);
        Path file = data.resolve("." + path + ".json").normalize();
        byte[] reply = file.startsWith(data) && Files.isRegularFile(file)
                ? Files.readAllBytes(file)
                : ("{\"code\":404,\"message\":\"no data for " + path + "\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
