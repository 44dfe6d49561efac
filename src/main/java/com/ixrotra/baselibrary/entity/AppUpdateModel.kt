package com.ixrotra.baselibrary.entity

/**
 * The newest app version the backend offers: its code and name, the apk to download, what changed,
 * and whether the update is forced (1).
 */
data class AppUpdateModel(
    val version_code: Int,
    val version_name: String,
    val url: String,
    val content: String,
    val is_force: Int
)
