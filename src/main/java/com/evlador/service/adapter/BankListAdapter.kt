/*
 * Shows one bank per row, with its name as text and its picture loaded by Glide into the row's
 * image view.
 */
package com.evlador.service.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixrotra.baselibrary.entity.Bank
import com.evlador.service.R

/**
 * 银行列表
 */
class BankListAdapter(layoutResId: Int) :BaseQuickAdapter<Bank,BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder, item: Bank) {
        helper.setText(R.id.bank_name_tv,item.name)
        // Loading into a recycled view replaces any pending Glide load for that view's previous
        // item.
        Glide.with(context).load(item.picture).into(helper.getView<ImageView>(R.id.bank_iv))
    }
}
