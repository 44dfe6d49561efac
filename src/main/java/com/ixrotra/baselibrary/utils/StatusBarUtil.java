/*
 * Sets an Activity's window so the status bar shows either a solid colour or lets content run
 * underneath it, and switches full-screen on or off. Both the colour path and the transparent path
 * ask the window to draw system-bar backgrounds before they set a colour, because
 * setStatusBarColor only takes effect with that flag. The transparent path pads an optional view
 * down by getStatusBarHeight.
 */
package com.ixrotra.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * The status bar's colour and the window's full-screen modes.
 */
public class StatusBarUtil {

    public static void setColorNoTranslucent(Activity activity, int color) {
        // A translucent status flag would override the colour set below, so it is cleared first.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Content is laid out under a transparent status bar; needOffsetView, where given, keeps its
     * place below it.
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (needOffsetView != null) {
            // Only the top padding changes, and it is set to the bar's height in pixels. Because
            // it replaces the value instead of adding to it, repeated calls do not stack.
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(), getStatusBarHeight(activity),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }

    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        setTransparentForImageView(activity, needOffsetView);
    }

    public static void setFullScreenForWindow(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension. getIdentifier returns 0 when
        // the dimension is not found, and the height reported is then 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
