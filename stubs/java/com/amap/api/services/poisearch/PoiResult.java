/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * the result of a place search.
 */
package com.amap.api.services.poisearch;

public class PoiResult {
}
