/*
 * LinearLayoutManager that reports each vertical scroll request to a single registered listener
 * after the normal scroll has run. ZoomRecyclerView registers itself here through setLayoutManager
 * to drive its header zoom.
 */
package com.lorravel.frame.widget.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NotifyingLinearLayoutManager extends LinearLayoutManager {

	public NotifyingLinearLayoutManager(Context context) {
		super(context);
	}
	
	public NotifyingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
	
	public NotifyingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// The listener receives the requested distance dx rather than scrolled, so at the list's
		// edge it still sees the full pull even when no rows moved.
		int scrolled = super.scrollVerticallyBy(dx, recycler, state);
		if (scrollListener != null) {
			scrollListener.onScrolled(this, dx);
		}
		
		return scrolled;
	}
	
	
	
	/** 把自己的监听器告诉外界 */
	private OnScrollListener scrollListener = null;
	public void setScrollListener(OnScrollListener listener) {
		// Only one listener is held; setting a new one replaces the old one.
		scrollListener = listener;
	}
	
	/**
	 * 把滚动的距离告诉监听器
	 */
	public static interface OnScrollListener {
		public void onScrolled(NotifyingLinearLayoutManager layout, int dx);
	}
	
}
