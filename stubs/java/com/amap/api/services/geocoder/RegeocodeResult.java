/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * the result of a reverse geocoding query.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
