package com.xiao.library.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Live activities, kept by BaseInActivity; finish() closes all of them (used on log-out). */
public final class ActivityStackManager {
    private static final List<Activity> STACK = new ArrayList<>();

    private ActivityStackManager() {
    }

    static void push(Activity activity) {
        STACK.add(activity);
    }

    static void remove(Activity activity) {
        STACK.remove(activity);
    }

    public static void finish() {
        for (Activity activity : new ArrayList<>(STACK)) {
            if (!activity.isFinishing()) activity.finish();
        }
        STACK.clear();
    }
}
