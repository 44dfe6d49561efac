/*
 * Shows bound bank cards in swipe-menu rows with the bank name, region, a fixed card-type label, a
 * masked card number and the bank logo. setSwipe changes a flag that each convert copies into the
 * row's EasySwipeMenuLayout. The change therefore reaches only rows bound afterwards unless the
 * list is refreshed.
 */
package com.evlador.service.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixrotra.baselibrary.entity.MyAccountCardBean
import com.evlador.service.R
import com.evlador.service.utils.CommonUtils
import com.evlador.service.widgets.EasySwipeMenuLayout

/**
 * 绑定银行卡适配器
 */
class MyAccountBankAdapter(layoutResId: Int) :
    BaseQuickAdapter<MyAccountCardBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: MyAccountCardBean) {
        holder.getView<EasySwipeMenuLayout>(R.id.easy_swipe).canLeftSwipe = mSwipe
        holder.setText(R.id.bank_name_tv, item.bank.name)
        // Province and city are joined with no separator.
        holder.setText(R.id.bank_scope_tv, item.province + item.city)
        holder.setText(R.id.bank_type_tv,"储蓄卡")
        holder.setText(R.id.bank_card_no_tv, CommonUtils.hideData(item.card_number, 0, 4))
        Glide.with(context).load(item.bank.picture).into(holder.getView<ImageView>(R.id.bank_iv))
    }

    /**
     * 打开滑动开关
     */
    private var mSwipe = true

    fun setSwipe(swipe: Boolean) {
        mSwipe = swipe
    }
}
