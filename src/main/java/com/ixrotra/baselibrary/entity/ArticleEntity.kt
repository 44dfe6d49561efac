package com.ixrotra.baselibrary.entity

/**
 * An article: content is HTML.
 */
data class ArticleEntity(val id: Int, val title: String, val content: String)
