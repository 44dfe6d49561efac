/*
 * Shows a full-width drop-down popup that lays out the given DropItemBean list in a three-column
 * grid and reports which item was tapped. The constructor builds the whole view at once, so the
 * list passed in is exactly what the adapter shows. A tap refreshes the adapter's highlight, hands
 * the item to the registered listener, then dismisses the popup; tapping the gray background view
 * or outside the window also closes it.
 */
package com.evlador.service.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotra.baselibrary.entity.DropItemBean;
import com.evlador.service.R;
import com.evlador.service.adapter.DropPopAdapter;

import java.util.List;

/**
 * @description: 下拉popwindow
 */
public class DropPopWindow extends PopupWindow {
    private Activity mContext;
    private RecyclerView recycleView;
    private final List<DropItemBean> mData;
    private OnItemClickListener listener;

    public DropPopWindow(Activity context, List<DropItemBean> mData) {
        super(context);
        this.mContext = context;
        this.mData = mData;

        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the layout root's own size params are dropped and the
        // width and height set just below decide the popup's size.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.drow_popwindow_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with setFocusable(true), this lets a touch outside the window dismiss the
        // popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        recycleView = contentView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recycleView.setLayoutManager(layoutManager);
        DropPopAdapter popAdapter = new DropPopAdapter();
        contentView.findViewById(R.id.gray_bg_v).setOnClickListener((v -> dismiss()));

        recycleView.setAdapter(popAdapter);
        popAdapter.setNewData(mData);
        popAdapter.setOnItemClickListener((adapter, view, position) -> {
            //刷新荧光
            popAdapter.refreshStatus(position);
            DropItemBean dropItemBean = (DropItemBean) adapter.getItem(position);
            // The listener is called without a null check, so setOnItemClickListener must be
            // called before the user can tap an item.
            listener.onItemClick(dropItemBean);
            dismiss();
        });

    }

    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(DropItemBean dropItemBean);
    }
}
