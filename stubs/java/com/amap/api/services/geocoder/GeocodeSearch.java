/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * reverse geocoding, handed on to Android's Geocoder; the address arrives on the main thread
 * with code 1000, or with an error code when none is found. Android's Address has no district code
 * or township: they are read from its extras ("adcode", "township") where given.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int SUCCESS = 1000;
    private static final int NO_RESULT = 1900;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeResult result = null;
        try {
            List<Address> found = geocoder.getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                Bundle extras = a.getExtras() != null ? a.getExtras() : new Bundle();
                result = new RegeocodeResult(new RegeocodeAddress(text(a.getAdminArea()), text(a.getLocality()),
                        text(a.getSubLocality()), extras.getString("adcode", ""), extras.getString("township", ""),
                        new StreetNumber(text(a.getThoroughfare()), text(a.getSubThoroughfare()))));
            }
        } catch (IOException e) {
            result = null;
        }
        final RegeocodeResult answer = result;
        handler.post(() -> {
            if (listener != null) listener.onRegeocodeSearched(answer, answer != null ? SUCCESS : NO_RESULT);
        });
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
