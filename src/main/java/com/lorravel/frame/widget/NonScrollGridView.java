/*
 * Grid measured at full content height so an outer scroll container scrolls it, optionally leaving
 * touches on empty space unhandled.
 */
package com.lorravel.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不可滚动的GridView   可以使外面嵌套另外的ScrollView
 *
 */
public class NonScrollGridView extends GridView {

	public NonScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonScrollGridView(Context context) {
		this(context, null);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// A MeasureSpec keeps its mode in the top two bits, so the size is shifted down to fit.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private boolean ignoreInvalidPosition = false;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A touch outside any item still runs super but reports the event as unconsumed.
		if (ignoreInvalidPosition) {
			if (!this.isEnabled()) {
				return this.isClickable() || this.isLongClickable();
			} else if (pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
				super.onTouchEvent(ev);
				return false;
			}
		}
		return super.onTouchEvent(ev);
	}

	public void setIgnoreInvalidPosition(boolean ignore) {
		ignoreInvalidPosition = ignore;
	}

}
