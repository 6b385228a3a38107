/*
 * Stand-in for the SDK's backend (core/ops/ws.sdk-service.example, the fusion host
 * fusion-api.example, the push socket wss://wsgame.example/ and the page hosts), which does not exist
 * here. One MockWebServer on 127.0.0.1:443 with a self-signed certificate for every host the code
 * uses; start() writes a trust store with that certificate and points javax.net.ssl.trustStore at it,
 * and the hosts file stubs/hosts (-Djdk.net.hosts.file) sends the hosts to 127.0.0.1.
 *
 * It decodes each SDK request ([1 byte version][int32 LE app id][XXTEA(utf-8 JSON, app key)]) with
 * the app key it has on file, checks the fusion host's md5 sign with the game key, hands the params
 * to the action registered for "<area>:<action>" (area core, ops, ws or fusion) and answers plain
 * JSON built from the state it keeps (settings, accounts, orders). GETs on the page hosts get a small
 * HTML page (or an image / apk). Every decoded request is logged, so tests can read and wait for
 * them; setReachable(false) drops every connection, as if the servers were down.
 */
package standin.backend;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.xxtea.XXTEA;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class BackendServer {

    public static final int PORT = 443;
    /** The loopback address it listens on; stubs/hosts sends the code's hosts there. */
    public static final String ADDRESS = System.getProperty("standin.backend.address", "127.0.0.1");
    public static final String CORE_HOST = "core.sdk-service.example";
    public static final String OPS_HOST = "ops.sdk-service.example";
    public static final String WS_HOST = "ws.sdk-service.example";
    public static final String FUSION_HOST = "fusion-api.example";
    public static final String PUSH_HOST = "wsgame.example";
    /** Every host the code reaches; all are in the certificate and in stubs/hosts. */
    public static final List<String> HOSTS = Collections.unmodifiableList(Arrays.asList(
            CORE_HOST, OPS_HOST, WS_HOST, "sdk-service.example", "primary-api.example", FUSION_HOST,
            PUSH_HOST, "push.gameservice.example", "game-sdk.example", "sdk.example", "wztx-game.example",
            "api.example", "localhost"));

    public static final String TRUST_STORE_PASSWORD = "standin";
    /** Holds a Runnable that stops the running instance, also one loaded by another class loader. */
    private static final String STOPPER_PROPERTY = "standin.backend.stopper";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final BackendServer INSTANCE = new BackendServer();
    /** Held so the level set on MockWebServer's logger (one line per connection) stays. */
    private static final Logger MOCK_LOGGER = Logger.getLogger(MockWebServer.class.getName());

    public static BackendServer get() {
        return INSTANCE;
    }

    /** One decoded request: where it went, what it carried and what the backend answered. */
    public static final class ApiRequest {
        /** Host the request was sent to, e.g. core.sdk-service.example. */
        public final String host;
        /** core, ops, ws, fusion, page or push. */
        public final String area;
        /** Path without the leading '/', e.g. api/app/init; for push messages the message type. */
        public final String action;
        public final String method;
        /** App id of the SDK body header, the fusion game_id, or 0. */
        public final int appId;
        /** The decrypted JSON (common params included); query params for pages; data of push messages. */
        public final JSONObject params;
        public final long time = System.currentTimeMillis();
        /** The JSON answer (null for pages and push messages). */
        public volatile JSONObject answer;

        public ApiRequest(String host, String area, String action, String method, int appId, JSONObject params) {
            this.host = host;
            this.area = area;
            this.action = action;
            this.method = method;
            this.appId = appId;
            this.params = params;
        }

        public String param(String key) {
            return params.optString(key, "");
        }

        @Override
        public String toString() {
            return method + " " + host + "/" + action + " " + params + (answer != null ? " -> " + answer : "");
        }
    }

    /** The handler of one action: gets the decoded request, returns the whole JSON answer. */
    public interface Action {
        JSONObject handle(ApiRequest request) throws JSONException;
    }

    private final Settings settings = new Settings();
    private final Accounts accounts = new Accounts();
    private final AppActions app = new AppActions(this);
    private final FusionActions fusion = new FusionActions(this);
    private final PushSocket push = new PushSocket(this);
    private final AccountActions account = new AccountActions(this);
    private final PayActions pay = new PayActions(this);
    private final UserActions user = new UserActions(this);
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final List<ApiRequest> log = new ArrayList<>();
    private volatile boolean reachable = true;

    private MockWebServer server;
    private HeldCertificate certificate;
    private File trustStore;
    private byte[] png;
    private final Runnable stopper = this::stop;

    private BackendServer() {
        app.register();
        fusion.register();
        account.register();
        pay.register();
        user.register();
    }

    // ---- state ----

    public Settings settings() {
        return settings;
    }

    public Accounts accounts() {
        return accounts;
    }

    public FusionActions fusion() {
        return fusion;
    }

    public PushSocket push() {
        return push;
    }

    public AccountActions account() {
        return account;
    }

    public PayActions pay() {
        return pay;
    }

    public UserActions user() {
        return user;
    }

    /** Registers (or replaces) the handler of "<area>:<action>", area core, ops, ws or fusion. */
    public void on(String area, String action, Action handler) {
        actions.put(area + ":" + action, handler);
    }

    /** Default settings, no accounts, orders, devices or logged requests, reachable again. */
    public void reset() {
        settings.reset();
        accounts.clear();
        fusion.clear();
        account.clear();
        pay.clear();
        user.clear();
        clearRequests();
        reachable = true;
    }

    /** false: every connection is dropped at start (the app's calls fail) and open sockets are cut. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
        if (!reachable) {
            push.cancelAll();
        }
    }

    // ---- start / stop ----

    /** Starts the server once; later calls do nothing. The trust store is in place when it returns. */
    public synchronized BackendServer start() {
        if (server != null) {
            return this;
        }
        // A server of another class loader (another Robolectric sandbox) holds the port: stop it.
        Object other = System.getProperties().get(STOPPER_PROPERTY);
        if (other instanceof Runnable && other != stopper) {
            ((Runnable) other).run();
        }
        if (System.getProperty("jdk.net.hosts.file") == null) {
            System.err.println("BackendServer: -Djdk.net.hosts.file is not set, the SDK hosts will not reach 127.0.0.1");
        }
        try {
            if (certificate == null) {
                HeldCertificate.Builder builder = new HeldCertificate.Builder()
                        .commonName("sdk-service.example")
                        .duration(3650, TimeUnit.DAYS);
                for (String host : HOSTS) {
                    builder.addSubjectAlternativeName(host);
                }
                builder.addSubjectAlternativeName(ADDRESS);
                certificate = builder.build();
            }
            writeTrustStore();
            HandshakeCertificates handshake = new HandshakeCertificates.Builder()
                    .heldCertificate(certificate)
                    .build();
            MockWebServer s = new MockWebServer();
            MOCK_LOGGER.setLevel(Level.WARNING);
            s.useHttps(handshake.sslSocketFactory(), false);
            s.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            s.setDispatcher(dispatcher);
            s.start(InetAddress.getByName(ADDRESS), PORT);
            server = s;
            System.getProperties().put(STOPPER_PROPERTY, stopper);
        } catch (IOException e) {
            throw new UncheckedIOException("BackendServer could not start on " + ADDRESS + ":" + PORT, e);
        }
        return this;
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        push.cancelAll();
        try {
            server.shutdown();
        } catch (IOException e) {
            e.printStackTrace();
        }
        server = null;
        System.getProperties().remove(STOPPER_PROPERTY, stopper);
    }

    private void writeTrustStore() throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setCertificateEntry("standin-backend", certificate.certificate());
            if (trustStore == null) {
                trustStore = File.createTempFile("standin-backend-", ".p12");
                trustStore.deleteOnExit();
            }
            try (OutputStream out = new FileOutputStream(trustStore)) {
                ks.store(out, TRUST_STORE_PASSWORD.toCharArray());
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    // ---- request log ----

    void log(ApiRequest request) {
        synchronized (log) {
            log.add(request);
            log.notifyAll();
        }
    }

    /** Every logged request, oldest first. */
    public List<ApiRequest> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The logged requests of one action (or push message type), oldest first. */
    public List<ApiRequest> requests(String action) {
        List<ApiRequest> out = new ArrayList<>();
        for (ApiRequest r : requests()) {
            if (r.action.equals(action)) {
                out.add(r);
            }
        }
        return out;
    }

    public void clearRequests() {
        synchronized (log) {
            log.clear();
        }
    }

    /** The first logged request of the action, waiting up to timeoutMillis for it; null if none came. */
    public ApiRequest awaitRequest(String action, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (log) {
            while (true) {
                for (ApiRequest r : log) {
                    if (r.action.equals(action)) {
                        return r;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    log.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
    }

    /** The logged-in account of the request's _token, or null. */
    static Accounts.Account caller(ApiRequest r) {
        return INSTANCE.accounts.byToken(r.params.optString("_token", null));
    }

    // ---- answers ----

    /** {code:0, message:"ok", data}; data is a JSONObject or JSONArray (null gives {}). */
    public static JSONObject ok(Object data) {
        try {
            return new JSONObject().put("code", 0).put("message", "ok").put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {code, message} with code != 0. */
    public static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Random lower-case hex of the given number of bytes (tokens, tickets). */
    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    /** n random decimal digits (SMS codes, generated names). */
    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }

    private static MockResponse json(JSONObject body, int status) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    private static MockResponse json(JSONObject body) {
        return json(body, 200);
    }

    // ---- dispatch ----

    private final Dispatcher dispatcher = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            return handle(request);
        }

        @Override
        public MockResponse peek() {
            return reachable ? super.peek() : new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        }
    };

    private static String areaOf(String host) {
        switch (host) {
            case CORE_HOST:
                return "core";
            case OPS_HOST:
                return "ops";
            case WS_HOST:
                return "ws";
            default:
                return null;
        }
    }

    private MockResponse handle(RecordedRequest rr) {
        if (!reachable) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        String host = rr.getHeader("Host");
        host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "").toLowerCase();
        HttpUrl url = HttpUrl.parse("https://" + host + rr.getPath());
        if (url == null) {
            return json(error(400, "请求地址无效"), 400);
        }
        String action = url.encodedPath().substring(1);
        try {
            if (PUSH_HOST.equals(host) && "websocket".equalsIgnoreCase(rr.getHeader("Upgrade"))) {
                return push.upgrade(host, url.queryParameter("_token"));
            }
            String area = areaOf(host);
            if (area != null) {
                if (!"POST".equals(rr.getMethod())) {
                    return json(error(405, "请使用 POST"));
                }
                return sdkRequest(host, area, action, rr.getBody());
            }
            if (FUSION_HOST.equals(host)) {
                if (!"POST".equals(rr.getMethod())) {
                    return json(error(405, "请使用 POST"));
                }
                return fusionRequest(host, action, rr.getBody().readUtf8());
            }
            if ("GET".equals(rr.getMethod()) || "HEAD".equals(rr.getMethod())) {
                return page(host, url, rr.getMethod());
            }
            return json(error(404, "地址不存在: " + host + "/" + action), 404);
        } catch (Exception e) {
            e.printStackTrace();
            return json(error(500, "服务器内部错误: " + e), 500);
        }
    }

    /** core/ops/ws: [version][app id LE][XXTEA(JSON, app key)]. */
    private MockResponse sdkRequest(String host, String area, String action, Buffer body) throws JSONException {
        byte[] bytes = body.readByteArray();
        if (bytes.length < 6) {
            return reject(host, action, error(400, "请求数据无效"));
        }
        int version = bytes[0] & 0xff;
        int appId = ByteBuffer.wrap(bytes, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        String appKey = settings.appKey(appId);
        if (appKey == null) {
            return reject(host, action, error(403, "应用不存在: " + appId));
        }
        if (version != 1) {
            return reject(host, action, error(400, "不支持的协议版本: " + version));
        }
        byte[] plain;
        try {
            plain = XXTEA.decrypt(Arrays.copyOfRange(bytes, 5, bytes.length), appKey.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            plain = null;
        }
        if (plain == null) {
            return reject(host, action, error(401, "请求解密失败"));
        }
        JSONObject params;
        try {
            params = new JSONObject(new String(plain, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return reject(host, action, error(400, "请求数据格式错误"));
        }
        return json(answer(new ApiRequest(host, area, action, "POST", appId, params)));
    }

    /** fusion host: plain JSON with game_id, timestamp and sign = md5(sorted "k=v&" pairs + game key). */
    private MockResponse fusionRequest(String host, String action, String body) throws JSONException {
        JSONObject params;
        try {
            params = new JSONObject(body);
        } catch (JSONException e) {
            return reject(host, action, error(400, "请求数据格式错误"));
        }
        String gameId = params.optString("game_id");
        String gameKey = settings.gameKey(gameId);
        if (gameKey == null) {
            return reject(host, action, error(403, "游戏不存在: " + gameId));
        }
        if (!fusionSign(params, gameKey).equals(params.optString("sign"))) {
            return reject(host, action, error(401, "签名错误"));
        }
        int id;
        try {
            id = Integer.parseInt(gameId);
        } catch (NumberFormatException e) {
            id = 0;
        }
        return json(answer(new ApiRequest(host, "fusion", action, "POST", id, params)));
    }

    static String fusionSign(JSONObject params, String gameKey) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"sign".equals(key)) {
                sorted.put(key, params.optString(key));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return md5(sb.append(gameKey).toString());
    }

    private MockResponse reject(String host, String action, JSONObject answer) {
        System.err.println("BackendServer: rejected " + host + "/" + action + " -> " + answer);
        return json(answer);
    }

    private JSONObject answer(ApiRequest request) throws JSONException {
        Action handler = actions.get(request.area + ":" + request.action);
        JSONObject answer = handler == null
                ? error(404, "接口不存在: " + request.action)
                : handler.handle(request);
        request.answer = answer;
        log(request);
        return answer;
    }

    // ---- pages ----

    private MockResponse page(String host, HttpUrl url, String method) throws JSONException {
        String path = url.encodedPath();
        JSONObject query = new JSONObject();
        for (String name : url.queryParameterNames()) {
            query.put(name, url.queryParameter(name));
        }
        log(new ApiRequest(host, "page", path.substring(1), method, 0, query));
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png()));
        }
        if (lower.endsWith(".apk")) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(apk(path)));
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String title;
        StringBuilder body = new StringBuilder();
        if (name.startsWith("guide.")) {
            // support/guide.<pid>.<cid>: the first-launch guide with the agreement and privacy links.
            title = "用户协议与隐私政策";
            body.append("<p>欢迎来到王者天下！请您仔细阅读")
                    .append("<a href=\"").append(escape(settings.getAgreementUrl())).append("\">《用户协议》</a>和")
                    .append("<a href=\"").append(escape(settings.getPrivacyUrl())).append("\">《隐私政策》</a>，")
                    .append("点击“同意”即表示您已阅读并同意全部条款。</p>")
                    .append("<p>渠道：").append(escape(name.substring("guide.".length()))).append("</p>");
        } else {
            title = pageTitle(name);
            body.append("<p>").append(escape(title)).append("</p>");
        }
        if (query.length() > 0) {
            body.append("<p>").append(escape(query.toString())).append("</p>");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>"
                + body + "<p><small>" + escape(host + path) + "</small></p></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    private static String pageTitle(String name) {
        String base = name.replaceFirst("\\.html?$", "");
        switch (base) {
            case "privacy":
                return "隐私政策";
            case "agreement":
                return "用户协议";
            case "fcm":
                return "防沉迷说明";
            case "service":
                return "客服中心";
            case "recommend":
                return "精彩推荐";
            case "minigame":
                return "小游戏";
            case "share":
                return "分享有礼";
            case "community":
                return "玩家社区";
            case "download":
                return "下载中心";
            case "index":
            case "":
                return "王者天下";
            default:
                return base;
        }
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The one plain image it serves: every image path of the page hosts, and the share QR code. */
    synchronized byte[] png() {
        if (png == null) {
            try {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(0xE0, 0x9A, 0x2B));
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                png = out.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return png;
    }

    /** A small zip standing in for the apk of an update. */
    private static byte[] apk(String path) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<!-- " + path + " -->").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
