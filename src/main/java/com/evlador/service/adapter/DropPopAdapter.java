/*
 * Shows drop-down options as chips: the selected option gets white text on red, and the others get
 * dark text on grey. refreshStatus moves the selection to one position and repaints every chip.
 */
package com.evlador.service.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrotra.baselibrary.entity.DropItemBean;
import com.evlador.service.R;

public class DropPopAdapter extends BaseQuickAdapter<DropItemBean, BaseViewHolder> {

    public DropPopAdapter() {
        super(R.layout.item_drow_pop);
    }

    @Override
    protected void convert(BaseViewHolder helper, DropItemBean item) {
        helper.setText(R.id.item_all, item.getName());
        if (item.is_select()) {
            helper.setTextColor(R.id.item_all, getContext().getResources().getColor(R.color.white));
            helper.setBackgroundResource(R.id.item_all, R.drawable.shape_red_txt_bg);
        } else {
            helper.setTextColor(R.id.item_all, getContext().getResources().getColor(R.color.textColor01));
            helper.setBackgroundResource(R.id.item_all, R.drawable.shape_gray_txt_bg);
        }

    }

    /**
     * Sets the flag on the item at position and clears it on all others, so at most one stays
     * selected; a position outside the list leaves none selected. notifyDataSetChanged rebinds all
     * rows so convert repaints the colours.
     */
    public void refreshStatus(int position) {
        for (int i = 0; i < getData().size(); i++) {
            if (i == position) {
                getData().get(i).set_select(true);
            }else {
                getData().get(i).set_select(false);
            }
        }

        notifyDataSetChanged();
    }
}
