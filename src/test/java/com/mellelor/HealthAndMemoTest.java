/*
 * Robolectric tests for the vaccination plan, the health tools and the memo list, editor and
 * search, each signing in with one of two accounts through Host and moving between screens by
 * tapping labels. The opened helper drops queued intents that have no target component and follows
 * the first real screen start. Dates are picked by setting the latest DatePickerDialog and
 * pressing its positive button, with values computed from today, so month headers and the past and
 * upcoming groups hold on whatever day the tests run. The year and month popup is driven by
 * scrolling its lists until a row is bound and then clicking that row.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.mellelor.ui.home.ForgetRecordActivity;
import com.mellelor.ui.home.ForgetSearchActivity;
import com.mellelor.ui.home.VaccinationActivity;
import com.mellelor.ui.home.VaccinationAddDetailsActivity;
import com.mellelor.ui.home.adpter.MemorandumDetailsActivity;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J29 vaccination plan, J30/J31 health tools, J32 memos, J33 memo search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HealthAndMemoTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** Signed in, on the home page. */
    private static Activity home(String phone, String pwd) throws Exception {
        Activity main = Host.signIn(phone, pwd);
        // Waits for the tools label, so the home page is showing before a test taps its icons.
        assertTrue(Host.waitUntil(() -> Host.texts(main).contains("便民工具")));
        return main;
    }

    /** The screen the activity opened (requests answered first; a permission request is not a screen). */
    private static Activity opened(Activity from) throws Exception {
        assertTrue("nothing opened: " + Host.texts(from), Host.waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(from).peekNextStartedActivity()) != null && i.getComponent() == null) shadowOf(from).getNextStartedActivity();
            return i != null;
        }));
        return Host.follow(from);
    }

    private static void shows(Activity a, String text) throws InterruptedException {
        // Matches a substring of the whole text list, so labels inside longer strings count.
        assertTrue(text + " not in " + Host.texts(a), Host.waitUntil(() -> Host.texts(a).toString().contains(text)));
    }

    private static void pickDate(Calendar c) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0, as DatePicker does, so the values pass straight through.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private static Calendar days(int n) {
        Calendar c = Calendar.getInstance();
        // A negative n gives a past date, and Calendar.add handles month and year rollover.
        c.add(Calendar.DAY_OF_MONTH, n);
        return c;
    }

    private static TextView find(View v, Predicate<String> p) {
        // Depth-first search in child order that returns the first TextView whose text passes the
        // predicate.
        if (v instanceof TextView && p.test(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), p);
            if (t != null) return t;
        }
        return null;
    }

    /** Scrolls the picker list to the row showing text and taps it. */
    private static void pick(androidx.recyclerview.widget.RecyclerView list, String text) {
        // Scrolls one position at a time until the row is bound, with the item count as the limit.
        for (int i = 0; find(list, text::equals) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.later(50);
        }
        View row = find(list, text::equals);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        Host.idle();
    }

    @Test
    public void homeVaccineOpensThePlanOfTheChildren() throws Exception {
        Activity main = home("13800138000", "123456");
        Host.tap(main, "疫苗接种");
        Activity plan = opened(main);
        assertEquals(VaccinationAddDetailsActivity.class, plan.getClass());
        // The first child is shown by name with its age.
        shows(plan, "豆豆，年龄：");
        // due next (HaveViewHolder), then the age groups (NotVaccineViewHolder)
        List<String> t = Host.texts(plan);
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("13价肺炎疫苗", "(第1剂)", "自费", "2月龄", "未接种")));
    }

    @Test
    public void homeVaccineWithoutChildrenOpensAdding() throws Exception {
        Activity main = home("13900139000", "654321");
        Host.tap(main, "疫苗接种");   // the reply holds an empty list of children
        assertEquals(VaccinationActivity.class, opened(main).getClass());
    }

    @Test
    public void babyAddedFromToolsHubGetsAPlanAndDeletedGoesBackToAdding() throws Exception {
        Activity main = home("13900139000", "654321");
        Host.tap(main, "便民工具");
        Activity tools = opened(main);
        Host.tap(tools, "疫苗提醒");
        Activity add = opened(tools);
        assertEquals(VaccinationActivity.class, add.getClass());
        Host.type(add, R.id.nickname_et, "小米");
        add.findViewById(R.id.birthday_tv).performClick();
        // A birthday 70 days before today.
        pickDate(days(-70));
        Host.tap(add, "保存");
        Activity plan = opened(add);
        // Saving finishes the add screen and opens the plan.
        assertTrue(add.isFinishing());
        assertEquals(VaccinationAddDetailsActivity.class, plan.getClass());
        shows(plan, "小米，年龄：");
        shows(plan, "乙肝疫苗");

        Host.tap(plan, "删除");
        Host.tap(plan, "确定");
        Activity again = opened(plan);
        assertEquals(VaccinationActivity.class, again.getClass());
        // Deleting the only child, once confirmed, leads back to the add screen and finishes the
        // plan.
        assertTrue(plan.isFinishing());
    }

    @Test
    public void healthToolsAreTitledScreensWithBack() throws Exception {
        Activity main = home("13800138000", "123456");
        Host.tap(main, "便民工具");
        Activity tools = opened(main);
        for (String title : new String[]{"身高预测", "安全期", "预产期"}) {
            Host.tap(tools, title);
            Activity tool = opened(tools);
            androidx.appcompat.widget.Toolbar bar = tool.findViewById(R.id.toolbar);
            assertEquals(title, bar.getTitle().toString());
            assertNotNull(bar.getNavigationIcon());
            // Clicks the toolbar's navigation button, its ImageButton child, which must finish the
            // tool screen.
            for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick();
            assertTrue(tool.isFinishing());
        }
    }

    @Test
    public void memoAddedIsListedEditedAndDeletedIsGone() throws Exception {
        Activity main = home("13800138000", "123456");
        Host.tap(main, "备忘录");
        Activity memos = opened(main);
        assertEquals(ForgetRecordActivity.class, memos.getClass());
        shows(memos, "买牛奶和鸡蛋");
        Host.tap(memos, "更多>");

        Host.tap(memos, "新建备忘");
        Activity add = opened(memos);
        Host.tap(add, "保存");
        // Saving without content shows a toast and keeps the screen open.
        assertTrue(Host.waitUntil(() -> "请输入备忘录内容".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertFalse(add.isFinishing());
        Host.type(add, R.id.memo_name_et, "交燃气费");
        add.findViewById(R.id.time_tv).performClick();
        pickDate(Calendar.getInstance());
        Host.tap(add, "工作");
        Host.tap(add, "保存");
        assertTrue(Host.waitUntil(add::isFinishing));
        Host.back(memos);
        Calendar now = Calendar.getInstance();
        // A header for the current month appears, the year followed by a two-digit month.
        shows(memos, String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1));
        shows(memos, "交燃气费");
        assertTrue(Host.texts(memos).contains("更多>")); // the reloaded list shows the collapsed three
        Host.tap(memos, "日历视图");
        // Searches from the calendar's parent, so memo rows next to the calendar are found as well
        // as text inside it.
        View calendar = (View) memos.findViewById(R.id.calendar_view).getParent();
        assertTrue(Host.waitUntil(() -> find(calendar, "交燃气费"::equals) != null));

        Host.tap(memos, "交燃气费");
        Activity details = opened(memos);
        assertEquals(MemorandumDetailsActivity.class, details.getClass());
        shows(details, "工作");
        Host.tap(details, "编辑");
        Activity edit = opened(details);
        Host.type(edit, R.id.memo_name_et, "交燃气费和水费");
        Host.tap(edit, "保存");
        assertTrue(Host.waitUntil(edit::isFinishing));
        Host.back(details);
        // Back on the details screen the edited name shows, so the details reload after editing.
        shows(details, "交燃气费和水费");

        Host.tap(details, "删除");
        Host.tap(details, "确定");
        assertTrue(Host.waitUntil(details::isFinishing));
        Host.back(memos);
        // Waits for the deleted memo to drop out while the seeded memo stays.
        assertTrue(Host.waitUntil(() -> !Host.texts(memos).toString().contains("交燃气费")));
        assertTrue(Host.texts(memos).contains("买牛奶和鸡蛋"));
    }

    @Test
    public void memoListFoldsNoTimeMemosGroupsByMonthAndPicksAMonth() throws Exception {
        Activity main = home("13800138000", "123456");
        Host.tap(main, "备忘录");
        Activity memos = opened(main);
        shows(memos, "无时间计划");
        // four memos without a time: three and 更多
        assertFalse(Host.texts(memos).contains("预约理发"));
        Host.tap(memos, "更多>");
        shows(memos, "预约理发");
        // Dates 40 days back and 2 days ahead give a past and an upcoming month header.
        Calendar old = days(-40), soon = days(2);
        String oldMonth = String.format("%d年%02d月", old.get(Calendar.YEAR), old.get(Calendar.MONTH) + 1);
        shows(memos, oldMonth);
        assertTrue(Host.texts(memos).contains(String.format("%d年%02d月", soon.get(Calendar.YEAR), soon.get(Calendar.MONTH) + 1)));

        // calendar view: today has no memo
        Host.tap(memos, "日历视图");
        shows(memos, "暂无忘备录记录");
        // the year/month picker sets the month of the list view
        Host.tap(memos, "月 ▾");
        PopupWindow pop = shadowOf(memos.getApplication()).getLatestPopupWindow();
        // Picks the year first, then the month; the popup must close after the month pick.
        pick(pop.getContentView().findViewById(R.id.year_rv), old.get(Calendar.YEAR) + " 年");
        pick(pop.getContentView().findViewById(R.id.month_rv), (old.get(Calendar.MONTH) + 1) + " 月");
        assertFalse(pop.isShowing());
        // Once a month is picked, a memo outside it drops out while the old month's memo stays.
        assertTrue(Host.waitUntil(() -> !Host.texts(memos).contains("项目周报")));
        assertTrue(Host.texts(memos).containsAll(java.util.Arrays.asList(oldMonth, "缴纳物业费")));
    }

    @Test
    public void memoSearchShowsTheThreeGroupsForKeywordAndDates() throws Exception {
        Activity main = home("13800138000", "123456");
        Host.tap(main, "备忘录");
        Activity memos = opened(main);
        memos.findViewById(R.id.search_iv).performClick();
        Activity search = opened(memos);
        assertEquals(ForgetSearchActivity.class, search.getClass());
        // on open: everything
        shows(search, "无时间计划（4)");
        List<String> t = Host.texts(search);
        // On open all memos are counted: two upcoming and two past.
        assertTrue(t.toString(), t.contains("未过期计划 （2)") && t.contains("已过期计划（2)"));

        Host.type(search, R.id.search_et, "生日");
        Host.tap(search, "搜索");
        // With the keyword, one upcoming memo matches and the other two groups count zero.
        shows(search, "未过期计划 （1)");
        assertTrue(Host.texts(search).containsAll(java.util.Arrays.asList("无时间计划（0)", "已过期计划（0)", "妈妈生日")));

        // Clears the keyword, so only the date range filters.
        Host.type(search, R.id.search_et, "");
        Host.tap(search, "按日期筛选");
        // textView65 opens the first picker, set ten days back; textView68 opens the second, five
        // days ahead.
        search.findViewById(R.id.textView65).performClick();
        pickDate(days(-10));
        search.findViewById(R.id.textView68).performClick();
        pickDate(days(5));
        Host.tap(search, "搜索");
        shows(search, "项目周报");
        t = Host.texts(search);
        // With the range from ten days back to five ahead, one upcoming and one past memo fall
        // inside while all four undated memos stay listed.
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("无时间计划（4)", "未过期计划 （1)", "已过期计划（1)", "宝宝体检")));
        assertFalse(t.contains("妈妈生日"));
    }
}
