/* Stand-in for the content server (groups, material pages, pack and image downloads), registered by
 * StandInServer under /ColorBookServ/. It answers from the content files it holds
 * (stubs/standin/content, or -Dstandin.content=DIR):
 *   POST /ColorBookServ/material/v1/main/group            -> content.json "mainGroups"
 *   POST /ColorBookServ/material/v1/group                 -> content.json "childGroups"
 *   POST /ColorBookServ/material/v1/main/group/material   ?groupId&pageNum&pageSize        -> page of materials["-1"]
 *   POST /ColorBookServ/material/v1/main/sort/material    ?groupId&sortId&pageNum&pageSize -> page of materials[sortId]
 *        pages are 1-based slices of pageSize; a page past the end is an empty list; missing or
 *        non-numeric paging parameters answer 400.
 *   GET  /ColorBookServ/files/<path>  -> content/files/<path> XOR-ed with the app's params "urlImageKey"
 *        (src/main/params.json, or -Dstandin.appParams=FILE), the form the app decodes; 404 if absent.
 * Every request is recorded (method, path, query parameters, status): ContentHandler.current.getRequests(). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentHandler implements HttpHandler {

    public static class Request {
        public String method;
        public String path;
        public Map<String, String> params = new LinkedHashMap<>();
        public int status;
    }

    /** The handler of the server started last. */
    public static volatile ContentHandler current;

    private final File dir = new File(System.getProperty("standin.content", "stubs/standin/content"));
    private final List<Request> requests = new ArrayList<>();

    public ContentHandler() {
        current = this;
    }

    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        StandInServer.parseForm(ex.getRequestURI().getRawQuery(), r.params);
        ex.getRequestBody().close();
        try {
            answer(ex, r);
        } catch (RuntimeException e) {
            r.status = 500;
            StandInServer.send(ex, 500, "application/json", ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        synchronized (this) {
            requests.add(r);
        }
    }

    private void answer(HttpExchange ex, Request r) throws IOException {
        String api = "/ColorBookServ/material/v1/";
        if ("GET".equals(r.method) && r.path.startsWith("/ColorBookServ/files/") && !r.path.contains("..")) {
            File file = new File(dir, r.path.substring("/ColorBookServ/".length()));
            if (!file.isFile()) {
                r.status = 404;
                StandInServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] data = Files.readAllBytes(file.toPath());
            byte[] key = urlImageKey().getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
            r.status = 200;
            StandInServer.send(ex, 200, "application/octet-stream", data);
            return;
        }
        if (!"POST".equals(r.method) || !r.path.startsWith(api)) {
            r.status = 404;
            StandInServer.send(ex, 404, "application/json", "{\"code\":404,\"msg\":\"unknown path\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject content = JsonParser.parseString(read(new File(dir, "content.json"))).getAsJsonObject();
        String which = r.path.substring(api.length());
        JsonElement reply;
        if ("main/group".equals(which)) {
            reply = content.get("mainGroups");
        } else if ("group".equals(which)) {
            reply = content.get("childGroups");
        } else if ("main/group/material".equals(which) || "main/sort/material".equals(which)) {
            String sort = "main/group/material".equals(which) ? "-1" : r.params.get("sortId");
            Integer page = number(r.params.get("pageNum"));
            Integer size = number(r.params.get("pageSize"));
            if (sort == null || page == null || size == null || page < 1 || size < 1) {
                r.status = 400;
                StandInServer.send(ex, 400, "application/json", "{\"code\":400,\"msg\":\"paging parameters\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement all = content.getAsJsonObject("materials").get(sort);
            JsonArray list = new JsonArray();
            if (all != null) {
                JsonArray a = all.getAsJsonArray();
                for (int i = (page - 1) * size; i < Math.min(a.size(), page * size); i++) list.add(a.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("materialInfoDTOList", list);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", data);
            reply = o;
        } else {
            r.status = 404;
            StandInServer.send(ex, 404, "application/json", "{\"code\":404,\"msg\":\"unknown path\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        r.status = 200;
        StandInServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Integer number(String s) {
        try {
            return s == null ? null : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String urlImageKey() throws IOException {
        File params = new File(System.getProperty("standin.appParams", "src/main/params.json"));
        return JsonParser.parseString(read(params)).getAsJsonObject().get("urlImageKey").getAsString();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
