/*
 * Stand-in for the ads server that Urls.MAIN_URL names (the scripts under AKR/usre/), so that the
 * app can be run and tested on this machine. It answers the POSTs of the app's API, with the JSON
 * bodies the app sends, from a data file of listings, pictures and notices (stubs/ads.json), read
 * anew for each request. Pictures are served from stubs/img/, and a listing's "img" and a picture
 * row's "img", kept relative in the data file, are answered as full addresses on this server.
 *
 * Start: AdsServer <port> <data file>; the app then takes yemen.server=http://127.0.0.1:<port>/AKR/usre/
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdsServer {

    private final File data;
    private final File img;
    private final HttpServer http;

    public AdsServer(int port, File data, File img) throws IOException {
        this.data = data;
        this.img = img;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        script("select-akr-zaben.php", (body, base) -> select(base, "listings", "type_akr", body.get("type_akr").getAsInt()));
        script("momiz-get.php", (body, base) -> {
            JsonArray featured = select(base, "listings", "momiz", 2);
            int type = body.get("type_akr").getAsInt();
            JsonArray of_type = new JsonArray();
            for (JsonElement row : featured) {
                if (type == 0 || row.getAsJsonObject().get("type_akr").getAsInt() == type) {
                    of_type.add(row);
                }
            }
            return of_type;
        });
        // selectNumberAkaraty sends a Drug and wants a list; selectNumberakr sends an Akr, which
        // always carries "governorate", and wants one object.
        script("select-num-akr-all.php", (body, base) -> {
            JsonArray found = select(base, "listings", "id", body.get("id").getAsInt());
            if (!body.has("governorate")) {
                return found;
            }
            return found.size() == 0 ? JsonNull.INSTANCE : found.get(0);
        });
        script("imgs-viwe.php", (body, base) -> {
            JsonArray found = select(base, "imgs", "id_akr", body.get("id_akr").getAsInt());
            return found.size() == 0 ? JsonNull.INSTANCE : found;
        });
        script("notifiy-get-service.php", (body, base) -> {
            JsonArray notices = read().getAsJsonArray("notices");
            return notices.size() == 0 ? JsonNull.INSTANCE : notices.get(notices.size() - 1);
        });
        http.createContext("/AKR/img/", this::picture);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private JsonObject read() throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The rows of the table whose field is wanted, their pictures made full addresses. */
    private JsonArray select(String base, String table, String field, int wanted) throws IOException {
        JsonArray rows = new JsonArray();
        for (JsonElement row : read().getAsJsonArray(table)) {
            JsonObject o = row.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsInt() == wanted) {
                if (o.has("img") && !o.get("img").getAsString().isEmpty()) {
                    o.addProperty("img", base + o.get("img").getAsString());
                }
                rows.add(o);
            }
        }
        return rows;
    }

    private interface Script {
        JsonElement answer(JsonObject body, String base) throws IOException;
    }

    private void script(String name, Script script) {
        http.createContext("/AKR/usre/" + name, exchange -> {
            try {
                JsonObject body = new JsonParser().parse(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/AKR/";
                send(exchange, 200, "application/json",
                        new Gson().toJson(script.answer(body, base)).getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private void picture(HttpExchange exchange) throws IOException {
        File file = new File(img, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AdsServer server = new AdsServer(Integer.parseInt(args[0]), new File(args[1]),
                new File(new File(args[1]).getAbsoluteFile().getParentFile(), "img"));
        System.out.println("ads server on http://127.0.0.1:" + server.port() + "/AKR/usre/");
    }
}
