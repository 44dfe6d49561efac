/*
 * Fills paged business-detail rows with four text fields copied straight from each item, with no
 * branching. LoadMoreModule adds load-more paging.
 */
package com.evlador.service.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixrotra.baselibrary.entity.BusinessDetailBean
import com.evlador.service.R

/**
 * 业务明细适配器
 */
class BusinessDetailAdapter(layoutResId: Int) :
    BaseQuickAdapter<BusinessDetailBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: BusinessDetailBean) {
        // Type text and model name are joined by one space, so type X and model Y give "X Y".
        holder.setText(R.id.item_source_tv, "${item.type_text} ${item.model_name}")
        holder.setText(R.id.item_price_tv, item.type_symbol)
        holder.setText(R.id.item_contract_no_tv, item.mobile)
        holder.setText(R.id.item_time_tv, item.created_at)
    }
}
