// Stand-in for the Pangle ad SDK, written for this project: makes the TTAdNative that ads are
// requested through. Without ads no permission is needed, so none is asked for.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    /** Error code given to every ad request here. */
    static final int NO_AD_SERVICE = -1;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    /** Answers each request, on the main thread, with onError: no ad service on this machine. */
    private static final class NoAdNative implements TTAdNative {
        public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onError(NO_AD_SERVICE, "no ad service on this machine");
                }
            });
        }
    }
}
