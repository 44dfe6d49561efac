/*
 * Fills paged earnings rows from BalanceDetailBean items. Lease type, model and term come from the
 * nested contract and the mobile number from the nested user. LoadMoreModule adds load-more
 * paging.
 */
package com.evlador.service.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixrotra.baselibrary.entity.BalanceDetailBean
import com.evlador.service.R

/**
 * 收益明细适配器
 */
class EarnDetailAdapter(layoutResId: Int) :
    BaseQuickAdapter<BalanceDetailBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: BalanceDetailBean) {
        holder.setText(
            R.id.item_source_tv,
            "${item.contract.lease_type_text} ${item.contract.model_name} (${item.contract.contract_term_text})"
        )
        // The symbol and amount are concatenated directly, so a symbol S and an amount of 12.50
        // give "S12.50".
        holder.setText(R.id.item_price_tv, "${item.type_symbol}${item.amount}")
        holder.setText(R.id.item_contract_no_tv, item.user.mobile)
        holder.setText(R.id.item_time_tv, item.created_at)
    }
}
