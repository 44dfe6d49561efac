/*
 * Fills the flow layout with one view per adapter item and keeps their selected state within a
 * limit. setAdapter rebuilds every child. A tag's click runs select first, then tells the
 * listener, whose return value is ignored. select never clears a tapped tag, so a selection only
 * grows or, with a limit of 1, moves.
 */
package com.evlador.service.widgets.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of tags from its TagAdapter. A tapped tag becomes the selected one (its view's
 * selected state) when the limit allows, and the listener hears of the tap.
 */
public class TagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    /**
     * Below 1 means no limit; 1 makes the choice single.
     */
    private int maxSelectCount = -1;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) addTag(adapter, i);
    }

    /**
     * Generic so that getItem and getView share one item type.
     */
    private <T> void addTag(TagAdapter<T> adapter, int position) {
        View view = adapter.getView(this, position, adapter.getItem(position));
        // The start state comes from the adapter's setSelected, which is false unless overridden.
        view.setSelected(adapter.setSelected(position, adapter.getItem(position)));
        view.setOnClickListener(v -> {
            select(v);
            if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
        });
        addView(view);
    }

    private void select(View tag) {
        if (tag.isSelected()) return;
        int selected = 0;
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i).isSelected()) selected++;
        // With a limit of 1, every tag is cleared first, so tapping another tag moves the one
        // selection.
        if (maxSelectCount == 1) {
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(false);
        } else if (maxSelectCount > 0 && selected >= maxSelectCount) {
            // At the limit a new tap is ignored; with a limit of 3 and 3 selected, a fourth stays
            // unselected.
            return;
        }
        tag.setSelected(true);
    }
}
