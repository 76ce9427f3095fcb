/*
 * Tests of the service tab's web page and its back-key handling, the points-goods list of the
 * membership centre, and the message, suggestion and news presenter calls, all against the local
 * server after a fresh Host.reset and a sign-in. get reads a server page directly, so the test can
 * check what the WebView was pointed at. Replies collects each presenter callback by request url.
 * Its data method clears any earlier reply for that url, runs the call, waits, and returns the
 * parsed json or throws with the server's msg, and failure turns that around. Later calls build on
 * earlier replies, such as a message id or a news category taken from a previous list.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelor.presenter.community.CommunityPresenter;
import com.mellelor.presenter.user.HomePresenter;
import com.mellelor.ui.my.MembershipCenterActivity;
import com.mellelor.utils.Config;
import com.xiao.library.base.BaseView;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The service tab (J46), the membership centre (J48) and the presenter calls that have no screen (J49). */
@RunWith(RobolectricTestRunner.class)
public class ServiceAndMessagesTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * The whole body is read and decoded as UTF-8, and try-with-resources closes the stream even
     * when reading fails.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static boolean back(Activity main) {
        // Only the key-up half of a back press is sent, because onKeyUp is where the main screen
        // handles back. The result is whether it consumed the key.
        return main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void serviceTabShowsServicePageAndBackKeyStepsBackThroughIt() throws Exception {
        Activity main = Host.signIn("13800138000", "123456");
        Host.tap(main, "服务");
        // The 服务 tab selects pager page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        WebView web = main.findViewById(R.id.service_web_view);
        ShadowWebView engine = shadowOf(web);
        String url = engine.getLastLoadedUrl();
        String token = com.mellelor.utils.UserUtils.getInstance().getToken();
        // The token is URL-encoded inside the fragment's query, followed by a fixed navHei=44.
        assertEquals(Config.ENDPOINT_HTML + "/service/index.html#/?token=" + java.net.URLEncoder.encode(token, "UTF-8")
                + "&navHei=44", url);
        // Everything from '#' on is cut off, since a fragment is never sent to a server. What
        // remains is the page the server must serve.
        String page = get(url.substring(0, url.indexOf('#')));
        assertTrue(page, page.contains("生活服务") && page.contains("/h5/news.html?id="));
        page = get(Config.ENDPOINT_HTML + "/news.html?id=1");
        // (?s) lets .* span line breaks. The article must contain a paragraph holding only a date
        // and time in the form yyyy-MM-dd HH:mm.
        assertTrue(page, page.matches("(?s).*<p>\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}</p>.*"));

        // The engine's history: the service page, then a service article the user opened from it.
        engine.pushEntryToHistory(url);
        engine.pushEntryToHistory(Config.ENDPOINT_HTML + "/news.html?id=1");
        // With two history entries, the first back is consumed by going back in the WebView,
        // returning to the service page with no toast.
        assertTrue(back(main));
        assertEquals(url, web.getOriginalUrl());
        assertNull(ShadowToast.getTextOfLatestToast());
        // With no web history left, back is still consumed but only shows the exit prompt, and the
        // activity keeps running.
        assertTrue(back(main));
        assertEquals("再按一次退出小悦", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void membershipCentreListsPointsGoods() throws Exception {
        Activity main = Host.signIn("13800138000", "123456");
        Host.tap(main, "积分商城");
        Activity centre = Host.follow(main);
        assertEquals(MembershipCenterActivity.class, centre.getClass());
        // The goods list arrives after the screen opens, so the test waits for one name before
        // checking the others and the points and price formats.
        assertTrue(Host.waitUntil(() -> Host.texts(centre).contains("环保购物袋")));
        assertTrue(Host.texts(centre).containsAll(java.util.Arrays.asList("会员中心", "50 积分", "¥15.00", "便携保温杯")));
        assertFalse(Host.texts(centre).contains("暂无积分兑换商品"));
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        // The stock icon is hidden for 环保购物袋 and shown for 家用急救包, so its visibility follows each
        // good's own data.
        assertEquals(View.GONE, list.findContainingItemView(Host.find(centre, "环保购物袋")).findViewById(R.id.goods_stock_iv).getVisibility());
        assertEquals(View.VISIBLE, list.findContainingItemView(Host.find(centre, "家用急救包")).findViewById(R.id.goods_stock_iv).getVisibility());
    }

    /** A BaseView that keeps each request's success json, or its failure msg. */
    private static final class Replies implements BaseView {
        /**
         * Both maps are keyed by request url. ok holds the raw success json, and failed holds only
         * the msg field of the failure json.
         */
        final Map<String, String> ok = new HashMap<>(), failed = new HashMap<>();

        public void showProgress() {}

        public void hideProgress() {}

        public void onResultSuccess(String url, String json) { ok.put(url, json); }

        public void onResultFailed(String url, Object error, String json) {
            // The failure json must be an object with a msg field, otherwise parsing here throws
            // inside the callback.
            failed.put(url, JsonParser.parseString(json).getAsJsonObject().get("msg").getAsString());
        }

        /**
         * Any exception from a request fails the test at once, so data never has to handle that
         * case.
         */
        public void onExceptions(Throwable e) { throw new AssertionError(e); }

        /** Runs the call and returns the reply's data, or throws with the server's msg. */
        JsonObject data(String url, Runnable call) throws InterruptedException {
            // Old entries for this url are removed first. Without this, the wait below could be
            // met by the reply to an earlier identical call, as happens when readTotal or
            // listNotice is called twice.
            ok.remove(url);
            failed.remove(url);
            call.run();
            assertTrue(url, Host.waitUntil(() -> ok.containsKey(url) || failed.containsKey(url)));
            // The server's msg becomes the exception message, which failure returns and tests
            // compare directly.
            if (failed.containsKey(url)) throw new IllegalStateException(failed.get(url));
            return JsonParser.parseString(ok.get(url)).getAsJsonObject();
        }

        String failure(String url, Runnable call) throws InterruptedException {
            try {
                data(url, call);
            } catch (IllegalStateException e) {
                return e.getMessage();
            }
            // If the call succeeds, failure cannot return a message, so it fails the test.
            throw new AssertionError(url + " succeeded");
        }
    }

    @Test
    public void messagesAreListedAndAViewedMessageIsReadAfter() throws Exception {
        Host.signIn("13800138000", "123456");
        Replies v = new Replies();
        HomePresenter p = new HomePresenter(v);
        // Unread counts are read before any message is viewed, so the drop after viewMessage can
        // be measured.
        JsonObject before = v.data("news/readTotal", p::readTotal).getAsJsonObject("data");
        JsonObject interact = v.data("news/listInteract", () -> p.listInteract("10", "1"))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("701", interact.get("msg_id").getAsString());
        assertTrue(interact.get("nickname").getAsString().length() > 0);
        JsonArray orders = v.data("news/listOrder", () -> p.newsListOrder("10", "1")).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals("9101", orders.get(0).getAsJsonObject().get("order_id").getAsString());
        JsonObject notice = v.data("news/listNotice", () -> p.listNotice("10", "1"))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("703", notice.get("msg_id").getAsString());
        assertEquals(0, notice.get("is_read").getAsInt());

        // Viewing notice 703 marks it read. Both notice_total and total fall by exactly one, for
        // example 3 becoming 2.
        v.data("news/viewMessage", () -> p.viewMessage("703"));
        JsonObject after = v.data("news/readTotal", p::readTotal).getAsJsonObject("data");
        assertEquals(before.get("notice_total").getAsInt() - 1, after.get("notice_total").getAsInt());
        assertEquals(before.get("total").getAsInt() - 1, after.get("total").getAsInt());
        JsonObject read = v.data("news/listNotice", () -> p.listNotice("10", "1"))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(1, read.get("is_read").getAsInt());
        // Viewing an unknown id returns a failure whose msg is 消息不存在.
        assertEquals("消息不存在", v.failure("news/viewMessage", () -> p.viewMessage("999")));
    }

    @Test
    public void suggestionsAndNewsComeFromTheServer() throws Exception {
        Host.signIn("13800138000", "123456");
        Replies v = new Replies();
        HomePresenter p = new HomePresenter(v);
        JsonArray types = v.data("user/listSuggestType", p::listSuggestType).getAsJsonArray("data");
        String type = types.get(0).getAsJsonObject().get("sugg_type").getAsString();
        // The type is the first one the server lists. The reply echoes the description in data and
        // carries a thank-you msg.
        JsonObject added = v.data("user/addSuggest", () -> p.addSuggest(type, "", "夜间路灯不亮"));
        assertEquals("提交成功，感谢您的反馈", added.get("msg").getAsString());
        assertEquals("夜间路灯不亮", added.getAsJsonObject("data").get("sugg_desc").getAsString());
        // An unknown type and then an empty description are each refused, every refusal with its
        // own msg.
        assertEquals("请选择反馈类型", v.failure("user/addSuggest", () -> p.addSuggest("99", "", "x")));
        assertEquals("请输入反馈内容", v.failure("user/addSuggest", () -> p.addSuggest(type, "", "")));

        JsonArray cates = v.data("user/listNewsCate", p::listNewsCate).getAsJsonArray("data");
        int cate = cates.get(0).getAsJsonObject().get("news_cate_id").getAsInt();
        JsonArray news = v.data("user/listNews", () -> p.listNews(cate)).getAsJsonArray("data");
        // Every news item returned for a category must carry that category's id.
        for (int i = 0; i < news.size(); i++) assertEquals(cate, news.get(i).getAsJsonObject().get("news_cate_id").getAsInt());
        int id = news.get(0).getAsJsonObject().get("news_id").getAsInt();
        int views = v.data("user/getNewsInfo", () -> p.getNewsInfo(id)).getAsJsonObject("data").get("view_count").getAsInt();
        // Each getNewsInfo call raises view_count by one, so a first read of 10 is followed by 11.
        assertEquals(views + 1, v.data("user/getNewsInfo", () -> p.getNewsInfo(id)).getAsJsonObject("data").get("view_count").getAsInt());
        assertEquals("内容不存在", v.failure("user/getNewsInfo", () -> p.getNewsInfo(-1)));
        JsonArray recommended = v.data("app_index/listRecommendNews", p::listRecommendNews).getAsJsonArray("data");
        // Every recommended item must have is_recommend equal to 1. The size check after it
        // ensures the loop checked at least one item.
        for (int i = 0; i < recommended.size(); i++) assertEquals(1, recommended.get(i).getAsJsonObject().get("is_recommend").getAsInt());
        assertTrue(recommended.size() > 0);
        // the community sign-in with the presenter's own placeholder pair is refused
        assertEquals("手机号或密码错误", v.failure("/appapi.php?c=Login&a=login", new CommunityPresenter(v)::userLogin));
    }
}
