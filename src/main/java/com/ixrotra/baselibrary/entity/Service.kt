/*
 * A service's id and its display name.
 */
package com.ixrotra.baselibrary.entity

data class Service(val id: Int, val service_name: String)
