/*
 * Tests the community property screens under Robolectric, starting from a signed-in user tapping
 * an entry on the home screen. Each test resets Host, signs in with one of the fixed accounts and
 * works through the screens by the texts they show. Helpers follow started activities while
 * asserting their class, deliver a finished screen's result back to the screen that asked for it,
 * and add album pictures. A further helper reads toasts whether they carry text or a custom view.
 * Many screens fill in after replies arrive, so most checks wait with Host.waitUntil or waitFor
 * before asserting.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ScreenUtils;
import com.mellelor.ui.ImageActivity;
import com.mellelor.ui.community.*;
import com.mellelor.utils.MMKVUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The community property service (jobs J34-J40): a signed-in user opens it from the home screen's entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CommunityTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh Host, as tests add repairs and suggestions and switch
        // houses.
        Host.reset();
    }

    /** Signs in and taps one of the home screen's entries (智慧社区 = jump value 13, 生活缴费 = 14). */
    private static Activity open(String phone, String pwd, String entry) throws Exception {
        Activity main = Host.signIn(phone, pwd);
        // The entries appear only after the home data arrives, so the test waits for the text
        // before tapping it.
        assertTrue(Host.waitUntil(() -> Host.find(main, entry) != null));
        Host.tap(main, entry);
        return Host.follow(main);
    }

    private static Activity community() throws Exception {
        // 已欠费 appearing is taken as the community home having loaded.
        Activity home = open("13800138000", "123456", "智慧社区");
        assertTrue(Host.waitUntil(() -> Host.find(home, "已欠费") != null));
        return home;
    }

    private static void waitFor(Activity a, String text) throws InterruptedException {
        // A failed wait throws with every text on the screen, so the failure shows what was there
        // instead.
        if (!Host.waitUntil(() -> Host.find(a, text) != null)) throw new AssertionError("no " + text + ": " + Host.texts(a));
    }

    private static boolean shows(Activity a, String text) {
        // Matches whole view texts only, not substrings.
        return Host.texts(a).contains(text);
    }

    /** The text of the latest toast (ToastUtils shows its text in a view of its own). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // No toast at all gives null.
        if (t == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast().toString();
        // A custom-view toast has no text of its own; the texts of all its TextViews are joined in
        // depth-first order with no separator.
        List<String> l = new java.util.ArrayList<>();
        collect(t.getView(), l);
        return String.join("", l);
    }

    private static void collect(View v, List<String> out) {
        // Adds a TextView's text, then visits a group's children in order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Starts what the screen asked for last (for a result or not) and asserts its class. */
    private static Activity next(Activity from, Class<?> c) throws Exception {
        // Peeks so the intent stays queued for Host.follow, and fails with both class names when
        // the last start was a different screen.
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Host.follow(from);
    }

    /** Returns the result a finished screen set to the screen that started it for a result. */
    private static void deliver(Activity to, Activity finished) {
        // The screen being returned from must already be finishing.
        assertTrue(finished.isFinishing());
        // Takes the pending for-result request so the result answers it, falling back to an empty
        // Intent when nothing was started for a result.
        IntentForResult r = shadowOf(to).getNextStartedActivityForResult();
        // The finished screen's result code and data are handed over, then Host.idle lets the
        // receiving screen react.
        shadowOf(to).receiveResult(r == null ? new Intent() : r.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Host.idle();
    }

    /** Adds a picture from the album as the user does: the add cell, 从相册选择, then the gallery answers with a file. */
    private static void pickPicture(Activity a, String name) throws Exception {
        RecyclerView rv = a.findViewById(R.id.image_list_rv);
        // The add cell is the adapter's last item, so with two pictures plus the add cell its
        // position is 3 - 1 = 2.
        int n = rv.getAdapter().getItemCount() - 1;
        rv.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.item_add_pic).performClick();
        Host.idle();
        Host.tap(a, "从相册选择");
        // The album choice must start an ACTION_PICK request for a result.
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A small file is written under the app's external files dir and handed back as the picked
        // picture.
        File f = new File(a.getExternalFilesDir(null), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Host.idle();
        // Host.later(400) gives the picture time to be added before the next pick reads the item
        // count.
        Host.later(400);
    }

    // ---- J34 -------------------------------------------------------------------------------------------------

    @Test
    public void boundHomeShowsHouseFeeAndNoticesAndEachButtonOpensItsScreen() throws Exception {
        Activity home = community();
        assertTrue(shows(home, "悦府花园"));
        assertTrue(shows(home, "2单元3栋5-502"));
        assertTrue(shows(home, "￥268.5"));
        waitFor(home, "电梯年检通知");
        // With a bound house, the empty layout stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.lay_empty).getVisibility());

        Host.tap(home, "电梯年检通知");
        // A notice row opens its detail with the notice id under KEY.
        assertEquals("11", next(home, AfficheDetailActivity.class).getIntent().getStringExtra("KEY"));
        String[][] buttons = {{"在线报修", RepairOnlineActivity.class.getName()}, {"物业缴费", PropertyFeeActivity.class.getName()},
                {"社区公告", AfficheActivity.class.getName()}, {"投诉建议", SuggestActivity.class.getName()}};
        for (String[] b : buttons) {
            Host.tap(home, b[0]);
            // Each button's intent is taken off the queue, so every button is checked against its
            // own start.
            assertEquals(b[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Host.tap(home, "缴费记录");
        Intent records = shadowOf(home).getNextStartedActivity();
        assertEquals(PayListActivity.class.getName(), records.getComponent().getClassName());
        // 缴费记录 here asks for property records only: type "property" and showType false.
        assertEquals("property", records.getStringExtra("type"));
        assertFalse(records.getBooleanExtra("showType", true));
        home.findViewById(R.id.iv_head).performClick();
        assertEquals(MineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Host.tap(home, "悦府花园");
        // The house name starts MyHouseActivity for a result with request code 1; the switch test
        // delivers its result back this way.
        IntentForResult house = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MyHouseActivity.class.getName(), house.intent.getComponent().getClassName());
        assertEquals(1, house.requestCode);
    }

    @Test
    public void withoutTicketHomeShowsEmptyLayout() throws Exception {
        Activity home = open("13900139000", "654321", "智慧社区");
        // A fixed 500 ms passes, as an empty screen has no text to wait for; only the empty layout
        // then shows and the head icon is hidden.
        Host.later(500);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lay_empty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lay_content).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_head).getVisibility());
    }

    @Test
    public void ticketWithoutHouseIsUnbound() throws Exception {
        Activity home = open("13600136000", "777777", "智慧社区");
        assertTrue(Host.waitUntil(() -> MMKVUtils.Companion.getGXUser() != null)); // get_user_info's reply, stored whole
        Host.idle();
        // The stored reply has an empty pigcms_id, and home then shows the empty layout with the
        // content hidden.
        assertEquals("", MMKVUtils.Companion.getGXUser().getResult().getPigcms_id());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lay_empty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lay_content).getVisibility());
    }

    // ---- J35 -------------------------------------------------------------------------------------------------

    @Test
    public void switchingHouseStoresItAndReloadsHome() throws Exception {
        Activity home = community();
        Host.tap(home, "悦府花园");
        // The houses screen is started from the queued for-result intent itself, so its result can
        // be delivered back to home.
        Activity houses = Host.start(shadowOf(home).peekNextStartedActivityForResult().intent);
        waitFor(houses, "江岸小区");
        assertEquals(1, count(houses, "切换")); // the current house has no switch button
        Host.tap(houses, "切换");
        // Switching finishes the houses screen, and its result reloads home with the other house's
        // address, fee state and notices, dropping the first house's notice.
        deliver(home, houses);
        waitFor(home, "江岸小区");
        waitFor(home, "地下车库清洁安排");
        assertTrue(shows(home, "1单元1栋8-801"));
        assertTrue(shows(home, "已缴清"));
        assertFalse(shows(home, "电梯年检通知"));

        Host.tap(home, "江岸小区");
        Activity again = Host.start(shadowOf(home).peekNextStartedActivityForResult().intent);
        waitFor(again, "悦府花园");
        // Reopened from the switched house, the first row now has the switch button and the
        // second, now current, has none.
        RecyclerView rv = again.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_change).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tv_change).getVisibility());
    }

    /**
     * Counts views whose text is exactly equal, used to check that a text appears once.
     */
    private static int count(Activity a, String text) {
        int n = 0;
        for (String t : Host.texts(a)) if (t.equals(text)) n++;
        return n;
    }

    // ---- J36 -------------------------------------------------------------------------------------------------

    @Test
    public void noticeCategoriesBecomeTabsAndANoticeShowsItsContent() throws Exception {
        Activity home = community();
        Host.tap(home, "社区公告");
        Activity notices = Host.follow(home);
        waitFor(notices, "电梯年检通知");
        assertTrue(shows(notices, "周末亲子手工活动"));
        Host.tap(notices, "社区活动");
        // The 社区活动 tab filters out the notice category and keeps the activity; its title appears
        // once, so categories do not become duplicate tabs.
        assertTrue(Host.waitUntil(() -> !shows(notices, "电梯年检通知")));
        assertTrue(shows(notices, "周末亲子手工活动"));
        assertEquals(1, count(notices, "社区活动"));
        // a picture in a notice is sized to the screen width by half that
        Host.tap(notices, "周末亲子手工活动");
        TextView content = next(notices, AfficheDetailActivity.class).findViewById(R.id.tv_content);
        assertTrue(Host.waitUntil(() -> content.getText().toString().contains("亲子手工活动")));
        // The detail content is a Spanned with exactly one ImageSpan for the notice's picture.
        ImageSpan[] pictures = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
        assertEquals(1, pictures.length);
        int width = ScreenUtils.getScreenWidth();
        // With a screen width of 360, the expected bounds are (0, 0, 360, 180).
        assertEquals(new Rect(0, 0, width, width / 2), pictures[0].getDrawable().getBounds());
        // The list screen is still open behind the detail and switches back to the 通知公告 tab.
        Host.tap(notices, "通知公告");
        waitFor(notices, "电梯年检通知");
        assertFalse(shows(notices, "周末亲子手工活动"));

        Host.tap(notices, "电梯年检通知");
        Activity detail = next(notices, AfficheDetailActivity.class);
        assertTrue(Host.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("3栋电梯将于下周一上午年检")));
        assertEquals("电梯年检通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The time is formatted as year-month-day hours:minutes.
        assertTrue(((TextView) detail.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    // ---- J37 -------------------------------------------------------------------------------------------------

    @Test
    public void repairWithPicturesIsSubmittedAndListed() throws Exception {
        Activity home = community();
        Host.tap(home, "在线报修");
        Activity form = Host.follow(home);
        Host.tap(form, "报修");
        // Submitting with no description only toasts and keeps the form open.
        assertEquals("请输入问题描述", toast());

        Host.type(form, R.id.edt_content, "卫生间下水道堵了");
        pickPicture(form, "a.png");
        pickPicture(form, "b.png");
        // The tip counts uploads against a limit of eight, so 2 uploaded leaves 6.
        assertTrue(shows(form, "还可上传6张图片，已上传2张(非必填)"));
        Host.tap(form, "报修");
        assertTrue(Host.waitUntil(form::isFinishing));
        assertEquals("提交成功！", toast());
        // The form finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The head icon opens the user's own page, where 我的报修 lists the new repair.
        home.findViewById(R.id.iv_head).performClick();
        Activity mine = Host.follow(home);
        Host.tap(mine, "我的报修");
        Activity list = Host.follow(mine);
        waitFor(list, "卫生间下水道堵了");
        Host.tap(list, "卫生间下水道堵了");
        Activity detail = Host.follow(list);
        waitFor(detail, "待受理");
        // The pictures sit in a list nested inside the first row of the detail's list.
        RecyclerView pics = ((RecyclerView) detail.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(2, pics.getAdapter().getItemCount()); // both uploads, joined with "|" and split again
        // Clicking the second picture opens the image viewer at it, shown as 2/2.
        pics.getChildAt(1).performClick();
        Activity image = next(detail, ImageActivity.class);
        assertEquals("2/2", ((TextView) image.findViewById(R.id.index_tv)).getText().toString());
        // A repair still 待受理 shows no rating bar.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void atMostEightPicturesAndTheTipCountsThem() throws Exception {
        Activity home = community();
        Host.tap(home, "投诉建议");
        Activity form = Host.follow(home);
        assertTrue(shows(form, "投诉建议"));
        // Eight picks fill the limit.
        for (int i = 0; i < 8; i++) pickPicture(form, "p" + i + ".png");
        assertTrue(shows(form, "还可上传0张图片，已上传8张(非必填)"));
        RecyclerView rv = form.findViewById(R.id.image_list_rv);
        assertEquals(8, rv.getAdapter().getItemCount()); // no add cell any more
        // Deleting the picture at position 3 leaves 7 pictures, and with the add cell that makes 8
        // items again.
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.delete_iv).performClick();
        Host.idle();
        assertTrue(shows(form, "还可上传1张图片，已上传7张(非必填)"));
        assertEquals(8, rv.getAdapter().getItemCount()); // the add cell is back
    }

    // ---- J38 -------------------------------------------------------------------------------------------------

    @Test
    public void suggestionsAndRepairsAreListedByType() throws Exception {
        Activity home = community();
        Host.tap(home, "投诉建议");
        Activity form = Host.follow(home);
        Host.type(form, R.id.edt_content, "希望增加快递柜");
        // The suggestion form submits with 提交, where the repair form uses 报修.
        Host.tap(form, "提交");
        assertTrue(Host.waitUntil(form::isFinishing));
        assertEquals("提交成功！", toast());

        home.findViewById(R.id.iv_head).performClick();
        Activity mine = Host.follow(home);
        Host.tap(mine, "我的建议");
        Activity suggestions = Host.follow(mine);
        waitFor(suggestions, "希望增加快递柜");
        assertTrue(shows(suggestions, "建议小区增加儿童游乐设施"));
        // The suggestion list holds only suggestions: the new one and an existing one, but no
        // repair.
        assertFalse(shows(suggestions, "厨房水龙头漏水"));
        Host.tap(suggestions, "建议小区增加儿童游乐设施");
        Activity detail = Host.follow(suggestions);
        waitFor(detail, "感谢建议，已列入下季度改造计划"); // log type 6
        assertTrue(shows(detail, "投诉建议详情"));
        // A suggestion's detail has no rating bar.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom).getVisibility());

        // mine is still open, so 我的报修 is tapped there, and the repair list leaves out the
        // suggestion.
        Host.tap(mine, "我的报修");
        Activity repairs = Host.follow(mine);
        waitFor(repairs, "楼道灯不亮");
        assertFalse(shows(repairs, "希望增加快递柜"));
        Host.tap(repairs, "楼道灯不亮");
        Activity open = Host.follow(repairs);
        waitFor(open, "待受理");
        assertEquals(View.GONE, open.findViewById(R.id.bottom).getVisibility()); // not finished: no rating
    }

    @Test
    public void finishedRepairShowsItsLogAndIsRatedWithAScore() throws Exception {
        Activity home = community();
        home.findViewById(R.id.iv_head).performClick();
        Activity mine = Host.follow(home);
        Host.tap(mine, "我的报修");
        Activity list = Host.follow(mine);
        waitFor(list, "厨房水龙头漏水");
        assertTrue(shows(list, "已处理"));
        Host.tap(list, "厨房水龙头漏水");
        Activity detail = Host.follow(list);
        waitFor(detail, "已更换阀芯，不再漏水"); // log types 0, 1 and 3
        // Every log step is shown, along with the worker's name and phone.
        for (String t : new String[]{"待受理", "已受理", "已处理", "王师傅", "13500000003"}) assertTrue(t, shows(detail, t));
        // A processed, unrated repair shows the rating bar.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom).getVisibility());

        Host.tap(detail, "评价");
        // 评价 starts the rating screen for a result, and the screen is started from that intent so
        // its result can be delivered back.
        IntentForResult ask = shadowOf(detail).peekNextStartedActivityForResult();
        Activity rate = Host.start(ask.intent);
        // The repair's pigcms_id is passed on to the rating screen.
        assertEquals("335", rate.getIntent().getStringExtra("pigcms_id"));
        Host.type(rate, R.id.edt_content, "很及时");
        Host.tap(rate, "提交");
        // Submitting without a score only toasts, and 500 ms later the screen is still open.
        assertEquals("请先评分！", toast());
        Host.later(500);
        assertFalse(rate.isFinishing());
        // star4 gives a score of 4, which the detail later shows.
        rate.findViewById(R.id.star4).performClick();
        Host.tap(rate, "提交");
        assertTrue(Host.waitUntil(rate::isFinishing));
        assertEquals("提交成功！", toast());
        // Delivering the rating's result reloads the detail, which then lists the rating log with
        // its score and text and hides the bar.
        deliver(detail, rate);
        waitFor(detail, "已评价"); // log type 4
        assertTrue(shows(detail, "4"));
        assertTrue(shows(detail, "很及时"));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom).getVisibility());

        ((RepairDetailActivity) detail).onResultSuccess("/appapi.php?c=HouseApi&a=village_my_repair_detail",
                "{\"code\":\"0\",\"result\":{\"status\":\"1\",\"logs\":[]}}");   // a repair with no log yet
        // A detail reply with an empty log list must clear the earlier log rows, not keep them.
        Host.idle();
        assertFalse(shows(detail, "很及时"));
    }

    // ---- J39 / J40 -------------------------------------------------------------------------------------------

    @Test
    public void utilityHomeOpensEachUtilityWithItsType() throws Exception {
        Activity pay = open("13800138000", "123456", "生活缴费");
        waitFor(pay, "悦府花园");
        assertTrue(shows(pay, "2单元3栋5-502"));
        // Each utility's label, the type extra its screen must receive, and the amount the bill
        // shows.
        String[][] kinds = {{"水费", "water", "￥36.2"}, {"电费", "electric", "￥0.0"}, {"燃气费", "gas", "￥58.0"}};
        for (String[] k : kinds) {
            Host.tap(pay, k[0]);
            Activity bill = next(pay, LifePayActivity.class);
            assertEquals(k[1], bill.getIntent().getStringExtra("type"));
            waitFor(bill, k[2]);
            // The bill screen's title repeats the tapped label.
            assertEquals(k[0], ((TextView) bill.findViewById(R.id.tv_title)).getText().toString());
            int button = bill.findViewById(R.id.tv_pay).getVisibility();
            assertEquals(k[1].equals("electric") ? View.GONE : View.VISIBLE, button); // nothing owed: no pay button
        }
        Host.tap(pay, "缴费记录");
        Activity records = next(pay, PayListActivity.class);
        waitFor(records, "缴费名称：水费");
        assertEquals(View.VISIBLE, records.findViewById(R.id.scrollView).getVisibility());
        Host.assertReloadedByPull(records, R.id.recyclerView);
        // Record tabs filter by utility: 燃气费 replaces the water records, and 电费 shows none of the
        // gas ones.
        Host.tap(records, "燃气费");
        waitFor(records, "缴费名称：燃气费");
        assertFalse(shows(records, "缴费名称：水费"));
        Host.tap(records, "电费");
        assertTrue(Host.waitUntil(() -> !shows(records, "缴费名称：燃气费")));

        // 更换房屋 opens MyHouseActivity, and switching there returns to the utility home, which then
        // shows the other house.
        Host.tap(pay, "更换房屋");
        Activity houses = next(pay, MyHouseActivity.class);
        waitFor(houses, "江岸小区");
        Host.tap(houses, "切换");
        deliver(pay, houses);
        waitFor(pay, "江岸小区");
        assertTrue(shows(pay, "1单元1栋8-801"));
    }

    @Test
    public void payingTheFeeAnswersUnpaidAndMarksNothingPaid() throws Exception {
        Activity home = community();
        Host.tap(home, "物业缴费");
        Activity fee = Host.follow(home);
        // The area value appearing is taken as the fee screen having loaded.
        waitFor(fee, "89.50㎡");
        for (String t : new String[]{"￥268.5", "住宅", "悦府花园", "2单元3栋5-502", "张小悦"}) assertTrue(t, shows(fee, t));
        assertTrue(((TextView) fee.findViewById(R.id.tv_property_month)).getText().toString().matches("\\d{4}年\\d{2}月~\\d{4}年\\d{2}月"));
        // The default time zone is fixed for formatting and restored in finally, so other tests
        // keep theirs.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        try { // a period from 2025-12-01 00:00 to 2026-12-01 00:00 on the phone's clock
            ((PropertyFeeActivity) fee).onResultSuccess("/appapi.php?c=HouseApi&a=village_pay",
                    "{\"code\":\"0\",\"result\":{\"property_price\":268.5,\"property_starttime\":\"1764518400\",\"property_endtime\":\"1796054400\"}}");
            // The start and end seconds are shown as year and month, joined by ~.
            assertEquals("2025年12月~2026年12月", ((TextView) fee.findViewById(R.id.tv_property_month)).getText().toString());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        // Paying only shows an error toast; the amount and the pay button stay, so nothing was
        // marked paid.
        Host.tap(fee, "立即缴费");
        assertTrue(Host.waitUntil(() -> "缴费出现异常，请刷新后再试！".equals(toast())));
        Host.later(500);
        assertTrue(shows(fee, "￥268.5"));
        assertEquals(View.VISIBLE, fee.findViewById(R.id.tv_pay).getVisibility());

        // home is still open under the fee screen, so its 缴费记录 is tapped directly.
        Host.tap(home, "缴费记录");
        Activity records = Host.follow(home);
        waitFor(records, "缴费名称：物业费");
        // The records screen opened from home hides its scrollView, unlike the one opened from
        // 生活缴费.
        assertEquals(View.GONE, records.findViewById(R.id.scrollView).getVisibility());
        assertEquals(1, count(records, "缴费名称：物业费")); // the unpaid attempt left no record
        assertTrue(shows(records, "物业周期：12个月"));
        // Amounts are shown with two decimals, so 268.5 becomes ￥268.50.
        assertTrue(shows(records, "缴费金额：￥268.50"));
        assertTrue(Host.texts(records).stream().anyMatch(t -> t.matches("缴费时间：.+")));
    }
}
