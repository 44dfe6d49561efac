/*
 * A bank with id, name, picture and Int sort; it implements Serializable so Java serialization can
 * write it.
 */
package com.ixrotra.baselibrary.entity

import java.io.Serializable

data class Bank(
    val created_at: String,
    val id: String,
    val name: String,
    val picture: String,
    val sort: Int,
    val updated_at: String
):Serializable
