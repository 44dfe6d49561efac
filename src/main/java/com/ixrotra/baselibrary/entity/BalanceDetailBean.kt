/*
 * Holds one balance detail entry with Int id, source and type codes, plus nested Contract, Service
 * and User objects.
 */
package com.ixrotra.baselibrary.entity

data class BalanceDetailBean(
    val amount: String,
    val contract: Contract,
    val created_at: String,
    val id: Int,
    val remark: String,
    val service: Service,
    val source: Int,
    val source_text: String,
    val type: Int,
    val type_symbol: String,
    val type_text: String,
    val user: User
)
