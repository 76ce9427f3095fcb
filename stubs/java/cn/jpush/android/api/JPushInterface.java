// Stand-in for JPush (push messages), written for this project. The push service is outside this
// machine, so nothing is registered there: init and setAlias only keep the state the app set
// (started or not, the alias and its sequence number), and no notification ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static boolean debugMode;
    private static boolean started;
    private static String alias;
    private static int aliasSequence;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        started = true;
        if (debugMode) {
            Log.d("JPushInterface", "push started (no push service on this machine)");
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        aliasSequence = sequence;
        if (debugMode) {
            Log.d("JPushInterface", "alias #" + sequence + " = " + alias + (started ? "" : " (push not started)"));
        }
    }
}
