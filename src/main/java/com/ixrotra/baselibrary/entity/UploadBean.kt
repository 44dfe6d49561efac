/*
 * Payload of the image upload reply: a name and url.
 */
package com.ixrotra.baselibrary.entity

data class UploadBean(val name: String,val url: String)
