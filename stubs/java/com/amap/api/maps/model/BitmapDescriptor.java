/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * a marker picture.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
