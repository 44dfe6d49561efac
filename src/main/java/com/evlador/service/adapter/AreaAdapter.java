/*
 * Binds area entries into a list, one item_area row each. Every row shows the entry's name; a
 * selected entry gets blue text and a visible check image, and any other entry gets the default
 * text colour with the image hidden.
 */
package com.evlador.service.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrotra.baselibrary.entity.AreaDataBean;
import com.evlador.service.R;

public class AreaAdapter extends BaseQuickAdapter<AreaDataBean, BaseViewHolder> {

    public AreaAdapter() {
        super(R.layout.item_area);
    }
    @Override
    protected void convert(BaseViewHolder helper, AreaDataBean item) {
        helper.setText(R.id.areaItemItem_nameTx,item.getName());
        if(item.isSelect()){
            helper.setTextColor(R.id.areaItemItem_nameTx,getContext().getResources().getColor(R.color.blue));
            // setVisible false keeps the image's space, so selected and unselected rows stay the
            // same width.
            helper.setVisible(R.id.areaItem_selectImg,true);

        }else {
            helper.setTextColor(R.id.areaItemItem_nameTx,getContext().getResources().getColor(R.color.textColor02));
            helper.setVisible(R.id.areaItem_selectImg,false);
        }
    }
}
