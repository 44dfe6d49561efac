/*
 * A lease notice's user, whose nickname may be missing, and a count.
 */
package com.ixrotra.baselibrary.entity

data class LeaseNotifyBean(val nickname: String?, val mobile: String, val num: Int, val avatar: String)
