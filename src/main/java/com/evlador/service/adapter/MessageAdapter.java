/*
 * Binds rows of a paged message list. A top label appears only on items flagged showTop, and an
 * unread dot appears unless status is 1. Each row also shows title, time and content.
 */
package com.evlador.service.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrotra.baselibrary.entity.MessageBean;
import com.evlador.service.R;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> implements LoadMoreModule {


    public MessageAdapter() {
        super(R.layout.item_message_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // setGone false shows the label, and true removes it from the layout. The dot below uses
        // setVisible instead, so it keeps its space when hidden.
        if (item.isShowTop()) {
            helper.setGone(R.id.item_message_top_tv, false);
        }else {
            helper.setGone(R.id.item_message_top_tv, true);
        }

        if (item.getStatus() == 1){
            helper.setVisible(R.id.item_message_red_tv,false);
        }else {
            helper.setVisible(R.id.item_message_red_tv,true);
        }

        helper.setText(R.id.item_message_title_tv,item.getTitle());
        helper.setText(R.id.item_message_time_tv, item.getCreated_at());
        helper.setText(R.id.item_message_content_tv, item.getContent());
    }
}
