package com.ixrotra.baselibrary.entity

/**
 * The OCR service's OAuth reply.
 */
data class AuthBean(val access_token: String, val expires_in: Long)
