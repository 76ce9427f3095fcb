/*
 * Answers the community (property) calls from the in-process State collections rather than from
 * the real community server, so tickets, houses, fees, pay records, news and repair tickets are
 * only what that State holds.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.*;

import static stubserver.State.*;

/**
 * Part of the stand-in for the app's community (property) backend, /appapi.php?c=..&amp;a=.. (see StubServer).
 * A ticket names a community user (the main API's login reply hands it out as data.ticket); houses belong to a
 * user, repairs ("1") and suggestions ("3") to a user's house in a village. Repair log status: 0 submitted,
 * 1 accepted, 2 in progress, 3 done (can be rated), 4 rated, 5 visited, 6 closed.
 */
final class GxApi {
    static void register(Map<String, H> m) {
        m.put("Login/login", r -> {
            JsonObject a = r.st.find("users", "mobile", r.p("phone"));
            if (a == null || !UserApi.pwdMatches(a, r.p("passwd"))) throw new Fail("手机号或密码错误");
            JsonObject u = s(a, "ticket").isEmpty() ? null : r.st.find("gx_users", "ticket", s(a, "ticket"));
            if (u == null) throw new Fail("该账号未开通社区服务");
            r.msg = "登录成功";
            return o("ticket", s(u, "ticket"), "user", u);
        });
        m.put("Login/get_user_info", r -> {
            JsonObject u = user(r);
            List<JsonObject> hs = houses(r, u, null);
            JsonObject h = hs.isEmpty() ? null : hs.get(0), bind = new JsonObject();
            if (h != null) for (Map.Entry<String, com.google.gson.JsonElement> e : fee(r, h).entrySet()) bind.addProperty(e.getKey(), e.getValue().getAsString());
            for (String k : new String[]{"property_price", "water_price", "electric_price", "gas_price"}) if (h != null) bind.addProperty(k, String.format("%.2f", d(h, k)));
            return o("pigcms_id", s(h, "pigcms_id"), "village_id", s(h, "village_id"), "ticket", s(u, "ticket"), "bind_info", bind, "user", u);
        });
        m.put("HouseApi/my_village_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : houses(r, user(r), null)) l.add(fee(r, h));
            return o("my_village_lists", l, "my_village_vacancy", new JsonArray());
        });
        m.put("HouseApi/village_pay", r -> fee(r, house(r)));
        m.put("HouseApi/aliapp_pay", r -> {
            JsonObject h = house(r);
            String type = r.p("type");
            if (!type.matches("property|water|electric|gas")) throw new Fail("缴费类型有误");
            double due = d(h, type + "_price"), money;
            try { money = Double.parseDouble(r.p("money")); } catch (NumberFormatException e) { throw new Fail("缴费金额有误"); }
            if (due <= 0) throw new Fail("当前无需缴费");
            if (Math.abs(money - due) > 0.005) throw new Fail("缴费金额有误");
            // The order string is made up here, with app_id "stub" and no sign field; a real
            // Alipay app-pay order string carries a signature, and the Alipay SDK rejects one
            // without it.
            return String.format("app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=GX%d&subject=%s&total_amount=%.2f&pigcms_id=%s",
                    r.st.id(), type, money, s(h, "pigcms_id"));
        });
        m.put("HouseApi/village_my_paylists", r -> {
            JsonObject u = user(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : houses(r, u, r.p("village_id")))
                for (JsonObject p : r.st.all("pay_records", p -> s(p, "pigcms_id").equals(s(h, "pigcms_id")) && s(p, "order_type").equals(r.p("type")))) {
                    l.add(with(p, "to_name", s(h, "name"), "to_phone", s(h, "phone"), "to_room", room(h), "village_id", s(h, "village_id")));
                }
            l.sort(Comparator.comparingLong(c -> -l((JsonObject) c, "time")));
            return r.page(l);
        });
        m.put("HouseApi/village_note_newslist", r -> news(r, x -> s(x, "is_notice").equals("1")));
        m.put("HouseApi/village_newslist", r -> o("category_list", r.st.all("village_news_cats", c -> s(c, "village_id").equals(r.p("village_id"))),
                "news_list", news(r, x -> r.p("cat_id").isEmpty() || s(x, "cat_id").equals(r.p("cat_id")))));
        m.put("HouseApi/village_news", r -> {
            List<JsonObject> l = news(r, x -> s(x, "news_id").equals(r.p("news_id")));
            if (l.isEmpty()) throw new Fail("公告不存在");
            JsonObject x = r.st.find("village_news", "news_id", r.p("news_id"));
            x.addProperty("read_sum", String.valueOf(i(x, "read_sum") + 1));
            return o("now_news", l.get(0));
        });
        m.put("HouseApi/image_house_multi", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String u : r.upload("imgFile[]", "imgFile")) l.add(o("imageUrl", u, "imageUrl_path", u, "url", u));
            r.msg = "上传成功";
            return l;
        });
        m.put("HouseApi/village_my_repair", r -> {
            JsonObject u = user(r);
            List<JsonObject> hs = houses(r, u, r.p("village_id"));
            if (hs.isEmpty()) throw new Fail("您在该小区没有绑定房屋");
            if (r.p("content").isEmpty()) throw new Fail("请输入内容");
            if (!r.p("type").matches("[13]")) throw new Fail("类型有误");
            String id = String.valueOf(r.st.id()), t = String.valueOf(now());
            JsonArray logs = new JsonArray();
            logs.add(o("status", "0", "dateline", t, "content", r.p("content"), "pic", r.p("pic")));
            r.st.a("repairs").add(o("pigcms_id", id, "uid", s(u, "uid"), "village_id", r.p("village_id"), "bind_id", s(hs.get(0), "pigcms_id"),
                    "type", r.p("type"), "content", r.p("content"), "pic", r.p("pic"), "time", t, "status", "0", "logs", logs));
            r.msg = "提交成功";
            return o("pigcms_id", id);
        });
        m.put("HouseApi/village_my_repairlist", r -> {
            JsonObject u = user(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : r.st.all("repairs", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "village_id").equals(r.p("village_id"))
                    && s(x, "type").equals(r.p("type")))) {
                l.add(0, with(x, "logs", null, "status_val", status(r, s(x, "status"))));
            }
            return l;
        });
        m.put("HouseApi/village_my_repair_detail", r -> {
            JsonObject x = repair(r, r.p("id"));
            x = with(x, "status_val", status(r, s(x, "status")));
            int n = 0;
            for (com.google.gson.JsonElement e : arr(x, "logs")) {
                JsonObject g = e.getAsJsonObject();
                g.addProperty("lid", String.valueOf(++n));
                g.addProperty("repair_id", s(x, "pigcms_id"));
                g.addProperty("status_val", status(r, s(g, "status")));
                if (s(g, "status").equals("0")) g.add("picArr", js(split(s(g, "pic"), "\\|")));
                if (s(g, "status").equals("4")) g.add("comment_pic", js(split(s(g, "comment_pic"), "\\|")));
            }
            return x;
        });
        m.put("HouseApi/village_comment", r -> {
            JsonObject x = repair(r, r.p("pigcms_id"));
            if (!s(x, "status").equals("3")) throw new Fail("该工单暂不能评价");
            if (!r.p("score").matches("[1-5]")) throw new Fail("请先评分");
            if (r.p("comment").isEmpty()) throw new Fail("请输入评价内容");
            String t = String.valueOf(now());
            arr(x, "logs").add(o("status", "4", "dateline", t, "score", r.p("score"), "comment", r.p("comment"), "comment_pic", r.p("pic")));
            for (String k : new String[]{"score", "comment"}) x.addProperty(k, r.p(k));
            x.addProperty("comment_pic", r.p("pic"));
            x.addProperty("comment_time", t);
            x.addProperty("status", "4");
            r.msg = "评价成功";
            return null;
        });
    }

    private static JsonObject user(Req r) throws Fail {
        JsonObject u = r.p("ticket").isEmpty() ? null : r.st.find("gx_users", "ticket", r.p("ticket"));
        if (u == null) throw new Fail("登录已失效");
        return u;
    }

    private static List<JsonObject> houses(Req r, JsonObject u, String village) {
        return r.st.all("houses", h -> s(h, "uid").equals(s(u, "uid")) && (village == null || s(h, "village_id").equals(village)));
    }

    private static JsonObject house(Req r) throws Fail {
        for (JsonObject h : houses(r, user(r), r.p("village_id"))) if (s(h, "pigcms_id").equals(r.p("pigcms_id"))) return h;
        throw new Fail("未找到房屋信息");
    }

    private static String room(JsonObject h) { return s(h, "floor_name") + s(h, "floor_layer") + s(h, "layer") + "-" + s(h, "room"); }

    /** A house with its village's name and address (PropertyFeeBean.Result / MyVillageLists). */
    private static JsonObject fee(Req r, JsonObject h) {
        JsonObject v = r.st.find("villages", "village_id", s(h, "village_id"));
        return with(h, "village_name", s(v, "village_name"), "village_address", s(v, "village_address"), "village_logo", s(v, "village_logo"), "room_addrss", room(h));
    }

    private static List<JsonObject> news(Req r, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : r.st.all("village_news", x -> s(x, "village_id").equals(r.p("village_id")) && p.test(x))) {
            l.add(0, with(x, "add_time", fmt(l(x, "add_time"), "yyyy-MM-dd HH:mm"), "news_reply_list", new JsonArray()));
        }
        return l;
    }

    private static JsonObject repair(Req r, String id) throws Fail {
        JsonObject u = user(r), x = r.st.find("repairs", "pigcms_id", id);
        if (x == null || !s(x, "uid").equals(s(u, "uid"))) throw new Fail("工单不存在");
        return x;
    }

    private static String status(Req r, String st) {
        JsonArray a = r.st.a("repair_status");
        int k = st.matches("\\d") ? Integer.parseInt(st) : -1;
        return k >= 0 && k < a.size() ? a.get(k).getAsString() : "";
    }
}
