/*
 * Wraps the list's adapter for SwipeMenuListView. getView puts each content view from the inner
 * adapter inside a SwipeMenuLayout; the row's menu is filled by the list's creator only when the
 * row is first built. Every other call passes straight to the inner adapter, so counts, ids, view
 * types and data observers are the inner adapter's own.
 */
package com.lorravel.pull.swipe;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter so that every row it makes carries a swipe menu from the list's creator.
 */
public class SwipeMenuAdapter implements WrapperListAdapter {

    private final ListAdapter adapter;
    private final SwipeMenuListView listView;

    public SwipeMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        // A recycled row is a SwipeMenuLayout made here, so the inner adapter gets its own content
        // view back to reuse.
        if (convertView instanceof SwipeMenuLayout) {
            // A reused row starts closed and keeps the menu it was built with.
            layout = (SwipeMenuLayout) convertView;
            layout.closeMenuAtOnce();
            layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
        } else {
            View contentView = adapter.getView(position, null, parent);
            // A row built with no creator gets an empty menu; hasMenu is then false and the row
            // never swipes.
            SwipeMenu menu = new SwipeMenu();
            SwipeMenuCreator creator = listView.getMenuCreator();
            if (creator != null) {
                creator.create(menu);
            }
            layout = new SwipeMenuLayout(listView, contentView, menu, listView.getSwipeDirection());
        }
        // The stored position lets a menu tap report the row; SwipeMenuListView adds the header
        // count to it.
        layout.position = position;
        return layout;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // Recycling follows the inner adapter's view types, so the content view handed back fits
        // the row being asked for.
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
