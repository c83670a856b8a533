// Stand-in for the meeting server used by the app's tests and start command.
// A small real HTTP server (JDK HttpServer + Gson) bound to loopback, serving
// every call of the app's Retrofit API from in-memory state.
package meetingserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MeetingServer {

    /** Told about kicks and room closes; wired to the RTC SDK stand-in elsewhere. */
    public interface RtcHook {
        void kickUser(String roomId, String uid);
        void dismissRoom(String roomId);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final class Room {
        final String id;
        final String owner;
        final String topic;
        final long createdAt;
        boolean open = true;
        final Map<String, String> members = new LinkedHashMap<>();
        final Set<String> kicked = new HashSet<>();
        int clearCount;

        Room(String id, String owner, String topic, long createdAt) {
            this.id = id;
            this.owner = owner;
            this.topic = topic;
            this.createdAt = createdAt;
        }
    }

    private record HostSession(String account, long expireAt) {}

    private record RtcGrant(String roomId, String uid, String nickname) {}

    private record Reply(int status, int code, String message, JsonElement data) {}

    private final String host;
    private final int requestedPort;
    private final List<String> extraHosts = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    private final Set<String> hosts = new HashSet<>();
    private final Map<String, HostSession> hostTokens = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, String> openRoomByHost = new HashMap<>();
    private final Map<String, RtcGrant> rtcTokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private String appId = "";
    private String lastHostHeader;
    private int failNextStatus;
    private int uidSeq;
    private volatile RtcHook rtcHook;

    public MeetingServer(String host, int port) {
        this.host = requireLoopback(host);
        this.requestedPort = port;
    }

    // ---- control ----

    public synchronized void alsoListenOn(String otherHost) {
        if (!servers.isEmpty()) throw new IllegalStateException("alsoListenOn must be called before start()");
        extraHosts.add(requireLoopback(otherHost));
    }

    public synchronized void start() throws IOException {
        if (!servers.isEmpty()) throw new IllegalStateException("already started");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "meeting-server");
            t.setDaemon(true);
            return t;
        });
        servers.add(HttpServer.create(new InetSocketAddress(host, requestedPort), 0));
        int port = servers.get(0).getAddress().getPort();
        for (String h : extraHosts) servers.add(HttpServer.create(new InetSocketAddress(h, port), 0));
        for (HttpServer s : servers) {
            s.createContext("/", this::handle);
            s.setExecutor(executor);
            s.start();
        }
    }

    public synchronized void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        if (executor != null) executor.shutdownNow();
        executor = null;
    }

    public synchronized int port() {
        if (servers.isEmpty()) throw new IllegalStateException("not started");
        return servers.get(0).getAddress().getPort();
    }

    public synchronized void addHost(String account) { hosts.add(account); }

    public synchronized void setAppId(String appId) { this.appId = appId; }

    public synchronized void failNext(int httpStatus) { failNextStatus = httpStatus; }

    public void setRtcHook(RtcHook hook) { rtcHook = hook; }

    // ---- state accessors for tests ----

    public synchronized String lastHostHeader() { return lastHostHeader; }

    public synchronized int requestCount(String path) { return requestCounts.getOrDefault(path, 0); }

    public synchronized String openRoomOf(String account) { return openRoomByHost.get(account); }

    public synchronized Map<String, String> members(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? new LinkedHashMap<>() : new LinkedHashMap<>(room.members);
    }

    public synchronized Set<String> kicked(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? new HashSet<>() : new HashSet<>(room.kicked);
    }

    public synchronized int clearCount(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? 0 : room.clearCount;
    }

    public synchronized int uploadedCount() { return uploads.size(); }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            int fail;
            synchronized (this) {
                lastHostHeader = ex.getRequestHeaders().getFirst("Host");
                requestCounts.merge(path, 1, Integer::sum);
                fail = failNextStatus;
                failNextStatus = 0;
            }
            if (fail != 0) {
                ex.sendResponseHeaders(fail, -1);
                return;
            }
            if (method.equals("GET") && path.startsWith("/uploads/")) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            Reply reply;
            try {
                reply = route(method + " " + path, ex, body);
            } catch (RuntimeException e) {
                reply = new Reply(500, 500, "服务器内部错误: " + e, null);
            }
            JsonObject env = new JsonObject();
            env.addProperty("code", reply.code());
            env.addProperty("message", reply.message());
            env.add("data", reply.data());
            byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status(), out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private Reply route(String key, HttpExchange ex, byte[] body) {
        switch (key) {
            case "POST /api/host/login": return login(json(body));
            case "GET /api/app/config": return appConfig();
            case "POST /api/rtc/token": return rtcToken(json(body));
            case "POST /api/rtc/token/refresh": return rtcRefresh(json(body));
            case "POST /api/upload/image": return upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            case "POST /api/room/create":
            case "POST /api/room/close":
            case "POST /api/room/kick":
            case "POST /api/chat/clear": {
                String account = bearerAccount(ex.getRequestHeaders().getFirst("Authorization"));
                if (account == null) return new Reply(401, 401, "未授权", null);
                JsonObject req = json(body);
                if (key.endsWith("create")) return createRoom(account, req);
                if (key.endsWith("close")) return closeRoom(account, req);
                if (key.endsWith("kick")) return kick(account, req);
                return clearChat(account, req);
            }
            default: return new Reply(404, 404, "接口不存在", null);
        }
    }

    // ---- endpoints ----

    private synchronized Reply login(JsonObject req) {
        String username = str(req, "username");
        if (!hosts.contains(username)) return fail(1004, "主持人账号不存在");
        String token = randomHex(16);
        long expireAt = System.currentTimeMillis() / 1000 + 7200;
        hostTokens.put(token, new HostSession(username, expireAt));
        return ok(obj("token", token, "expire_at", (int) expireAt));
    }

    private synchronized Reply appConfig() {
        return ok(obj("app_id", appId));
    }

    private synchronized Reply createRoom(String account, JsonObject req) {
        String existing = openRoomByHost.get(account);
        if (existing != null) return new Reply(200, 1005, "房间已存在", roomData(rooms.get(existing)));
        String id;
        do {
            id = String.valueOf(100000 + random.nextInt(900000));
        } while (rooms.containsKey(id));
        Room room = new Room(id, account, str(req, "topic"), System.currentTimeMillis());
        rooms.put(id, room);
        openRoomByHost.put(account, id);
        return ok(roomData(room));
    }

    private Reply closeRoom(String account, JsonObject req) {
        String roomId = str(req, "room_id");
        synchronized (this) {
            Room room = ownedOpenRoom(account, roomId);
            if (room == null) return fail(1006, "房间不存在或无权关闭");
            room.open = false;
            room.members.clear();
            rtcTokens.values().removeIf(g -> g.roomId().equals(roomId));
            openRoomByHost.remove(account);
        }
        RtcHook hook = rtcHook;
        if (hook != null) hook.dismissRoom(roomId);
        return ok(null);
    }

    private synchronized Reply rtcToken(JsonObject req) {
        Room room = rooms.get(str(req, "room_id"));
        if (room == null || !room.open) return fail(1002, "房间不存在");
        String uid = "u" + (++uidSeq);
        String nickname = str(req, "nickname");
        room.members.put(uid, nickname);
        return ok(grant(room.id, uid, nickname));
    }

    private synchronized Reply rtcRefresh(JsonObject req) {
        Room room = rooms.get(str(req, "room_id"));
        String uid = str(req, "uid");
        if (room == null || !room.open || !room.members.containsKey(uid)) return fail(1003, "用户不在房间中");
        return ok(grant(room.id, uid, room.members.get(uid)));
    }

    private Reply kick(String account, JsonObject req) {
        String roomId = str(req, "room_id");
        String uid = str(req, "uid");
        synchronized (this) {
            Room room = ownedOpenRoom(account, roomId);
            if (room == null || !room.members.containsKey(uid)) return fail(1008, "踢出失败：房间或用户不存在");
            room.members.remove(uid);
            room.kicked.add(uid);
            rtcTokens.values().removeIf(g -> g.roomId().equals(roomId) && g.uid().equals(uid));
        }
        RtcHook hook = rtcHook;
        if (hook != null) hook.kickUser(roomId, uid);
        return ok(null);
    }

    private synchronized Reply clearChat(String account, JsonObject req) {
        Room room = ownedOpenRoom(account, str(req, "room_id"));
        if (room == null) return fail(1009, "房间不存在或无权操作");
        room.clearCount++;
        return ok(null);
    }

    private Reply upload(String contentType, byte[] body) {
        byte[][] file = firstFilePart(contentType, body);
        if (file == null || file[1].length == 0) return fail(1007, "未收到图片文件");
        String filename = new String(file[0], StandardCharsets.UTF_8);
        int dot = filename.lastIndexOf('.');
        String ext = dot >= 0 ? filename.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        if (!ext.matches("[a-z0-9]{1,8}")) ext = "jpg";
        String name = randomHex(12) + "." + ext;
        synchronized (this) {
            uploads.put(name, file[1]);
        }
        return ok(obj("url", "/uploads/" + name));
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(name);
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = switch (ext) {
            case "jpg", "jpeg" -> "image/jpeg";
            case "png" -> "image/png";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            default -> "application/octet-stream";
        };
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- helpers ----

    private synchronized String bearerAccount(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        HostSession session = hostTokens.get(authorization.substring("Bearer ".length()).trim());
        if (session == null || session.expireAt() < System.currentTimeMillis() / 1000) return null;
        return session.account();
    }

    private Room ownedOpenRoom(String account, String roomId) {
        Room room = rooms.get(roomId);
        return room != null && room.open && room.owner.equals(account) ? room : null;
    }

    private JsonObject grant(String roomId, String uid, String nickname) {
        String token = randomHex(24);
        rtcTokens.put(token, new RtcGrant(roomId, uid, nickname));
        return obj("token", token, "sdk_app_id", appId, "uid", uid);
    }

    private static JsonObject roomData(Room room) {
        return obj("room_id", room.id, "topic", room.topic, "created_at", room.createdAt);
    }

    /** Returns {filename bytes, content bytes} of the first part that has a filename, or null. */
    private static byte[][] firstFilePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) return null;
        int boundaryAt = contentType.indexOf("boundary=");
        if (boundaryAt < 0) return null;
        String boundary = contentType.substring(boundaryAt + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) return null;
            int headersEnd = indexOf(body, blankLine, start);
            if (headersEnd < 0) return null;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + blankLine.length);
            if (next < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int filenameAt = headers.indexOf("filename=\"");
            if (filenameAt >= 0) {
                int end = headers.indexOf('"', filenameAt + 10);
                String filename = end < 0 ? "" : headers.substring(filenameAt + 10, end);
                return new byte[][] {
                    filename.getBytes(StandardCharsets.ISO_8859_1),
                    Arrays.copyOfRange(body, headersEnd + blankLine.length, next)
                };
            }
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static Reply ok(JsonElement data) { return new Reply(200, 0, "success", data); }

    private static Reply fail(int code, String message) { return new Reply(200, code, message, null); }

    private String randomHex(int bytes) {
        byte[] buf = new byte[bytes];
        random.nextBytes(buf);
        StringBuilder sb = new StringBuilder();
        for (byte x : buf) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String requireLoopback(String host) {
        try {
            if (!InetAddress.getByName(host).isLoopbackAddress()) throw new IllegalArgumentException("not a loopback address: " + host);
        } catch (IOException e) {
            throw new IllegalArgumentException("bad host: " + host, e);
        }
        return host;
    }

    public static void main(String[] args) throws IOException {
        MeetingServer server = new MeetingServer("127.0.0.1", 18080);
        server.addHost("admin");
        server.setAppId("stub-app-id");
        server.start();
        System.out.println("MeetingServer listening on http://127.0.0.1:" + server.port());
    }
}
