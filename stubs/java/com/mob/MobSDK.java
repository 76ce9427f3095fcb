// Stand-in for MobSDK (sharing/sign-in services), written for this project. Its servers are
// outside this machine, so init only keeps the app key and secret the app registers with.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;
    private static String appSecret;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MobSDK.appKey = appKey;
        MobSDK.appSecret = appSecret;
    }
}
