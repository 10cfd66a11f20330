package com.lorravel.pull.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List view whose rows slide sideways to show the menu buttons its creator made for them. One row
 * is open at a time; touching another row closes it.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator = null;
    private OnMenuItemClickListener menuItemClickListener = null;
    /**
     * 1 opens rows by swiping left, with the menu at the right edge; -1 the other way round.
     */
    private int swipeDirection = 1;
    private final int touchSlop;
    private float downX = 0;
    private float downY = 0;
    private int startOffset = 0;
    private boolean swiping = false;
    private SwipeMenuLayout touchLayout = null;
    private SwipeMenuLayout openLayout = null;

    public interface OnMenuItemClickListener {

        /**
         * position is the list position of the row, headers included, and index the button's
         * place in the menu. Returning false closes the menu.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
    }

    /**
     * Rows made after this call get their menu from the creator; null leaves new rows without one.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.swipeDirection = direction;
    }

    SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    int getSwipeDirection() {
        return swipeDirection;
    }

    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        boolean keepOpen = false;
        if (menuItemClickListener != null) {
            keepOpen = menuItemClickListener.onMenuItemClick(layout.position + getHeaderViewsCount(),
                    layout.getMenu(), index);
        }
        if (!keepOpen) {
            layout.closeMenu();
            if (openLayout == layout) {
                openLayout = null;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onTouchEvent(ev);
    }

    /**
     * Follows a horizontal drag on a row that has a menu. Returns true while the drag is a swipe,
     * so the list neither scrolls nor clicks.
     */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                View view = getChildAt(position - getFirstVisiblePosition());
                touchLayout = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
                if (openLayout != null && openLayout != touchLayout) {
                    openLayout.closeMenu();
                    openLayout = null;
                }
                startOffset = touchLayout != null ? touchLayout.getOpenOffset() : 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchLayout == null || !touchLayout.hasMenu()) {
                    return false;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // The list may have started a press or a scroll on this gesture; it is told
                    // to drop it.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchLayout.setOpenOffset(startOffset - swipeDirection * dx);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (touchLayout.settle()) {
                        openLayout = touchLayout;
                    } else if (openLayout == touchLayout) {
                        openLayout = null;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
