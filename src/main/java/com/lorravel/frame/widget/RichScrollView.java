/*
 * Forwards every scroll offset change to one optional listener and adds a vertical direction flag.
 * onScrollChanged lets the base class update first, then passes the new and old offsets with
 * DIRECTION_DOWN or DIRECTION_UP.
 */
package com.lorravel.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class RichScrollView extends ScrollView {

    public static final int DIRECTION_DOWN = 2;
    public static final int DIRECTION_UP   = 1;

    private ScrollListener listener;

    public RichScrollView(Context context) {
        this(context, null);
    }

    public RichScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedListener(ScrollListener scrollListener) {
        listener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Only vertical movement decides the flag: t going from 200 to 260 gives
            // DIRECTION_DOWN, while an unchanged t, as in a purely horizontal change, gives
            // DIRECTION_UP.
            int direction = t > oldt ? DIRECTION_DOWN : DIRECTION_UP;
            listener.onScrolled(this, l, t, oldl, oldt, direction);
        }
    }

    public interface ScrollListener {
        void onScrolled(ScrollView sv, int l, int t, int oldl, int oldt, int direction);
    }
}
