/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * a reverse geocoding query.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
