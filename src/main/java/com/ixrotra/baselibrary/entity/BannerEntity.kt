package com.ixrotra.baselibrary.entity

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

/**
 * An advert: its picture and the action a tap routes (see ReceiverHelper). The stored splash advert
 * also carries savePath, the picture downloaded for it.
 */
class BannerEntity(
    val id: Int,
    val picture: String?,
    val action: JSONObject?
) : Serializable {
    var savePath: String? = null
}
