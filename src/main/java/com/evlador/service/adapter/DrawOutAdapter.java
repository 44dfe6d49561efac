/*
 * Renders withdrawal records as rows in a paged list; LoadMoreModule lets the list ask for further
 * pages. Status 1, 2 or 3 gets a red row header and any other status gets a grey one. Each row
 * then shows the bank line, the shortened status text, the amount and the creation time.
 */
package com.evlador.service.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrotra.baselibrary.entity.DrawEntity;
import com.evlador.service.R;

public class DrawOutAdapter extends BaseQuickAdapter<DrawEntity, BaseViewHolder> implements LoadMoreModule {


    public DrawOutAdapter() {
        super(R.layout.item_draw_out_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrawEntity item) {
        if (item.getStatus() == 1 || item.getStatus() == 2 || item.getStatus() == 3){
            helper.setBackgroundResource(R.id.item_draw_out_top_bg,R.drawable.shape_red_round_top);
        }else {
            helper.setBackgroundResource(R.id.item_draw_out_top_bg,R.drawable.shape_gray_round_top);
        }
        // The label uses only the card number's last four characters: for card number 6222001234,
        // substring(length - 4) gives 1234, so the label reads 提现到<bank> (尾号1234).
        helper.setText(R.id.item_draw_out_bank_name,"提现到"+item.getBank() + " (尾号" + item.getCard_number().substring(item.getCard_number().length() -4)+")");
        // At most the first three characters of the status text are shown; null shows nothing.
        try {
            String status = item.getStatus_text() == null ? "" : item.getStatus_text();
            helper.setText(R.id.item_draw_out_status, status.substring(0, Math.min(3, status.length())));
        }catch (Exception e){
            e.printStackTrace();
        }

        helper.setText(R.id.item_draw_out_amount,item.getAmount());
        helper.setText(R.id.item_draw_out_create_time, item.getCreated_at());
    }
}
