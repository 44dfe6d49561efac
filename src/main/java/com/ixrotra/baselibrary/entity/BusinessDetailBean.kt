/*
 * Immutable record for one detail entry, with Int ids, a symbol and text pair for the type, and a
 * creation time as String.
 */
package com.ixrotra.baselibrary.entity

data class BusinessDetailBean(val contract_id: Int,
                              val created_at: String,
                              val id: Int,
                              val mobile: String,
                              val model_name: String,
                              val type_symbol: String,
                              val type_text: String)
