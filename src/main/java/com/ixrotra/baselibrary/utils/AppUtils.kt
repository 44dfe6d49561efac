/*
 * Top-level helpers for toasts, starting activities, the version name and the app's cache folders.
 * getTotalCacheSize sums every file under the internal and external cache folders and formats the
 * total; clearAllCache deletes both folders.
 */
package com.ixrotra.baselibrary.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.File
import java.math.BigDecimal

fun toast(context: Context, msg: String) = context.toast(msg)

fun gotoActivity(context: Context, cls: Class<*>) = context.gotoActivity(cls)

fun gotoActivity(context: Context, cls: Class<*>, bundle: Bundle) =
    context.startActivity(Intent(context, cls).putExtras(bundle))

fun getVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName

fun clearAllCache(context: Context) {
    // deleteRecursively removes the cache folder itself along with its contents.
    context.cacheDir.deleteRecursively()
    context.externalCacheDir?.deleteRecursively()
}

/**
 * The size of the cache folders, as "0K", "12.5KB", "1.2MB" and so on.
 */
fun getTotalCacheSize(context: Context): String {
    val size = folderSize(context.cacheDir) + (context.externalCacheDir?.let { folderSize(it) } ?: 0L)
    val units = arrayOf("B", "KB", "MB", "GB")
    // Anything under 1024 bytes shows as "0K".
    if (size < 1024) return "0K"
    var value = BigDecimal(size)
    var unit = 0
    // Divides by 1024 until the value is under 1024 or has reached GB; 1,310,720 bytes becomes
    // 1280, then 1.25, and shows as "1.3MB" after half-up rounding. Dividing by a power of two
    // always terminates, so the unscaled divide cannot throw.
    while (value >= BigDecimal(1024) && unit < units.size - 1) {
        value = value.divide(BigDecimal(1024))
        unit++
    }
    return value.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit]
}

private fun folderSize(file: File): Long = file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
