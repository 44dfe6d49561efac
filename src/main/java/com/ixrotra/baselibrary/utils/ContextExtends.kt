package com.ixrotra.baselibrary.utils

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.ixrotra.baselibrary.entity.UserModel

fun Context.dp2px(dpValue: Float): Int = (dpValue * resources.displayMetrics.density + 0.5f).toInt()

fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

fun Context.gotoActivity(cls: Class<*>) = startActivity(Intent(this, cls))

/**
 * A login session is stored (the file that login writes and logout deletes).
 */
fun Context.hasLogin(): Boolean = UserModel.getInstance()?.read() != null

@Suppress("DEPRECATION")
fun Context.getVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode
