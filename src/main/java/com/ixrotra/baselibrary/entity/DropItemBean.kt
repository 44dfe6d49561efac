package com.ixrotra.baselibrary.entity

/**
 * One choice of a filter pop-up; is_select marks the chosen one.
 */
class DropItemBean(var id: Int, var is_select: Boolean, var name: String)
