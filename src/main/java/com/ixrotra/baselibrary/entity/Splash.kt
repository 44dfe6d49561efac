package com.ixrotra.baselibrary.entity

import com.alibaba.fastjson.JSONObject

/**
 * The splash advert offered for the next start; none when picture is empty.
 */
data class Splash(val id: Int, val picture: String?, val action: JSONObject?)
