/*
 * Drives the account screens end to end under Robolectric, tapping visible texts, typing into
 * fields and following the activities each tap starts. Each test resets Host, then either signs in
 * or opens the login screen. It asserts on started intents, toasts and the user stored in
 * UserUtils. The helpers model a user's steps: opening settings, scrolling a list to a row,
 * requesting and typing an SMS code, and handing back an album picture. Codes are read from the
 * server's per-phone inbox, so a code must be requested before it is typed. A screen exists only
 * once the test follows what the previous screen started.
 */
package com.mellelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.mellelor.dailog.UpgradeDialog;
import androidx.appcompat.app.AlertDialog;
import com.mellelor.bean.login.LoginBean;
import com.mellelor.ui.find.SecondMineActivity;
import com.mellelor.ui.login.ForgetPassActivity;
import com.mellelor.ui.login.LoginActivity;
import com.mellelor.ui.login.RegisterActivity;
import com.mellelor.ui.my.AddressListActivity;
import com.mellelor.ui.my.BindPhoneActivity;
import com.mellelor.ui.my.SettingActivity;
import com.mellelor.ui.my.UserInfoActivity;
import com.mellelor.ui.my.VerifyPhoneActivity;
import com.mellelor.ui.my.WebActivity;
import com.mellelor.ui.my.real.RealNameActivity;
import com.mellelor.ui.my.real.RealNameSuccessActivity;
import com.mellelor.utils.Config;
import com.mellelor.utils.UserUtils;
import com.xiao.library.utli.GsonUtil;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Objects;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs on Robolectric's simulated framework, so activities, dialogs and toasts are inspected
 * through their shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * PHONE and PWD sign in successfully, while NEW is a number that the registration test shows
     * leads to RegisterActivity.
     */
    private static final String PHONE = "13800138000", PWD = "123456", NEW = "13700137000";

    @Before
    public void setUp() throws Exception {
        // Every test starts from Host.reset(), since several tests change the account (password,
        // phone, cancellation) and the later assertions expect the starting accounts.
        Host.reset();
    }

    // ---- steps a user takes ------------------------------------------------------------------------------------

    /** Signed in from the start, the personal tab's 设置. */
    private static Activity settings(String phone, String pwd) throws Exception {
        // Drains every activity the main screen started on launch, so the next
        // getNextStartedActivity after tapping 设置 returns the settings screen and not a leftover.
        Activity main = Host.signIn(phone, pwd);
        while (shadowOf(main).getNextStartedActivity() != null) continue; // the location permission asked for
        Host.tap(main, "我的");
        return open(main, "设置");
    }

    /** Taps the text (scrolling the screen's list to it first, as the user does) and follows what it opened. */
    private static Activity open(Activity from, String text) throws Exception {
        tap(from, text);
        return Host.follow(from);
    }

    private static void tap(Activity a, String text) {
        // Taps by the text of the view that scrollTo found; if the row never appears, scrollTo
        // returns null and this throws, failing the test at the tap.
        Host.tap(a, scrollTo(a, text).getText().toString());
    }

    private static TextView scrollTo(Activity a, String text) {
        // Screens without a recyclerView id skip the loop and search only the views already laid
        // out.
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Scrolls one position at a time from the top, stopping once the text is found or the
        // positions run out; Host.later(20) lets the newly bound rows lay out before the next
        // find. With 12 items whose text is first bound at position 9, p runs from 0 to 9; if the
        // text never shows, p stops at 12.
        for (int p = 0; list != null && Host.find(a, text) == null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            Host.later(20);
        }
        // Null when no visible view has the text, even after the whole list was scrolled.
        return Host.find(a, text);
    }

    private static void click(Activity a, int id) {
        // Clicks by id for buttons whose label is not tapped by text, then calls Host.idle so the
        // assertions that follow see the click's results.
        a.findViewById(id).performClick();
        Host.idle();
    }

    private static boolean started(Activity a) throws InterruptedException {
        // Peeks rather than takes, so the started intent stays queued for Host.follow; the result
        // is true once any start was recorded before Host.waitUntil gives up.
        return Host.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /** 获取验证码, then types the code the phone received. */
    private static void code(Activity a, String phone) throws Exception {
        // Snapshots the inbox first, because a new code is recognised only by the inbox changing;
        // a phone that already got a code in this test still waits for a fresh one.
        String before = Host.server().smsInbox(phone);
        Host.tap(a, "获取验证码");
        // Fails here, not at typing, when the tap sent no new code.
        assertTrue(Host.waitUntil(() -> !Objects.equals(before, Host.server().smsInbox(phone))));
        // The inbox content itself is typed into code_et, so the test relies on it being exactly
        // the code.
        Host.type(a, R.id.code_et, Host.server().smsInbox(phone));
    }

    /** WeChat sign-in from the login screen: the stand-in answers through WXEntryActivity. */
    private static Activity weChat(Activity login) throws Exception {
        // The WeChat button sits behind 更多登录方式, so that has to be tapped first.
        Host.tap(login, "更多登录方式");
        Host.tap(login, "微信登录");
        // The first started activity is the sign-in entry, which is already finishing; only after
        // that does login start the screen the sign-in leads to, which is followed and returned.
        Activity entry = Host.follow(login);
        assertTrue(entry.isFinishing());
        assertTrue(started(login));
        return Host.follow(login);
    }

    /** The album hands back a local picture. */
    private static File pick(Activity a, String name) throws Exception {
        Host.tap(a, "从相册选择");
        // Takes the album intent off the queue so the result can be delivered against it.
        Intent album = shadowOf(a).getNextStartedActivity();
        // Writes a real file whose bytes are its own name, so an upload can later be compared byte
        // for byte with what was picked.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), name.getBytes());
        // Answers the album request with RESULT_OK and the file's Uri.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return f;
    }

    private static void toolbarBack(Activity a) {
        // Clicks every ImageButton child of the toolbar; AppCompat's navigation button is one, so
        // the screen gets its toolbar back action.
        ViewGroup bar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        Host.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static EditText edit(View v) {
        // Depth-first search for the first EditText under a view, used to reach a dialog's input
        // field by type alone; returns null when there is none.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    private static LoginBean.Data user() {
        // Null when no user is stored, which is what the sign-out, cancellation and
        // declined-binding tests assert.
        LoginBean b = UserUtils.getInstance().getUserIn();
        return b == null ? null : b.getData();
    }

    /** The latest toast's text (the app's own toasts and blankj's, which draw their text in a view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // When the latest toast carries its text directly, that text is returned as is.
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        // A custom-view toast has no text of its own, so its message is read from the
        // android.R.id.message view inside it.
        TextView m = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    // ---- jobs --------------------------------------------------------------------------------------------------

    @Test
    public void personalTabShowsTheUserAndOpensItsScreens() throws Exception {
        Activity main = Host.signIn(PHONE, PWD);
        Host.tap(main, "我的");
        assertEquals("小悦", text(main, R.id.my_nickname_tv));
        Host.tap(main, "我的二手");
        // getNextStartedActivity removes this intent from the queue, so the later open follows the
        // settings screen rather than the second-hand one.
        assertEquals(SecondMineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SettingActivity.class, open(main, "设置").getClass());
    }

    @Test
    public void unknownPhoneRegistersAndIsSignedIn() throws Exception {
        Activity login = Host.toLogin();
        Host.type(login, R.id.phone_et, NEW);
        code(login, NEW);
        // With an unregistered number, 登录 leads to registration instead of the main screen.
        Host.tap(login, "登录");
        assertTrue(started(login));
        Activity reg = Host.follow(login);
        assertEquals(RegisterActivity.class, reg.getClass());
        // Submitting with an empty password only toasts the length rule and starts nothing.
        click(reg, R.id.submit_bt);
        assertTrue(Host.waitUntil(() -> "密码不能少于6位".equals(toast())));
        assertNull(shadowOf(reg).getNextStartedActivity());
        Host.type(reg, R.id.pass_et, "abc123");
        click(reg, R.id.submit_bt);
        assertTrue(started(reg));
        assertEquals(MainActivity.class, Host.follow(reg).getClass());
        // Completing registration also finishes the login screen behind it, and the stored user
        // carries the new number.
        assertTrue(login.isFinishing());
        assertEquals(NEW, user().getMobile());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        Activity login = Host.toLogin();
        Host.type(login, R.id.phone_et, PHONE);
        // The phone typed on the login screen is carried over to the forgot-password screen.
        Activity forget = open(login, "忘记密码");
        assertEquals(PHONE, text(forget, R.id.phone_et));
        code(forget, PHONE);
        Host.type(forget, R.id.pass_et, "abc123");
        Host.tap(forget, "确定");
        assertTrue(Host.waitUntil(forget::isFinishing));
        // Switching to password login, the old password now fails with 密码错误 before the new one
        // succeeds, which shows the reset replaced it.
        Host.tap(login, "更多登录方式");
        Host.tap(login, "密码登录");
        Host.type(login, R.id.pass_et, PWD);
        Host.tap(login, "登录");
        assertTrue(Host.waitUntil(() -> "密码错误".equals(toast())));
        Host.type(login, R.id.pass_et, "abc123");
        Host.tap(login, "登录");
        assertTrue(started(login));
        assertEquals(MainActivity.class, Host.follow(login).getClass());
    }

    @Test
    public void phoneIsChangedAfterTheOldOneIsVerified() throws Exception {
        // The prompt masks the signed-in number: 13800138000 keeps its first three and last four
        // digits and becomes 138****8000.
        Activity verify = open(settings(PHONE, PWD), "修改手机号");
        assertTrue(Host.texts(verify).contains("请输入 138****8000收到的短信验证码："));
        code(verify, PHONE);
        Host.tap(verify, "下一步");
        assertTrue(started(verify));
        Activity bind = Host.follow(verify);
        // The binding screen gets KEY "1" on this path and "2" on the WeChat path.
        assertEquals("1", bind.getIntent().getStringExtra("KEY"));
        Host.type(bind, R.id.phone_et, NEW);
        code(bind, NEW);
        Host.tap(bind, "绑定");
        // Binding here only finishes the screen and updates the stored user's mobile to the new
        // number.
        assertTrue(Host.waitUntil(bind::isFinishing));
        assertEquals(NEW, user().getMobile());
    }

    @Test
    public void weChatSignInWithoutPhoneBindsOne() throws Exception {
        Activity login = Host.toLogin();
        Activity bind = weChat(login);
        assertEquals(BindPhoneActivity.class, bind.getClass());
        assertEquals("2", bind.getIntent().getStringExtra("KEY"));
        // Going back before binding offers a choice: 原谅 keeps the screen and the signed-in user,
        // while 不原谅 in the next test finishes it and clears the user.
        toolbarBack(bind);
        Host.tap(bind, "原谅");
        assertTrue(!bind.isFinishing() && user() != null);
        Host.type(bind, R.id.phone_et, NEW);
        code(bind, NEW);
        Host.tap(bind, "绑定");
        // After binding, the WeChat path goes on to the main screen and finishes login, unlike the
        // phone-change path.
        assertTrue(started(bind));
        Activity main = Host.follow(bind);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(login.isFinishing());
        assertEquals(NEW, user().getMobile());
        Host.tap(main, "我的");
        Activity s = open(main, "设置");
        // Settings now shows WeChat as 已绑定, and tapping 绑定微信 only toasts that it is already bound.
        assertTrue(Host.texts(s).contains("已绑定"));
        tap(s, "绑定微信");
        assertEquals("已经绑定微信了", toast());
    }

    @Test
    public void declinedPhoneBindingClearsTheUser() throws Exception {
        Activity bind = weChat(Host.toLogin());
        toolbarBack(bind);
        Host.tap(bind, "不原谅");
        assertTrue(bind.isFinishing());
        // The user created by WeChat sign-in is removed, so declining leaves nobody signed in.
        assertNull(user());
    }

    @Test
    public void profileEditsAreSavedAndShown() throws Exception {
        Activity info = open(settings(PHONE, PWD), "账号设置");
        // The nickname appearing is taken as the profile having loaded, and the other fields are
        // read after it.
        assertTrue(Host.waitUntil(() -> "小悦".equals(text(info, R.id.nickname_tv))));
        assertEquals("男", text(info, R.id.sex_tv));
        assertEquals("1990-05-01", text(info, R.id.birthday_tv));
        assertEquals("旅行、摄影", text(info, R.id.interest_tv));

        Host.tap(info, "昵称");
        // The nickname dialog's field is found by type inside the latest dialog's window, then
        // confirmed with 确定.
        edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("悦悦");
        Host.tap(info, "确定");
        assertTrue(Host.waitUntil(() -> "悦悦".equals(text(info, R.id.nickname_tv))));

        Host.tap(info, "性别");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // List item 1 of the sex dialog is chosen, which the screen shows as 女.
        assertTrue(Host.waitUntil(() -> "女".equals(text(info, R.id.sex_tv))));

        Host.tap(info, "生日");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 1 with day 29 is the leap day the assertion
        // expects; the screen adds one to the month when formatting.
        date.updateDate(2000, 1, 29);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitUntil(() -> "2000-02-29".equals(text(info, R.id.birthday_tv))));

        // The head row opens the picture chooser, and pick then answers its album request.
        click(info, R.id.head_tv);
        File picture = pick(info, "avatar.png");
        // The stored head image URL changes to an uploaded file path; its download must match the
        // picked bytes exactly.
        assertTrue(Host.waitUntil(() -> user().getHead_img().contains("/files/u")));
        try (InputStream in = new URL(user().getHead_img()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), readAll(in));
        }
        // The earlier nickname edit is still in the stored user after the avatar upload.
        assertEquals("悦悦", user().getNickname());
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies in 4096-byte chunks until read returns no more bytes.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    @Test
    public void cancelledAccountCannotSignInAgain() throws Exception {
        Activity s = settings(PHONE, PWD);
        Activity info = open(s, "账号设置");
        assertTrue(Host.waitUntil(() -> Host.find(info, "小悦") != null)); // the profile has loaded
        Host.tap(info, "注销账号");
        // 确定 confirms the cancellation dialog.
        Host.tap(info, "确定");
        assertTrue(started(info));
        assertEquals("账号注销成功！", toast());
        assertNull(user());
        // Cancellation finishes both the settings and profile screens and clears the stored user.
        assertTrue(s.isFinishing() && info.isFinishing());
        Activity login = Host.follow(info);
        assertEquals(LoginActivity.class, login.getClass());
        // Signing in again with the old password leads to registration, so the cancelled number
        // counts as unregistered.
        Host.type(login, R.id.pass_et, PWD);
        Host.tap(login, "登录");
        assertTrue(started(login));
        assertEquals(RegisterActivity.class, Host.follow(login).getClass());
    }

    @Test
    public void logOutFinishesEveryScreenAndOpensLogin() throws Exception {
        Activity main = Host.signIn(PHONE, PWD);
        Host.tap(main, "我的");
        Activity s = open(main, "设置");
        Host.tap(s, "退出登录");
        Host.tap(s, "确定");
        // Only settings was tapped, yet both main and settings are finishing, and settings starts
        // the login screen.
        assertTrue(main.isFinishing() && s.isFinishing());
        assertNull(user());
        assertEquals(LoginActivity.class, Host.follow(s).getClass());
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        Activity s = settings(PHONE, PWD);
        // Each row's label paired with the activity its tap must start; 服务协议 and 隐私政策 both open
        // WebActivity and differ only in the KEY_DATA endpoint.
        Object[][] rows = {{"账号设置", UserInfoActivity.class}, {"地址管理", AddressListActivity.class},
                {"修改手机号", VerifyPhoneActivity.class}, {"修改密码", ForgetPassActivity.class},
                {"服务协议", WebActivity.class}, {"隐私政策", WebActivity.class}, {"实名认证", RealNameActivity.class}};
        for (Object[] row : rows) {
            tap(s, (String) row[0]);
            // Removing each intent keeps every row's check tied to its own start.
            Intent i = shadowOf(s).getNextStartedActivity();
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), i.getComponent().getClassName());
            // 修改密码 reuses the forgot-password screen with the signed-in phone under KEY; 实名认证
            // passes KEY "0" for this account.
            if (row[0].equals("修改密码")) assertEquals(PHONE, i.getStringExtra("KEY"));
            if (row[0].equals("服务协议")) assertEquals(Config.ENDPOINT_HTML_SERVICE, i.getStringExtra("KEY_DATA"));
            if (row[0].equals("隐私政策")) assertEquals(Config.ENDPOINT_HTML_PRIVACY, i.getStringExtra("KEY_DATA"));
            if (row[0].equals("实名认证")) assertEquals("0", i.getStringExtra("KEY"));
        }
        // Toasts are cleared so the null check below sees only what 绑定微信 shows.
        ShadowToast.reset();
        tap(s, "绑定微信");
        // For this account, the 绑定微信 tap starts no screen and shows no toast.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertNull(toast());
        // Storage permissions are granted so 版本更新 is not stopped at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Remembers the latest dialog so a new UpgradeDialog can be told apart from an old one;
        // either that dialog or the up-to-date toast passes.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(s, "版本更新");
        assertTrue(Host.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof UpgradeDialog
                || "您已经是当前最新版本".equals(toast())));
    }

    @Test
    public void clearingTheCacheEmptiesItOnce() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // A 1 MiB file (1 << 20 = 1,048,576 bytes) in the cache dir makes the shown size at least
        // 1 MB.
        Files.write(junk.toPath(), new byte[1 << 20]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity s = settings(PHONE, PWD);
        TextView size = ((ViewGroup) scrollTo(s, "清除缓存").getParent()).findViewById(R.id.setting_context_tv);
        // The size must be a positive whole part, two decimals and MB, such as 1.00 MB; the text
        // itself is the failure message.
        assertTrue(size.getText().toString(), size.getText().toString().matches("[1-9]\\d*\\.\\d\\d MB"));
        Host.tap(s, "清除缓存");
        // Lets 10300 ms (100 * 103) pass before the size is read again.
        Host.later(100 * 103);
        // The row is looked up again after clearing, since the list may have rebound its views.
        size = ((ViewGroup) scrollTo(s, "清除缓存").getParent()).findViewById(R.id.setting_context_tv);
        assertEquals("0.00 MB", size.getText().toString());
        assertTrue(!junk.exists());
        // A second clear with nothing left shows the empty-cache toast.
        Host.tap(s, "清除缓存");
        assertEquals("缓存数据比小悦悦还干净", toast());
    }

    @Test
    public void addressIsEditedFromItsRow() throws Exception {
        Activity list = open(settings(PHONE, PWD), "地址管理");
        assertTrue(Host.waitUntil(() -> Host.texts(list).contains("[默认] 重庆市重庆市渝北区金开大道88号悦府花园3栋502")));
        // 编辑 opens an edit dialog for the default address, and only its detail field is changed
        // before 保存.
        Host.tap(list, "编辑");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.address_et)).setText("金开大道99号");
        Host.tap(list, "保存");
        // The row shows the new detail and keeps its [默认] prefix and region.
        assertTrue(Host.waitUntil(() -> Host.texts(list).contains("[默认] 重庆市重庆市渝北区金开大道99号")));
    }

    @Test
    public void realNameIsVerifiedWithThreePhotos() throws Exception {
        Activity real = open(settings(PHONE, PWD), "实名认证");
        Host.type(real, R.id.real_name_et, "张小悦");
        Host.type(real, R.id.card_no_et, "50010319900501123X");
        // Each photo field opens the chooser by id and gets a picked file named after that id; it
        // must show 已上传 before the next one starts.
        for (int id : new int[]{R.id.card_front_tv, R.id.card_rear_tv, R.id.card_face_tv}) {
            click(real, id);
            pick(real, id + ".png");
            assertTrue(Host.waitUntil(() -> "已上传".equals(text(real, id))));
        }
        Host.tap(real, "提交认证");
        assertTrue(started(real));
        Activity done = Host.follow(real);
        assertEquals(RealNameSuccessActivity.class, done.getClass());
        // The success screen shows the entered name, and the stored authen_status becomes "2".
        assertTrue(Host.waitUntil(() -> Host.texts(done).contains("姓名：张小悦")));
        assertEquals("2", user().getAuthen_status());
    }

    // ---- rules -------------------------------------------------------------------------------------------------

    @Test
    public void badCodesShowTheServersMessage() throws Exception {
        // Starts registration directly, with KEY holding the new number and KEY_ONE a wrong code,
        // so no code request is needed.
        Activity reg = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("KEY", NEW).putExtra("KEY_ONE", "000000"));
        Host.type(reg, R.id.pass_et, "abc123");
        click(reg, R.id.submit_bt);
        // The server's rejection appears as a toast and registration starts nothing.
        assertTrue(Host.waitUntil(() -> "验证码错误".equals(toast())));
        assertNull(shadowOf(reg).getNextStartedActivity());

        // The same message comes back from the phone-change verification step.
        Activity verify = open(settings(PHONE, PWD), "修改手机号");
        Host.type(verify, R.id.code_et, "000000");
        Host.tap(verify, "下一步");
        assertTrue(Host.waitUntil(() -> "验证码错误".equals(toast())));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void realNameRowFollowsTheVerificationState() throws Exception {
        // A second account whose status leads 实名认证 to the success screen instead of the form.
        Activity s = settings("13900139000", "654321");
        Activity done = open(s, "实名认证");
        assertEquals(RealNameSuccessActivity.class, done.getClass());
        assertTrue(Host.waitUntil(() -> Host.texts(done).contains("姓名：李明")));
        // Each case stores a user whose authen_status is c[0], then expects either no screen and
        // the pending toast when c[1] is null, or the form with KEY c[1]: "1" is pending, "3"
        // passes "3" through, and an empty status sends "0".
        String[][] cases = {{"1", null}, {"3", "3"}, {"", "0"}};
        for (String[] c : cases) {
            UserUtils.getInstance().setUserBean(GsonUtil.getInstance().fromJson(
                    "{\"data\":{\"authen_status\":\"" + c[0] + "\"}}", LoginBean.class));
            tap(s, "实名认证");
            Intent i = shadowOf(s).getNextStartedActivity();
            if (c[1] == null) {
                assertNull(i);
                assertEquals("信息正在认证中", toast());
            } else {
                assertEquals(RealNameActivity.class.getName(), i.getComponent().getClassName());
                assertEquals(c[1], i.getStringExtra("KEY"));
            }
        }
    }
}
