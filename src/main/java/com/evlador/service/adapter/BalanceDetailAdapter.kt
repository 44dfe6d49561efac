/*
 * Fills balance-statement rows for a paged list, and LoadMoreModule adds load-more paging. Rows
 * with source 4 get a combined label and a visible contract-number line; every other row shows
 * only the source text.
 */
package com.evlador.service.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixrotra.baselibrary.entity.BalanceDetailBean
import com.evlador.service.R

/**
 * 余额账单适配器
 */
class BalanceDetailAdapter(layoutResId: Int) :
    BaseQuickAdapter<BalanceDetailBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: BalanceDetailBean) {
        if (item.source == 4) {
            holder.setText(
                R.id.item_source_tv,
                "${item.source_text}-${item.contract.lease_type_text} (${item.user.mobile})"
            )
            // Each branch sets the contract line's visibility because holders are recycled, so a
            // row could otherwise keep a previous item's line.
            holder.setGone(R.id.item_contract_no_tv, false)
            holder.setText(R.id.item_contract_no_tv, "合约号：${item.contract.contract_no}")
        } else {
            holder.setText(R.id.item_source_tv, item.source_text)
            holder.setGone(R.id.item_contract_no_tv, true)
        }
        holder.setText(R.id.item_price_tv, "${item.type_symbol}${item.amount}")
        holder.setText(R.id.item_time_tv, item.created_at)
    }

}
