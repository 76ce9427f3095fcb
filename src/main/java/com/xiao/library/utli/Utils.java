/*
 * Reads this app's version from the package manager, exposes display metrics, and converts dp to
 * pixels using the system density.
 */
package com.xiao.library.utli;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.core.content.pm.PackageInfoCompat;

public final class Utils {
    private Utils() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should always succeed. The checked exception is
            // wrapped, so callers need not handle it.
            throw new IllegalStateException(e);
        }
    }

    /** versionCode of this app, as text. */
    public static String getVersionCode(Context context) {
        // getLongVersionCode combines versionCodeMajor with versionCode on platforms that have it,
        // and gives the plain versionCode on older ones.
        return String.valueOf(PackageInfoCompat.getLongVersionCode(packageInfo(context)));
    }

    /** versionName of this app. */
    public static String getVersion(Context context) {
        return packageInfo(context).versionName;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Uses the system density rather than a context's. Adding 0.5 rounds the result: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
