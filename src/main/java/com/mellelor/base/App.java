package com.mellelor.base;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.tencent.map.geolocation.TencentLocationManager;
import com.xiao.library.utli.PreferencesUtils;

/**
 * The application. Only local parts start here (images, preferences); the third-party SDKs
 * start in StartActivity once the user has agreed to the privacy policy.
 */
public class App extends Application {
    private static App app;

    /** MobSDK key and secret (placeholders: no Mob account is used). */
    private final String appkey = "YOUR_MOB_APPKEY";
    private final String appSecret = "YOUR_MOB_APPSECRET";

    private TencentLocationManager locationManager;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Pictures decode in Java memory, so Fresco needs no native library.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
        PreferencesUtils.init(this);
    }

    public String getAppkey() {
        return appkey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    /** Keeps the location manager that StartActivity set up, for the life of the app. */
    public void initLoc(TencentLocationManager manager) {
        locationManager = manager;
    }
}
