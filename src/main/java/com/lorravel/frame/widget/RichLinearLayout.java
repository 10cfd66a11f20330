/*
 * Turns large height changes of this layout into onKeyboardToggled calls on a single listener set
 * through setEventListener. onSizeChanged does the comparison after the base class has handled the
 * resize.
 */
package com.lorravel.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RichLinearLayout extends LinearLayout {

    private final static int  SIZE_THRESHOLD = 100;

    private SizeChangeListener listener = null;

    public RichLinearLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // An old height of 0 means this is the first sizing, which is never reported. Example:
        // 1800 to 1100 px differs by 700, which is above 100, so open is true.
        if (oldh != 0) {
            int diffSize = Math.abs(h - oldh);
            // Only height changes above 100 px are reported. open is true when the layout shrank.
            if (diffSize > SIZE_THRESHOLD && listener != null) {
                listener.onKeyboardToggled(this, h < oldh);
            }
        }
    }

    public void setEventListener(SizeChangeListener sizeChangeListener) {
        listener = sizeChangeListener;
    }

    public interface SizeChangeListener {
        public void onKeyboardToggled(RichLinearLayout layout, boolean open);
    }
}
