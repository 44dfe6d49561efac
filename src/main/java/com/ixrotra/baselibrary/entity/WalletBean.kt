/*
 * Wallet summary returned by getMyWallet; money amounts arrive as strings, while the two counts
 * are Ints.
 */
package com.ixrotra.baselibrary.entity

data class WalletBean(
    val available_balance: String,
    val bail: String,
    val balance: String,
    val bankcard_count: Int,
    val freeze_balance: String,
    val league: String,
    val total_earn: String,
    val usable_money: String,
    val used_limit_amount: String,
    val withdraw_notify_num: Int
)
