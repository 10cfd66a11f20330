/*
 * Pairs an inflated list row with a cache of its child views, so that an adapter's getView can
 * fill a row without repeated lookups. When convertView is null, obtain inflates a new row, tags
 * its root with the new holder and marks it not reused. Otherwise it takes the holder back from
 * the recycled view's tag, updates the holder's position and marks it reused. Every setter goes
 * through findView, which searches the root once per id and then returns the view from a
 * SparseArray keyed by that id.
 */
package com.lorravel.frame.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravel.frame.util.ImageLoader2;
import com.lorravel.frame.util.ResUtils;

public class  CommonViewHolder {
	
	private boolean reused = false;	//是否复用了itemView
	
	private int position = 0;
	private View rootView = null;
	private SparseArray<View> views = new SparseArray<View>();
	
	private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		// The row is inflated without attaching it to parent, because the list adds the row
		// itself; the tag set next is what obtain reads back when the row is recycled.
		rootView = ResUtils.inflateViewById(context, parent, layoutId, false);
		rootView.setTag(this);
	}
	
	/**
	 * @param convertView ListView的convertView
	 * @param parent ListView
	 */
	public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		CommonViewHolder holder = null;
		if (convertView == null) {
			holder = new CommonViewHolder(context, parent, layoutId, position);
			holder.reused = false;
		} else {
			// convertView must come from an earlier obtain call, because a view whose tag is not a
			// CommonViewHolder fails this cast.
			holder = (CommonViewHolder) convertView.getTag();
			// The position is refreshed because the recycled holder still carries the row it
			// showed last.
			holder.position = position;
			holder.reused = true;
		}
		
		return holder;
	}
	
	public boolean isReused() {
		return reused;
	}
	
	public int getPosition() {
		return position;
	}
	
	public View getRootView() {
		return rootView;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		View view = views.get(id);
		// A failed lookup stores null, which reads back as a miss, so a missing id is searched
		// again on every call.
		if (view == null) {
			view = rootView.findViewById(id);
			views.put(id, view);
		}
		// The cast is unchecked, so the type the caller expects must match the view's real class
		// or a ClassCastException is thrown at the call site.
		return (T) view;
	}
	
	public void setTag(int id, Object tag) {
		// setTag, setOnClickListener and setVisibility need the id to exist in the row; the text
		// and image setters below skip a missing view instead.
		View v = findView(id);
		v.setTag(tag);
	}
	
	public void setOnClickListener(int id, View.OnClickListener listener) {
		View v = findView(id);
		v.setOnClickListener(listener);
	}
	
	public void setVisibility(int id, int visibility) {
		View v = findView(id);
		v.setVisibility(visibility);
	}
	
	public void setText(int id, String text) {
		TextView v = findView(id);
		if (v != null)
			v.setText(text);
	}
	
	public void setTextResource(int id, int resId) {
		TextView v = findView(id);
		if (v != null)
			v.setText(resId);
	}
	
	public void setTextColor(int id, int color) {
		TextView v = findView(id);
		if (v != null)
			v.setTextColor(color);
	}
	
	public void setImageResource(int id, int resId) {
		ImageView imageView = findView(id);
		if (imageView != null)
			imageView.setImageResource(resId);
	}
	
	public void setImageBitmap(int id, Bitmap bm) {
		ImageView imageView = findView(id);
		if (imageView != null)
			imageView.setImageBitmap(bm);
	}
	
	public void setImageDrawable(int id, Drawable drawable) {
		ImageView imageView = findView(id);
		if (imageView != null)
			imageView.setImageDrawable(drawable);
	}
	
	public void loadImage(int id, String url, int errorResId) {
		// Loads with both the memory cache and the disk cache left enabled.
		loadImage(id, url, errorResId, false, false);
	}
	
	public void loadImage(int id, String url, int errorResId, boolean disableMemoryCache, boolean disableDiskCache) {
		ImageView imageView = findView(id);
		// A missing ImageView skips the load; otherwise the view, url, error image and both cache
		// flags are passed on to ImageLoader2.loadWithOptions.
		if (imageView != null)
			ImageLoader2.loadWithOptions(imageView, url, errorResId, disableMemoryCache, disableDiskCache);
	}
}
