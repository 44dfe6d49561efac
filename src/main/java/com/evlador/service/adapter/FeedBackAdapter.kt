/*
 * Lists feedback options with a CheckBox each and keeps at most one of them checked.
 * checkedPosition exposes the current choice, or -1 when there is none. The onBind flag stops
 * convert's own state restore from triggering a full refresh.
 */
package com.evlador.service.adapter

import android.widget.CheckBox
import android.widget.CompoundButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlador.service.R
import com.evlador.service.bean.FeedBackOptionBean

/**
 * 反馈适配器
 */
class FeedBackAdapter(layoutResId: Int) : BaseQuickAdapter<FeedBackOptionBean, BaseViewHolder>(layoutResId) {


    /**
     * Holds the checked positions; it is cleared before each insert, so it never holds more than
     * one entry.
     */
    private val map = LinkedHashMap<Int, Boolean>()
    var checkedPosition = -1
        private set

    /**
     * 避免 CheckBox 被复用的 OnCheckedChangeListener 回调事件
     */
    private var onBind = false

    override fun convert(helper: BaseViewHolder, item: FeedBackOptionBean) {

        // The listener captures this position, so every rebind installs a fresh listener before
        // the checked state is restored.
        val position = helper.adapterPosition
        val checkBox  = helper.getView<CheckBox>(R.id.item_cb)
        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

                if(isChecked){
                    map.clear()
                    map[position] = true
                    checkedPosition = position
                }else{
                    map.remove(position)
                    if (map.isEmpty()){
                        checkedPosition = -1
                    }
                }

                // A user tap outside binding refreshes every row, so a previously checked box is
                // redrawn unchecked.
                if (!onBind){
                    notifyDataSetChanged()
                }

            }
        })

        //避免被复用 会导致回调产生不可预知的错误
        onBind = true
        checkBox.isChecked = map.containsKey(position)
        onBind = false

        helper.setText(R.id.item_opition_tv, item.value)
    }


}
