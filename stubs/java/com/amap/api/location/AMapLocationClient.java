/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * location, handed on to Android's LocationManager: its last known fix first, then its updates.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient {
    /** The SDK's error code for a missing location permission. */
    private static final int ERROR_NO_PERMISSION = 12;
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener updates = this::deliver;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) deliver(last);
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            if (listener != null) listener.onLocationChanged(new AMapLocation(0, 0, ERROR_NO_PERMISSION, "缺少定位权限"));
        }
    }

    private void deliver(Location location) {
        if (listener != null) listener.onLocationChanged(new AMapLocation(location.getLatitude(), location.getLongitude(), 0, "success"));
    }

    public void stopLocation() {
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
