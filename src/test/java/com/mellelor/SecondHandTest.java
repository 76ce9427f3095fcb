/*
 * Robolectric tests that drive the second-hand market, its detail, publish and "my items" screens,
 * and the find tab, through the real activities and the server behind them. Each test calls signIn
 * first, which stores the home activity in main. market() and the navigation steps then tap on
 * that activity, so signIn must come before them. Views are located by their visible text. The row
 * helpers climb from that text to the RecyclerView item, and the upvote and menu views are then
 * found by id inside that one row. Server-side state is checked by reloading a list or by calling
 * FindPresenter directly with a BaseView that records each reply by its url.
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
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mellelor.bean.find.AddDynamicParameter;
import com.mellelor.presenter.find.FindPresenter;
import com.mellelor.ui.ImageActivity;
import com.xiao.library.base.BaseView;
import com.mellelor.ui.find.FindDetailsActivity;
import com.mellelor.ui.find.SecondAddActivity;
import com.mellelor.ui.find.SecondDetailsActivity;
import com.mellelor.ui.find.SecondHandActivity;
import com.mellelor.ui.find.SecondMineActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The second-hand market (J41-J44), the find tab's posts (J45) and the picture viewer (J50). */
@RunWith(RobolectricTestRunner.class)
public class SecondHandTest {
    /**
     * The home activity from the latest signIn. market(), myItemsDeleteRemovesFromMarket and
     * findTabPostsUpvoteReportAndDetail all tap on it, so it is null until signIn runs in the same
     * test.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Every test depends on this reset for a fresh start. myItemsDeleteRemovesFromMarket
        // deletes 实木小书架, yet marketTabsEmptyTextAndReport and upvoteTogglesCountAndState expect it
        // listed with 0 upvotes.
        Host.reset();
    }

    /** Signs in as the seed user who owns 实木小书架, and waits for the home page. */
    private Activity signIn() throws Exception {
        main = Host.signIn("13800138000", "123456");
        // Waiting for the 二手市场 entry, and not just for the activity, means the home grid has been
        // built before market() taps it.
        Host.waitUntil(() -> Host.find(main, "二手市场") != null);
        return main;
    }

    /** From the home grid, as the user goes there. */
    private Activity market() throws Exception {
        Host.tap(main, "二手市场");
        // Host.follow hands back the activity the tap started, and the class check fails at once
        // if the tap opened some other screen.
        Activity sh = Host.follow(main);
        assertEquals(SecondHandActivity.class, sh.getClass());
        // One item and one category tab are both awaited, so the listing and the tab strip have
        // both arrived before any test reads them.
        see(sh, "实木小书架");
        see(sh, "数码");
        return sh;
    }

    private static void see(Activity a, String text) throws InterruptedException {
        // The failure message includes every text on the screen, so a failed wait shows what was
        // displayed instead.
        assertTrue(text + " not in " + Host.texts(a), Host.waitUntil(() -> Host.find(a, text) != null));
    }

    /** The list row showing this text. */
    private static View row(Activity a, String text) {
        // The loop below walks up the parents until it reaches the view whose parent is a
        // RecyclerView, which is the row's item view. If the text is missing, or is not inside a
        // list, v ends as null and the assertion fails with the text.
        View v = Host.find(a, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        assertNotNull("no row with " + text, v);
        return v;
    }

    private static <T extends View> T child(Activity a, String rowText, int id) {
        // The id is looked up inside the row and not in the activity, because every row carries
        // the same ids and an activity-wide lookup would return the first row's view.
        return row(a, rowText).findViewById(id);
    }

    /** The upvote count shown on a row. */
    private static String upvotes(Activity a, String rowText) {
        // The upvote count lives in the dyna_comment_total view, and tapChild on that same id
        // toggles the upvote.
        return ((TextView) child(a, rowText, R.id.dyna_comment_total)).getText().toString();
    }

    /** Whether a row shows the red (upvoted) icon. */
    private static boolean upvoted(Activity a, String rowText) {
        TextView t = child(a, rowText, R.id.dyna_comment_total);
        // Index 0 of getCompoundDrawables is the left drawable. Its source resource id is compared
        // with the red icon, so any other icon counts as not upvoted.
        return shadowOf(t.getCompoundDrawables()[0]).getCreatedFromResId() == R.mipmap.icon_red_live_image;
    }

    private static void tapChild(Activity a, String rowText, int id) {
        // Host.idle runs after the click so the work the click posts is handled before the caller
        // inspects the screen.
        row(a, rowText).findViewById(id).performClick();
        Host.idle();
    }

    /** Types into the text box of the dialog on top. */
    private static void typeInDialog(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_et)).setText(text);
    }

    private static String toast() {
        // This holds the text of the most recent toast of the test, or null if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * This combines Host.follow with two checks. It fails when nothing was started and when the
     * started screen is not the expected class.
     */
    private static Activity open(Activity from, Class<?> expected) throws Exception {
        Activity a = Host.follow(from);
        assertNotNull("nothing opened from " + from, a);
        assertEquals(expected, a.getClass());
        return a;
    }

    /** Waits for the toast that a reply brings. */
    private static void toastIs(String text) throws InterruptedException {
        // The wait's own result is ignored. The assertEquals after it reports the toast that
        // actually appeared if the expected one never came.
        Host.waitUntil(() -> text.equals(toast()));
        assertEquals(text, toast());
    }

    @Test
    public void marketTabsEmptyTextAndReport() throws Exception {
        signIn();
        Activity sh = market();
        List<String> t = Host.texts(sh);
        assertTrue(t.toString(), t.containsAll(List.of("全部", "数码", "家具", "母婴", "其他", "60", "￥200", "8成新", "搬家出，需自提")));
        // Each category tab reloads the list. 母婴 shows 婴儿推车 without 实木小书架, and 其他 has no items, so
        // the empty-list text appears.
        Host.tap(sh, "母婴");
        see(sh, "婴儿推车");
        assertNull(Host.find(sh, "实木小书架"));
        Host.tap(sh, "其他");
        see(sh, "暂未发现数据");

        Host.tap(sh, "全部");
        see(sh, "实木小书架");
        tapChild(sh, "实木小书架", R.id.more_iv);
        Host.tap(sh, "举报");
        Host.tap(sh, "提交");
        // This is checked at once, without waiting, because empty report content is refused on the
        // device before any request.
        assertEquals("请输入举报内容", toast());
        typeInDialog("虚假信息");
        Host.tap(sh, "提交");
        // A filled-in report waits, because this toast only follows the server's reply.
        toastIs("举报成功，我们会尽快处理");
    }

    @Test
    public void upvoteTogglesCountAndState() throws Exception {
        signIn();
        Activity sh = market();
        // In the seed data the bookshelf has 0 upvotes. Each tap flips the count and the icon
        // together once the reply arrives, giving 0 → 1 → 0.
        assertEquals("0", upvotes(sh, "实木小书架"));
        tapChild(sh, "实木小书架", R.id.dyna_comment_total);
        assertTrue(Host.waitUntil(() -> "1".equals(upvotes(sh, "实木小书架"))));
        assertTrue(upvoted(sh, "实木小书架"));
        tapChild(sh, "实木小书架", R.id.dyna_comment_total);
        assertTrue(Host.waitUntil(() -> "0".equals(upvotes(sh, "实木小书架"))));
        assertFalse(upvoted(sh, "实木小书架"));
        // the state is the server's: seen again from a fresh list
        Host.tap(sh, "数码");
        see(sh, "九成新平板电脑");
        // The seed data has the signed-in user already upvoting the tablet. The freshly loaded 数码
        // list therefore shows 1 and the red icon without any tap in this test.
        assertEquals("1", upvotes(sh, "九成新平板电脑"));
        assertTrue(upvoted(sh, "九成新平板电脑"));
        tapChild(sh, "九成新平板电脑", R.id.dyna_comment_total);
        assertTrue(Host.waitUntil(() -> "0".equals(upvotes(sh, "九成新平板电脑"))));
    }

    /** Signs in and opens the 数码 tablet's detail screen from the market, with its first comment shown. */
    private Activity tabletDetail() throws Exception {
        signIn();
        Activity sh = market();
        Host.tap(sh, "数码");
        see(sh, "九成新平板电脑");
        // The row is opened by tapping its description text.
        Host.tap(sh, "用了半年，无划痕，配件齐全");
        Activity det = open(sh, SecondDetailsActivity.class);
        // Waiting for the seed comment confirms the comment list has loaded, which both tests that
        // use this helper rely on.
        see(det, "还在吗？周末可以看看吗");
        return det;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into a reused bitmap, which the legacy host ignores
    public void itemDetailCommentsAndPictures() throws Exception {
        Activity det = tabletDetail();
        // Title, count, sale price, condition and both tags are all rendered from the item's data,
        // each tag with a leading #.
        assertTrue(Host.texts(det).containsAll(List.of("九成新平板电脑", "899", "￥1999", "9成新", "#自提", "#可小刀")));

        // An empty comment is refused on the device with 说点什么吧, so the toast is read without
        // waiting.
        Host.type(det, R.id.conmt_et, "");
        det.findViewById(R.id.send_tv).performClick();
        assertEquals("说点什么吧", toast());
        Host.type(det, R.id.conmt_et, "明天下午可以吗");
        det.findViewById(R.id.send_tv).performClick();
        toastIs("评论成功");
        // After a successful post the input box is cleared, and the new comment then shows in the
        // list.
        assertEquals("", ((EditText) det.findViewById(R.id.conmt_et)).getText().toString());
        see(det, "明天下午可以吗");

        // The picture grid sits inside the add_view container. Child 1 is the second of the item's
        // two pictures, which is why the viewer opens at 2/2.
        ViewGroup pictures = det.findViewById(R.id.add_view).findViewById(R.id.recyclerView);
        pictures.getChildAt(1).performClick();
        Activity img = open(det, ImageActivity.class);
        assertEquals("2/2", ((TextView) img.findViewById(R.id.index_tv)).getText().toString());
        ViewGroup pager = img.findViewById(R.id.view_pager);
        // The host's window session leaves a new window hidden, where a device's window manager shows it.
        img.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Both pager pages must exist and each SimpleDraweeView must report a loaded image, so
        // both pictures were actually fetched and decoded.
        assertTrue(Host.waitUntil(() -> pager.getChildCount() == 2
                && ((SimpleDraweeView) pager.getChildAt(0)).getHierarchy().hasImage()
                && ((SimpleDraweeView) pager.getChildAt(1)).getHierarchy().hasImage()));
    }

    @Test
    public void commentsPageByTwentyAndLoadMoreAppends() throws Exception {
        Activity det = tabletDetail();
        EditText box = det.findViewById(R.id.conmt_et);
        // Twenty comments are posted one at a time. Waiting for the box to empty after each send
        // keeps them in order and stops two sends from overlapping.
        for (int i = 1; i <= 20; i++) {
            box.setText("第" + i + "条");
            det.findViewById(R.id.send_tv).performClick();
            assertTrue(Host.waitUntil(() -> box.length() == 0));
        }
        see(det, "第20条");
        // There are now 21 comments. Once the seed comment disappears from the first page, that
        // page holds only the 20 newest, which shows the page size is 20.
        assertTrue(Host.waitUntil(() -> Host.find(det, "还在吗？周末可以看看吗") == null));
        // the user scrolls to the end of the comments
        ((ViewGroup) det.findViewById(R.id.refreshLayout)).getChildAt(0).scrollBy(0, 1 << 20);
        see(det, "还在吗？周末可以看看吗");
        assertNotNull(Host.find(det, "第1条"));
    }

    @Test
    public void postCallsWithoutScreensReachServer() throws Exception {
        signIn();
        Map<String, String> got = new HashMap<>();
        // Success replies are stored under their url. Failures are stored under the url with a
        // "failed " prefix, so a failed call still satisfies the containsKey waits and then shows
        // in the later assertions. Exceptions are stored under "exception".
        FindPresenter p = new FindPresenter(new BaseView() {
            public void showProgress() {}
            public void hideProgress() {}
            public void onResultSuccess(String url, String json) { got.put(url, json); }
            public void onResultFailed(String url, Object error, String json) { got.put(url, "failed " + json); }
            public void onExceptions(Throwable e) { got.put("exception", e.toString()); }
        });
        AddDynamicParameter post = new AddDynamicParameter();
        post.setDyna_desc("楼下新开了面馆");
        post.setDyna_tags("美食");
        post.setDyna_cate_id("2");
        p.addDynamic(post);
        assertTrue(got.toString(), Host.waitUntil(() -> got.containsKey("dynamic/addDynamic")));
        // The new post's id comes from the reply's data and is needed for the delDynamic call
        // below.
        String id = new JSONObject(got.get("dynamic/addDynamic")).getJSONObject("data").getString("dyna_id");
        p.myDynamic("20", "1");
        assertTrue(Host.waitUntil(() -> got.containsKey("dynamic/myDynamic")));
        assertTrue(got.get("dynamic/myDynamic"), got.get("dynamic/myDynamic").contains("楼下新开了面馆"));
        p.delDynamic(id);
        assertTrue(Host.waitUntil(() -> got.containsKey("dynamic/delDynamic")));
        // The map is cleared so the waits below can only be met by replies to calls made after the
        // delete.
        got.clear();
        p.myDynamic("20", "1");
        p.getTotal();
        // myDynamic and getTotal go out together, and the test waits until both replies have been
        // recorded.
        assertTrue(Host.waitUntil(() -> got.containsKey("dynamic/myDynamic") && got.containsKey("news/getTotal")));
        assertFalse(got.get("dynamic/myDynamic").contains("楼下新开了面馆"));
        assertTrue(got.get("news/getTotal"), new JSONObject(got.get("news/getTotal")).getJSONObject("data").has("total"));
    }

    @Test
    public void publishWithTagAndPictureIsListed() throws Exception {
        signIn();
        Activity sh = market();
        sh.findViewById(R.id.right_iv).performClick();
        // The intent is peeked, not consumed, before open() takes it. It is kept so the add
        // screen's result can later be delivered back to the market as a reply to this request.
        Intent asked = shadowOf(sh).peekNextStartedActivity();
        Activity add = open(sh, SecondAddActivity.class);
        // Waiting for a category confirms the add screen has loaded its categories before the
        // fields are filled.
        see(add, "母婴");
        Host.type(add, R.id.edt_title, "旧台灯");
        Host.type(add, R.id.edt_price_sale, "20");
        Host.type(add, R.id.edt_new_old, "8成新");

        Host.tap(add, "+ 添加标签");
        typeInDialog("自提");
        Host.tap(add, "确定");
        see(add, "#自提");
        Host.tap(add, "+ 添加标签");
        typeInDialog("自提");
        Host.tap(add, "确定");
        // A tag equal to an existing one is refused with a toast and the dialog stays open, so it
        // is dismissed by hand.
        assertEquals("该标签已存在", toast());
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView pictures = add.findViewById(R.id.image_list_rv);
        // Before any pick, the only cell in the picture list is the add-picture cell at index 0.
        pictures.getChildAt(0).findViewById(R.id.item_add_pic).performClick();
        Host.idle();
        Host.tap(add, "从相册选择");
        // 从相册选择 asks the system gallery for a result with ACTION_PICK. That request is captured so
        // a result can be fed back for it.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("lamp", ".png");
        // A tiny file on disk is enough here, since the test only checks that its uri becomes a
        // picture entry.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Host.idle();
        // The list now holds the picked picture plus the add cell it started with, giving 2.
        assertEquals(2, pictures.getAdapter().getItemCount());

        Host.tap(add, "发布");
        // The publish control is disabled at once on the first tap, before the reply, so a quick
        // second tap cannot post the item twice.
        assertFalse(add.findViewById(R.id.right_tv).isEnabled());   // no second listing from a second tap
        assertTrue(Host.waitUntil(add::isFinishing));
        assertEquals("发布成功", toast());
        // The add screen's result code and intent are handed back to the market as the reply to
        // the request captured earlier, which makes the market show the new listing.
        shadowOf(sh).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        see(sh, "旧台灯");
        assertTrue(Host.texts(sh).containsAll(List.of("20", "8成新", "数码", "#自提")));
        RecyclerView listed = row(sh, "旧台灯").findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, listed.getVisibility());
        // The listing carries its one picture, so its picture grid is visible with one item.
        assertEquals(1, listed.getAdapter().getItemCount());
    }

    @Test
    public void publishNeedsTitlePriceAndContent() throws Exception {
        signIn();
        Activity sh = market();
        sh.findViewById(R.id.right_iv).performClick();
        Activity add = open(sh, SecondAddActivity.class);
        see(add, "数码");
        Host.type(add, R.id.dyna_desc_et, "好用");
        Host.tap(add, "发布");
        // The checks run in the order title, then price, then content. Each toast appears while
        // the fields before it are filled, and the screen never finishes.
        assertEquals("标题不能为空", toast());
        Host.type(add, R.id.edt_title, "旧台灯");
        Host.tap(add, "发布");
        assertEquals("售价不能为空", toast());
        Host.type(add, R.id.edt_price_sale, "20");
        // Clearing the content after title and price are filled isolates the content check.
        Host.type(add, R.id.dyna_desc_et, "");
        Host.tap(add, "发布");
        assertEquals("内容不能为空", toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void myItemsDeleteRemovesFromMarket() throws Exception {
        signIn();
        // The action_order tab of the bottom navigation is the page that offers 我的二手.
        main.findViewById(R.id.action_order).performClick();
        Host.tap(main, "我的二手");
        Activity mine = open(main, SecondMineActivity.class);
        see(mine, "实木小书架");
        // Only the signed-in user's items are listed, so another user's 婴儿推车 is absent.
        assertNull(Host.find(mine, "婴儿推车"));
        tapChild(mine, "实木小书架", R.id.more_iv);
        Host.tap(mine, "删除");
        see(mine, "暂未发现数据");
        assertNull(Host.find(mine, "实木小书架"));

        // Going back home and reopening the market reloads the list, which confirms the delete
        // reached the server and was not only local.
        main.findViewById(R.id.action_home).performClick();
        Host.tap(main, "二手市场");
        Activity sh = open(main, SecondHandActivity.class);
        see(sh, "婴儿推车");
        assertNull(Host.find(sh, "实木小书架"));
    }

    @Test
    public void findTabPostsUpvoteReportAndDetail() throws Exception {
        signIn();
        main.findViewById(R.id.action_find).performClick();
        see(main, "谁家有梯子借用一下，明天还");
        // No toast is shown while the feed loads.
        assertEquals("the feed asks for no ads", 0, ShadowToast.shownToastCount());
        tapChild(main, "谁家有梯子借用一下，明天还", R.id.dyna_comment_total);
        // Upvoting a find-tab post works like the market rows: the count goes from 0 to 1 after
        // the reply.
        assertTrue(Host.waitUntil(() -> "1".equals(upvotes(main, "谁家有梯子借用一下，明天还"))));
        tapChild(main, "谁家有梯子借用一下，明天还", R.id.more_iv);
        Host.tap(main, "举报");
        typeInDialog("广告");
        Host.tap(main, "提交");
        toastIs("举报成功，我们会尽快处理");
        // 亲子育儿 has no posts, so it shows the empty text, while 吃喝玩乐 lists the park post.
        Host.tap(main, "亲子育儿");
        see(main, "暂未发现数据");
        Host.tap(main, "吃喝玩乐");
        see(main, "周末带娃去了鹅岭公园，风景不错");

        Host.tap(main, "周末带娃去了鹅岭公园，风景不错");
        Activity det = open(main, FindDetailsActivity.class);
        see(det, "这个地方周末人多吗？");
        // The detail shows the post's tags with a leading # and its location text.
        assertTrue(Host.texts(det).containsAll(List.of("#周末", "#遛娃", "重庆市渝中区")));
        Host.type(det, R.id.conmt_et, "下次一起去");
        det.findViewById(R.id.send_tv).performClick();
        toastIs("评论成功");
        see(det, "下次一起去");

        ViewGroup pictures = det.findViewById(R.id.add_view).findViewById(R.id.recyclerView);
        // As in the market detail, child 1 of the nested picture grid opens the viewer at the
        // second of two pictures.
        pictures.getChildAt(1).performClick();
        Activity img = open(det, ImageActivity.class);
        assertEquals("2/2", ((TextView) img.findViewById(R.id.index_tv)).getText().toString());
    }
}
