/*
 * Usable money, bail and giving amounts as strings, with BatteryBean entries.
 */
package com.ixrotra.baselibrary.entity

data class StockDetailBean(val usable_money: String, val bail: String, val giving: String, val list: List<BatteryBean>)
