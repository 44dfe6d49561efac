package com.ixrotra.baselibrary.net

/**
 * Reply of the calls whose content nobody reads; data takes whatever the backend sends there.
 */
class ResultBean(
    val status: Boolean?,
    val code: Int?,
    val message: String?,
    val data: Any?
)
