/*
 * One comment with author, tags, score, praise count and optional images.
 */
package com.ixrotra.baselibrary.entity

data class CommentEntity(
    val nickname: String,
    val content: String,
    val tags: String,
    val score: String,
    val created_at: String,
    val praise: Int,
    val avatar: String,
    val images: List<String>?
)
