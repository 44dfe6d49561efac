/*
 * The number of a created pay order.
 */
package com.ixrotra.baselibrary.entity

data class PayOrderBean(val order_no: String)
