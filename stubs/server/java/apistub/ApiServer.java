/*
 * Stand-in for the app's web API (the real server can not be reached here): a small HTTP server
 * on 127.0.0.1 that serves the six data sets and the images of a data folder and keeps the reviews
 * and questionnaires posted to it. The start (Launch) and the tests run it in-process and point
 * Constant.URL_AUTHORITY and Constant.URL_IMAGE at authority() and imageUrl().
 */
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private static final String AJAX = "/lib/ajax";
    private static final String IMAGES = "/cms/";
    private static final Map<String, String> DATA_SETS = new HashMap<>();
    static {
        DATA_SETS.put("/getStopData/", "stopInfo.txt");
        DATA_SETS.put("/getExploreData/", "exploreInfo.txt");
        DATA_SETS.put("/getReviewData/", "reviewInfo.txt");
        DATA_SETS.put("/getNewData/", "newInfo.txt");
        DATA_SETS.put("/getAnnouncementData/", "announcementInfo.txt");
        DATA_SETS.put("/getStationData/", "stationInfo.txt");
    }
    private static final String[] REVIEW_FIELDS = {"name", "profile", "title", "content", "rating", "stop_title"};

    private final File dataDir;
    private final HttpServer server;
    /** Each kept submission, as the line that was printed for it. */
    public final List<String> kept = Collections.synchronizedList(new ArrayList<>());

    public ApiServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String authority() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + AJAX;
    }

    public String imageUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + IMAGES;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String dataSet = path.startsWith(AJAX) ? DATA_SETS.get(path.substring(AJAX.length())) : null;
        try {
            if (exchange.getRequestMethod().equals("GET") && dataSet != null) {
                answer(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(new File(dataDir, dataSet).toPath()));
            } else if (exchange.getRequestMethod().equals("GET") && path.startsWith(IMAGES)) {
                File image = new File(new File(dataDir, "images"), path.substring(IMAGES.length()));
                if (image.isFile() && image.getParentFile().equals(new File(dataDir, "images"))) {
                    answer(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (exchange.getRequestMethod().equals("POST") && path.equals(AJAX + "/send_review/save/")) {
                Map<String, String> form = readForm(exchange);
                status(exchange, keepReview(form) ? 1 : 0);
            } else if (exchange.getRequestMethod().equals("POST") && path.equals(AJAX + "/send_questionnaire/save/")) {
                Map<String, String> form = readForm(exchange);
                status(exchange, keepQuestionnaire(form.get("ans")) ? 1 : 0);
            } else {
                answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private boolean keepReview(Map<String, String> form) {
        for (String field : REVIEW_FIELDS) {
            if (form.get(field) == null || form.get(field).isEmpty()) {
                return false;
            }
        }
        double rating;
        try {
            rating = Double.parseDouble(form.get("rating"));
        } catch (NumberFormatException e) {
            return false;
        }
        if (rating < 0 || rating > 5) {
            return false;
        }
        keep("review " + form);
        return true;
    }

    private boolean keepQuestionnaire(String ans) {
        if (ans == null) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(ans);
            if (!element.isJsonObject()) {
                return false;
            }
            JsonObject pages = element.getAsJsonObject();
            for (int i = 1; i <= 6; i++) {
                if (!pages.has("Page" + i) || !pages.get("Page" + i).isJsonObject()) {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        keep("questionnaire " + ans);
        return true;
    }

    private void keep(String line) {
        kept.add(line);
        System.out.println("[api stand-in] " + line);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return form;
    }

    private static void status(HttpExchange exchange, int status) throws IOException {
        answer(exchange, 200, "application/json", ("{\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
