// Stand-in for the Tencent location SDK, written for this project: one position fix as the
// stand-in device reports it (see TencentLocationManager).
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    String getCity();

    String getDistrict();

    String getAddress();

    String getProvider();
}
