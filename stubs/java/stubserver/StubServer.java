/*
 * Routes each request by its path. Calls to /api/ and /appapi.php go to the handler lambdas that
 * UserApi, HomeApi, FindApi and GxApi register; each handler runs while holding the lock on the
 * shared State, and its result or Fail is wrapped in the reply envelope. /files/ serves the stored
 * bytes, and /h5/ builds its HTML from State.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.State.*;

/**
 * Stands in for the two backends the app talks to, which cannot be had here, and for their web pages and files.
 * Listens on localhost only; state lives in memory, seeded from stubs/data/seed.json (see State).
 * <ul>
 * <li>Main API (Config.ENDPOINT = base + "/api/"): /api/&lt;path&gt;, reply {"status":"1","msg":..,"data":..};
 * failure status "0", or "-5" (user/login: phone not registered).</li>
 * <li>Community API (Config.ENDPOINT_GUO_XIANG): /appapi.php?c=..&amp;a=.., reply {"code":"0","msg":..,"result":..};
 * failure code "1".</li>
 * <li>Web pages /h5/.. (index.html mall, service.html, privacy.html, service/index.html service tab, weather.html, goods/N.html (goods N),
 * news.html, ...) and files /files/.. (placeholder pictures, uploads, the update package).</li>
 * </ul>
 * Parameters are read from the URL query (also on POST), urlencoded form bodies and multipart bodies.
 */
public final class StubServer {
    private static StubServer running;
    /** JVM-wide key (system properties are shared by every class loader) of the stop action of the running server. */
    private static final String RUNNING = "stubserver.running";
    private final HttpServer http;
    final State st;
    private final Map<String, H> api = new HashMap<>(), gx = new HashMap<>();

    private StubServer(int port) throws IOException {
        st = State.load();
        UserApi.register(api);
        HomeApi.register(api);
        FindApi.register(api);
        GxApi.register(gx);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /**
     * Starts the server on port (0 = any free port), or returns the one already running. A server that this class, loaded
     * by another class loader (each Robolectric sandbox has its own), left running is stopped first, as it holds the port.
     */
    public static synchronized StubServer start(int port) {
        if (running == null) {
            Object other = System.getProperties().get(RUNNING);
            if (other instanceof Runnable) ((Runnable) other).run();
            try { running = new StubServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
            System.getProperties().put(RUNNING, (Runnable) running::stop);
        }
        return running;
    }

    public void stop() {
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
                System.getProperties().remove(RUNNING);
            }
        }
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdown();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The phone's SMS inbox: the last verification code sms/sendSms sent to this phone number, or null. */
    public String smsInbox(String phone) {
        synchronized (st) { return st.inbox.get(phone); }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stubserver listening on http://localhost:" + s.port());
    }

    /** One uploaded file of a multipart body. */
    static final class Part {
        String name, filename, type;
        byte[] data;
    }

    // ---- plumbing ----------------------------------------------------------------------------------------------
    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            String p = r.path;
            if (p.startsWith("/api/")) reply(ex, r, api.get(p.substring(5)), "status", "data", "0");
            else if (p.equals("/appapi.php")) reply(ex, r, gx.get(r.p("c") + "/" + r.p("a")), "code", "result", "1");
            else if (p.startsWith("/files/")) {
                byte[] b;
                String t;
                synchronized (st) { b = st.files.get(p); t = st.types.get(p); }
                send(ex, b == null ? 404 : 200, b == null ? "text/plain" : t, b == null ? "not found".getBytes() : b);
            } else {
                String html = null;
                if (p.startsWith("/h5/")) synchronized (st) { html = page(r); }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void reply(HttpExchange ex, Req r, H h, String codeKey, String dataKey, String failCode) throws IOException {
        JsonObject o = new JsonObject();
        if (h == null) {
            o.addProperty(codeKey, failCode);
            o.addProperty("msg", "接口不存在");
        } else try {
            Object d;
            synchronized (st) { d = h.h(r); }
            o.addProperty(codeKey, dataKey.equals("data") ? "1" : "0");
            o.addProperty("msg", r.msg == null ? "操作成功" : r.msg);
            if (d != null) o.add(dataKey, copy(js(d), r.base));
        } catch (Fail f) {
            o.addProperty(codeKey, f.code == null ? failCode : f.code);
            o.addProperty("msg", f.getMessage());
        }
        send(ex, h == null ? 404 : 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.st = st;
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "localhost:" + port());
        form(r.p, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        byte[] body = bo.toByteArray();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("application/x-www-form-urlencoded")) form(r.p, new String(body, StandardCharsets.UTF_8));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (ct.startsWith("multipart/") && m.find()) multipart(r, body, ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1));
        return r;
    }

    private static void form(Map<String, String> p, String q) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    private static void multipart(Req r, byte[] b, byte[] delim) {
        Pattern name = Pattern.compile("name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\""),
                type = Pattern.compile("(?i)content-type:\\s*(\\S+)");
        for (int i = indexOf(b, delim, 0), next; i >= 0; i = next) {
            int start = i + delim.length + 2;
            next = indexOf(b, delim, start);
            int he = indexOf(b, "\r\n\r\n".getBytes(), start);
            if (next < 0 || he < 0 || he > next) break;
            String head = new String(b, start, he - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, he + 4, next - 2);
            Matcher n = name.matcher(head), f = file.matcher(head), t = type.matcher(head);
            if (!n.find()) continue;
            if (!f.find()) r.p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            else {
                Part part = new Part();
                part.name = n.group(1);
                part.filename = f.group(1);
                part.type = t.find() ? t.group(1) : null;
                part.data = data;
                r.files.add(part);
            }
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int k = 0; k < pat.length; k++) if (b[i + k] != pat[k]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- web pages (/h5/) --------------------------------------------------------------------------------------
    private static String page(Req r) {
        State st = r.st;
        String n = r.path.substring(4), title;
        // goods/<id>.html: the goods page with the id in its path, which survives the app's "#/?token=" suffix
        if (n.matches("goods/\\d+\\.html")) {
            r.p.put("id", n.replaceAll("\\D", ""));
            n = "goods.html";
        }
        StringBuilder b = new StringBuilder();
        JsonObject x;
        switch (n) {
            case "index.html":
            case "miaosha.html":
            case "shop.html":
                String kind = n.replace(".html", "");
                title = kind.equals("index") ? "悦商城" : kind.equals("shop") ? "品牌好店" : "限时秒杀";
                for (JsonObject g : st.all("mall_goods", g -> kind.equals("index") || s(g, "kind").equals(kind)))
                    b.append(String.format("<a class=c href=\"/h5/goods/%s.html\"><img src=\"%s\"><p>%s</p><b>￥%s</b> <s>￥%s</s></a>",
                            s(g, "id"), s(g, "cover_pic"), esc(s(g, "name")), s(g, "price"), s(g, "original_price")));
                break;
            case "goods.html":
                if ((x = st.find("mall_goods", "id", r.p("id"))) == null) return null;
                title = s(x, "name");
                b.append(String.format("<img src=\"%s\"><p>%s</p><b>￥%s</b> <s>￥%s</s><p>已售 %d · 库存 %s · %s</p><p>%s</p>",
                        s(x, "cover_pic"), esc(s(x, "subtitle")), s(x, "price"), s(x, "original_price"),
                        i(x, "sales") + i(x, "virtual_sales"), s(x, "goods_stock"), esc(s(x, "store_name")), esc(s(x, "desc"))));
                break;
            case "tbk.html":
                if ((x = st.find("tbk_goods", "goods_id", r.p("id"))) == null) return null;
                title = s(x, "goods_name");
                b.append(String.format("<img src=\"%s\"><p><b>￥%s</b> <s>￥%s</s></p><p>%s</p>", s(x, "goods_img"),
                        s(x, "goods_price"), s(x, "orig_price"), esc(s(x, "coupon_info"))));
                break;
            case "news.html":
            case "article.html":
                boolean svc = n.startsWith("news");
                if ((x = st.find(svc ? "service_news" : "news", svc ? "id" : "news_id", r.p("id"))) == null) return null;
                title = s(x, svc ? "title" : "news_title");
                b.append("<p>").append(fmt(l(x, svc ? "created_at" : "create_time"), "yyyy-MM-dd HH:mm")).append("</p>").append(s(x, svc ? "content" : "news_content"));
                break;
            case "service/index.html":
                title = "生活服务";
                for (JsonObject v : st.all("service_news", null))
                    b.append(String.format("<a class=c href=\"/h5/news.html?id=%s\"><img src=\"%s\"><p>%s</p></a>", s(v, "id"), s(v, "img"), esc(s(v, "title"))));
                break;
            case "weather.html":
                if ((x = HomeApi.weather(st, r.p("lng_lat"))) == null) return null;
                title = s(x, "city") + "天气";
                b.append(String.format("<h1>%s℃ %s</h1><p>%s ~ %s · %s %s · 湿度 %s</p><p>空气质量 %s · PM2.5 %s</p><p>%s</p>",
                        s(x, "wendu"), s(x, "type"), s(x, "low"), s(x, "high"), s(x, "fx"), s(x, "fl"), s(x, "shidu"),
                        s(x, "quality"), s(x, "pm25"), esc(s(x, "ganmao"))));
                break;
            default:
                JsonObject pg = st.db.getAsJsonObject("pages").getAsJsonObject(n.replace(".html", ""));
                if (pg == null) return null;
                title = s(pg, "title");
                b.append(s(pg, "body"));
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:0;padding:12px;color:#222}img{max-width:100%}"
                + "a{color:#1FA8FF}.c{display:block;color:#222;text-decoration:none;border-bottom:1px solid #eee;padding:8px 0}"
                + ".c img{width:96px;float:left;margin-right:10px}.c:after{content:'';display:block;clear:both}b{color:#e4393c}</style>"
                + "</head><body><h3>" + esc(title) + "</h3>" + b + "</body></html>";
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** One API handler: returns the data/result payload, or throws Fail. */
    interface H {
        Object h(Req r) throws Fail;
    }

    /** A failed call: code null means the API's generic failure code ("0" main, "1" community). */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String msg) { this(null, msg); }

        Fail(String code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    /** One request: path, parameters from query/form/multipart text parts, uploaded files, reply message. */
    static final class Req {
        State st;
        String path, base, msg;
        final Map<String, String> p = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int pi(String k, int def) {
            try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; }
        }

        /** The signed-in user named by the token parameter, or null. */
        JsonObject me() { return st.userByToken(p("token")); }

        JsonObject user() throws Fail {
            JsonObject u = me();
            if (u == null) throw new Fail("登录已失效，请重新登录");
            return u;
        }

        boolean city(JsonObject x) { return p("city_key").isEmpty() || s(x, "city_key").isEmpty() || s(x, "city_key").equals(p("city_key")); }

        /** page_index (from 1) and page_size (default 20) applied to l. */
        <T> List<T> page(List<T> l) {
            int size = Math.max(1, pi("page_size", 20)), from = (Math.max(1, pi("page_index", 1)) - 1) * size;
            return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
        }

        List<String> upload(String... names) throws Fail {
            List<String> urls = new ArrayList<>();
            for (Part f : files) if (Arrays.asList(names).contains(f.name)) urls.add(st.putFile(f));
            if (urls.isEmpty()) throw new Fail("请选择图片");
            return urls;
        }

        JsonElement seed(String k) { return st.db.get(k); }
    }
}
