/*
 * Stand-in for the utility library com.feiyu.library (no public artifact): removes a key from the
 * app's default settings store.
 */
package com.feiyu.library.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class KSharedPUtil {
    public static void clean(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }
}
