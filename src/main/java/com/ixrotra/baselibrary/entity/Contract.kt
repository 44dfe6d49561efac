/*
 * A lease contract's number, model, and text labels for type and term.
 */
package com.ixrotra.baselibrary.entity

data class Contract(
    val lease_type_text: String,
    val contract_no: String,
    val model_name: String,
    val contract_term_text: String
)
