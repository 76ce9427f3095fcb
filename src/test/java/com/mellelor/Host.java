package com.mellelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** Does the host's part in tests: starts the replacement server, launches activities, reads and taps the screen. */
public final class Host {
    private Host() {}

    public static StubServer server() {
        return StubServer.start(java.net.URI.create(System.getProperty("cq.server", "http://localhost:18080")).getPort());
    }

    /**
     * A fresh start for each test: the replacement server back on its seed data, and none of the app's in-memory state of
     * an earlier test (Robolectric gives each test a new application and preferences, but not new static fields).
     */
    public static StubServer reset() throws ReflectiveOperationException {
        server().stop();
        com.mellelor.utils.UserUtils.getInstance().setUserBean(null);
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        return server();
    }

    /** The manifest's launcher activity, started as the launcher starts it. */
    public static Activity launch() throws ClassNotFoundException {
        Intent i = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mellelor.cq");
        return start(i);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent i) throws ClassNotFoundException {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /** Starts the activity that the given one asked for last, or returns null if it asked for none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : start(i);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void later(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Lets requests reach the server and their replies come back, until the condition holds (or 10 s pass); then lets
     * the replies of requests sent alongside arrive too (100 ms), so that what a screen shows next is settled.
     */
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int n = 0; n < 500; n++) {
            idle();
            if (done.getAsBoolean()) {
                for (int k = 0; k < 5; k++) {
                    Thread.sleep(20);
                    idle();
                }
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static List<View> windows(Activity a) {
        List<View> roots = new ArrayList<>();
        roots.add(a.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View root = d.getWindow().getDecorView();
            if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == a) && !roots.contains(root)) {
                roots.add(root);
            }
        }
        return roots;
    }

    /** The texts on screen: the activity's, then those of each open dialog. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        for (View root : windows(a)) collect(root, out, null, null);
        return out;
    }

    private static TextView collect(View v, List<String> out, String find, TextView found) {
        if (v.getVisibility() != View.VISIBLE) return found;
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText ? ((EditText) v).getHint() : null;
            CharSequence s = ((TextView) v).getText();
            if (out != null && s.length() > 0) out.add(s.toString());
            if (out != null && t != null && s.length() == 0) out.add("[" + t + "]");
            if (find != null && s.toString().contains(find) && (found == null || !found.getText().toString().equals(find))) {
                found = (TextView) v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) found = collect(g.getChildAt(i), out, find, found);
        }
        return found;
    }

    /** A visible text view (topmost window first) showing exactly this text, else the last one containing it. */
    public static TextView find(Activity a, String text) {
        List<View> roots = windows(a);
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView t = collect(roots.get(i), null, text, null);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the view showing this text (or the link inside it, where the text is a link). */
    public static void tap(Activity a, String text) {
        TextView t = find(a, text);
        if (t == null) throw new AssertionError("no \"" + text + "\" on screen: " + texts(a));
        if (t.getText() instanceof Spanned) {
            Spanned s = (Spanned) t.getText();
            int at = s.toString().indexOf(text);
            ClickableSpan[] links = s.getSpans(at, at + text.length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(t);
                idle();
                return;
            }
        }
        View v = t;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Drags a finger down (dy > 0, a pull-to-refresh) or up (dy < 0) over the view. */
    public static void drag(View v, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy > 0 ? v.getHeight() / 3f : v.getHeight() * 2 / 3f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 4; k++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * k, android.view.MotionEvent.ACTION_MOVE, x, y + dy * k / 4, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** A pull-to-refresh asks the server again: a row dropped on screen comes back. */
    public static void assertReloadedByPull(Activity a, int list) throws InterruptedException {
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) a.findViewById(list)).getAdapter();
        int n = adapter.getData().size();
        adapter.getData().remove(0);
        adapter.notifyDataSetChanged();
        drag(a.findViewById(R.id.refreshLayout), 600);
        org.junit.Assert.assertTrue(waitUntil(() -> adapter.getData().size() == n));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Draws the activity with its open dialogs (dimmed behind, centred) into a PNG. */
    public static void png(Activity a, File file) throws Exception {
        List<View> roots = windows(a);
        View main = roots.get(0);
        Bitmap b = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        main.draw(c);
        for (View d : roots.subList(1, roots.size())) {
            c.drawColor(0x99000000);
            c.save();
            c.translate((main.getWidth() - d.getWidth()) / 2f, (main.getHeight() - d.getHeight()) / 2f);
            d.draw(c);
            c.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** From the app's start: agrees to the terms and returns the login screen that opens 3 s later. */
    public static Activity toLogin() throws Exception {
        Activity start = launch();
        tap(start, "同意");
        later(3000);
        return follow(start);
    }

    /** From the app's start, signs in with a password as a user does and returns the main screen that opens. */
    public static Activity signIn(String phone, String password) throws Exception {
        Activity login = toLogin();
        tap(login, "更多登录方式");
        tap(login, "密码登录");
        type(login, R.id.phone_et, phone);
        type(login, R.id.pass_et, password);
        tap(login, "登录");
        if (!waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null)) {
            throw new AssertionError("sign-in did not finish: " + texts(login));
        }
        return follow(login);
    }

    /** Back on an activity that a later one covered, once that one has finished: it pauses and resumes as the system runs it. */
    public static void back(Activity to) throws ReflectiveOperationException {
        java.lang.reflect.Method pause = Activity.class.getDeclaredMethod("performPause");
        java.lang.reflect.Method resume = Activity.class.getDeclaredMethod("performResume", boolean.class, String.class);
        pause.setAccessible(true);
        resume.setAccessible(true);
        pause.invoke(to);
        resume.invoke(to, false, "back");
        idle();
    }
}
