/*
 * Static error logger gated by a flag that starts false, so nothing is written until
 * setDebug(true) is called.
 */
package com.xiao.library.utli;

import android.util.Log;

/** Error log that writes only when debug is on. */
public final class LogUtils {
    private static final String TAG = "LogUtils";
    private static boolean debug;

    private LogUtils() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }
}
