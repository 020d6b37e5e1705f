/*
 * Stand-in for the track server and the promo-apps server, which can't be had: a small HTTP
 * server on 127.0.0.1 that answers from a folder of files.
 *   index.php?action=audio   every .mp3 file as {"title","url"}, by name
 *   index.php?action=latest  the same, newest first
 *   index.php?action=chat    the messages sent so far, oldest first, as {"name","message"}
 *   index.php?action=send    adds the message of the parameters name and message (kept in memory)
 *   bunch.php?action=check_bunch&appid=P  every .png file as {"package","app_image"}, P left out
 *   any other path           the bytes of the file of that name
 */
package stub_server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class nasheed_server {
    private final File folder;
    private final HttpServer server;
    private final JSONArray chat = new JSONArray();

    public nasheed_server(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address that app_config's server_url and promo_url take. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body;
        try {
            if (path.endsWith("/index.php")) {
                body = bytes(tracks(params));
            } else if (path.endsWith("/bunch.php")) {
                body = bytes(apps(params.get("appid")));
            } else {
                File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            }
        } catch (JSONException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private JSONArray tracks(Map<String, String> params) throws JSONException {
        String action = String.valueOf(params.get("action"));
        synchronized (chat) {
            if (action.equals("send")) {
                chat.put(new JSONObject().put("name", params.get("name")).put("message", params.get("message")));
            }
            if (action.equals("chat") || action.equals("send")) {
                return new JSONArray(chat.toString());
            }
        }
        File[] files = files(".mp3");
        if (action.equals("latest")) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        } else if (!action.equals("audio")) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (File file : files) {
            list.put(new JSONObject().put("title", stem(file)).put("url", url(file)));
        }
        return list;
    }

    private JSONArray apps(String appid) throws JSONException {
        JSONArray list = new JSONArray();
        for (File file : files(".png")) {
            if (!stem(file).equals(appid)) {
                list.put(new JSONObject().put("package", stem(file)).put("app_image", url(file)));
            }
        }
        return list;
    }

    private File[] files(String extension) {
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(extension));
        Arrays.sort(files);
        return files;
    }

    private static byte[] bytes(JSONArray list) {
        return list == null ? null : list.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String stem(File file) {
        return file.getName().substring(0, file.getName().lastIndexOf('.'));
    }

    private String url(File file) {
        return base() + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
