/*
 * List measured at full content height with the same AT_MOST spec as the grid, so an outer scroll
 * container scrolls it.
 */
package com.lorravel.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不可滚动的ListView
 *
 */
public class NonScrollListView extends ListView {

	public NonScrollListView(Context context) {
		this(context, null);
	}

	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
