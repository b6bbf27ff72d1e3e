// Stand-in for the video API server at ApiClient.BASE_URL, which can't be had here. It answers
// both calls of ApiInterface from a data file (videos.tsv beside this one), a page of 10 at a
// time, and serves the files that the data names from files/ beside the data file, at its own
// address. JDK only; on 127.0.0.1:
//   java stubs/videoapi/VideoApiServer.java PORT [DATA_FILE]
package videoapi;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoApiServer {

    static final int PAGE_SIZE = 10;

    /** Rows "category, master_id, cid, name, thumbnail" and "video, cat_id, title, file, thumbnail". */
    private final List<String[]> categories = new ArrayList<>();
    private final List<String[]> videos = new ArrayList<>();
    private final Path files;
    private final HttpServer server;

    public VideoApiServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] row = line.split("\t");
            if (row[0].equals("category")) {
                categories.add(row);
            } else if (row[0].equals("video")) {
                videos.add(row);
            }
        }
        files = data.toAbsolutePath().resolveSibling("files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith("/api.php")) {
            send(exchange, 200, "application/json", answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/") && Files.isRegularFile(files.resolve(fileName))) {
            send(exchange, 200, fileName.endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(files.resolve(fileName)));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer of the category list call (with cat_list) or of the category-wise call. */
    private String answer(Map<String, String> query) {
        String master = query.get("master_id");
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        List<String> items = new ArrayList<>();
        if (query.containsKey("cat_list")) {
            for (String[] category : categories) {
                if (category[1].equals(master)) {
                    items.add("{\"cid\":" + json(category[2]) + ",\"category_name\":" + json(category[3])
                            + ",\"category_image_thumb\":" + json(fileUrl(category[4])) + "}");
                }
            }
            return "{\"HD_VIDEO\":[" + String.join(",", page(items, page)) + "]}";
        }
        String catId = query.get("cat_id");
        boolean ofMaster = false;
        for (String[] category : categories) {
            ofMaster |= category[2].equals(catId) && category[1].equals(master);
        }
        for (String[] video : videos) {
            if (ofMaster && video[1].equals(catId)) {
                items.add("{\"cat_id\":" + json(video[1]) + ",\"video_title\":" + json(video[2])
                        + ",\"video_url\":" + json(fileUrl(video[3])) + ",\"video_thumb\":" + json(fileUrl(video[4])) + "}");
            }
        }
        return "{\"HD_VIDEO\":[" + String.join(",", page(items, page)) + "],\"Total_Video\":\"" + items.size() + "\"}";
    }

    private static List<String> page(List<String> items, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + getPort() + "/files/" + name;
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/videoapi/videos.tsv");
        VideoApiServer server = new VideoApiServer(Integer.parseInt(args[0]), data);
        System.out.println("Video API stand-in on http://127.0.0.1:" + server.getPort() + "/ with " + data);
    }
}
