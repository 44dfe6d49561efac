/*
 * Binds rows of a paged notice list. A top label is shown only for items flagged showTop, and a
 * red marker is shown unless status is 1. Each row also shows title, creation time and content.
 */
package com.evlador.service.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrotra.baselibrary.entity.NoticeBean;
import com.evlador.service.R;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> implements LoadMoreModule {


    public NoticeAdapter() {
        super(R.layout.item_notice_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        if (item.isShowTop()) {
            helper.setGone(R.id.item_notice_top_tv, false);
        }else {
            helper.setGone(R.id.item_notice_top_tv, true);
        }

        // Any status other than 1, including 0 or an unexpected value, shows the red marker.
        if (item.getStatus() == 1){
            helper.setVisible(R.id.item_notice_red_tv,false);
        }else {
            helper.setVisible(R.id.item_notice_red_tv,true);
        }

        helper.setText(R.id.item_notice_title_tv,item.getTitle());
        helper.setText(R.id.item_notice_time_tv, item.getCreated_at());
        helper.setText(R.id.item_notice_content_tv, item.getContent());
    }
}
