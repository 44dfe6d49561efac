/*
 * Stand-in for the utility library com.feiyu.library (no public artifact): log lines.
 */
package com.feiyu.library.util;

import android.util.Log;

public class KLoger {
    private static final String TAG = "KLoger";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
