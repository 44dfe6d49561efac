/*
 * Reveals a menu by scrolling the whole group sideways past the content. onMeasure gives the
 * content the full width and makes the menu as tall as the content. onLayout parks the menu just
 * beyond the right edge, so a horizontal scroll of up to the menu's width brings it into view.
 * onInterceptTouchEvent claims a sideways drag, and onTouchEvent then follows the finger and snaps
 * open or shut on release. downX, lastX and dragging are shared between the two touch methods.
 */
package com.evlador.service.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose first child is the content and whose second is a menu to its right, shown by
 * swiping the row left (while canLeftSwipe) and hidden by swiping it back.
 */
public class EasySwipeMenuLayout extends ViewGroup {
    private final int touchSlop;
    private boolean canLeftSwipe = true;
    private float downX, lastX;
    private boolean dragging;

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean getCanLeftSwipe() {
        return canLeftSwipe;
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        // scrollTo jumps straight to closed, with no animation.
        if (!canLeftSwipe) scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildAt(0);
        if (content != null) {
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        View menu = getChildAt(1);
        if (menu != null) {
            LayoutParams lp = menu.getLayoutParams();
            // A positive width in the menu's layout params is used exactly; match or wrap lets the
            // menu take up to the row's width.
            int menuWidth = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(menuWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        if (content != null) content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        View menu = getChildAt(1);
        // r - l is the row's own width, so the menu starts at the right edge and stays off screen
        // until scrolled.
        if (menu != null) menu.layout(r - l, 0, r - l + menu.getMeasuredWidth(), menu.getMeasuredHeight());
    }

    private int menuWidth() {
        View menu = getChildAt(1);
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canLeftSwipe) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            // The drag is claimed once the finger is more than the touch slop sideways from the
            // down point; vertical travel is never compared.
            dragging = true;
            // Keeps a scrolling parent from taking the gesture back once the swipe is claimed.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swiping off, touches get plain ViewGroup handling.
        if (!canLeftSwipe) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is what keeps the later moves of this gesture coming
                // here.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A leftward move makes lastX - x positive, so the scroll grows; for example,
                // scroll 0, lastX 300 and finger at 260 give 40.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Clamped to 0..menu width, so the content never moves right and the scroll never
                // goes past the menu's end.
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open when more than half the menu shows; with a 200px menu, a scroll of
                // 101 opens it and 100 closes it.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
