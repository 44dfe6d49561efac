/*
 * Immutable pair of string key and value, compared and hashed by both fields.
 */
package com.evlador.service.bean

data class FeedBackOptionBean(val key: String, val value: String)
