/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * the map, a renderer that is not rebuilt: it keeps its camera, and a camera move reports the
 * change at once and the finish once settled.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCameraChangeListener cameraListener;
    private LocationSource locationSource;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) return;
        if (enabled) locationSource.activate(location -> { });
        else locationSource.deactivate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        final CameraPosition moved = update.position;
        if (cameraListener != null) cameraListener.onCameraChange(moved);
        handler.postDelayed(() -> {
            if (cameraListener != null) cameraListener.onCameraChangeFinish(moved);
            if (callback != null) callback.onFinish();
        }, durationMs);
    }

    public void clear() {
    }
}
