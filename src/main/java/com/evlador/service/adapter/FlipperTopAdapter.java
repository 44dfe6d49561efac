/*
 * Feeds lease activity lines to a BaseAdapter-backed widget. Each row reuses item_flipper_layout,
 * showing an avatar loaded with Glide and text of the form <name>昨天租赁<num>组电池. Views are recycled
 * through a ViewHolder kept in the view tag. setData replaces the list and redraws; getCount is
 * zero until then.
 */
package com.evlador.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotra.baselibrary.entity.LeaseNotifyBean;
import com.evlador.service.R;
import com.evlador.service.widgets.CustomRoundImageView;

import java.util.List;

/**
 * 轮播租赁动态
 */
public class FlipperTopAdapter extends BaseAdapter {
    private Context context;
    private List<LeaseNotifyBean> valueList;
    /**
     * Shared Glide options: if an avatar fails to load, the default avatar image is shown instead.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .error(R.mipmap.ic_avatar_default);

    public FlipperTopAdapter(Context context) {
        this.context = context;

    }
    public void setData(List<LeaseNotifyBean> valueList){
        this.valueList=valueList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return valueList==null?0:valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // 填充条目布局
            convertView = View.inflate(context, R.layout.item_flipper_layout, null);
            viewHolder = new ViewHolder();

            viewHolder.shopNameTv = convertView.findViewById(R.id.shopNameTv);
            viewHolder.header_iv=convertView.findViewById(R.id.header_iv);
            convertView.setTag(viewHolder);//给自己的结构提供一个缓存
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The header image is set visible on every bind, so the avatar shows whatever the layout's
        // default state is.
        viewHolder.header_iv.setVisibility(View.VISIBLE);

        viewHolder.shopNameTv.setTextColor(context.getResources().getColor(R.color.text_enable_false));
        // TextUtils.isEmpty covers both null and "". For example, an empty nickname with mobile
        // 138****0000 and num 2 gives 138****0000昨天租赁2组电池.
        if (TextUtils.isEmpty(valueList.get(position).getNickname())) {
            viewHolder.shopNameTv.setText(valueList.get(position).getMobile()+ "昨天租赁"+valueList.get(position).getNum()+"组电池");
        }else{
            viewHolder.shopNameTv.setText(valueList.get(position).getNickname()+"昨天租赁"+valueList.get(position).getNum()+"组电池");
        }

        // Glide loads into the recycled image view; each new load replaces any earlier request for
        // that view, so a stale avatar is not left behind.
        Glide.with(context)
                .load(valueList.get(position).getAvatar())
                .apply(requestOptions)
                .into(viewHolder.header_iv);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public TextView shopNameTv;
        public CustomRoundImageView header_iv;
    }
}
