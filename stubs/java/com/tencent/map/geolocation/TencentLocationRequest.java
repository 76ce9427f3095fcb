// Stand-in for the Tencent location SDK, written for this project: the settings of a location
// request; TencentLocationManager reads the interval between fixes.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval;
    private String qq;
    private int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public TencentLocationRequest setQQ(String qq) {
        this.qq = qq;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
