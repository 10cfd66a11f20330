/*
 * RecyclerView whose first row is a header image that grows as the user pulls down past the top
 * and returns on release. setAdapter wraps the caller's adapter in WrapperAdapter, which places a
 * LinearLayout holding the image ahead of the items. setLayoutManager subscribes to
 * NotifyingLinearLayoutManager's scroll reports. While a touch is down, each report posts a
 * message asking ZoomHandler to change the image height between baseHeight and maxHeight. On
 * release above baseHeight, a ValueAnimator brings it back. baseHeight and maxHeight stay -1 until
 * setHeaderImage sets them.
 */
package com.lorravel.frame.widget.recycler;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * 可缩放的RecyclerView
 */
public class ZoomRecyclerView extends RecyclerView implements NotifyingLinearLayoutManager.OnScrollListener {
	
	/**
	 * Message kinds that ZoomHandler.handleMessage tells apart.
	 */
	static final int MSG_SCROLL = 0;
	static final int MSG_LAYOUT = 1;
	
	/**
	 * Set on ACTION_DOWN and cleared on up, cancel or outside; onScrolled changes the header only
	 * while it is true.
	 */
	private boolean touching = false;
	
	private final static float ZOOM_RATIO = 1.5f;
	
	/**
	 * The header image's height until setHeaderImage or a layout gives it another.
	 */
	private final static int HEADER_HEIGHT = 1026;
	
	private final static int TYPE_HEADER	= -2;
	private final static int TYPE_FOOTER	= -3;
	
	
	
	/**
	 * These fields are package-visible because ZoomHandler and ZoomAnimatorListener read and write
	 * them.
	 */
	int baseHeight = -1;
	int maxHeight = -1;
	/**
	 * Written by ZoomHandler.handleScroll each time it handles a scroll message.
	 */
	int stretch = -1;
	ImageView headerImage = null;
	
	private WrapperAdapter wrapperAdapter = null;
	
	private Handler zoomHandler = new ZoomHandler(this);
	
	
	
	
	/*********************/
	/** 构造函数 */
	public ZoomRecyclerView(Context context) {
		this(context, null);
	}
	
	public ZoomRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOverScrollMode(OVER_SCROLL_NEVER);
		
		setupHeader();
	}
	
	/** 需要显示的图片 */
	public void setHeaderImage(int imageResId) {
		headerImage.setImageResource(imageResId);
		
		// getHeight is 0 before the image has been laid out, so the layout height is used instead;
		// from HEADER_HEIGHT, that gives maxHeight (int)(1026 * 1.5) = 1539.
		baseHeight = headerImage.getHeight();
		if (baseHeight <= 0) {
			baseHeight = headerImage.getLayoutParams().height;
		} else {
			// After layout, the layout height is pinned to the measured height so that later
			// changes start from it.
			headerImage.getLayoutParams().height = baseHeight;
		}
		maxHeight = (int) (baseHeight * ZOOM_RATIO);
	}
	
	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		// The wrapper is built once, so a later setAdapter call reinstalls the first wrapper and
		// keeps its first wrapped adapter.
		if (wrapperAdapter == null) {
			
			wrapperAdapter = new WrapperAdapter(adapter);
			
			
			// A new wrapper's header list is empty, so this adds the single image header at
			// position 0.
			if (wrapperAdapter.headers.isEmpty()) {
				
				final LinearLayout header = new LinearLayout(getContext());
				header.setGravity(Gravity.CENTER_HORIZONTAL);
				header.setOrientation(LinearLayout.VERTICAL);
				header.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				header.addView(headerImage, LayoutParams.MATCH_PARENT, HEADER_HEIGHT);
				
				wrapperAdapter.headers.add(0, header);
			}
		}
		
		super.setAdapter(wrapperAdapter);
	}
	
	@Override
	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		super.setLayoutManager(layout);
		
		// Only this layout manager reports scrolls; with any other layout manager, the header
		// never zooms.
		if (layout instanceof NotifyingLinearLayoutManager) {
			((NotifyingLinearLayoutManager) layout).setScrollListener(this);
		}
	}
	
	
	
	
	
	/*********************/
	/** 事件处理 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			touching = false;
			// When the header is stretched on release, the event is consumed without passing it to
			// RecyclerView, and the animation returns the height.
			if (headerImage.getLayoutParams().height > baseHeight) {
				animateHeaderBack();
				return true;
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(e);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		View headerParent = ((View) headerImage.getParent()); 
		
		// If the header row has scrolled partly off the top while still stretched, its height
		// shrinks by that offset; for example, top -40 and height 700 give 660, and the row is
		// then moved back to top 0.
		if (headerParent.getTop() < 0 && headerImage.getLayoutParams().height > baseHeight) {
			
			Log.e("Ezra", "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
			
			headerImage.getLayoutParams().height += headerParent.getTop();
			
			// The header row travels in obj so that ZoomHandler.handleLayout can reposition it.
			zoomHandler.obtainMessage(MSG_LAYOUT, headerParent.getTop(), 0, headerParent).sendToTarget();
		}
	}

	@Override
	public void onScrolled(NotifyingLinearLayoutManager layout, int dy) {
		
		if (touching) {
			
			final int headerHeight = headerImage.getLayoutParams().height;
		
			// A negative dy (pulling down at the top) grows the header up to maxHeight; a positive
			// dy shrinks it down to baseHeight.
			if ((dy < 0 && headerHeight < maxHeight) || (dy > 0 && headerHeight > baseHeight)) {
				zoomHandler.obtainMessage(MSG_SCROLL, dy, 0, null).sendToTarget();
			
				// Called directly so that the off-top correction is checked after each zoom step;
				// the zero arguments do not affect that check.
				onScrollChanged(0, 0, 0, 0);
			}
		}
	}
	
	
	
	
	
	/*********************/
	/** 拓展Holder */
	private static class ExtraViewHolder extends RecyclerView.ViewHolder {

		public ExtraViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	
	
	
	/*********************/
	/** 添加Header和Footer */
	private static class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		
		/**
		 * The cursor advances once per header holder created and wraps around the header list, so
		 * a recreated holder reuses the same header view.
		 */
		private int headerCursor = 0;
		
		private RecyclerView.Adapter wrappedAdapter = null;
		
		private ArrayList<View> headers = new ArrayList<View>();
		private ArrayList<View> footers = new ArrayList<View>();
		
		public WrapperAdapter(RecyclerView.Adapter adapter) {
			this.wrappedAdapter = adapter;
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			switch(viewType) {
			case ZoomRecyclerView.TYPE_FOOTER:
				// Footer holders always use footers.get(0) with full-span params, so the footer
				// list must not be empty when this type is created.
				StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.setFullSpan(true);
				footers.get(0).setLayoutParams(lp);
				holder = new ZoomRecyclerView.ExtraViewHolder(footers.get(0));
				break;
				
			case ZoomRecyclerView.TYPE_HEADER:
				holder = new ZoomRecyclerView.ExtraViewHolder(headers.get(headerCursor++ % headers.size()));
				break;
				
			default:
				holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
				break;
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int numHeaders = getHeaderCount();
			
			// Header rows show a fixed view, so there is nothing to bind.
			if (position < numHeaders || wrappedAdapter == null) {
				return;
			}
			
			// Shifts to the wrapped adapter's index; with one header, list position 3 becomes item
			// 2.
			position -= numHeaders;
			
			// Positions past the wrapped items belong to footers and bind nothing.
			if (position < wrappedAdapter.getItemCount()) {
				wrappedAdapter.onBindViewHolder(holder, position);
			}
		}
		
		@Override
		public long getItemId(int position) {
			final int headerCount = getHeaderCount();
			
			// this is a header, or there is no wrapped adapter
			if (wrappedAdapter == null || position < headerCount) {
				// -1 matches RecyclerView.NO_ID.
				return -1;
			}
			position -= headerCount;
			if (position < wrappedAdapter.getItemCount()) {
				return wrappedAdapter.getItemId(position);
			}
			return -1;
		}
		
		@Override
		public int getItemViewType(int position) {
			
			int result = ZoomRecyclerView.TYPE_HEADER;	//是位于第一个的Header
			final int headerCount = getHeaderCount();
			
			if (wrappedAdapter == null || position < headerCount) {
				return result;
			}
			
			position -= headerCount;
			if (position < wrappedAdapter.getItemCount()) {
				// The wrapped adapter's view types must differ from -2 and -3, or its rows would
				// be created as header or footer holders.
				result = wrappedAdapter.getItemViewType(position);
			}
			return result;
		}
		
		@Override
		public int getItemCount() {
			// The total is the headers, the footers and the wrapped items.
			int count = 0;
			count += getHeaderCount();
			count += getFooterCount();
			if (wrappedAdapter != null) {
				count += wrappedAdapter.getItemCount();
			}
			return count;
		}
		
		
		public int getHeaderCount() {
			return headers.size();
		}
		
		public int getFooterCount() {
			return footers.size();
		}
		
	}
	
	
	
	
	private void setupHeader() {
		headerImage = new ImageView(getContext());
		
		headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// LinearLayout params are used because the image is placed inside the header LinearLayout.
		headerImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, HEADER_HEIGHT));
	}
	
	/**
	 * 动画复位
	 */
	private void animateHeaderBack() {
		// Animates from the current height down to baseHeight; ofInt yields the Integer values
		// that ZoomAnimatorListener casts and applies.
		ValueAnimator va = ValueAnimator.ofInt(new int[] { headerImage.getLayoutParams().height, baseHeight });
		va.addUpdateListener(new ZoomAnimatorListener(this));
        va.start();
	}
}
