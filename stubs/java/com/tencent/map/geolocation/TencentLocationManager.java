// Stand-in for the Tencent location SDK, written for this project. There is no location service
// on this machine, so this plays the device: a fix is reported on the listener's looper shortly
// after a request and then every request interval, its position taken from System properties
// "cq.loc.lat" (default 29.563), "cq.loc.lng" (106.551), "cq.loc.city" (重庆市) and
// "cq.loc.district" (渝中区); the address is city + district. removeUpdates stops every report
// still due to that listener.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_GCJ02 = 1;
    static final long FIRST_FIX_DELAY_MS = 500;

    private static TencentLocationManager instance;

    private int coordinateType = COORDINATE_TYPE_GCJ02;
    private final Map<TencentLocationListener, List<Updates>> running = new HashMap<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /**
     * The type is only stored here and read back by getCoordinateType. Every fix carries the
     * latitude and longitude from the cq.loc.* properties, whichever type is set. The Tencent SDK,
     * by contrast, reports positions in the coordinate system chosen with this call.
     */
    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return requestLocationUpdates(request, listener, Looper.getMainLooper());
    }

    /** Returns 0: the request is taken. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        long interval = request == null ? 0 : request.getInterval();
        start(listener, looper, interval);
        return 0;
    }

    /** One fix, shortly. Returns 0: the request is taken. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        start(listener, looper, 0);
        return 0;
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        List<Updates> list = running.remove(listener);
        if (list != null) {
            for (Updates updates : list) {
                updates.cancel();
            }
        }
    }

    private synchronized void start(TencentLocationListener listener, Looper looper, long interval) {
        Updates updates = new Updates(listener, looper == null ? Looper.getMainLooper() : looper, interval);
        List<Updates> list = running.get(listener);
        if (list == null) {
            list = new ArrayList<>();
            running.put(listener, list);
        }
        list.add(updates);
        updates.handler.postDelayed(updates, FIRST_FIX_DELAY_MS);
    }

    private synchronized void finished(Updates updates) {
        List<Updates> list = running.get(updates.listener);
        if (list != null) {
            list.remove(updates);
            if (list.isEmpty()) {
                running.remove(updates.listener);
            }
        }
    }

    private static Fix currentFix() {
        String city = System.getProperty("cq.loc.city", "重庆市");
        String district = System.getProperty("cq.loc.district", "渝中区");
        return new Fix(Double.parseDouble(System.getProperty("cq.loc.lat", "29.563")),
                Double.parseDouble(System.getProperty("cq.loc.lng", "106.551")),
                city, district, city + district);
    }

    private final class Updates implements Runnable {
        final TencentLocationListener listener;
        final Handler handler;
        final long interval;
        private boolean cancelled;

        Updates(TencentLocationListener listener, Looper looper, long interval) {
            this.listener = listener;
            this.handler = new Handler(looper);
            this.interval = interval;
        }

        void cancel() {
            cancelled = true;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            if (interval <= 0) {
                finished(this);
            }
            listener.onLocationChanged(currentFix(), 0, "ok");
            if (interval > 0 && !cancelled) {
                handler.postDelayed(this, interval);
            }
        }
    }

    private static final class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String city;
        private final String district;
        private final String address;

        Fix(double latitude, double longitude, String city, String district, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.city = city;
            this.district = district;
            this.address = address;
        }

        public double getLatitude() { return latitude; }

        public double getLongitude() { return longitude; }

        public String getCity() { return city; }

        public String getDistrict() { return district; }

        public String getAddress() { return address; }

        public String getProvider() { return "gps"; }
    }
}
