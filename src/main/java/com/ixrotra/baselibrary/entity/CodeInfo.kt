package com.ixrotra.baselibrary.entity

import com.alibaba.fastjson.JSONObject

/**
 * What a scanned code opens: the Weex page (url, its attributes) and the params handed to it.
 */
data class CodeInfo(val url: String, val page_attributes: PageAttributes, val params: JSONObject?) {
    data class PageAttributes(val title: String, val name: String, val bar: String?)
}
