/*
 * A saved bank card with its holder and region; Serializable, so it can go into a Bundle.
 */
package com.ixrotra.baselibrary.entity

import java.io.Serializable

data class MyAccountCardBean(
    val id: Int,
    val bank: Bank,
    val card_number: String,
    val name: String,
    val mobile: String,
    val province: String,
    val city: String
) : Serializable
