// Stand-in for Bugly crash reporting, written for this project. Reports would go to an outside
// server, which this machine cannot reach, so this only notes the app id and that reporting is on.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        Log.i("CrashReport", "crash reporting started for " + appId + " (no report server on this machine)");
    }
}
