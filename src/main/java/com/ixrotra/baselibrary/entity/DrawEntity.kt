package com.ixrotra.baselibrary.entity

/**
 * A withdrawal: status 1 applied, 2 checked, 3 paid out, 4 refused.
 */
data class DrawEntity(
    val id: Int,
    val bank: String,
    val card_number: String,
    val amount: String,
    val status: Int,
    val status_text: String,
    val created_at: String,
    val check_at: String,
    val arrival_at: String
)
