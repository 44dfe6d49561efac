/*
 * Immutable summary of comment counts, a score string and a CommentTag list.
 */
package com.ixrotra.baselibrary.entity

data class CommentTagBean(
    val comment_num: Int,
    val comment_tags: List<CommentTag>,
    val good_comment_num: Int,
    val middle_comment_num: Int,
    val poor_comment_num: Int,
    val score: String
)
