package com.ixrotra.baselibrary.entity

/**
 * One area of the linkage search; isSelect is the client-side choice mark.
 */
data class AreaDataBean(val id: String, val name: String) {
    var isSelect: Boolean = false
}
