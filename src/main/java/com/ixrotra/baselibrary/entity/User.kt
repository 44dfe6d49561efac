/*
 * Minimal user record holding only a mobile number string.
 */
package com.ixrotra.baselibrary.entity

data class User(val mobile: String)
