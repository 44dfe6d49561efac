/*
 * Serializable set of page settings, each a mutable property with a default, plus a JSON query
 * object.
 */
package com.evlador.service.weex

import com.alibaba.fastjson.JSONObject

import java.io.Serializable

class WeexPageParams : Serializable {
    var type = "remote"
    var animate = "0"
    var bar = "1"
    var name = "weex_page"
    var title = ""
    var url = ""
    var isPreLoad = true
    var query = JSONObject()
    //是否需要下拉刷新
    var isPullRecycle = false
}
