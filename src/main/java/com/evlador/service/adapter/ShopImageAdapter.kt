/*
 * Loads each image address string with Glide into the row's image view, one row per list entry,
 * for a banner-style list.
 */
package com.evlador.service.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlador.service.R

/**
 * banner 适配器
 */
class ShopImageAdapter(layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: String) {

        Glide.with(context).load(item).into(helper.getView<ImageView>(R.id.item_image))
    }
}
