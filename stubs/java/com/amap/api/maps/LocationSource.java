/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * the source of the own-location marker.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
