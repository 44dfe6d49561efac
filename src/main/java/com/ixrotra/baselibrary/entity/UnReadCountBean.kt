/*
 * Unread counts for notices and messages, plus the total.
 */
package com.ixrotra.baselibrary.entity

data class UnReadCountBean(val total: Int, val notice: Int, val message: Int)
