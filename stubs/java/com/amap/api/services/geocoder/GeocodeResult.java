/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * the result of a geocoding query.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
