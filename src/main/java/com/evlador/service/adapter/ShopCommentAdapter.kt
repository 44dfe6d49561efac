/*
 * Binds product comments to a fixed layout showing the name, content, tags, star rating, creation
 * time, like count and avatar, with a default avatar if loading fails. Each bind clears the
 * FlowLayout and rebuilds one rounded, cropped image view per entry in images. The views are sized
 * so three square images fill a row.
 */
package com.evlador.service.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixrotra.baselibrary.entity.CommentEntity
import com.evlador.service.R
import com.evlador.service.utils.CommonUtils
import com.evlador.service.widgets.CustomRoundImageView
import com.evlador.service.widgets.FlowLayout.FlowLayout

/**
 * 商品 评论 适配器
 */
class ShopCommentAdapter :
    BaseQuickAdapter<CommentEntity,BaseViewHolder>(R.layout.item_shop_comment_layout)
{

    override fun convert(helper: BaseViewHolder, item: CommentEntity) {
        helper.setText(R.id.item_comment_head_name_tv, item.nickname);
        helper.setText(R.id.item_comment_title_tv, item.content);
        helper.setText(R.id.item_comment_content_tv, item.tags);
        helper.getView<RatingBar>(R.id.item_comment_rating_rb).rating = item.score.toFloat();
        helper.setText(R.id.item_comment_creat_tv, item.created_at + " 发布");
        helper.setText(R.id.item_comment_zan_count_tv, item.praise.toString());
        Glide.with(context).load(item.avatar).apply(
            RequestOptions().error(R.mipmap.ic_avatar_default)
        ).into(helper.getView<ImageView>(R.id.item_comment_head_iv));
        val imageLayout = helper.getView<FlowLayout>(R.id.item_comment_flow_layout)
        // Clearing comes first because holders are recycled, and without it a row would keep the
        // previous comment's images ahead of the new ones.
        imageLayout.removeAllViews();
        // When images is null no image views are added, and the cleared layout stays empty.
        if ( item.images != null ) {
            val size: Int = item.images.size;
            for (i in 0 until size) {
                val imgView = CustomRoundImageView(context);
                imgView.setImageMode(CustomRoundImageView.MODE_ROUND);
                imgView.setImageRadius(7);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(item.images.get(i)).into(imgView);

                // 每行三张图，宽高相等
                val layoutW = (CommonUtils.getWidth(context) - CommonUtils.dp2px(context, 50f)) / 3;
                val params =
                    LinearLayout.LayoutParams(layoutW, layoutW);
                // The column index i % 3 sets the inner margins: left column 0 and 5, middle 5 and
                // 5, right 5 and 0. The gaps therefore add up to 20dp per row.
                when (i % 3) {
                    0 -> {
                        params.leftMargin = CommonUtils.dp2px(context, 0f);
                        params.rightMargin = CommonUtils.dp2px(context, 5f);
                    }
                    1 -> {
                        params.leftMargin = CommonUtils.dp2px(context, 5f);
                        params.rightMargin = CommonUtils.dp2px(context, 5f);
                    }
                    2 -> {
                        params.leftMargin = CommonUtils.dp2px(context, 5f);
                        params.rightMargin = CommonUtils.dp2px(context, 0f);
                    }
                }
                imgView.layoutParams = params;
                imgView.setOnClickListener { }
                helper.getView<FlowLayout>(R.id.item_comment_flow_layout).addView(imgView);
            }
        }
    }
}
