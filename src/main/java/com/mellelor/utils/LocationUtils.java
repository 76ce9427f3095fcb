package com.mellelor.utils;

import com.tencent.map.geolocation.TencentLocation;

/**
 * Holds the latest location fix, written by BaseActivity and read by the screens.
 */
public class LocationUtils {
    private static final LocationUtils instance = new LocationUtils();

    private TencentLocation tencentLocation;

    public static LocationUtils getInstance() {
        return instance;
    }

    public TencentLocation getTencentLocation() {
        return tencentLocation;
    }

    public void setTencentLocation(TencentLocation tencentLocation) {
        this.tencentLocation = tencentLocation;
    }
}
