/*
 * Fills paged credit-limit log rows from CashLogBean items. The rows use the same fields as the
 * cash records: reason plus type text, a signed amount, the time and the remark.
 */
package com.evlador.service.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixrotra.baselibrary.entity.CashLogBean
import com.evlador.service.R

/**
 * 信用额度
 */
class FreeLimitAdapter(layoutResId: Int) :
    BaseQuickAdapter<CashLogBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: CashLogBean) {

        helper.setText(R.id.item_status_tv, item.operation_reason_text + item.type_text)
        // Only an operation_text of "减" gives a minus sign and anything else gives "+", so amount
        // 5 shows as "-5" or "+5".
        if (item.operation_text == "减") {
            helper.setText(R.id.item_money_tv, "-" + item.amount)
        } else {
            helper.setText(R.id.item_money_tv, "+" + item.amount)
        }
        helper.setText(R.id.item_time_tv, item.created_at)
        helper.setText(R.id.item_source_tv, item.remark)
    }
}
