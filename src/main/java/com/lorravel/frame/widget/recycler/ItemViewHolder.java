/*
 * RecyclerView holder that keeps the bound item, a per-id cache of child views, and the height its
 * itemView had just before its first draw. The constructor tags itemView with the holder, which
 * BaseRecyclerAdapter's click handlers read back. It also registers itself as a one-time pre-draw
 * listener to record that height.
 */
package com.lorravel.frame.widget.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravel.frame.util.ImageLoader2;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder implements ViewTreeObserver.OnPreDrawListener {
	
	private int measuredHeight = 0;
	
	private T item = null;
	private View itemView = null;
	private SparseArray<View> views = new SparseArray<>();
	
	public ItemViewHolder(View itemView) {
		super(itemView);
		this.itemView = itemView;
		this.itemView.setTag(this);
		// 绘制前记录itemView测量后的高度
		this.itemView.getViewTreeObserver().addOnPreDrawListener(this);
	}
	
	@Override
	public boolean onPreDraw() {
		// The listener is removed right after this line, so the height is recorded once;
		// getMeasuredHeight returns 0 until then.
		measuredHeight = itemView.getMeasuredHeight();
		itemView.getViewTreeObserver().removeOnPreDrawListener(this);
		// Returning false cancels the current drawing pass.
		return false;
	}

	
	
	public Context getContext() {
		return itemView.getContext();
	}
	
	public View getItemView() {
		return itemView;
	}
	
	public void setItem(T item) {
		this.item = item;
	}
	
	public T getItem() {
		return this.item;
	}
	
	public int getMeasuredHeight() {
		return measuredHeight;
	}
	
	
	/**
	 * This method's T shadows the class's item type T; the two are unrelated.
	 */
	public <T extends View> T findView(int id) {
		@SuppressWarnings("unchecked")
		T v = (T) views.get(id);
		if (v == null) {
			v = (T) itemView.findViewById(id);
			// Null results are cached too, which reads back as a miss, so a missing id is searched
			// again on each call.
			views.put(id, v);
		}
		return v;
	}
	
	
	public void setVisibility3(int viewId, int visibility) {
		// There is no null check here, so viewId must exist in itemView.
		findView(viewId).setVisibility(visibility);
	}
	
	public void setText(int viewId, String text) {
		TextView v = findView(viewId);
		if (v != null)
			v.setText(text);
	}
	
	public void setImageResource(int viewId, int resId) {
		ImageView view = findView(viewId);
		if (view != null)
			view.setImageResource(resId);
	}
	
	public void setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = findView(viewId);
		if (view != null)
			view.setImageBitmap(bm);
	}
	
	public void loadImage(int viewId, String url, int errorResId) {
		ImageView view = findView(viewId);
		if (view != null)
			ImageLoader2.load(view, url, errorResId);
	}

}
