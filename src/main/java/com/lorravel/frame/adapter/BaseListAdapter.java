package com.lorravel.frame.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

/**
 * Base list adapter.
 */
public abstract class BaseListAdapter<T> extends ArrayAdapter<T> {

    public BaseListAdapter(Context context, ArrayList<T> objects) {
        super(context, 0, objects);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.obtain(getContext(), convertView, parent, getLayoutId(), position);
        bindView(position, getItem(position), holder);
        return holder.getRootView();
    }

    /**
     * Gets resources by context.
     */
    public Resources getResources2() {
        return getContext().getResources();
    }

    /**
     * Returns a formatted string from the application's package's default string table.
     */
    public String getFormattedString(int resId, Object... formatArgs) {
        return getResources2().getString(resId, formatArgs);
    }

    /**
     * Get list item layout.
     */
    protected abstract int getLayoutId();

    protected abstract void bindView(int position, T t, CommonViewHolder holder);
}
