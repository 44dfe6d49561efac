/*
 * Fills paged rows of cash battery packages from BatteryBean items, and LoadMoreModule supplies
 * load-more paging.
 */
package com.evlador.service.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixrotra.baselibrary.entity.BatteryBean
import com.evlador.service.R

/**
 * 现金套餐列表
 */
class CashBatteryAdapter(layoutResId: Int) :
    BaseQuickAdapter<BatteryBean, BaseViewHolder>(layoutResId), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: BatteryBean) {
        // The label takes the form model(battery type-lease type), so model A, type B and lease C
        // give "A(B-C)".
        helper.setText(
            R.id.battery_model_tv,
            "${item.model_name}(${item.battery_type_text}-${item.lease_type_text})"
        )
        // The sku and unit are joined with no separator.
        helper.setText(R.id.battery_num_tv, "${item.sku}${item.unit}")
        helper.setText(R.id.battery_price_tv, item.stock_amount)
    }
}
