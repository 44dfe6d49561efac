/*
 * Holds one apply status record; every field, including amount, times and status, is a String.
 */
package com.ixrotra.baselibrary.entity

data class ApplyStatusBean(
    val amount: String,
    val arrival_at: String,
    val bank: String,
    val card_number: String,
    val created_at: String,
    val customer_audit_at: String,
    val finance_audit_at: String,
    val pay_time: String,
    val remark: String,
    val status: String
)
