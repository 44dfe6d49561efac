/*
 * Immutable pairing of an Int tag_id with its tags string.
 */
package com.ixrotra.baselibrary.entity

data class CommentTag(val tag_id: Int,
                      val tags: String)
