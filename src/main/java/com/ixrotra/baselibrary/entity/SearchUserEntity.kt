/*
 * A found user's avatar, mobile number and nickname.
 */
package com.ixrotra.baselibrary.entity

data class SearchUserEntity(val user_avatar: String, val user_mobile: String, val user_nickname: String)
