/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * marker pictures.
 */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
