/*
 * Keeps the stub server's whole state in memory: the seed JSON in db, generated files with their
 * content types, issued SMS codes and login tokens, plus JSON, time and picture helpers shared by
 * the handlers. Loading turns relative times into epoch seconds, draws each listed image as a PNG,
 * and stores a small zip under the update download path. Collections are JsonArrays inside db; a()
 * creates a missing one, all() and find() return the stored objects, and with() and copy() make
 * deep copies, optionally putting a base in front of server paths. Nothing is written back to
 * disk. Tokens last 30 days and SMS codes 300 seconds, and a code is removed once it matches.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in for the app's backends (see StubServer): the server's in-memory state, loaded from
 * stubs/data/seed.json (or the file named by the system property "stubserver.seed"), plus JSON and time helpers.
 * In the seed, a string "now-N" / "now+N" is a time N seconds before/after start-up (kept as epoch seconds),
 * and "images" names the placeholder pictures (one solid colour each) served under /files/.
 */
final class State {
    static final Random RND = new SecureRandom();
    final JsonObject db;
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> types = new HashMap<>();
    /** phone|type -> {code, expiry}: codes sms/sendSms issued. */
    final Map<String, String[]> sms = new HashMap<>();
    /** phone -> last code sent to it (what the phone shows). */
    final Map<String, String> inbox = new HashMap<>();
    /** token -> {user_id, expiry}. */
    final Map<String, long[]> tokens = new HashMap<>();
    private int seq = 10000;

    static State load() throws IOException {
        File f = new File(System.getProperty("stubserver.seed", "stubs/data/seed.json"));
        InputStream in = f.isFile() ? new FileInputStream(f) : State.class.getResourceAsStream("/seed.json");
        if (in == null) throw new FileNotFoundException(f.getAbsolutePath());
        try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new State(new Gson().fromJson(rd, JsonObject.class));
        }
    }

    private State(JsonObject seed) throws IOException {
        db = seed;
        times(db, now());
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("images").entrySet()) {
            String[] v = e.getValue().getAsString().split("[ x]");
            int w = v.length > 2 ? Integer.parseInt(v[1]) : 200, h = v.length > 2 ? Integer.parseInt(v[2]) : 200;
            put("/files/" + e.getKey(), png(w, h, Integer.parseInt(v[0].substring(1), 16)), "image/png");
        }
        String apk = s(db.getAsJsonObject("app_update"), "download_url");
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (ZipOutputStream zo = new ZipOutputStream(z)) {
            zo.putNextEntry(new ZipEntry("placeholder.txt"));
            zo.write(("placeholder package " + s(db.getAsJsonObject("app_update"), "version_name")).getBytes(StandardCharsets.UTF_8));
        }
        put(apk, z.toByteArray(), "application/vnd.android.package-archive");
    }

    private static void times(JsonElement e, long now) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) times(x, now);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            JsonElement v = x.getValue();
            if (v.isJsonPrimitive() && v.getAsString().matches("now[+-]\\d+")) {
                long t = now + Long.parseLong(v.getAsString().substring(3).replace("+", ""));
                x.setValue(x.getKey().endsWith("_timestamp") ? new JsonPrimitive(t) : new JsonPrimitive(String.valueOf(t)));
            } else times(v, now);
        }
    }

    // ---- collections -------------------------------------------------------------------------------------------
    JsonArray a(String k) {
        JsonArray x = db.getAsJsonArray(k);
        if (x == null) db.add(k, x = new JsonArray());
        return x;
    }

    JsonObject find(String k, String f, Object v) {
        for (JsonObject o : all(k, null)) if (s(o, f).equals(String.valueOf(v))) return o;
        return null;
    }

    List<JsonObject> all(String k, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a(k)) if (p == null || p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject user(Object id) { return find("users", "user_id", id); }

    int id() { return ++seq; }

    String put(String path, byte[] b, String type) { files.put(path, b); types.put(path, type); return path; }

    String putFile(StubServer.Part p) {
        String n = p.filename == null ? "" : p.filename.toLowerCase(Locale.ROOT);
        String ext = n.matches(".*\\.(png|jpe?g|gif|webp)") ? n.substring(n.lastIndexOf('.')) : ".png";
        String type = p.type != null && p.type.startsWith("image/") ? p.type : "image/" + (ext.equals(".jpg") ? "jpeg" : ext.substring(1));
        return put("/files/u" + id() + ext, p.data, type);
    }

    // ---- sessions and SMS codes --------------------------------------------------------------------------------
    String newToken(JsonObject u) {
        String t = String.format("%032x", new java.math.BigInteger(128, RND));
        tokens.put(t, new long[]{i(u, "user_id"), now() + 30L * 86400});
        return t;
    }

    JsonObject userByToken(String t) {
        long[] v = tokens.get(t);
        return v == null || v[1] < now() ? null : user(v[0]);
    }

    void revoke(JsonObject u) { tokens.values().removeIf(v -> v[0] == i(u, "user_id")); }

    String sendSms(String phone, String type) {
        String code = String.format("%06d", RND.nextInt(1000000));
        sms.put(phone + "|" + type, new String[]{code, String.valueOf(now() + 300)});
        inbox.put(phone, code);
        return code;
    }

    /** True (and the code is used up) when code is an unexpired one sent to phone for one of the types. */
    boolean checkSms(String phone, String code, String... types) {
        for (String t : types) {
            String[] v = sms.get(phone + "|" + t);
            if (v != null && !code.isEmpty() && v[0].equals(code) && Long.parseLong(v[1]) >= now()) {
                sms.remove(phone + "|" + t);
                return true;
            }
        }
        return false;
    }

    // ---- JSON helpers ------------------------------------------------------------------------------------------
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        try { return (long) Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static int i(JsonObject o, String k) { return (int) l(o, k); }

    static double d(JsonObject o, String k) {
        try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static JsonElement js(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(js(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonObject o(Object... kv) { return with(null, kv); }

    /** Copy of x with the given key/value pairs set (a null value removes the key). */
    static JsonObject with(JsonObject x, Object... kv) {
        JsonObject c = x == null ? new JsonObject() : copy(x, null).getAsJsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            if (kv[k + 1] == null) c.remove((String) kv[k]);
            else c.add((String) kv[k], js(kv[k + 1]));
        }
        return c;
    }

    static List<JsonObject> map(List<JsonObject> l, java.util.function.Function<JsonObject, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : l) out.add(f.apply(x));
        return out;
    }

    static boolean same(JsonObject a, JsonObject b, String k) { return s(a, k).equals(s(b, k)); }

    static JsonArray arr(JsonObject o, String k) {
        JsonArray a = o.getAsJsonArray(k);
        if (a == null) o.add(k, a = new JsonArray());
        return a;
    }

    static boolean has(JsonArray a, Object v) {
        for (JsonElement e : a) if (e.getAsString().equals(String.valueOf(v))) return true;
        return false;
    }

    static List<String> split(String s, String sep) {
        List<String> l = new ArrayList<>();
        for (String x : s.split(sep)) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    /** Deep copy of e; with a base, every server path ("/files/..", "/h5/..", also inside joined lists or HTML) gets it in front. */
    static JsonElement copy(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), copy(x.getValue(), base));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(copy(x, base));
            return a;
        }
        if (base != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString())
            return new JsonPrimitive(e.getAsString().replaceAll("(^|[|,\"'=])(/(files|h5)/)", "$1" + Matcher.quoteReplacement(base) + "$2"));
        return e;
    }

    // ---- time --------------------------------------------------------------------------------------------------
    static long now() { return System.currentTimeMillis() / 1000; }

    static String fmt(long sec, String pattern) { return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(sec * 1000)); }

    static String fmt(long sec) { return fmt(sec, "yyyy-MM-dd HH:mm:ss"); }

    static long parse(String s) {
        if (s.matches("\\d{9,}")) return Long.parseLong(s);
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"})
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                f.setLenient(false);
                return f.parse(s).getTime() / 1000;
            } catch (java.text.ParseException ignored) { }
        return -1;
    }

    static String ago(long sec) {
        long d = now() - sec;
        if (d < 60) return "刚刚";
        if (d < 3600) return d / 60 + "分钟前";
        if (d < 86400) return d / 3600 + "小时前";
        if (d < 30 * 86400) return d / 86400 + "天前";
        return fmt(sec, "yyyy-MM-dd");
    }

    // ---- placeholder art ---------------------------------------------------------------------------------------
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
