/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * the listener of location fixes.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
