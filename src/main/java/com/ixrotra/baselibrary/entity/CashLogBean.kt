/*
 * Immutable record of one cash log entry: the amount stays a String, while operation, operation
 * reason and type are Int codes, each paired with its own text field.
 */
package com.ixrotra.baselibrary.entity

data class CashLogBean(val amount: String,
                       val created_at: String,
                       val operation: Int,
                       val operation_reason: Int,
                       val operation_reason_text: String,
                       val operation_text: String,
                       val order_no: String,
                       val relation_id: Int,
                       val remark: String,
                       val type: Int,
                       val type_text: String)
