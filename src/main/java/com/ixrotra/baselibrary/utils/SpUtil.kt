/*
 * Keeps one default SharedPreferences in the prefs field, and every accessor goes through it.
 * saveValue, get and remove each call init first, so they work even if init was never called at
 * startup. The runtime type of the value, or of the default for get, picks the typed put or get
 * call. Any other type is stored and read back as a string.
 */
package com.ixrotra.baselibrary.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's settings store: one SharedPreferences for every key ("const", "user_info", ...).
 */
object SpUtil {
    lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    }

    fun initDefault(context: Context) = init(context)

    /**
     * The prefs property already gives Java a getter called getPrefs, so this function is renamed
     * to avoid the JVM signature clash.
     */
    @JvmName("prefsFn")
    fun getPrefs(): SharedPreferences = prefs

    fun saveValue(context: Context, key: String, value: Any) {
        init(context)
        val editor = prefs.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    operator fun get(context: Context, key: String, defaultValue: Any): Any {
        init(context)
        // The default must have the type the key was saved with. After saving an Int, get(ctx,
        // "versionCode", 0) returns it. A String default for that key would make getString throw
        // ClassCastException.
        return when (defaultValue) {
            is Int -> prefs.getInt(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            else -> prefs.getString(key, defaultValue.toString()) as Any
        }
    }

    fun remove(context: Context, key: String) {
        init(context)
        prefs.edit().remove(key).apply()
    }
}
