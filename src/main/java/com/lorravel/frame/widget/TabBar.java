/*
 * A RadioGroup of TabItem children that adds a veto step and a selection callback that also
 * reports reselection. collectTabs records the ids of the TabItem children in order, so tab
 * indexes follow child order; it runs after inflation and again on refreshTabs. A check change
 * first asks TabListener.shouldSelect, then either accepts the new index or silently re-checks the
 * old tab. The click callback that follows reports onTabSelected with the previous index,
 * including when an already selected tab is tapped again.
 */
package com.lorravel.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class TabBar extends RadioGroup implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Counter behind generateId; the first id it hands out is 257.
     */
    private int idCounter = 256;
    private int checkedIndex = 0;
    /**
     * Previous index saved by an accepted check change, for the following onClick to report; -1
     * means none is pending.
     */
    private int clickOldIndex = -1;
    private TabListener listener = null;
    private final ArrayList<Integer> tabIds = new ArrayList<Integer>();

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attr) {
        super(context, attr);

        setOnCheckedChangeListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        collectTabs();
        // Tab 0 is checked after inflation; if a listener is already set, the change goes through
        // shouldSelect.
        selectTab(0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int idx = 0; idx < getChildCount(); ++idx) {
            View child = getChildAt(idx);
            // Only TabItem children change, and only in whether they are clickable.
            if (child instanceof TabItem) {
                child.setClickable(enabled);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TabItem) {
            if (listener != null) {
                int checkedIndex = indexOfId(v.getId());
                // A radio button's check change fires before its click listener, so
                // onCheckedChanged has already run. Example: on tab 0, tapping tab 2 is accepted,
                // leaving clickOldIndex 0 and checkedIndex 2, so this reports (0, 2); tapping tab
                // 2 again reports (2, 2).
                int oldIndex = clickOldIndex >= 0 ? clickOldIndex : this.checkedIndex;
                clickOldIndex = -1;
                // A vetoed change left checkedIndex on the old tab, so the tapped index differs
                // and nothing is reported.
                if (checkedIndex == this.checkedIndex) {
                    listener.onTabSelected(oldIndex, checkedIndex);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // With no listener set, checkedIndex is not updated here; getCheckedIndex reads the group
        // instead.
        if (listener != null) {
            int checkedIndex = indexOfId(checkedId);

            if (listener.shouldSelect(this.checkedIndex, checkedIndex)) {
                clickOldIndex = this.checkedIndex;
                this.checkedIndex = checkedIndex;
            } else {
                // The veto restores the previous tab silently, so the listener logic here is not
                // run for the restore.
                checkTab(this.checkedIndex, true);
            }
        }
    }

    public void setEventListener(TabListener tabListener) {
        listener = tabListener;
    }

    public void selectTab(int index) {
        TabItem item = getTabItem(index);
        if (item != null) {
            item.setChecked(true);
            clickOldIndex = -1;
        }
    }

    public void checkTab(int index, boolean silent) {
        TabItem item = getTabItem(index);
        if (item != null) {
            if (silent) {
                // The listener is removed during setChecked so that onCheckedChanged skips the
                // veto, and checkedIndex is written directly.
                TabListener listenerCache = listener;
                setEventListener(null);
                item.setChecked(true);
                checkedIndex = index;
                setEventListener(listenerCache);
            } else {
                item.setChecked(true);
                // A non-silent check goes through onCheckedChanged and shouldSelect just as a tap
                // does.
                clickOldIndex = -1;
            }
        }
    }

    public int getTabCount() {
        return tabIds.size();
    }

    public TabItem getTabItem(int index) {
        if (index >= 0 && index < tabIds.size()) {
            // Looks the view up by the id stored at collect time, so ids must be unique within the
            // group.
            return (TabItem)findViewById(tabIds.get(index));
        }
        else {
            return null;
        }
    }

    public int getCheckedIndex() {
        return indexOfId(getCheckedRadioButtonId());
    }

    public TabItem getCheckedTabItem() {
        return (TabItem) findViewById(getTabId(getCheckedIndex()));
    }

    public void setTabBadge(int index, int amount) {
        TabItem item = getTabItem(index);
        if (item != null) {
            item.setBadgeAmount(amount);
        }
    }

    public int generateId() {
        return ++idCounter;
    }

    public void refreshTabs() {
        collectTabs();
    }

    private void collectTabs() {
        // Clearing first makes repeated calls rebuild the list from the current children.
        tabIds.clear();
        for (int idx = 0; idx < getChildCount(); ++idx) {
            View child = getChildAt(idx);
            if (child instanceof TabItem) {
                TabItem tab = (TabItem) child;
                tab.setOnClickListener(this);
                tabIds.add(tab.getId());
            }
        }
    }

    private int getTabId(int index) {
        return (index >= 0 && index < tabIds.size()) ? tabIds.get(index) : -1;
    }

    private int indexOfId(int id) {
        // Returns -1 for any id that was not recorded, including the -1 that RadioGroup uses when
        // nothing is checked.
        int index = -1;
        for (int idx = 0; idx < tabIds.size(); ++idx) {
            if (tabIds.get(idx) == id) {
                index = idx;
                break;
            }
        }
        return index;
    }

    public interface TabListener {
        boolean shouldSelect(int oldIndex, int newIndex);
        void onTabSelected(int oldIndex, int newIndex);
    }
}
