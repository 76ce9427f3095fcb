/*
 * Registers the main-API handlers for accounts, identity submissions, messages and addresses. Each
 * handler reads its parameters through Req and keeps its changes in the in-memory State lists. On
 * an error it throws Fail, whose message is shown to the app.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.*;

import static stubserver.State.*;

/**
 * Part of the stand-in for the app's main backend (see StubServer): sms/, user/ (account, profile, uploads, app
 * update, suggestions), identify/, news/ (messages) and address/.
 * SMS code types (sms/sendSms type): 1 login (user/register also takes it), 2 register, 3 find password,
 * 4 verify the current phone (user/checkOriginalMobile), 5 bind a new phone (user/updateUser type=2).
 * address/operateAddress parameters: token, address_id (empty = add), contact_name, contact_tel,
 * province, city, area, address, def_flag ("1" = default).
 */
final class UserApi {
    static void register(Map<String, H> m) {
        m.put("sms/sendSms", r -> {
            if (!r.p("phone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
            r.st.sendSms(r.p("phone"), r.p("type"));
            r.msg = "验证码已发送";
            return null;
        });
        m.put("user/login", UserApi::login);
        m.put("user/wxLogin", UserApi::wxLogin);
        m.put("user/register", UserApi::register);
        m.put("user/findPwd", r -> {
            JsonObject u = r.st.find("users", "mobile", r.p("mobile"));
            if (r.p("mobile").isEmpty() || u == null) throw new Fail("用户未注册");
            checkPwdRule(r.p("new_pwd"));
            if (!r.st.checkSms(r.p("mobile"), r.p("sms_code"), "3")) throw new Fail("验证码错误");
            u.addProperty("pwd", r.p("new_pwd"));
            r.msg = "密码修改成功";
            return null;
        });
        m.put("user/checkTokenExpire", r -> o("user_id", r.user().get("user_id"), "expire_time", fmt(r.st.tokens.get(r.p("token"))[1])));
        m.put("user/getUser", r -> session(r, r.user(), r.p("token")));
        m.put("user/updateUser", UserApi::updateUser);
        m.put("user/checkOriginalMobile", r -> {
            if (r.p("mobile").isEmpty() || r.st.find("users", "mobile", r.p("mobile")) == null) throw new Fail("用户未注册");
            if (!r.st.checkSms(r.p("mobile"), r.p("sms_code"), "4")) throw new Fail("验证码错误");
            r.msg = "验证成功";
            return null;
        });
        m.put("user/uploadPic", r -> {
            r.user();
            return o("img_url", r.upload("file").get(0));
        });
        m.put("user/uploadMultiPic", r -> {
            r.user();
            List<JsonObject> l = new ArrayList<>();
            for (String u : r.upload("file[]", "file")) l.add(o("img_url", u));
            return l;
        });
        m.put("user/cancelUser", r -> {
            JsonObject u = r.user();
            r.st.a("users").remove(u);
            r.st.revoke(u);
            r.msg = "账号注销成功";
            return null;
        });
        m.put("user/getAppUpdate", r -> r.seed("app_update"));
        m.put("user/listSuggestType", r -> r.seed("suggest_types"));
        m.put("user/addSuggest", r -> {
            JsonObject u = r.user();
            if (r.p("sugg_desc").isEmpty()) throw new Fail("请输入反馈内容");
            if (r.st.find("suggest_types", "sugg_type", r.p("sugg_type")) == null) throw new Fail("请选择反馈类型");
            JsonObject s = o("sugg_id", r.st.id(), "user_id", u.get("user_id"), "sugg_type", r.p("sugg_type"),
                    "sugg_desc", r.p("sugg_desc"), "sugg_file_path", r.p("sugg_file_path"), "create_time", fmt(now()));
            r.st.a("suggests").add(s);
            r.msg = "提交成功，感谢您的反馈";
            return s;
        });
        identify(m);
        news(m);
        address(m);
    }

    /** Login reply data: the user's fields, the community ticket, status ("-6" = no phone bound) and a token. */
    static JsonObject session(Req r, JsonObject u, String token) {
        return o("user_id", u.get("user_id"), "mobile", s(u, "mobile"), "nickname", s(u, "nickname"), "head_img", s(u, "head_img"),
                "sex", i(u, "sex"), "birthday", s(u, "birthday"), "interest", s(u, "interest"), "wx_openid", s(u, "wx_openid"), "authen_status", s(u, "authen_status"),
                "integral", i(u, "integral"), "ticket", s(u, "ticket"), "status", s(u, "mobile").isEmpty() ? "-6" : "1",
                "token", token != null ? token : r.st.newToken(u));
    }

    /** The rule a new password meets (register, findPwd). */
    private static void checkPwdRule(String pwd) throws Fail {
        if (pwd.length() < 6) throw new Fail("密码不能少于6位");
    }

    /** Whether pwd is the user's password; an account without one never matches. */
    static boolean pwdMatches(JsonObject u, String pwd) {
        return !s(u, "pwd").isEmpty() && s(u, "pwd").equals(pwd);
    }

    private static Object login(Req r) throws Fail {
        String mobile = r.p("mobile");
        if (mobile.isEmpty()) throw new Fail("请输入手机号码");
        JsonObject u = r.st.find("users", "mobile", mobile);
        if (u == null) throw new Fail("-5", "用户未注册");
        if ("2".equals(r.p("loginType"))) {
            if (!pwdMatches(u, r.p("userPwd"))) throw new Fail("密码错误");
        } else if (!"1".equals(r.p("loginType"))) throw new Fail("不支持的登录方式");
        else if (!r.st.checkSms(mobile, r.p("smsCode"), "1")) throw new Fail("验证码错误");
        r.msg = "登录成功";
        return session(r, u, null);
    }

    private static Object wxLogin(Req r) throws Fail {
        JsonObject acc = r.st.db.getAsJsonObject("wx_accounts").getAsJsonObject(r.p("code"));
        if (acc == null) throw new Fail("微信授权失败");
        JsonObject u = r.st.find("users", "wx_openid", s(acc, "openid"));
        if (u == null) r.st.a("users").add(u = o("user_id", r.st.id(), "mobile", "", "pwd", "", "nickname", s(acc, "nickname"),
                "head_img", s(acc, "headimgurl"), "sex", i(acc, "sex"), "birthday", "", "wx_openid", s(acc, "openid"),
                "authen_status", "0", "ticket", "", "integral", 0));
        r.msg = "登录成功";
        return session(r, u, null);
    }

    private static Object register(Req r) throws Fail {
        String mobile = r.p("mobile"), openid = r.p("wx_openid");
        if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        if (r.st.find("users", "mobile", mobile) != null) throw new Fail("该手机号已注册");
        checkPwdRule(r.p("pwd"));
        if (!r.st.checkSms(mobile, r.p("sms_code"), "1", "2")) throw new Fail("验证码错误");
        JsonObject acc = r.st.db.getAsJsonObject("wx_accounts").getAsJsonObject(r.p("wx_code"));
        if (openid.isEmpty() && acc != null) openid = s(acc, "openid");
        JsonObject u = openid.isEmpty() ? null : r.st.find("users", "wx_openid", openid);
        if (u != null && !s(u, "mobile").isEmpty()) throw new Fail("该微信已绑定其他手机号");
        if (u == null) r.st.a("users").add(u = o("user_id", r.st.id(), "nickname",
                "用户" + mobile.substring(7), "head_img", "/files/avatar0.png", "sex", 0, "birthday", "",
                "wx_openid", openid, "authen_status", "0", "ticket", "", "integral", 0));
        u.addProperty("mobile", mobile);
        u.addProperty("pwd", r.p("pwd"));
        r.msg = "注册成功";
        return session(r, u, null);
    }

    private static Object updateUser(Req r) throws Fail {
        JsonObject u = r.user();
        if ("2".equals(r.p("type"))) {
            String mobile = r.p("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
            JsonObject other = r.st.find("users", "mobile", mobile);
            if (other != null && other != u) throw new Fail("该手机号已被其他账号绑定");
            if (!r.st.checkSms(mobile, r.p("sms_code"), "5")) throw new Fail("验证码错误");
            u.addProperty("mobile", mobile);
        } else {
            for (String k : new String[]{"head_img", "birthday", "nickname"}) if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
            if (!r.p("sex").isEmpty()) {
                if (!r.p("sex").matches("[012]")) throw new Fail("性别有误");
                u.addProperty("sex", Integer.parseInt(r.p("sex")));
            }
        }
        r.msg = "修改成功";
        return session(r, u, r.p("token"));
    }

    private static void identify(Map<String, H> m) {
        m.put("identify/identifyInfo", r -> {
            JsonObject u = r.user(), a = r.st.find("authens", "user_id", u.get("user_id"));
            return a != null ? a : o("authen_status", s(u, "authen_status"));
        });
        m.put("identify/checkIDCard", r -> {
            JsonObject u = r.user();
            if (r.p("real_name").isEmpty()) throw new Fail("请输入真实姓名");
            if (!r.p("card_no").matches("\\d{17}[\\dXx]")) throw new Fail("身份证号码有误");
            if (r.p("card_front_pic").isEmpty() || r.p("card_rear_pic").isEmpty()) throw new Fail("请上传身份证照片");
            r.st.a("authens").remove(r.st.find("authens", "user_id", u.get("user_id")));
            JsonObject a = o("authen_id", String.valueOf(r.st.id()), "user_id", u.get("user_id"), "real_name", r.p("real_name"),
                    "card_no", r.p("card_no"), "card_front_pic", r.p("card_front_pic"), "card_rear_pic", r.p("card_rear_pic"),
                    "card_face_pic", "", "authen_status", "0");
            r.st.a("authens").add(a);
            r.msg = "身份证信息已提交";
            return a;
        });
        m.put("identify/checkFaceIDCard", r -> {
            JsonObject u = r.user(), a = r.st.find("authens", "authen_id", r.p("authen_id"));
            if (a == null || !same(a, u, "user_id")) throw new Fail("请先提交身份证信息");
            if (r.p("card_face_pic").isEmpty()) throw new Fail("请上传人脸照片");
            a.addProperty("card_face_pic", r.p("card_face_pic"));
            a.addProperty("authen_status", "2");
            u.addProperty("authen_status", "2");
            r.msg = "实名认证成功";
            return a;
        });
    }

    private static List<JsonObject> msgs(Req r, String kind) throws Fail {
        JsonObject u = r.user();
        List<JsonObject> l = r.st.all("messages", x -> same(x, u, "user_id") && (kind == null || s(x, "kind").equals(kind)));
        l.sort(Comparator.comparingLong(x -> -l(x, "create_time")));
        return l;
    }

    private static JsonObject msg(Req r, JsonObject x) {
        JsonObject f = r.st.user(s(x, "from_user_id"));
        boolean in = s(x, "kind").equals("interact");
        return with(x, "create_time", fmt(l(x, "create_time")), "nickname", !in ? null : f == null ? "已注销用户" : s(f, "nickname"),
                "head_img", !in ? null : f == null ? "/files/avatar0.png" : s(f, "head_img"));
    }

    private static void news(Map<String, H> m) {
        for (String kind : new String[]{"Interact", "Order", "Notice"})
            m.put("news/list" + kind, r -> {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : r.page(msgs(r, kind.toLowerCase()))) l.add(msg(r, x));
                return o("list", l);
            });
        H total = r -> {
            int[] n = new int[3];
            for (JsonObject x : msgs(r, null))
                if (i(x, "is_read") == 0) n[s(x, "kind").equals("interact") ? 0 : s(x, "kind").equals("order") ? 1 : 2]++;
            return o("interact_total", n[0], "order_total", n[1], "notice_total", n[2], "total", n[0] + n[1] + n[2]);
        };
        m.put("news/getTotal", total);
        m.put("news/readTotal", total);
        m.put("news/viewMessage", r -> {
            for (JsonObject x : msgs(r, null))
                if (s(x, "msg_id").equals(r.p("msg_id"))) {
                    x.addProperty("is_read", 1);
                    return msg(r, x);
                }
            throw new Fail("消息不存在");
        });
    }

    private static void address(Map<String, H> m) {
        m.put("address/listAddress", r -> {
            JsonObject u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : r.st.all("addresses", a -> same(a, u, "user_id")))
                l.add(s(a, "def_flag").equals("1") ? 0 : l.size(), with(a, "full_address", s(a, "province") + s(a, "city") + s(a, "area") + s(a, "address")));
            return l;
        });
        m.put("address/operateAddress", r -> {
            JsonObject u = r.user(), a;
            List<JsonObject> mine = r.st.all("addresses", x -> same(x, u, "user_id"));
            if (r.p("contact_name").isEmpty()) throw new Fail("请输入联系人");
            if (!r.p("contact_tel").matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
            if (r.p("address").isEmpty() || r.p("city").isEmpty()) throw new Fail("请填写完整地址");
            if (r.p("address_id").isEmpty()) r.st.a("addresses").add(a = o("address_id", String.valueOf(r.st.id()), "user_id", u.get("user_id"), "def_flag", "0"));
            else if ((a = r.st.find("addresses", "address_id", r.p("address_id"))) == null || !mine.contains(a)) throw new Fail("地址不存在");
            for (String k : new String[]{"contact_name", "contact_tel", "province", "city", "area", "address"}) a.addProperty(k, r.p(k));
            if (r.p("def_flag").equals("1") || mine.isEmpty()) {
                for (JsonObject x : mine) x.addProperty("def_flag", "0");
                a.addProperty("def_flag", "1");
            }
            r.msg = "保存成功";
            return a;
        });
        m.put("address/delAddress", r -> {
            JsonObject u = r.user(), a = r.st.find("addresses", "address_id", r.p("address_id"));
            if (a == null || !same(a, u, "user_id")) throw new Fail("地址不存在");
            r.st.a("addresses").remove(a);
            r.msg = "删除成功";
            return null;
        });
    }
}
