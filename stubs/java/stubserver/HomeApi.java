/*
 * Registers one lambda per request path in the route map for home-screen, coupon-goods, article,
 * vaccine, memorandum and points-goods calls, each building its JSON reply from the shared State
 * collections. Reads go through r.st.all and r.st.find, which hand back the stored objects
 * themselves, so replies are built with with(), which adds display fields to a copy. Writes such
 * as search words, view counts, babies, vaccination marks and memos change the stored objects in
 * place, so later calls see them. Times stay as epoch seconds in storage and are formatted only on
 * output. Lookups that find nothing, or find a record belonging to another user, end in a Fail.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.*;

import java.net.URLEncoder;
import java.util.*;
import java.util.function.Predicate;

import static stubserver.State.*;

/**
 * Part of the stand-in for the app's main backend (see StubServer): app_index/* (ads, weather, mall goods),
 * coupon goods and search words (user/*Tbk*, user/*SearchWord*), notices, service news and news articles,
 * vaccine/*, memorandum/*, points goods (goods/listGoods).
 */
final class HomeApi {
    static void register(Map<String, H> m) {
        m.put("app_index/listAdCate", r -> {
            boolean home = !"2".equals(r.p("ad_type"));
            List<JsonObject> ads = r.st.all("ads", x -> s(x, "ad_type").equals(home ? "1" : "2") && r.city(x));
            ads.sort(Comparator.comparingInt(x -> i(x, "ad_sortid")));
            return home ? o("adList", ads, "appNavCateList", r.st.all("app_cates", x -> i(x, "app_cate_type") == 1 && r.city(x)),
                    "appActCateList", r.st.all("app_cates", x -> i(x, "app_cate_type") == 2 && r.city(x)))
                    : o("adList", ads, "appNavCateList", r.st.all("tbk_navs", r::city), "appActCateList", new JsonArray());
        });
        m.put("app_index/getWeather", r -> {
            JsonObject w = weather(r.st, r.p("lng_lat"));
            if (w == null) throw new Fail("定位信息有误");
            return w;
        });
        m.put("app_index/listMiaoshaGoods", r -> {
            JsonObject ms = r.st.db.getAsJsonObject("miaosha");
            JsonArray hours = ms.getAsJsonArray("hours");
            int dur = i(ms, "duration"), start = -1;
            Calendar c = Calendar.getInstance();
            for (JsonElement e : hours) if (start < 0 && c.get(Calendar.HOUR_OF_DAY) < e.getAsInt() + dur) start = e.getAsInt();
            if (start < 0) c.add(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, start < 0 ? hours.get(0).getAsInt() : start);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            long t = c.getTimeInMillis() / 1000;
            return o("miaosha_start_time", fmt(t), "miaosha_end_time", fmt(t + dur * 3600L), "miaosha_cat_url", "/h5/miaosha.html",
                    "shop_cat_url", "/h5/shop.html", "miaosha_list", r.page(mall(r, "miaosha")), "shop_list", r.page(mall(r, "shop")));
        });
        m.put("app_index/listRecommendGoods", r -> {
            List<JsonObject> l = mall(r, null);
            l.sort(Comparator.comparingInt(g -> -i(g, "sales") - i(g, "virtual_sales")));
            return r.page(l);
        });
        tbk(m);
        articles(m);
        vaccine(m);
        memo(m);
        points(m);
    }

    static JsonObject weather(State st, String lngLat) {
        JsonObject best = null;
        try {
            String[] p = lngLat.split(",");
            double lng = Double.parseDouble(p[0]), lat = Double.parseDouble(p[1]), bd = Double.MAX_VALUE;
            for (JsonObject w : st.all("weather", null)) {
                double dd = Math.pow(d(w, "lng") - lng, 2) + Math.pow(d(w, "lat") - lat, 2);
                if (dd < bd) { bd = dd; best = w; }
            }
            return with(best, "tianqi_url", "/h5/weather.html?lng_lat=" + URLEncoder.encode(lngLat, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    private static List<JsonObject> mall(Req r, String kind) {
        return map(r.st.all("mall_goods", g -> kind == null || s(g, "kind").equals(kind)), g -> {
            List<JsonObject> pics = new ArrayList<>();
            for (JsonElement e : arr(g, "pics")) pics.add(o("pic_url", e));
            return with(g, "pic_url", js(pics).toString(), "goods_url", "/h5/goods/" + s(g, "id") + ".html", "pics", null);
        });
    }

    // ---- coupon goods ------------------------------------------------------------------------------------------
    private static JsonObject cate(Req r, JsonObject g) { return r.st.find("tbk_cates", "category_id", s(g, "category_id")); }

    private static List<JsonObject> tbks(Req r, Predicate<JsonObject> p) {
        return map(r.st.all("tbk_goods", p), g -> with(g, "category_name", s(cate(r, g), "cat_name"), "tbk_item_url", "/h5/tbk.html?id="
                + s(g, "goods_id"), "coupon_short_url", "/h5/tbk.html?id=" + s(g, "goods_id"), "tbk_user_type_val", i(g, "tbk_user_type") == 0 ? "淘宝" : "天猫"));
    }

    private static void tbk(Map<String, H> m) {
        m.put("app_index/listRecommendTbkGoods", r -> r.page(tbks(r, g -> i(g, "is_recommend") == 1)));
        m.put("user/list99TbkGoods", r -> {
            JsonArray z = r.st.a("tbk_zones");
            int k = r.pi("category_id", 0);
            if (k < 1 || k > z.size()) throw new Fail("专区不存在");
            double lo = k > 1 ? z.get(k - 2).getAsDouble() : 0, hi = z.get(k - 1).getAsDouble();
            List<JsonObject> l = tbks(r, g -> d(g, "goods_price") > lo && d(g, "goods_price") <= hi);
            l.sort(Comparator.comparingDouble(g -> d(g, "goods_price")));
            return r.page(l);
        });
        m.put("user/listTbkgoodsCate", r -> {
            List<JsonObject> l = map(r.st.all("tbk_cates", c -> i(c, "parent_cid") == 0),
                    c -> with(c, "sub_list", r.st.all("tbk_cates", x -> i(x, "parent_cid") == i(c, "category_id"))));
            l.sort(Comparator.comparingInt(x -> i(x, "cat_sortid")));
            return l;
        });
        m.put("user/listTbkGoods", r -> tbks(r, g -> s(g, "category_id").equals(r.p("category_id")) || s(cate(r, g), "parent_cid").equals(r.p("category_id"))));
        m.put("user/getMatchSearchKey", r -> {
            String k = r.p("keywords").toLowerCase(Locale.ROOT);
            return r.page(tbks(r, g -> !k.isEmpty() && (s(g, "goods_name") + s(cate(r, g), "cat_name")).toLowerCase(Locale.ROOT).contains(k)));
        });
        m.put("user/getUserSearchWord", r -> {
            JsonObject u = r.me();
            List<JsonObject> l = r.st.all("search_words", w -> u != null && same(w, u, "user_id"));
            l.sort(Comparator.comparingLong(w -> -l(w, "search_time")));
            return map(l, w -> with(w, "search_time", fmt(l(w, "search_time"))));
        });
        m.put("user/saveSearchWord", r -> {
            JsonObject u = r.user();
            if (r.p("keywords").isEmpty()) throw new Fail("请输入搜索关键字");
            List<JsonObject> l = r.st.all("search_words", x -> same(x, u, "user_id") && s(x, "keywords").equals(r.p("keywords")));
            JsonObject w = l.isEmpty() ? o("word_id", r.st.id(), "user_id", u.get("user_id"), "keywords", r.p("keywords"), "main_flag", 0) : l.get(0);
            if (l.isEmpty()) r.st.a("search_words").add(w);
            w.addProperty("search_num", i(w, "search_num") + 1);
            w.addProperty("search_time", String.valueOf(now()));
            return null;
        });
        m.put("user/clearUserSearchWord", r -> {
            JsonObject u = r.user();
            for (JsonObject w : r.st.all("search_words", w -> same(w, u, "user_id"))) r.st.a("search_words").remove(w);
            r.msg = "已清空";
            return null;
        });
    }

    // ---- notices, service news, news articles ------------------------------------------------------------------
    private static List<JsonObject> newest(Req r, String coll, String key, Predicate<JsonObject> p) {
        List<JsonObject> l = r.st.all(coll, p);
        l.sort(Comparator.comparingLong(x -> -l(x, key)));
        return map(l, x -> with(x, key, fmt(l(x, key), "yyyy-MM-dd HH:mm")));
    }

    private static JsonObject view(Req r, String coll, String key, String param, String dateKey) throws Fail {
        JsonObject x = r.st.find(coll, key, r.p(param));
        if (x == null) throw new Fail("内容不存在");
        x.addProperty("view_count", i(x, "view_count") + 1);
        return with(x, dateKey, fmt(l(x, dateKey), "yyyy-MM-dd HH:mm"));
    }

    private static void articles(Map<String, H> m) {
        m.put("user/listNote", r -> newest(r, "notes", "create_time", null));
        m.put("user/getNoteInfo", r -> view(r, "notes", "note_id", "note_id", "create_time"));
        m.put("user/listServiceNews", r -> r.page(newest(r, "service_news", "created_at", r::city)));
        m.put("user/getServiceNewsInfo", r -> view(r, "service_news", "id", "id", "created_at"));
        m.put("user/listNewsCate", r -> r.st.all("news_cates", r::city));
        m.put("user/listNews", r -> newest(r, "news", "create_time", x -> s(x, "news_cate_id").equals(r.p("news_cate_id")) && r.city(x)));
        m.put("app_index/listRecommendNews", r -> newest(r, "news", "create_time", x -> i(x, "is_recommend") == 1 && r.city(x)));
        m.put("user/getNewsInfo", r -> view(r, "news", "news_id", "news_id", "create_time"));
    }

    // ---- vaccine -----------------------------------------------------------------------------------------------
    /*
     * vaccine/* parameters (names from VaccineInfoBean.Child / ListBean): token; baby_id (the child, also in each
     * child of the replies); operateBaby: nickname, birthday (yyyy-MM-dd), sex, or vaccine_id + is_vaccined ("1"/"0")
     * to record one vaccination; vaccineInfo: baby_id (default the first child); delBaby: baby_id.
     * isHave reply: data.childs is absent when the user has no child.
     */
    private static long dose(JsonObject baby, JsonObject v) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(l(baby, "birthday") * 1000);
        c.add(Calendar.MONTH, i(v, "months"));
        return c.getTimeInMillis() / 1000;
    }

    private static JsonObject child(Req r, JsonObject b) {
        JsonObject next = null;
        for (JsonObject v : r.st.all("vaccines", v -> !has(arr(b, "done"), s(v, "vaccine_id"))))
            if (next == null || dose(b, v) < dose(b, next)) next = v;
        long t = next == null ? 0 : dose(b, next);
        return with(b, "done", null, "birthday", fmt(l(b, "birthday"), "yyyy-MM-dd"), "birthday_format", fmt(l(b, "birthday"), "yyyy年MM月dd日"),
                "next_vaccine_time", t == 0 ? "" : fmt(t, "yyyy-MM-dd"), "next_vaccine_week", t == 0 ? "" : fmt(t, "EEEE"),
                "next_vaccine_days", t == 0 ? "" : String.valueOf(Math.max(0, (t - now() + 86399) / 86400)));
    }

    private static JsonObject baby(Req r, boolean orFirst) throws Fail {
        JsonObject u = r.user();
        List<JsonObject> l = r.st.all("babies", b -> same(b, u, "user_id") && (orFirst && r.p("baby_id").isEmpty() || s(b, "baby_id").equals(r.p("baby_id"))));
        if (l.isEmpty()) throw new Fail("宝宝信息不存在");
        return l.get(0);
    }

    private static List<JsonObject> groups(Map<String, List<JsonObject>> g) {
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : g.entrySet()) l.add(o("vaccine_age", e.getKey(), "list", e.getValue()));
        return l;
    }

    private static void vaccine(Map<String, H> m) {
        m.put("vaccine/isHave", r -> {
            JsonObject u = r.user();
            List<JsonObject> l = map(r.st.all("babies", b -> same(b, u, "user_id")), b -> child(r, b));
            return o("childs", l);
        });
        m.put("vaccine/vaccineInfo", r -> {
            JsonObject b = baby(r, true), types = r.st.db.getAsJsonObject("vaccine_types");
            Map<String, List<JsonObject>> have = new LinkedHashMap<>(), not = new LinkedHashMap<>();
            List<JsonObject> tips = new ArrayList<>();
            for (JsonObject v : r.st.all("vaccines", null)) {
                boolean done = has(arr(b, "done"), s(v, "vaccine_id"));
                JsonObject x = with(v, "vaccine_type_desc", s(types, s(v, "vaccine_type")), "vaccine_time", fmt(dose(b, v), "yyyy-MM-dd"),
                        "is_vaccined", done ? "1" : "0", "is_vaccined_desc", done ? "已接种" : "未接种");
                (done ? have : not).computeIfAbsent(s(v, "vaccine_age"), k -> new ArrayList<>()).add(x);
                if (!done && (tips.isEmpty() || same(tips.get(0), v, "vaccine_age"))) tips.add(x);
            }
            return o("child", child(r, b), "childs", map(r.st.all("babies", c -> same(c, b, "user_id")), c -> child(r, c)), "tips", tips,
                    "have_vaccined", groups(have), "not_vaccine", groups(not));
        });
        m.put("vaccine/operateBaby", r -> {
            JsonObject b = r.p("baby_id").isEmpty() ? null : baby(r, false);
            if (!r.p("vaccine_id").isEmpty()) {
                if (b == null || r.st.find("vaccines", "vaccine_id", r.p("vaccine_id")) == null) throw new Fail("疫苗或宝宝不存在");
                arr(b, "done").remove(js(r.p("vaccine_id")));
                if (r.p("is_vaccined").equals("1")) arr(b, "done").add(r.p("vaccine_id"));
                return child(r, b);
            }
            long birth = parse(r.p("birthday"));
            if (r.p("nickname").isEmpty()) throw new Fail("请输入宝宝昵称");
            if (birth < 0 || birth > now()) throw new Fail("请选择正确的出生日期");
            if (b == null) r.st.a("babies").add(b = o("baby_id", String.valueOf(r.st.id()), "user_id", r.user().get("user_id"), "done", new JsonArray()));
            b.addProperty("nickname", r.p("nickname"));
            b.addProperty("birthday", String.valueOf(birth));
            b.addProperty("sex", r.pi("sex", 0));
            r.msg = "保存成功";
            return child(r, b);
        });
        m.put("vaccine/delBaby", r -> {
            r.st.a("babies").remove(baby(r, false));
            r.msg = "删除成功";
            return null;
        });
    }

    // ---- memorandum --------------------------------------------------------------------------------------------
    /*
     * memorandum/* parameters (names from CalendarBean.SolarMemo): token; memo_id; memo_name, memo_desc,
     * solarstarttime ("yyyy-MM-dd HH:mm", empty = no time), note_type ("0","2","4","6","8"), repeat_num ("1" = repeats
     * yearly); haveTime/calendar: year, month (haveTime: "" = all; calendar: "" = now); search: keywords (or keyword), start_time, end_time (yyyy-MM-dd).
     */
    private static List<JsonObject> memos(Req r, Predicate<JsonObject> p) throws Fail {
        JsonObject u = r.user();
        List<JsonObject> l = r.st.all("memos", x -> same(x, u, "user_id") && p.test(x));
        l.sort(Comparator.comparingLong(x -> l(x, "solarstarttime") == 0 ? -l(x, "create_time") : l(x, "solarstarttime")));
        return map(l, x -> memoOut(r, x));
    }

    private static JsonObject memoOut(Req r, JsonObject x) {
        long t = l(x, "solarstarttime");
        return with(x, "solarstarttime", t == 0 ? "" : fmt(t, "yyyy-MM-dd HH:mm"), "show_solarstarttime", t == 0 ? "无时间" : fmt(t, "yyyy-MM-dd HH:mm"),
                "note_type_desc", s(r.st.db.getAsJsonObject("note_types"), s(x, "note_type")), "create_time", fmt(l(x, "create_time")));
    }

    private static JsonObject memo(Req r) throws Fail {
        JsonObject u = r.user(), x = r.st.find("memos", "memo_id", r.p("memo_id"));
        if (x == null || !same(x, u, "user_id")) throw new Fail("备忘录不存在");
        return x;
    }

    private static Object saveMemo(Req r, JsonObject x) throws Fail {
        if (x == null) x = o("memo_id", String.valueOf(r.st.id()), "user_id", r.user().get("user_id"), "create_time", String.valueOf(now()),
                "solarstarttime", "", "note_type", "0", "repeat_num", "0");
        for (String k : new String[]{"memo_name", "memo_desc", "note_type", "repeat_num"}) if (r.p.containsKey(k)) x.addProperty(k, r.p(k));
        long t = r.p("solarstarttime").isEmpty() ? 0 : parse(r.p("solarstarttime"));
        if (t < 0) throw new Fail("时间格式有误");
        if (r.p.containsKey("solarstarttime")) x.addProperty("solarstarttime", t == 0 ? "" : String.valueOf(t));
        if (s(x, "memo_name").isEmpty()) throw new Fail("请输入备忘录内容");
        if (!r.st.db.getAsJsonObject("note_types").has(s(x, "note_type"))) throw new Fail("提醒类型有误");
        if (!r.st.a("memos").contains(x)) r.st.a("memos").add(x);
        r.msg = "保存成功";
        return memoOut(r, x);
    }

    /** The timed memo falls in year/month (calendar: default now; else "" = any); calendar also shows yearly memos of earlier years. */
    private static boolean inMonth(Req r, JsonObject x, boolean calendar) {
        Calendar c = Calendar.getInstance();
        int y = r.pi("year", calendar ? c.get(Calendar.YEAR) : -1), mo = r.pi("month", calendar ? c.get(Calendar.MONTH) + 1 : -1);
        c.setTimeInMillis(l(x, "solarstarttime") * 1000);
        return l(x, "solarstarttime") > 0 && (mo < 0 || c.get(Calendar.MONTH) + 1 == mo)
                && (y < 0 || c.get(Calendar.YEAR) == y || calendar && s(x, "repeat_num").equals("1") && c.get(Calendar.YEAR) < y);
    }

    private static void memo(Map<String, H> m) {
        m.put("memorandum/noTime", r -> {
            List<JsonObject> l = memos(r, x -> l(x, "solarstarttime") == 0);
            return o("no_time_all", l, "no_time_three", l.subList(0, Math.min(3, l.size())));
        });
        m.put("memorandum/haveTime", r -> {
            Map<String, List<JsonObject>> g = new LinkedHashMap<>();
            for (JsonObject x : memos(r, x -> inMonth(r, x, false)))
                g.computeIfAbsent(s(x, "solarstarttime").substring(0, 7), k -> new ArrayList<>()).add(x);
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : g.entrySet())
                l.add(o("year", e.getKey().substring(0, 4), "month", e.getKey().substring(5), "list", e.getValue()));
            return l;
        });
        m.put("memorandum/calendar", r -> {
            Map<Integer, List<JsonObject>> g = new TreeMap<>();
            for (JsonObject x : memos(r, x -> inMonth(r, x, true)))
                g.computeIfAbsent(Integer.parseInt(s(x, "solarstarttime").substring(8, 10)), k -> new ArrayList<>()).add(x);
            Calendar c = Calendar.getInstance();
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<Integer, List<JsonObject>> e : g.entrySet())
                l.add(o("date", String.format("%04d-%02d-%02d", r.pi("year", c.get(Calendar.YEAR)), r.pi("month", c.get(Calendar.MONTH) + 1),
                        e.getKey()), "day", e.getKey(), "solar_memo", e.getValue()));
            return l;
        });
        m.put("memorandum/addMemorandum", r -> saveMemo(r, null));
        m.put("memorandum/updateMemorandum", r -> saveMemo(r, memo(r)));
        m.put("memorandum/memorandumInfo", r -> memoOut(r, memo(r)));
        m.put("memorandum/delMemorandum", r -> {
            r.st.a("memos").remove(memo(r));
            r.msg = "删除成功";
            return null;
        });
        m.put("memorandum/search", r -> {
            String k = r.p(r.p.containsKey("keywords") ? "keywords" : "keyword");
            long from = r.p("start_time").isEmpty() ? 0 : parse(r.p("start_time")), to = r.p("end_time").isEmpty() ? Long.MAX_VALUE : parse(r.p("end_time")) + 86399;
            List<JsonObject> none = new ArrayList<>(), open = new ArrayList<>(), past = new ArrayList<>();
            for (JsonObject x : memos(r, x -> (s(x, "memo_name") + s(x, "memo_desc")).contains(k))) {
                long t = parse(s(x, "solarstarttime"));
                if (t < 0) none.add(x);
                else if (t >= from && t <= to) (t >= now() ? open : past).add(x);
            }
            return o("no_time_list", none, "no_expire_list", open, "expired_list", past);
        });
    }

    // ---- points goods ------------------------------------------------------------------------------------------
    private static void points(Map<String, H> m) {
        m.put("goods/listGoods", r -> r.page(r.st.all("points_goods", null)));
    }
}
