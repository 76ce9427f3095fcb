/*
 * Tests of the start screen, sign-in by SMS code and by password, the main screen those sign-ins
 * open, and the reply handling underneath them, each after a fresh Host.reset. Timed steps, such
 * as the 3-second start delay and the 60-second code countdown, are checked by moving time on with
 * Host.later in steps. Started activities are read from Robolectric's shadows and, where needed,
 * launched with Host.start. The last tests hand JSON bodies straight to the two reply callbacks
 * and record what each routes to a BaseView, with no network.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellelor.ui.login.LoginActivity;
import com.mellelor.ui.login.RegisterActivity;
import com.mellelor.ui.my.WebActivity;
import com.mellelor.utils.Config;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.xiao.library.base.BaseView;
import com.xiao.library.bean.BaseBean;
import com.xiao.library.http.callback.StringCallBack;
import com.xiao.library.http.callback.StringCallBackNew;
import com.xiao.library.utli.PreferencesUtils;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1 start, J2 SMS-code sign-in, J3 password sign-in, the main screen they open, and the rules beneath them. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * This compares with the most recent toast and is false when no toast has been shown.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static Intent opened(Activity a) throws InterruptedException {
        // This waits until some activity start has been recorded and then consumes it. A second
        // call therefore sees only a later start.
        assertTrue("nothing opened: " + Host.texts(a), Host.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    // ---- J1 ----------------------------------------------------------------------------------------------------

    @Test
    public void consentDialogLinksOpenTheTermsPages() throws Exception {
        Activity start = Host.launch();
        List<String> texts = Host.texts(start);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("用户协议和隐私政策", "同意", "暂不使用")));
        Host.tap(start, "《用户协议》");
        // getNextStartedActivity consumes the intent, so the privacy link below is read as the
        // next start.
        Intent service = shadowOf(start).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), service.getComponent().getClassName());
        // The terms page address travels in the KEY_DATA extra.
        assertEquals(Config.ENDPOINT_HTML_SERVICE, service.getStringExtra("KEY_DATA"));
        // Starting the web screen with that intent shows the 用户协议 title.
        assertTrue(Host.texts(Host.start(service)).contains("用户协议"));
        Host.tap(start, "《隐私政策》");
        Intent privacy = shadowOf(start).getNextStartedActivity();
        assertEquals(Config.ENDPOINT_HTML_PRIVACY, privacy.getStringExtra("KEY_DATA"));
        assertEquals("隐私政策", privacy.getStringExtra("KEY_FOUR"));
        assertFalse(start.isFinishing());
    }

    @Test
    public void declineClosesTheAppAndAsksAgainNextLaunch() throws Exception {
        Activity start = Host.launch();
        Host.tap(start, "暂不使用");
        assertTrue(start.isFinishing());
        Host.later(5000);
        // Even 5 seconds after declining, no delayed navigation has been started.
        assertNull(shadowOf(start).getNextStartedActivity());
        Activity again = Host.launch();
        // The refusal is not saved, so the next launch shows the consent dialog again.
        assertTrue(Host.texts(again).contains("用户协议和隐私政策"));
    }

    @Test
    public void agreeOpensLoginAfterThreeSecondsAndIsNotAskedAgain() throws Exception {
        Activity start = Host.launch();
        Host.tap(start, "同意");
        Host.later(2900);
        // After 2900 ms nothing has started yet. At exactly 3000 ms the login screen opens and the
        // start screen finishes.
        assertNull(shadowOf(start).peekNextStartedActivity());
        Host.later(100);
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
        Activity again = Host.launch();
        // The agreement is saved, so a later launch skips the dialog but keeps the 3-second wait
        // before login.
        assertFalse(Host.texts(again).contains("用户协议和隐私政策"));
        Host.later(3000);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedTokenIsCheckedByTheServer() throws Exception {
        Host.signIn("13800138000", "123456");
        String token = UserUtils.getInstance().getToken();
        assertFalse(token.isEmpty());
        // valid token: straight to the main screen, no 3-s wait
        Activity start = Host.launch();
        // A saved token is checked by the server first. If it is valid, MainActivity opens without
        // the 3-second delay.
        Intent main = opened(start);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertNotNull(Host.start(main).findViewById(R.id.viewpager));
        // the server forgot the token (fresh server): back to sign-in with the server's msg
        Host.reset();
        start = Host.launch();
        assertEquals(LoginActivity.class.getName(), opened(start).getComponent().getClassName());
        assertTrue(toasted("登录已失效，请重新登录"));
        // no server at all: sign-in as well
        Host.server().stop();
        start = Host.launch();
        assertEquals(LoginActivity.class.getName(), opened(start).getComponent().getClassName());
    }

    // ---- J2 ----------------------------------------------------------------------------------------------------

    @Test
    public void smsCodeSignIn() throws Exception {
        Activity login = Host.toLogin();
        Host.type(login, R.id.phone_et, "13900139000");
        Host.tap(login, "获取验证码");
        assertTrue(Host.waitUntil(() -> toasted("验证码已发送")));
        // The code is read from the server's record of what it sent to that phone.
        String code = Host.server().smsInbox("13900139000");
        assertNotNull(code);
        // Right after sending, the button counts down from 59s. After 60000 ms it reads 重新获取
        // again.
        assertTrue(Host.texts(login).contains("59s后重新获取"));
        Host.later(60000);
        assertTrue(Host.texts(login).contains("重新获取"));
        Host.type(login, R.id.code_et, code);
        Host.tap(login, "登录");
        Intent main = opened(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("13900139000", PreferencesUtils.getString(PreferUtils.PHONE));
        // A login type of "0" is stored for SMS sign-in, while password sign-in stores "1". The
        // saved user info contains the new token.
        assertEquals("0", PreferencesUtils.getString(PreferUtils.LOGIN_TYPE));
        assertTrue(PreferencesUtils.getString(PreferUtils.USER_INFOR).contains(UserUtils.getInstance().getToken()));
        assertEquals("2", String.valueOf(UserUtils.getInstance().getUserIn().getData().getUser_id()));
        // the next login screen offers the same phone and mode
        Activity next = Host.start(new Intent(login, LoginActivity.class));
        assertTrue(Host.texts(next).contains("13900139000"));
        assertTrue(Host.texts(next).contains("获取验证码"));
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeAnyRequest() throws Exception {
        Activity login = Host.toLogin();
        Host.tap(login, "获取验证码");
        assertTrue(toasted("请输入手机号码"));
        // A 10-digit number fails the format check, and 登录 runs the same phone check before asking
        // for the code.
        Host.type(login, R.id.phone_et, "1380013800");
        Host.tap(login, "获取验证码");
        assertTrue(toasted("请输入正确的手机号码"));
        Host.tap(login, "登录");
        assertTrue(toasted("请输入正确的手机号码"));
        Host.type(login, R.id.phone_et, "13800138000");
        Host.tap(login, "登录");
        assertTrue(toasted("请输入验证码"));
        // no request went out: a reply would add a toast
        int toasts = ShadowToast.shownToastCount();
        Thread.sleep(500);
        Host.idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void wrongCodeShowsTheServersMsgAndUnknownPhoneGoesToRegister() throws Exception {
        Activity login = Host.toLogin();
        Host.type(login, R.id.phone_et, "13800138000");
        Host.tap(login, "获取验证码");
        assertTrue(Host.waitUntil(() -> Host.server().smsInbox("13800138000") != null));
        // The code entered is chosen to differ from the one the server sent.
        Host.type(login, R.id.code_et, "000000".equals(Host.server().smsInbox("13800138000")) ? "111111" : "000000");
        Host.tap(login, "登录");
        assertTrue(Host.waitUntil(() -> toasted("验证码错误")));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());

        Host.type(login, R.id.phone_et, "13700137000");
        // Time is moved past the 60-second countdown so the 重新获取 button can be tapped.
        Host.later(60000);
        Host.tap(login, "重新获取");
        assertTrue(Host.waitUntil(() -> Host.server().smsInbox("13700137000") != null));
        String code = Host.server().smsInbox("13700137000");
        Host.type(login, R.id.code_et, code);
        Host.tap(login, "登录");
        Intent register = opened(login);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The register screen receives the phone in KEY and the verified code in KEY_ONE,
        // alongside the server's 用户未注册 toast.
        assertEquals("13700137000", register.getStringExtra("KEY"));
        assertEquals(code, register.getStringExtra("KEY_ONE"));
        assertTrue(toasted("用户未注册"));
    }

    @Test
    public void aSingleTapPassesTheRepeatClickCheck() throws Exception {
        com.mellelor.base.BaseActivity main = (com.mellelor.base.BaseActivity) Host.signIn("13800138000", "123456");
        Host.later(1000);
        long t = android.os.SystemClock.uptimeMillis();
        main.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // After a touch, the first check passes and an immediate second one reports a repeat.
        assertTrue(main.isCheckDoubleClick());
        assertFalse(main.isCheckDoubleClick());   // at once again: a repeat
    }

    // ---- J3 ----------------------------------------------------------------------------------------------------

    @Test
    public void passwordsTravelInTheBodyNotInTheAddress() throws Exception {
        List<okhttp3.Request> sent = new ArrayList<>();
        // A separate Retrofit on the same base URL records every request in an interceptor before
        // sending it on, so the exact addresses can be inspected.
        retrofit2.Retrofit rf = new retrofit2.Retrofit.Builder().baseUrl(Config.ENDPOINT)
                .client(new okhttp3.OkHttpClient.Builder().addInterceptor(c -> {
                    sent.add(c.request());
                    return c.proceed(c.request());
                }).build())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create()).build();
        String login = rf.create(com.mellelor.presenter.user.sverice.LoginService.class)
                .userLogin("13800138000", "123456", "", "2").blockingFirst().string();
        String community = rf.create(com.mellelor.presenter.wanjia.sverice.CommunityService.class)
                .userLogin("0", "13800138000", "123456", "chinese", "android", "").blockingFirst().string();
        assertTrue(login, login.contains("\"status\":\"1\""));
        assertTrue(community, community.contains("gx-ticket-745"));
        assertEquals(2, sent.size());
        // Both requests were recorded, and neither address contains the password, so it must have
        // gone in the body.
        for (okhttp3.Request r : sent) assertFalse(r.url().toString(), r.url().toString().contains("123456"));
    }

    @Test
    public void passwordSignInOpensTheMainScreen() throws Exception {
        Activity main = Host.signIn("13800138000", "123456");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("1", PreferencesUtils.getString(PreferUtils.LOGIN_TYPE));
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView);
        Menu menu = nav.getMenu();
        // These are the resource entry names of the bottom menu items, in menu order.
        String[] ids = {"action_home", "action_mine", "action_near", "action_find", "action_order"};
        assertEquals(ids.length, menu.size());
        for (int i = 0; i < ids.length; i++) assertEquals(ids[i], main.getResources().getResourceEntryName(menu.getItem(i).getItemId()));
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The pager has 4 pages for the 5 menu items. 我的 selects page 3 and 服务 selects page 1.
        assertEquals(4, pager.getAdapter().getCount());
        Host.tap(main, "我的");
        assertEquals(3, pager.getCurrentItem());
        Host.tap(main, "服务");
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void wrongPasswordShowsTheServersMsg() throws Exception {
        Activity login = Host.toLogin();
        Host.tap(login, "更多登录方式");
        Host.tap(login, "密码登录");
        Host.type(login, R.id.phone_et, "13800138000");
        Host.tap(login, "登录");
        // An empty password is refused on the device. A wrong one waits for the server's 密码错误.
        assertTrue(toasted("请输入密码"));
        Host.type(login, R.id.pass_et, "654321");
        Host.tap(login, "登录");
        assertTrue(Host.waitUntil(() -> toasted("密码错误")));
        assertNull(shadowOf(login).peekNextStartedActivity());
        // No user info is saved when sign-in fails.
        assertNull(PreferencesUtils.getString(PreferUtils.USER_INFOR));
    }

    // ---- the reply envelopes -----------------------------------------------------------------------------------

    /** Records what a callback routes to the view. */
    private static final class Seen implements BaseView {
        /**
         * Each callback appends one entry in arrival order. error keeps the object from the latest
         * failure.
         */
        final List<String> calls = new ArrayList<>();
        Object error;

        @Override public void showProgress() {}
        @Override public void hideProgress() { calls.add("hide"); }
        @Override public void onResultSuccess(String url, String json) { calls.add("ok " + url); }
        @Override public void onResultFailed(String url, Object error, String json) { calls.add("failed " + url); this.error = error; }
        @Override public void onExceptions(Throwable e) { calls.add("exception"); }
    }

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.get("application/json"), json);
    }

    @Test
    public void mainApiEnvelopeCountsOnlyStatusOneAsSuccess() {
        Seen v = new Seen();
        // Replies are fed in sequence. Only status "1" reaches onResultSuccess, and a status of
        // "-5" is routed to onResultFailed with a BaseBean carrying that status and msg.
        StringCallBack cb = new StringCallBack(v, "user/login");
        cb.onNext(body("{\"status\":\"1\",\"msg\":\"ok\",\"data\":{}}"));
        cb.onNext(body("{\"status\":\"-5\",\"msg\":\"用户未注册\"}"));
        assertEquals("-5", ((BaseBean) v.error).getStatus());
        assertEquals("用户未注册", ((BaseBean) v.error).getMsg());
        cb.onNext(body("{\"status\":\"0\",\"msg\":\"x\"}"));
        cb.onNext(body("{\"code\":\"0\",\"msg\":\"x\"}"));
        cb.onNext(body("<html>"));
        cb.onError(new java.io.IOException());
        cb.onComplete();
        // The sequence is: status "1" is ok; status "-5", status "0" and a code-only body each
        // fail; unparseable text and onError each give an exception; then onError and onComplete
        // each hide the progress. The parse failure does not hide.
        assertEquals(java.util.Arrays.asList("ok user/login", "failed user/login", "failed user/login", "failed user/login",
                "exception", "exception", "hide", "hide"), v.calls);
    }

    @Test
    public void communityEnvelopeCountsOnlyCodeZeroAsSuccess() {
        Seen v = new Seen();
        // Here only code "0" counts as success. Code "1" fails with its msg, a status-only body
        // fails, and "[]" gives an exception. There is no hide entry, since onComplete is never
        // called.
        StringCallBackNew cb = new StringCallBackNew(v, "get_user_info", BaseBean.class);
        cb.onNext(body("{\"code\":\"0\",\"msg\":\"ok\",\"result\":{}}"));
        cb.onNext(body("{\"code\":\"1\",\"msg\":\"ticket过期\"}"));
        assertEquals("ticket过期", ((BaseBean) v.error).getMsg());
        cb.onNext(body("{\"status\":\"1\",\"msg\":\"x\"}"));
        cb.onNext(body("[]"));
        assertEquals(java.util.Arrays.asList("ok get_user_info", "failed get_user_info", "failed get_user_info", "exception"),
                v.calls);
    }
}
