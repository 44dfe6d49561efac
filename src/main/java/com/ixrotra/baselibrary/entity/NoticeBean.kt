package com.ixrotra.baselibrary.entity

import com.alibaba.fastjson.JSONObject

/**
 * A notice; status 0 unread, 1 read. showTop is set by the list, never sent.
 */
class NoticeBean(
    val id: String,
    var status: Int,
    val title: String,
    val content: String,
    val created_at: String,
    val params: JSONObject?
) {
    var showTop: Boolean = false

    fun isShowTop() = showTop
}
