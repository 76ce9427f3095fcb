/*
 * Answers the community post and second-hand market calls from the in-process State collections
 * rather than from the app's real backend server, so items, comments, upvotes, reports and
 * interaction messages exist only in that State.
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
 * Part of the stand-in for the app's main backend (see StubServer): community posts (dynamic/*) and the
 * second-hand market (secondhand_goods/*). Both share one shape: items with "&lt;p&gt;_id", "&lt;p&gt;_desc",
 * "&lt;p&gt;_images"/"&lt;p&gt;_tags" (comma lists), "&lt;p&gt;_cate_id", and per-item comments, upvotes and reports
 * (p = "dyna" or "sechand"). list type "1" = recommended items only. Comment rows: comment_id, user_id, nickname,
 * head_img, eval_desc, create_time, calculate_time.
 */
final class FindApi {
    /** One kind of item: collection, field prefix, category collection. */
    private static final class K {
        final String coll, p, cates;

        K(String coll, String p, String cates) {
            this.coll = coll;
            this.p = p;
            this.cates = cates;
        }
    }

    static void register(Map<String, H> m) {
        K dyn = new K("dynamics", "dyna", "dynamic_cates"), sec = new K("secondhand", "sechand", "secondhand_cates");
        String[][] names = {{"dynamic/", "listDynamic", "dynamicDetail", "addDynamic", "myDynamic", "delDynamic", "total_dynamic"},
                {"secondhand_goods/", "listSecondhandGoods", "secondhandGoodsDetail", "addSecondhandGoods", "mySecondhandGoodsList",
                        "delSecondhandGoods", "total_secondhand_goods"}};
        for (String[] n : names) {
            K k = n[0].startsWith("dyn") ? dyn : sec;
            m.put(n[0] + "listCate", r -> r.seed(k.cates));
            m.put(n[0] + n[1], r -> {
                String kw = r.p("keyword"), cate = r.p(k.p + "_cate_id");
                return r.page(list(r, k, x -> (cate.isEmpty() || cate.equals("0") || s(x, k.p + "_cate_id").equals(cate))
                        && (!r.p("type").equals("1") || i(x, "is_recommend") == 1)
                        && (s(x, k.p + "_name") + s(x, k.p + "_desc") + s(x, k.p + "_tags")).contains(kw)));
            });
            m.put(n[0] + n[2], r -> out(r, k, item(r, k)));
            m.put(n[0] + n[3], r -> add(r, k));
            m.put(n[0] + n[4], r -> {
                JsonObject u = r.user();
                List<JsonObject> l = list(r, k, x -> same(x, u, "user_id"));
                return o("list", r.page(l), n[6], l.size());
            });
            m.put(n[0] + n[5], r -> {
                JsonObject u = r.user(), x = item(r, k);
                if (!same(x, u, "user_id")) throw new Fail("只能删除自己发布的内容");
                r.st.a(k.coll).remove(x);
                r.msg = "删除成功";
                return null;
            });
            m.put(n[0] + "upvote", r -> upvote(r, k));
            m.put(n[0] + "comment", r -> comment(r, k));
            m.put(n[0] + "listComment", r -> {
                List<JsonObject> l = new ArrayList<>();
                for (com.google.gson.JsonElement e : arr(item(r, k), "comments")) {
                    JsonObject c = e.getAsJsonObject(), u = r.st.user(s(c, "user_id"));
                    l.add(0, with(c, "nickname", u == null ? "已注销用户" : s(u, "nickname"), "head_img", u == null ? "/files/avatar0.png" : s(u, "head_img"),
                            "create_time", fmt(l(c, "create_timestamp")), "calculate_time", ago(l(c, "create_timestamp"))));
                }
                return r.page(l);
            });
            m.put(n[0] + "report", r -> {
                JsonObject u = r.user(), x = item(r, k);
                if (r.p("report_desc").isEmpty()) throw new Fail("请输入举报内容");
                arr(x, "reports").add(o("user_id", u.get("user_id"), "report_desc", r.p("report_desc"), "create_timestamp", now()));
                r.msg = "举报成功，我们会尽快处理";
                return null;
            });
        }
    }

    private static JsonObject item(Req r, K k) throws Fail {
        JsonObject x = r.st.find(k.coll, k.p + "_id", r.p(k.p + "_id"));
        if (x == null) throw new Fail("内容不存在或已删除");
        return x;
    }

    private static List<JsonObject> list(Req r, K k, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> l = r.st.all(k.coll, p), out = new ArrayList<>();
        l.sort(Comparator.comparingLong(x -> -l(x, "create_timestamp")));
        for (JsonObject x : l) out.add(out(r, k, x));
        return out;
    }

    /** An item as the app reads it (SecondListBean.Data / FindListBean.Data). */
    private static JsonObject out(Req r, K k, JsonObject x) {
        JsonObject u = r.st.user(s(x, "user_id")), me = r.me();
        boolean anon = i(x, "is_anonymous") == 1;
        List<JsonObject> images = new ArrayList<>();
        for (String f : split(s(x, k.p + "_images"), ",")) images.add(o("file_path", f));
        return with(x, "comments", null, "upvoters", null, "reports", null, "nickname", anon ? "匿名用户" : u == null ? "已注销用户" : s(u, "nickname"),
                "head_img", anon || u == null ? "/files/avatar0.png" : s(u, "head_img"), "create_time", fmt(l(x, "create_timestamp")),
                "calculate_time", ago(l(x, "create_timestamp")), "images", images, "tags", split(s(x, k.p + "_tags"), ","),
                "is_upvote", me != null && has(arr(x, "upvoters"), s(me, "user_id")) ? "1" : "0",
                k.p + "_upvote_total", String.valueOf(arr(x, "upvoters").size()), k.p + "_comment_total", String.valueOf(arr(x, "comments").size()),
                k.p + "_cate_name", s(r.st.find(k.cates, k.p + "_cate_id", s(x, k.p + "_cate_id")), k.p + "_cate_name"));
    }

    private static Object add(Req r, K k) throws Fail {
        JsonObject u = r.user();
        boolean sec = k.p.equals("sechand");
        if (sec && r.p("sechand_name").isEmpty()) throw new Fail("标题不能为空");
        if (sec && r.p("goods_price").isEmpty()) throw new Fail("售价不能为空");
        if (r.st.find(k.cates, k.p + "_cate_id", r.p(k.p + "_cate_id")) == null) throw new Fail("请选择分类");
        if (r.p(k.p + "_desc").isEmpty() && r.p(k.p + "_images").isEmpty()) throw new Fail("内容不能为空");
        JsonObject x = o(k.p + "_id", r.st.id(), "user_id", u.get("user_id"), "is_anonymous", r.pi("is_anonymous", 0),
                "is_recommend", 0, "create_timestamp", now(), "comments", new JsonArray(), "upvoters", new JsonArray());
        for (String f : sec ? new String[]{"sechand_name", "orig_price", "goods_price", "newold", "sechand_desc", "sechand_images",
                "sechand_area", "sechand_tags", "sechand_cate_id"} : new String[]{"dyna_desc", "dyna_images", "dyna_area", "dyna_tags", "dyna_cate_id"})
            x.addProperty(f, r.p(f));
        r.st.a(k.coll).add(x);
        r.msg = "发布成功";
        return out(r, k, x);
    }

    private static void notify(Req r, K k, JsonObject x, JsonObject from, String type, String desc, Object target) {
        if (k.p.equals("dyna") && !same(x, from, "user_id"))
            r.st.a("messages").add(o("msg_id", String.valueOf(r.st.id()), "user_id", x.get("user_id"), "kind", "interact",
                    "msg_type", type, "msg_desc", desc, "dyna_id", s(x, "dyna_id"), "dyna_desc", s(x, "dyna_desc"),
                    "from_user_id", from.get("user_id"), "target_id", String.valueOf(target), "is_read", 0, "create_time", String.valueOf(now())));
    }

    private static Object upvote(Req r, K k) throws Fail {
        JsonObject u = r.user(), x = item(r, k);
        JsonArray up = arr(x, "upvoters");
        if (!r.p("is_upvote").matches("[01]")) throw new Fail("参数错误");
        boolean had = up.remove(js(s(u, "user_id")));
        if (r.p("is_upvote").equals("1")) {
            up.add(s(u, "user_id"));
            if (!had) notify(r, k, x, u, "3", "赞了你的动态", s(u, "user_id"));
        }
        r.msg = r.p("is_upvote").equals("1") ? "点赞成功" : "已取消点赞";
        return o(k.p + "_id", s(x, k.p + "_id"), k.p + "_upvote_total", String.valueOf(up.size()), "is_upvote", r.p("is_upvote"));
    }

    private static Object comment(Req r, K k) throws Fail {
        JsonObject u = r.user(), x = item(r, k);
        if (r.p("eval_desc").isEmpty()) throw new Fail("请输入评论内容");
        JsonObject c = o("comment_id", String.valueOf(r.st.id()), "user_id", u.get("user_id"), "eval_desc", r.p("eval_desc"),
                "create_timestamp", now());
        arr(x, "comments").add(c);
        notify(r, k, x, u, "1", r.p("eval_desc"), s(c, "comment_id"));
        r.msg = "评论成功";
        return c;
    }
}
