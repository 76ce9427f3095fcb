/*
 * Robolectric tests that drive the signed-in main screen and its home tab against the stub server
 * at BASE, using the Host helpers to sign in, tap visible text, follow started activities and let
 * replies arrive. Each test begins from setUp's reset state, usually reaches the loaded home
 * screen through home(), and then checks texts, started intents, toasts, dialogs and the URL each
 * WebView loaded. Several tests also fetch those URLs over HTTP to check what the server actually
 * serves there. started() consumes queued intents, so tests that call it in sequence check the
 * starts in the order the app made them.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellelor.bean.home.HomeIndex;
import com.mellelor.ui.home.HomeFragment;
import com.mellelor.utils.UserUtils;
import com.xiao.library.utli.FileUtils;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Main screen and home tab: tabs, home feed, weather, notices, web pages, app update (J8, J16-J19, J21, W1-W6). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Read from the same "cq.server" property that Host.server() uses for its port, so expected
     * URLs and the running stub server always agree; without the property both fall back to port
     * 18080.
     */
    private static final String BASE = System.getProperty("cq.server", "http://localhost:18080");

    /**
     * Runs before every test: Host.reset() restarts the stub server on its seed data, clears the
     * signed-in user and drops EventBus's default instance, so no state carries over from an
     * earlier test.
     */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        // the user has allowed location and storage on this device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Signs in, then lets the first location fix, the weather and the home feed arrive. */
    private static Activity home() throws Exception {
        Activity main = Host.signIn("13800138000", "123456");
        // Advances the main looper's clock by 600 ms so tasks posted with a delay up to then run
        // before polling starts.
        Host.later(600);
        // waitUntil polls for about 10 s; the failure message is the full screen text list, so a
        // timeout shows what was actually on screen.
        assertTrue(Host.texts(main).toString(), Host.waitUntil(() -> text(main, R.id.tv_weather).length() > 0
                && Host.texts(main).containsAll(Arrays.asList("江津米花糖", "￥39.90", "端午节社区活动报名    小区停水通知"))));
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The last URL handed to the WebView, as recorded by its Robolectric shadow; it is null if
     * nothing was loaded yet.
     */
    private static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The page the server serves at url (the part after # stays in the browser). */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // getResponseCode sends the request; anything other than 200 fails with the URL as the
        // message, before the body is read.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes Scanner throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    private static Intent started(Activity a, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks
        // the next start in order; peekNextStartedActivity, used elsewhere, leaves it in place.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static HomeFragment homeFragment(Activity main) {
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        // An AssertionError makes JUnit report a test failure rather than letting callers hit a
        // null.
        throw new AssertionError("no home fragment");
    }

    private static int tab(Activity main) {
        return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    private static int navItem(Activity main) {
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView);
        // Index of the first checked menu item of the bottom bar, or -1 when none is checked.
        for (int i = 0; i < nav.getMenu().size(); i++) if (nav.getMenu().getItem(i).isChecked()) return i;
        return -1;
    }

    private static boolean busy() {
        // The most recently created dialog stands for the loading indicator; busy is true only
        // while that dialog is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    private static int count(List<String> texts, String s) {
        int n = 0;
        for (String t : texts) if (t.equals(s)) n++;
        return n;
    }

    // ---- J16 main screen --------------------------------------------------------------------------------------

    @Test
    public void bottomItemsSwitchPagesAndTheMallReturnsToThePreviousItem() throws Exception {
        Activity main = Host.signIn("13800138000", "123456");
        Host.tap(main, "我的");
        assertEquals(3, tab(main));
        Host.tap(main, "服务");
        assertEquals(1, tab(main));
        Host.tap(main, "商城");
        // The mall item does not switch pages: it starts an activity for result with request code
        // 0, which is peeked here so that Host.follow can still start it.
        ShadowActivity.IntentForResult mall = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(0, mall.requestCode);
        assertEquals(BASE + "/h5/index.html", mall.intent.getStringExtra("url"));
        Activity web = Host.follow(main);
        String token = UserUtils.getInstance().getToken();
        // The token and navHei=44 travel after "#", so get() below fetches the plain page while
        // the WebView keeps the full URL.
        assertEquals(BASE + "/h5/index.html#/?token=" + token + "&navHei=44", loaded(web));
        assertTrue(get(loaded(web)).contains("<title>悦商城</title>"));
        // Cancelling the mall screen must put the bar back: the assertions expect checked item 2
        // with the pager still on page 1, so bar indexes and page indexes do not line up one to
        // one.
        shadowOf(main).receiveResult(mall.intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertEquals(2, navItem(main));
        assertEquals(1, tab(main));

        HomeIndex event = new HomeIndex();
        event.setCode(100012);
        event.setIndex(4);
        // A HomeIndex event with code 100012 and index 4 moves the pager to page 3.
        EventBus.getDefault().post(event);
        Host.idle();
        assertEquals(3, tab(main));
        // An event with another code, here 5 with index 0, must leave the pager on page 3.
        event.setCode(5);
        event.setIndex(0);
        EventBus.getDefault().post(event);
        Host.idle();
        assertEquals(3, tab(main));
    }

    @Test
    public void backTwiceExitsAndThePushAliasIsSetOncePerUser() throws Exception {
        Activity main = Host.signIn("13800138000", "123456");
        // A second MainActivity on the same signed-in user; the alias log count below must still
        // be 1, not one per screen.
        Host.start(new Intent(main, MainActivity.class));
        long aliases = ShadowLog.getLogsForTag("JPushInterface").stream().filter(l -> l.msg.contains("alias")).count();
        assertEquals(1, aliases);
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.endsWith(" = 1")));

        // A full key press, down then up; the clock is not advanced between the two presses below,
        // so the second one lands within any exit window.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出小悦", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    // ---- J17 home feed ----------------------------------------------------------------------------------------

    @Test
    public void homeFeedPagesRecommendedGoodsThenSpecialOffers() throws Exception {
        Activity main = home();
        List<String> t = Host.texts(main);
        assertEquals("重庆市渝中区", text(main, R.id.location_tv));
        assertTrue(t.containsAll(Arrays.asList("积分商城", "社区活动", "身高预测", "预产期", "热门推荐", "特价商品")));
        List<String> names = Arrays.asList("涪陵榨菜 组合装", "火锅底料 500g", "重庆小面礼盒 6人份", "永川秀芽 绿茶 100g", "陈麻花 原味 3袋", "江津米花糖");
        // Starting at -1 lets the first name sit anywhere; each later name must appear after the
        // one before, which checks the listed order of first occurrences.
        int at = -1;
        for (String n : names) {
            assertTrue(n, t.indexOf(n) > at); // best sellers first
            at = t.indexOf(n);
        }
        // Exactly three of the shown goods carry this label.
        assertEquals(3, count(t, "自营"));

        // load more: scrolling to the end asks for page 2, which holds nothing more
        NestedScrollView scroll = (NestedScrollView) ((ViewGroup) main.findViewById(R.id.refreshLayout)).getChildAt(0);
        // Scrolling to the top first, then to the full child height, makes a real end-of-list
        // scroll that triggers the page-2 request.
        scroll.scrollTo(0, 0);
        Host.idle();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // The loading dialog must show at once, before any idle; waiting for it to close means the
        // reply has been handled.
        assertTrue(busy());
        assertTrue(Host.waitUntil(() -> !busy()));
        // Page 2 is empty, so the first-page item must not appear twice.
        assertEquals(1, count(Host.texts(main), "江津米花糖"));

        // pull to refresh: page 1 again, in place of the list
        scroll.scrollTo(0, 0);
        pull(main);
        assertTrue(busy());
        assertTrue(Host.waitUntil(() -> !busy()));
        // Still one copy after the refresh, so the reply replaced the list instead of appending to
        // it.
        assertEquals(1, count(Host.texts(main), "江津米花糖"));

        Host.tap(main, "特价商品");
        assertTrue(Host.waitUntil(() -> Host.texts(main).contains("麻辣牛肉干 250g")));
        t = Host.texts(main);
        assertFalse(t.contains("江津米花糖"));
        assertTrue(t.containsAll(Arrays.asList("柠檬红茶 12瓶", "桌面收纳盒 三件套", "厨房去油湿巾 80抽")));
        assertFalse(t.contains("怪味胡豆 500g")); // not recommended
        // Refreshing here must reload the special offers tab; a count of 1 again shows no
        // duplication.
        pull(main); // stays on the special offers
        assertTrue(busy());
        assertTrue(Host.waitUntil(() -> !busy()));
        assertEquals(1, count(Host.texts(main), "麻辣牛肉干 250g"));
        Host.tap(main, "麻辣牛肉干 250g");
        assertEquals("请先下载淘宝app", ShadowToast.getTextOfLatestToast());
    }

    /** A drag downwards over the home list while it is at its top. */
    private static void pull(Activity main) {
        // A drag over the refresh layout itself; there is no idle() at the end because the callers
        // check busy() right after.
        View layout = main.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        // Four MOVE events at y = 150, 300, 450 and 600, each stamped t + y ms, so the finger
        // travels 500 px downwards from the DOWN at y = 100.
        for (int y = 150; y <= 600; y += 150) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
    }

    @Test
    public void homeEntriesRouteByJumpTypeAndValue() throws Exception {
        Activity main = home();
        String token = UserUtils.getInstance().getToken();
        // The banner holds a ViewPager as its first child; its adapter must hold three slides.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick(); // jump type 1: its page as it is
        // The first slide starts the web screen with its page URL in KEY_DATA and its title in
        // KEY_FOUR.
        Intent ad = started(main, com.mellelor.ui.my.WebActivity.class);
        assertEquals(BASE + "/h5/event.html", ad.getStringExtra("KEY_DATA"));
        assertEquals("春季社区活动", ad.getStringExtra("KEY_FOUR"));
        banner.getChildAt(1).performClick(); // jump type 2, value 12
        started(main, com.mellelor.ui.home.CouponsActivity.class);

        Host.tap(main, "积分商城");
        started(main, com.mellelor.ui.my.MembershipCenterActivity.class);
        Host.tap(main, "身高预测");
        started(main, com.mellelor.ui.service.TestHeightActivity.class);
        Host.tap(main, "疫苗接种"); // asks the server whether the user has a child: this one has
        // The vaccination entry waits for a server reply before starting anything, so the test
        // polls with peek and leaves the intent for started() to consume.
        assertTrue(Host.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        started(main, com.mellelor.ui.home.VaccinationAddDetailsActivity.class);
        Host.tap(main, "悦商城"); // value 1: the mall item of the bottom bar
        assertEquals(BASE + "/h5/index.html", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("url"));

        Host.tap(main, "社区活动"); // jump type 1 with is_token 1
        Activity page = Host.follow(main);
        // Unlike the mall, this page gets the token as a query parameter, not after "#".
        assertEquals(BASE + "/h5/event.html?token=" + token, loaded(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.appbar).getVisibility()); // is_app_title "1"
        assertTrue(Host.texts(page).contains("社区活动"));
        assertTrue(get(loaded(page)).contains("<title>春季社区活动</title>"));
        WebView view = page.findViewById(R.id.webView);
        while (shadowOf(page).getNextStartedActivity() != null) ;
        // Granting CALL_PHONE rules out a missing permission as the reason no call screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The WebViewClient is called directly with a link; the page is expected to load it in
        // place.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, BASE + "/h5/hotel.html");   // "tel" inside a web link
        assertEquals(BASE + "/h5/hotel.html", loaded(page));
        shadowOf(view).getWebChromeClient().onReceivedTouchIconUrl(view, BASE + "/hotel/icon.png", false);
        assertNull(shadowOf(page).getNextStartedActivity());   // no call
    }

    @Test
    public void aScreenClosedBeforeItsFirstFixGetsNoMoreFixes() throws Exception {
        // Clearing the stored fix first, so any later fix would show up as non-null.
        com.mellelor.utils.LocationUtils.getInstance().setTencentLocation(null);
        // The screen is set up and torn down before any location fix can arrive.
        Robolectric.buildActivity(com.mellelor.ui.find.SecondHandActivity.class).setup().pause().stop().destroy();
        // Six seconds of looper time lets every delayed location callback run; the stored fix must
        // stay null, so a destroyed screen receives no fix.
        Host.later(6000);
        assertNull(com.mellelor.utils.LocationUtils.getInstance().getTencentLocation());
    }

    @Test
    public void seckillCountsDownToItsStartThenToItsEndThenShowsEnded() throws Exception {
        Activity main = home();
        HomeFragment home = homeFragment(main);
        Calendar c = Calendar.getInstance();
        // The expected title hour comes from now plus 2 h in the default time zone, matching the
        // zone SimpleDateFormat uses in seckill().
        c.add(Calendar.HOUR_OF_DAY, 2);
        home.onResultSuccess("app_index/listMiaoshaGoods", seckill(2, 4));
        assertEquals(c.get(Calendar.HOUR_OF_DAY) + "点场", text(main, R.id.tv_seckill_time_title));
        // A start 2 h ahead counts down from 02:00:00; a moment later it reads 01:59:5x, which is
        // why both 01 and 02 are accepted as the hours.
        assertTrue(text(main, R.id.tv_seckill_time).matches("0[12]:[0-5]\\d:[0-5]\\d"));

        // A sale that started an hour ago and ends in an hour switches the title and counts down
        // to its end, from 01:00:00 or just under.
        home.onResultSuccess("app_index/listMiaoshaGoods", seckill(-1, 1));
        assertEquals("距结束", text(main, R.id.tv_seckill_time_title));
        assertTrue(text(main, R.id.tv_seckill_time).matches("0[01]:[0-5]\\d:[0-5]\\d"));

        home.onResultSuccess("app_index/listMiaoshaGoods", seckill(-3, -1));
        // A sale that is already over shows the "none" view once the screen updates, and hides the
        // countdown block.
        assertTrue(Host.waitUntil(() -> main.findViewById(R.id.tv_seckill_none).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.lay_time).getVisibility());
    }

    /** A listMiaoshaGoods reply whose sale runs from now + from to now + to hours. */
    private static String seckill(int from, int to) {
        // The reply's times are formatted in the same pattern and default zone the screen parses,
        // and Locale.CHINA only fixes the digits and symbols.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        // from is an int, but multiplying by the long 3600_000L makes the product a long, so -3 h
        // becomes -10 800 000 ms without int overflow.
        return "{\"status\":\"1\",\"data\":{\"miaosha_start_time\":\"" + f.format(now + from * 3600_000L) + "\",\"miaosha_end_time\":\""
                + f.format(now + to * 3600_000L) + "\",\"miaosha_list\":[{\"cover_pic\":\"\",\"price\":\"9.90\",\"original_price\":\"19.90\","
                + "\"goods_url\":\"\"}],\"shop_list\":[]}}";
    }

    // ---- J21, W6 goods pages ----------------------------------------------------------------------------------

    @Test
    public void goodsAndSeckillOpenTheirPagesWithTheTokenAdded() throws Exception {
        Activity main = home();
        Host.tap(main, "涪陵榨菜 组合装");
        Intent goods = started(main, com.mellelor.ui.WebViewActivity.class);
        assertEquals(BASE + "/h5/goods/106.html", goods.getStringExtra("url"));
        // started() already took the intent off the queue, so the activity is started from that
        // intent rather than through follow().
        Activity web = Host.start(goods);
        assertEquals(BASE + "/h5/goods/106.html#/?token=" + UserUtils.getInstance().getToken() + "&navHei=44", loaded(web));
        assertTrue(get(loaded(web)).contains("<title>涪陵榨菜 组合装</title>"));
        // The back view starts hidden and must become visible only later, which the next line
        // waits for.
        assertEquals(View.GONE, web.findViewById(R.id.view_back).getVisibility());
        assertTrue(Host.waitUntil(() -> web.findViewById(R.id.view_back).getVisibility() == View.VISIBLE)); // after 2 s

        // These views have no text for Host.tap to find, so they are clicked directly;
        // performClick does not idle the looper, hence the idle() calls.
        main.findViewById(R.id.lay_seckill).performClick();
        Host.idle();
        assertEquals(BASE + "/h5/miaosha.html", started(main, com.mellelor.ui.WebViewActivity.class).getStringExtra("url"));
        main.findViewById(R.id.iv_shopping3).performClick();
        Host.idle();
        String shop = started(main, com.mellelor.ui.WebViewActivity.class).getStringExtra("url");
        assertEquals(BASE + "/h5/goods/103.html", shop);
        // Fetching the page confirms that the URL the shop image opens serves that item.
        assertTrue(get(shop).contains("陈麻花 原味 3袋"));
    }

    // ---- J18 weather ------------------------------------------------------------------------------------------

    @Test
    public void locationBringsTheWeatherWhichOpensTheForecast() throws Exception {
        Activity main = home();
        assertEquals("24℃ 多云", text(main, R.id.tv_weather));
        Host.tap(main, "24℃ 多云");
        Activity page = Host.follow(main);
        // The fix's longitude comes first, then latitude, joined by a comma that is URL-encoded as
        // %2C.
        assertEquals(BASE + "/h5/weather.html?lng_lat=106.551%2C29.563", loaded(page));
        assertTrue(Host.texts(page).contains("天气预报"));
        assertTrue(get(loaded(page)).contains("<h1>24℃ 多云</h1>"));
    }

    // ---- J19 notices ------------------------------------------------------------------------------------------

    @Test
    public void noticeRowOpensTheNoticesAndANoticeItsDetail() throws Exception {
        Activity main = home();
        // Stopping the server makes the notice request fail: the list page must show the failure
        // toast and its empty-data placeholder.
        Host.server().stop(); // no connection: the list stays empty
        Host.tap(main, "公告");
        Activity none = Host.follow(main);
        assertTrue(Host.waitUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(Host.find(none, "暂未发现数据"));

        // Starts the stub server again on the same port; the returned instance is not needed.
        Host.server();
        Host.tap(main, "公告");
        Activity list = Host.follow(main);
        assertTrue(Host.waitUntil(() -> Host.texts(list).contains("小区停水通知")));
        List<String> t = Host.texts(list);
        assertTrue(t.indexOf("端午节社区活动报名") < t.indexOf("小区停水通知")); // newest first
        assertNull(Host.find(list, "暂未发现数据"));

        Host.tap(list, "小区停水通知");
        // Peeked, not consumed, so follow() can still start the detail screen from the same
        // intent.
        Intent i = shadowOf(list).peekNextStartedActivity();
        assertEquals("1", i.getStringExtra("note_id"));
        Activity detail = Host.follow(list);
        assertTrue(Host.waitUntil(() -> text(detail, R.id.textContent).contains("暂停供水")));
        assertEquals("小区停水通知", text(detail, R.id.name_tv));
    }

    // ---- W1, W2 agreement pages -------------------------------------------------------------------------------

    @Test
    public void consentLinksOpenTheAgreementAndPrivacyPages() throws Exception {
        // Launches the app without signing in; the two consent links are clickable spans, which
        // Host.tap clicks directly.
        Activity start = Host.launch();
        // Each row: link text to tap, title expected in the app and on the served page, page path.
        String[][] pages = {{"《用户协议》", "用户协议", "/h5/service.html"}, {"《隐私政策》", "隐私政策", "/h5/privacy.html"}};
        for (String[] p : pages) {
            Host.tap(start, p[0]);
            Activity page = Host.follow(start);
            assertEquals(BASE + p[2], loaded(page));
            assertTrue(Host.texts(page).contains(p[1]));
            assertTrue(get(loaded(page)).contains("<title>" + p[1] + "</title>"));
        }
    }

    // ---- J8 app update ----------------------------------------------------------------------------------------

    @Test
    public void theSameVersionOffersNoUpdate() throws Exception {
        Activity main = home();
        // The result is ignored on purpose: the call waits up to about 10 s for a dialog that must
        // never appear, then the next line checks that it did not.
        Host.waitUntil(() -> Host.find(main, "立即更新") != null); // gives the reply time; nothing may show
        assertNull(Host.find(main, "立即更新"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndAForeignPackageRejected() throws Exception {
        // this device has 1.0.6 (version code 6) installed; the server offers 7
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.mellelor.cq").versionCode = 6;
        // Sign-in comes after the version change, so the update check on the main screen compares
        // 6 against the server's 7.
        Activity main = Host.signIn("13800138000", "123456");
        assertTrue(Host.waitUntil(() -> Host.find(main, "立即更新") != null));
        assertTrue(Host.texts(main).containsAll(Arrays.asList("发现新版本", "1. 修复已知问题\n2. 优化使用体验", "以后再说")));
        Host.tap(main, "立即更新");
        // The dialog created last, after the tap, is the download progress dialog.
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下载最新版本", progress.getTitleView().getText().toString());
        assertTrue(Host.waitUntil(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(100, progress.getCurrentProgress()); // downloaded in full, then refused: it is no package of this app
        assertFalse(progress.isShowing());
        // The refused download must not stay in the downloads folder.
        assertFalse(new File(FileUtils.getExtDownloadsPath(), "cq-1.0.7.apk").exists());
    }
}
