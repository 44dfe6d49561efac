/*
 * Feeds news titles to a BaseAdapter-backed widget, one item_flipper_layout view per entry.
 * Recycled views reuse their ViewHolder from the view tag, so findViewById runs only on first
 * inflation. setData replaces the list and triggers a redraw; until it is called getCount returns
 * zero. Clicking a row passes that entry's params JSON to ReceiverHelper.sliderType, and a row
 * with no params ignores the click.
 */
package com.evlador.service.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixrotra.baselibrary.entity.NewsEntity;
import com.evlador.service.R;
import com.evlador.service.jpush.ReceiverHelper;

import java.util.List;

public class FlipperAdapter extends BaseAdapter {
    private Context context;
    private List<NewsEntity> valueList;

    public FlipperAdapter(Context context) {
        this.context = context;
    }
    /**
     * The given list is kept by reference, so later changes the caller makes to it appear on the
     * next redraw.
     */
    public void setData(List<NewsEntity> valueList){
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
            convertView.setTag(viewHolder);     //给自己的结构提供一个缓存
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.shopNameTv.setTextColor(context.getResources().getColor(R.color.textColor04));
        viewHolder.shopNameTv.setText(valueList.get(position).getTitle());

        // A new listener is set on each bind; otherwise a recycled view would keep the click
        // target of the row it showed before. Each listener reads the entry at the position passed
        // to this bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自定义类型跳转
                JSONObject param = valueList.get(position).getParams();
                if (param != null) {
                    ReceiverHelper.sliderType(context, param);
                }
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public TextView shopNameTv;
    }
}
