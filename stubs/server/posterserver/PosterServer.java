package posterserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the poster server, which can't be had here: a small HTTP server on this machine.
 * It answers the app's form posts poster/swiperCat, poster/poster and poster/stickerlatest from
 * poster-data.json beside it, selecting by the posted cat_id and post_id, and serves the
 * one-colour PNGs in images/. The image addresses it gives point at the host that was asked.
 */
public class PosterServer {
    private final HttpServer server;
    private final JsonObject data;

    /** Starts the server on the port, or on a free one for 0. */
    public PosterServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(PosterServer.class.getResourceAsStream("poster-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/poster/swiperCat", exchange -> answer(exchange, categories(form(exchange), images(exchange))));
        server.createContext("/poster/poster", exchange -> answer(exchange, poster(form(exchange), images(exchange))));
        server.createContext("/poster/stickerlatest", exchange -> answer(exchange, stickers(images(exchange))));
        server.createContext("/images/", this::image);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The categories, all of them for cat_id 0, each with its templates as thumbnails. */
    private JsonObject categories(Map<String, String> form, String images) {
        String catId = form.getOrDefault("cat_id", "0");
        JsonArray categories = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("poster_categories")) {
            JsonObject category = element.getAsJsonObject();
            if (!catId.equals("0") && !catId.equals(category.get("cat_id").getAsString())) {
                continue;
            }
            JsonArray posters = new JsonArray();
            for (JsonElement template : category.getAsJsonArray("templates")) {
                JsonObject poster = new JsonObject();
                poster.add("post_id", template.getAsJsonObject().get("post_id"));
                poster.addProperty("post_thumb", images + template.getAsJsonObject().get("back_image").getAsString());
                poster.add("is_premium", template.getAsJsonObject().get("is_premium"));
                posters.add(poster);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("cat_id", category.get("cat_id").getAsString());
            answer.add("cat_name", category.get("cat_name"));
            answer.add("poster_list", posters);
            categories.add(answer);
        }
        return wrap("data", categories);
    }

    /** The template of post_id in cat_id, whole; an empty list when there is none. */
    private JsonObject poster(Map<String, String> form, String images) {
        for (JsonElement element : data.getAsJsonArray("poster_categories")) {
            JsonObject category = element.getAsJsonObject();
            if (!category.get("cat_id").getAsString().equals(form.get("cat_id"))) {
                continue;
            }
            for (JsonElement t : category.getAsJsonArray("templates")) {
                JsonObject template = t.getAsJsonObject();
                if (!template.get("post_id").getAsString().equals(form.get("post_id"))) {
                    continue;
                }
                JsonArray texts = new JsonArray();
                for (JsonElement text : template.getAsJsonArray("texts")) {
                    texts.add(wrap("text", text));
                }
                JsonArray stickers = new JsonArray();
                for (JsonElement sticker : template.getAsJsonArray("stickers")) {
                    stickers.add(wrap("st_image", sticker));
                }
                JsonObject poster = new JsonObject();
                poster.add("ratio", template.get("ratio"));
                poster.addProperty("back_image", images + template.get("back_image").getAsString());
                poster.add("text_info", texts);
                poster.add("sticker_info", stickers);
                JsonArray answer = new JsonArray();
                answer.add(poster);
                return wrap("data", answer);
            }
        }
        return wrap("data", new JsonArray());
    }

    /** The sticker categories, each sticker with its image address, colour and type. */
    private JsonObject stickers(String images) {
        JsonObject colors = data.getAsJsonObject("images");
        JsonArray categories = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("sticker_categories")) {
            JsonArray list = new JsonArray();
            for (JsonElement s : element.getAsJsonObject().getAsJsonArray("stickers")) {
                String image = s.getAsJsonArray().get(0).getAsString();
                JsonObject sticker = new JsonObject();
                sticker.addProperty("image_url", images + image);
                sticker.add("color", colors.get(image));
                sticker.add("type", s.getAsJsonArray().get(1));
                list.add(sticker);
            }
            JsonObject category = new JsonObject();
            category.add("category_name", element.getAsJsonObject().get("category_name"));
            category.add("category_list", list);
            categories.add(category);
        }
        return wrap("thumbnail_bg", categories);
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static String images(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        try (InputStream in = PosterServer.class.getResourceAsStream("images/" + name)) {
            send(exchange, "image/png", in == null ? null : in.readAllBytes());
        }
    }

    /** Sends the body, or 404 when there is none. */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
