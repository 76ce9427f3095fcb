/*
 * Robolectric tests that sign in through Host, open screens from the home icons and check the
 * coupon home, price zones, categories, coupon search and results, the tools hub, and the news
 * list and article. The helpers share one pattern: tap a visible label, wait for a text or a
 * queued start intent, then either follow that intent into the new activity or consume it and
 * compare only its class name. Expected web and image addresses are built from the cq.server
 * system property. The tests run at a fixed 360x640dp xhdpi size with native graphics, so view
 * positions and bitmap pixels are real values.
 */
package com.mellelor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellelor.ui.home.*;
import com.mellelor.ui.my.WebActivity;
import com.mellelor.ui.service.TestHeightActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Coupons (J22–J26), the tools hub and its news (J27, J28). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CouponsAndToolsTest {
    /**
     * Toast text the coupon screens must show when a goods item or a banner page is tapped;
     * several tests compare the latest toast against it.
     */
    private static final String NO_TAOBAO = "请先下载淘宝app";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so whatever Host keeps between tests starts over.
        Host.reset();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String base() {
        // Falls back to local port 18080 when cq.server is unset; every expected URL in the
        // assertions is built from this value.
        return System.getProperty("cq.server", "http://localhost:18080");
    }

    private static void until(Activity a, String text) throws InterruptedException {
        // A failed wait puts all visible texts in the message, so the report shows what the screen
        // held instead.
        assertTrue(text + " not in " + Host.texts(a), Host.waitUntil(() -> Host.find(a, text) != null));
    }

    private static boolean shows(Activity a, String text) {
        // Joins the texts with a bar and tests for a substring, so a product-name prefix matches;
        // unlike until it checks once and does not wait.
        return String.join("|", Host.texts(a)).contains(text);
    }

    /** Signs in, taps the home icon and returns the screen it opens. */
    private static Activity fromHome(String icon) throws Exception {
        Activity main = signIn();
        // Waits for the icon label first, because tapping before it is shown would find nothing.
        until(main, icon);
        Host.tap(main, icon);
        return Host.follow(main);
    }

    /** Signs in; the main screen's location permission request is left unanswered and out of the way. */
    private static Activity signIn() throws Exception {
        Activity main = Host.signIn("13800138000", "123456");
        // Drains every intent the main screen has started so far; later peek and get calls then
        // see only the screens opened by the test's own taps.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return main;
    }

    private static Activity next(Activity from) throws Exception {
        // Waits until a start is queued, so follow is never called on an empty queue.
        assertTrue(Host.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        return Host.follow(from);
    }

    private static String nextName(Activity from) throws InterruptedException {
        assertTrue(Host.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        // Consumes the intent without launching it, so the caller stays on the same screen and can
        // tap its next item.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the banner page on show (the first). */
    private static void tapBanner(Activity a) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        // Lets queued work run, so the click's toast or started screen is visible before the
        // caller asserts.
        Host.idle();
    }

    private static List<?> items(Activity a, int list) {
        // Reads the adapter's data list, so the count reflects loaded items rather than views laid
        // out on screen.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(list)).getAdapter()).getData();
    }

    private static List<String> tags(Activity search) {
        List<String> out = new ArrayList<>();
        ViewGroup flow = search.findViewById(R.id.flowLayout);
        // Tags are collected in child order, which the tests treat as the saved-word order, newest
        // first.
        for (int i = 0; i < flow.getChildCount(); i++) out.add(((TextView) flow.getChildAt(i)).getText().toString());
        return out;
    }

    private static Activity searchFromCategories() throws Exception {
        // Reaches search through the category tab of the coupon home; the class check fails early
        // if the search box opens another screen.
        Activity c = fromHome("淘宝神券");
        Host.tap(c, "分类");
        Host.tap(c, "搜索商品，领券更省钱");
        Activity s = Host.follow(c);
        assertEquals(RebateSearchActivity.class, s.getClass());
        return s;
    }

    private static Activity search(Activity s, String word) throws Exception {
        Host.type(s, R.id.edt_content, word);
        s.findViewById(R.id.tv_search).performClick();
        // The results open as a new activity, which next waits for and follows.
        return next(s);
    }

    @Test
    public void couponHomeShowsBannerNavAndGoods() throws Exception {
        Activity c = fromHome("淘宝神券");
        assertEquals(CouponsActivity.class, c.getClass());
        until(c, "桌面收纳盒 三件套");
        for (String nav : new String[]{"9块9", "19块9", "29块9", "领券攻略"}) assertNotNull(nav, Host.find(c, nav));
        Host.tap(c, "桌面收纳盒 三件套");
        assertEquals(NO_TAOBAO, ShadowToast.getTextOfLatestToast());
        // Clears the toast record, so the banner check below must see a new toast and cannot pass
        // on the goods tap's one.
        ShadowToast.reset();
        tapBanner(c);
        assertEquals(NO_TAOBAO, ShadowToast.getTextOfLatestToast());
        Host.tap(c, "领券攻略");
        Intent web = shadowOf(c).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The guide opens in WebActivity with the page URL in KEY_DATA and the title in KEY_FOUR.
        assertEquals(base() + "/h5/coupon-guide.html", web.getStringExtra("KEY_DATA"));
        assertEquals("领券攻略", web.getStringExtra("KEY_FOUR"));
    }

    @Test
    public void specialPriceZoneListsItsPriceBand() throws Exception {
        Activity c = fromHome("淘宝神券");
        until(c, "19块9");
        Host.tap(c, "19块9");
        Activity z = Host.follow(c);
        assertEquals(TB99Activity.class, z.getClass());
        // The 19块9 entry reaches the zone screen as KEY "2".
        assertEquals("2", z.getIntent().getStringExtra("KEY"));
        until(z, "柠檬红茶 12瓶");
        // The first visible text is the title, which repeats the tapped entry.
        assertEquals("19块9", Host.texts(z).get(0));
        assertTrue(shows(z, "厨房去油湿巾 80抽"));
        // Goods from other price bands and the coupon home's own goods must not appear.
        assertFalse(shows(z, "麻辣牛肉干") || shows(z, "桌面收纳盒"));
        RecyclerView grid = z.findViewById(R.id.recyclerView_shop);
        // Goods are shown in a staggered grid of two columns.
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Host.assertReloadedByPull(z, R.id.recyclerView_shop);
    }

    @Test
    public void categoriesPreselectFirstAndFollowChoice() throws Exception {
        Activity c = fromHome("淘宝神券");
        Host.tap(c, "分类");
        until(c, "怪味胡豆 500g");                  // 美食 → 零食 preselected
        // Goods of a sub-category that is not selected stay hidden.
        assertFalse(shows(c, "重庆沱茶"));
        Host.tap(c, "茶饮");
        until(c, "重庆沱茶 250g");
        assertFalse(shows(c, "怪味胡豆"));
        Host.tap(c, "数码");                         // a category without sub-categories
        assertTrue(shows(c, "数码"));
        Host.tap(c, "居家");                         // a new category selects its first sub-category
        until(c, "清洁");
        // Waits instead of asserting, since the old goods disappear only once the new category has
        // loaded.
        assertTrue(Host.waitUntil(() -> !shows(c, "重庆沱茶")));
        assertFalse(shows(c, "零食"));
        Host.tap(c, "搜索商品，领券更省钱");
        assertEquals(RebateSearchActivity.class.getName(), nextName(c));
    }

    @Test
    public void rebateScreenPreselectsFirstCategory() throws Exception {
        Activity r = Host.start(new Intent(app(), RebateActivity.class));
        until(r, "怪味胡豆 500g");
        // The selected category label is drawn in color_FF2736, so comparing text colors shows
        // which one is selected.
        int checked = ContextCompat.getColor(app(), R.color.color_FF2736);
        assertEquals(checked, Host.find(r, "美食").getCurrentTextColor());
        assertNotEquals(checked, Host.find(r, "居家").getCurrentTextColor());
        Host.tap(r, "居家");
        until(r, "桌面收纳盒 三件套");
        assertEquals(checked, Host.find(r, "居家").getCurrentTextColor());
        assertNotEquals(checked, Host.find(r, "美食").getCurrentTextColor());
        assertFalse(shows(r, "怪味胡豆"));
    }

    @Test
    public void searchSavesWordsAndOpensResults() throws Exception {
        Activity s = searchFromCategories();
        // The account starts with two saved words, newest first.
        assertTrue(Host.waitUntil(() -> tags(s).size() == 2));
        assertEquals(Arrays.asList("红茶", "收纳"), tags(s));
        ((RebateSearchActivity) s).onResultSuccess("user/getUserSearchWord",   // more words than one row holds
                "{\"status\":\"1\",\"data\":[" + "{\"keywords\":\"家用收纳整理箱\"},".repeat(8) + "{\"keywords\":\"茶\"}]}");
        // The reply passed above holds nine words, more than one row fits; requestLayout plus idle
        // makes the flow layout place them.
        ViewGroup flow = s.findViewById(R.id.flowLayout);
        flow.requestLayout();
        Host.idle();
        View wrapped = null;
        // Walks from the last child down to the second and keeps the lowest index whose top lies
        // below the first child's, which is the first tag of the second row.
        for (int i = flow.getChildCount() - 1; i > 0; i--) if (flow.getChildAt(i).getTop() > flow.getChildAt(0).getTop()) wrapped = flow.getChildAt(i);
        assertNotNull(wrapped);
        assertEquals(flow.getPaddingLeft() + 10, wrapped.getLeft());   // a new row starts at the left padding (and the tag's margin)
        Activity r = search(s, "牛肉");
        // Starting a search finishes the search screen, so going back from the results does not
        // return to it.
        assertTrue(s.isFinishing());
        assertEquals(RebateSearchResultActivity.class, r.getClass());
        until(r, "麻辣牛肉干 250g");
        Host.tap(r, "牛肉");                         // the keyword chip opens the search again
        Activity s2 = Host.follow(r);
        assertTrue(Host.waitUntil(() -> tags(s2).size() == 3));
        // The new word is saved and placed first, ahead of the two older ones.
        assertEquals(Arrays.asList("牛肉", "红茶", "收纳"), tags(s2));
        Host.tap(s2, "收纳");
        Activity r2 = next(s2);
        // Tapping a saved tag searches at once and passes the word as the key extra.
        assertEquals("收纳", r2.getIntent().getStringExtra("key"));
        until(r2, "桌面收纳盒 三件套");
    }

    @Test
    public void clearedWordsStayClearedAndEmptyWordIsRefused() throws Exception {
        Activity s = searchFromCategories();
        assertTrue(Host.waitUntil(() -> tags(s).size() == 2));
        s.findViewById(R.id.iv_clear).performClick();
        // After clearing, the reopened screen below shows only the later word, so the cleared
        // words do not come back.
        assertTrue(Host.waitUntil(() -> tags(s).isEmpty()));
        s.findViewById(R.id.tv_search).performClick();
        // With an empty box a toast appears and no screen is started.
        assertTrue(Host.waitUntil(() -> "请输入搜索关键字".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(s).getNextStartedActivity());
        Activity r = search(s, "茶");
        Host.tap(r, "茶");
        Activity s2 = Host.follow(r);
        assertTrue(Host.waitUntil(() -> !tags(s2).isEmpty()));
        assertEquals(Arrays.asList("茶"), tags(s2));
    }

    @Test
    public void searchResultsListMatchesAndEmptyMatch() throws Exception {
        signIn();
        // Built through a controller rather than by navigation, so newIntent can later be
        // delivered to this same instance.
        ActivityController<RebateSearchResultActivity> rc = Robolectric.buildActivity(RebateSearchResultActivity.class,
                new Intent(app(), RebateSearchResultActivity.class).putExtra("key", "茶")).setup();
        Activity r = rc.get();
        // Two goods match the keyword passed as the key extra.
        assertTrue(Host.waitUntil(() -> items(r, R.id.recyclerView_goods).size() == 2));
        until(r, "重庆沱茶 250g");                    // a goods without a coupon amount
        assertFalse(shows(r, "牛肉干"));
        Host.drag(r.findViewById(R.id.refreshLayout), -600);   // load more: the empty second page keeps the first
        // Polls for about half a second, 25 rounds of 20 ms, because an empty second page gives no
        // count change to wait on.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            Host.idle();
        }
        assertEquals(2, items(r, R.id.recyclerView_goods).size());
        Host.assertReloadedByPull(r, R.id.recyclerView_goods);
        Host.tap(r, "搜索商品");
        Activity s = Host.follow(r);
        Host.type(s, R.id.edt_content, "火锅");
        s.findViewById(R.id.tv_search).performClick();
        assertTrue(Host.waitUntil(() -> shadowOf(s).peekNextStartedActivity() != null));
        rc.newIntent(shadowOf(s).getNextStartedActivity());   // single task: the open result screen gets the new word
        // The delivered intent empties the list and sets the keyword label to the new word.
        assertTrue(Host.waitUntil(() -> items(r, R.id.recyclerView_goods).isEmpty()));
        assertEquals("火锅", ((TextView) r.findViewById(R.id.tv_keywords)).getText().toString());
    }

    @Test
    public void toolsHubOpensNewsAndTools() throws Exception {
        Activity t = fromHome("便民工具");
        assertEquals(ConvenienceToolsActivity.class, t.getClass());
        until(t, "垃圾分类怎么分");
        // Each tool label is paired with the screen it must start; nextName consumes each intent,
        // so the hub stays open for the next tap.
        Object[][] tools = {{"身高预测", TestHeightActivity.class}, {"备忘录", ForgetRecordActivity.class},
                {"安全期", SafetyPeriodActivity.class}, {"预产期", ExpectedChildbirthActivity.class}};
        for (Object[] k : tools) {
            Host.tap(t, (String) k[0]);
            assertEquals((String) k[0], ((Class<?>) k[1]).getName(), nextName(t));
        }
        Host.tap(t, "疫苗提醒");
        assertEquals(VaccinationAddDetailsActivity.class.getName(), nextName(t));
        tapBanner(t);
        // The banner page on show starts the due-date tool.
        assertEquals(ExpectedChildbirthActivity.class.getName(), nextName(t));
        Host.tap(t, "垃圾分类怎么分");
        Activity n = Host.follow(t);
        assertEquals(NewsDetailActivity.class, n.getClass());
        until(n, "可回收物");
    }

    @Test
    public void newsListPagesWithLoadMoreAndRefresh() throws Exception {
        Activity t = Host.start(new Intent(app(), ConvenienceToolsActivity.class));
        // The first page holds 20 news items.
        assertTrue(Host.waitUntil(() -> items(t, R.id.recyclerView).size() == 20));
        Host.later(100);
        NestedScrollView sv = t.findViewById(R.id.svscrollouter);
        sv.scrollTo(0, sv.getChildAt(0).getHeight());   // to the end: the next page is appended
        // The next page adds two, 22 in all.
        assertTrue(Host.waitUntil(() -> items(t, R.id.recyclerView).size() == 22));
        Host.later(100);
        sv.scrollTo(0, 0);
        Host.drag(t.findViewById(R.id.refreshLayout), 600);   // pull down: back to the first page only
        assertTrue(Host.waitUntil(() -> items(t, R.id.recyclerView).size() == 20));
    }

    @Test
    public void newsArticleShowsHtmlWithServerImages() throws Exception {
        Activity n = Host.start(new Intent(app(), NewsDetailActivity.class).putExtra("news_id", "1"));
        until(n, "夏季用电安全小贴士");
        // The article time must have the form yyyy-MM-dd HH:mm.
        assertTrue(((TextView) n.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        TextView body = n.findViewById(R.id.textContent);
        // Waits until the one image in the HTML body has been replaced by a loaded bitmap, checked
        // by the color of a single pixel.
        assertTrue(Host.waitUntil(() -> {
            ImageSpan[] im = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class);
            return im.length == 1 && im[0].getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) im[0].getDrawable()).getBitmap().getPixel(1, 1) == 0xFF0097A7;   // snews1.png
        }));
        // The span keeps its source as the server base plus the file path.
        assertEquals(base() + "/files/snews1.png", ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0].getSource());
        String text = body.getText().toString();
        assertTrue(text.contains("高温天气用电量大") && text.contains("离家时请关闭电器电源"));
        assertFalse(text.contains("margin"));                                 // <style> and after are cut
        assertTrue(Host.waitUntil(() -> ((ImageView) n.findViewById(R.id.img_bg)).getDrawable() != null));   // header image
    }
}
