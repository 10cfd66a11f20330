/*
 * An expandable-list adapter over a list of groups, each holding its own child list. Lookups by
 * group and child position are bounds-checked and give null or zero when out of range. Group and
 * child rows are built through CommonViewHolder.obtain, then handed to the subclass's bind methods
 * with the looked-up items. Subclasses supply the two layouts and the two bind methods.
 */
package com.lorravel.frame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

/**
 * Expandable list view adapter.
 */
public abstract class ExpandableAdapter<T extends ExpandableAdapter.GroupItem, U extends ExpandableAdapter.ChildItem> extends BaseExpandableListAdapter {

    /**
     * An item with group and child items.
     */
    public static class GroupItem {
        /**
         * Children are stored as the base ChildItem type, so the adapter's child type U is not
         * enforced when items are added here.
         */
        public ArrayList<ChildItem> listChildItems = new ArrayList<ChildItem>();

        public int getChildrenCount() {
            return listChildItems.size();
        }

        /**
         * True only when at least one child is present, so an empty group reports false.
         */
        public boolean hasItems() {
            return (getChildrenCount() > 0);
        }
    }

    /**
     * Base child item.
     */
    public static class ChildItem {
    }

    /**
     * Associated context.
     */
    protected Context context = null;

    /*
     * All items
     */
    private ArrayList<T> groups = null;

    /**
     * The caller's list is stored as given, not copied, so later changes to it show up here once
     * the list view is notified. A null list is allowed and reads as zero groups.
     */
    public ExpandableAdapter(Context context, ArrayList<T> objects) {
        this.context = context;
        this.groups = objects;
    }

    /**
     * Get group item at index.
     */
    public T getGroupItem(int index) {
        // Any out-of-range or negative index, or a null list, gives null rather than throwing;
        // getGroup, getGroupView and the child lookups all rely on this.
        if (groups != null && index >= 0 && index < groups.size()) {
            return groups.get(index);
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        // The position doubles as the id, so a group's id follows its place in the list.
        return groupPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A null group item can reach bindGroupView only if the list view asks for a position
        // beyond getGroupCount.
        CommonViewHolder holder = CommonViewHolder.obtain(context, convertView, parent, getGroupLayout(), groupPosition);
        bindGroupView(groupPosition, isExpanded, getGroupItem(groupPosition), holder);
        return holder.getRootView();
    }

    /**
     * Get child item at index.
     */
    public U getChildItem(int groupPosition, int childPosition) {
        // The child lookup goes through the bounds-checked group lookup first, so a bad group
        // position also yields null.
        T t = getGroupItem(groupPosition);
        if (t != null && childPosition >= 0 && childPosition < t.getChildrenCount()) {
            // The cast is unchecked; subclasses must fill listChildItems with instances of U.
            return (U) t.listChildItems.get(childPosition);
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids combine both positions, for example group 2 and child 5 give 205.
        return groupPosition * 100 + childPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Missing groups count as having no children, which keeps the list view from asking for
        // children of an absent group.
        T t = getGroupItem(groupPosition);
        return t != null ? t.getChildrenCount() : 0;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The holder is obtained with the group position, and the child item comes from the same
        // bounds-checked lookup as getChild.
        CommonViewHolder holder = CommonViewHolder.obtain(context, convertView, parent, getChildLayout(), groupPosition);
        bindChildView(groupPosition, getChildItem(groupPosition, childPosition), holder);
        return holder.getRootView();
    }

    /*
    * (non-Javadoc)
    * @see android.widget.ExpandableListAdapter#hasStableIds()
    */
    @Override
    public boolean hasStableIds() {
        // Reporting stable ids tells the list view it may match rows by the ids from getGroupId
        // and getChildId.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Layout resource id used for every group row.
     */
    protected abstract int getGroupLayout();

    protected abstract int getChildLayout();

    /**
     * May receive a null group if the position is out of range.
     */
    protected abstract void bindGroupView(int groupPosition, boolean isExpanded, T t, CommonViewHolder holder);

    /**
     * Receives only the group position, not the child position, along with the child item.
     */
    protected abstract void bindChildView(int groupPosition, U u, CommonViewHolder holder);
}
