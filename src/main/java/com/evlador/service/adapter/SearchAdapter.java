/*
 * Binds order search results in a paged list. Each row shows a name line, label text, single
 * battery model, battery count, user mobile and contract term text.
 */
package com.evlador.service.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrotra.baselibrary.entity.SearchOrderEntity;
import com.evlador.service.R;

public class SearchAdapter extends BaseQuickAdapter<SearchOrderEntity, BaseViewHolder> implements LoadMoreModule {

    public SearchAdapter() {
        super(R.layout.item_search_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchOrderEntity item) {
        // The text and model name are joined with no separator: text A and model B show as AB.
        baseViewHolder.setText(R.id.item_search_name_tv, item.getText()+item.getModel_name());
        baseViewHolder.setText(R.id.item_search_status_tv,item.getLabel_text());
        baseViewHolder.setText(R.id.item_search_battery_model_tv,item.getSingle_model());
        // The count gets the 只 suffix, so 12 shows as 12只.
        baseViewHolder.setText(R.id.item_search_battery_num_tv,item.getSingle_num()+"只");
        baseViewHolder.setText(R.id.item_search_user_mobile_tv,item.getUser_mobile());
        baseViewHolder.setText(R.id.item_search_lease_time_tv,item.getContract_term_text());
    }
}
