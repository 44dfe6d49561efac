/*
 * Immutable record holding Int counts and income amounts kept as String.
 */
package com.ixrotra.baselibrary.entity

data class BusinessBean(val exchange_count: Int,val income: String,val new_count: Int,
val new_income: String,
val renew_count: Int,
val renew_income: String,
val retire_count: Int)
