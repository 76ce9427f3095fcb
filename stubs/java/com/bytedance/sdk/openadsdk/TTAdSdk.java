// Stand-in for the Pangle ad SDK, written for this project. There is no ad service on this machine:
// init keeps the app's settings and hands out the one TTAdManager, whose ad requests load no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    private static TTAdConfig config;

    public static TTAdManager init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
