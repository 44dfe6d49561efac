/*
 * Generic reply envelope: status flag, numeric code, message and typed payload.
 */
package com.ixrotra.baselibrary.net

class BaseResponse<T> (
    val status: Boolean,
    val code: Int,
    val message: String,
    val data: T
    )
