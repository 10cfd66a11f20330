/*
 * Base RecyclerView adapter that inflates each row from getLayoutId into an ItemViewHolder. It
 * stores the list item for each position on its holder, then hands the holder to onBindItem for
 * subclasses to fill. It also serves as the click and long-click listener for rows. The clicked
 * view's tag must be an ItemViewHolder, whose stored item is looked up in the list to report a
 * position to the OnItemClickListener.
 */
package com.lorravel.frame.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorravel.frame.util.ResUtils;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter 
		implements View.OnClickListener, View.OnLongClickListener {

	protected OnItemClickListener listener = null;
	protected ArrayList<T> items = null;
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Delegates so that subclasses can replace holder creation by overriding
		// createItemViewHolder.
		return createItemViewHolder(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds only for holders made by createItemViewHolder.
		bindItemViewHolder((ItemViewHolder<T>) holder, position);
	}
	
	/**
	 * Subclasses override this with their row layout; the default 0 is passed to inflation
	 * unchanged.
	 */
	protected int getLayoutId() {
		return 0;
	}

	public ItemViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType) {
		final View root = ResUtils.inflateViewById(parent.getContext(), parent, getLayoutId(), false);
		return new ItemViewHolder<T>(root);
	}

	public void bindItemViewHolder(ItemViewHolder<T> holder, int position) {
		final T item = getItem(position);
		// The item is kept on the holder so that onClick and onLongClick can recover it from the
		// view's tag.
		holder.setItem(item);
		onBindItem(holder, position, getItem(position));
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty, so nothing is bound before setItems.
		return items != null ? items.size() : 0;
	}
	
	public int getExtraCount() {
		return 0;
	}
	
	/**
	 * 所有Item的点击事件分发
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			Object item = ((ItemViewHolder<?>) v.getTag()).getItem();
			// indexOf uses equals and returns the first match, so duplicate items report the first
			// index, and an item no longer in the list reports -1.
			listener.onItemClick(v, item, items.indexOf(item));
		}
	}
	
	
	/**
	 * 长按Item的点击事件
	 */
	@Override
	public boolean onLongClick(View v) {
		boolean consumed = false;
		if (listener != null) {
			Object item = ((ItemViewHolder<?>) v.getTag()).getItem();
			// The listener decides whether the long press is consumed; with no listener, false is
			// returned.
			consumed = listener.onItemLongClick(v, item, items.indexOf(item));
		}
		return consumed;
	}
	
	
	
	
	
	public void setOnItemClickListener(OnItemClickListener l) {
		this.listener = l;
	}

	public void setItems(ArrayList<T> items) {
		// The list is stored as given and no notify call is made, so callers must notify the
		// adapter after changing it.
		this.items = items;
	}

	public T getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	protected void onBindItem(ItemViewHolder<T> holder, int position, T t) {

	}

	/**
	 * 长按或者点击事件
	 */
	public static interface OnItemClickListener {
		public void onItemClick(View v, Object item, int position);
		public boolean onItemLongClick(View v, Object item, int position);
	}

}
