/*
 * A news headline with optional params, which may be null.
 */
package com.ixrotra.baselibrary.entity

import com.alibaba.fastjson.JSONObject

data class NewsEntity(val title: String, val params: JSONObject?)
