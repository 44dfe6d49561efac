/*
 * Holds one battery listing; sku is an Int, while the stock amount and all text fields stay
 * Strings.
 */
package com.ixrotra.baselibrary.entity

data class BatteryBean(
    val battery_type_text: String,
    val created_at: String,
    val lease_type_text: String,
    val model_name: String,
    val sku: Int,
    val stock_amount: String,
    val unit: String
)
