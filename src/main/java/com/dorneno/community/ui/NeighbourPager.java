/*
 * Hosts the neighbour tab: a pull-to-refresh sticky header over a ViewPager of post lists, with an
 * All tab plus one tab per neighbour tag. Tags come from the NeighbourData cache in canLoadPage or
 * from the server through TagListCallback. showTags rebuilds the fragments only when the tag list
 * changed. Event bus messages reload or patch the affected tabs, reapply what visitors may see, or
 * reset the tags after an estate change. The header actions, the publish button and the event and
 * sport rows open other screens.
 */
package com.dorneno.community.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorneno.community.R;
import com.dorneno.community.data.NeighbourData;
import com.dorneno.community.event.EventMessages.EventMessage;
import com.dorneno.community.event.EventMessages.EventType;
import com.dorneno.community.helper.AccountHelper;
import com.lorravel.frame.adapter.FragmentTabAdapter;
import com.lorravel.frame.ui.PagerLayout;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.pull.refresh.RefreshStickyPagerLayout;
import com.lorravel.pull.refresh.indicator.PagerTabBar;

import java.util.ArrayList;

public class NeighbourPager extends PagerLayout implements ViewPager.OnPageChangeListener, RefreshStickyPagerLayout.OnRefreshListener {

    private Button publishButton = null;
    private ViewPager viewPager = null;
    private PagerTabBar tabBar = null;
    private LinearLayout eventLayout = null;
    private LinearLayout sportLayout = null;

    /**
     * Holds the tab fragments. Once tags are shown, index 0 is the All panel and tag i of tagItems
     * sits at index i + 1.
     */
    private FragmentTabAdapter pagerAdapter = null;
    private android.support.v4.app.FragmentManager fragmentManager = null;
    private RefreshStickyPagerLayout stickyLayout = null;

    public NeighbourPager(Context context, android.support.v4.app.FragmentManager fm) {
        super(context);
        // The host's fragment manager is stored before setupPagerLayout is called, and initViews
        // gives it to the tab adapter.
        fragmentManager = fm;
        setupPagerLayout(false);
    }

    @Override
    protected int getContentLayoutId(Context context) {
        return R.layout.pager_layout_neighbour;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof EventMessage) {
            EventMessage message = (EventMessage) event;
            if (message.type == EventType.NEIGHBOUR_PUBLISHED) {
                // A published post carries its tag id. The All tab reloads, and so does each tab
                // whose tag id matches, found at i + 1; for example, a match at tagItems index 2
                // reloads tab 3.
                int tagId = (Integer) message.data;
                refreshFragment(0);    // All
                for (int i=0; i<tagItems.size(); i++) {
                    if (tagItems.get(i).id == tagId) {
                        refreshFragment(i + 1);
                    }
                }
            } else if (message.type == EventType.NEIGHBOUR_UPDATED) {
                // An updated post is matched to tabs by tag name, not id, and its new state goes
                // to the All tab and to each tab with that name.
                NeighbourData.NeighbourItem item = (NeighbourData.NeighbourItem) message.data;
                updateFragment(0, item);    // All
                for (int i=0; i<tagItems.size(); i++) {
                    if (StringUtils.isEqual(tagItems.get(i).name, item.tag)) {
                        updateFragment(i + 1, item);
                    }
                }
            }
        } else if (event == EventType.IDENTITY_UPDATED) {
            // An identity change only re-decides which actions a visitor may see.
            initData();
        } else if (event == EventType.ESTATE_UPDATED) {
            // With the tags cleared, onPageChanged shows the loading view, and any non-empty tag
            // list now differs in size, so showTags rebuilds every tab for the new estate.
            tagItems.clear();
            goToDefaultPage();
        }
    }

    @Override
    public void onAction(int actionId, Object param) {
        switch (actionId) {
            case 7:
                startActivity2(NeighbourTimelineActivity.class);
                break;
            case 8:
                startActivity2(CommentListActivity.class);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(v == publishButton) {
            startActivity2(NeighbourEditorActivity.class);
        } else if (v == eventLayout) {
            startActivity2(EventListActivity.class);
        } else if (v == sportLayout) {
            startActivity2(NeighbourSportActivity.class);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // On any page switch, every panel's scroll listener is released; this class binds none
        // again.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ((NeighbourListPanel) pagerAdapter.getItem(i)).unbindScrollListener();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh(RefreshStickyPagerLayout layout) {
        // A pull refresh reloads only the visible tab's first page, then calls setup() on the
        // sticky layout.
        refreshFragment(viewPager.getCurrentItem());
        stickyLayout.setup();
    }

    @Override
    protected void findViews() {
        super.findViews();
        actionBar.setTitleText(R.string.neighbour);
        actionBar.setLeftActionText(R.string.comment);
        actionBar.setLeftActionTextColor(R.color.sky_button_text_black);
        actionBar.setRightActionText(R.string.neighbour_timeline);
        actionBar.setRightActionTextColor(R.color.sky_button_text_black);
    }

    @Override
    protected void initViews() {
        publishButton = (Button) findViewById(R.id.neighbour_button_publish);
        publishButton.setOnClickListener(this);
        eventLayout = (LinearLayout) findViewById(R.id.neighbour_layout_event);
        eventLayout.setOnClickListener(this);
        sportLayout = (LinearLayout) findViewById(R.id.neighbour_layout_sport);
        sportLayout.setOnClickListener(this);

        pagerAdapter = new FragmentTabAdapter(fragmentManager);
        viewPager = (ViewPager) findViewById(R.id.ptr_sticky_pager_view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        tabBar = (PagerTabBar) findViewById(R.id.ptr_sticky_pager_layout_sticky);
        tabBar.setViewPager(viewPager);

        stickyLayout = (RefreshStickyPagerLayout) findViewById(R.id.neighbour_sticky_pager);
        stickyLayout.setEventListener(this);
    }

    @Override
    protected void initData() {
        // Visitors lose both header text actions and the publish button. Everyone else gets them
        // back, so this can run again after an identity change.
        if (AccountHelper.isVisitor(getContext())) {
            actionBar.setLeftTextActionVisible(false);
            actionBar.setRightTextActionVisible(false);
            publishButton.setVisibility(View.GONE);
        } else {
            actionBar.setLeftTextActionVisible(true);
            actionBar.setRightTextActionVisible(true);
            publishButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean canLoadPage(int pageIndex) {
        // A non-empty cached tag list is shown at once and true is returned; a missing or empty
        // cache returns false.
        NeighbourData.TagInfo data = NeighbourData.getCachedTagList();
        if (data == null || !data.hasData()) {
            return false;
        }

        showTags(data.listTagItems);
        return true;
    }

    @Override
    public void onPageChanged(int pageIndex) {
        // The loading view is shown only while no tags are held, so a reload over existing tabs
        // keeps them visible.
        if (tagItems.isEmpty()) {
            showLoading();
        }
        NeighbourData.getTagList(getContext(), new TagListCallback(this));
    }

    /* neighbour tags */

    private ArrayList<NeighbourData.TagItem> tagItems = new ArrayList<NeighbourData.TagItem>();

    void showTags(ArrayList<NeighbourData.TagItem> items) {
        // A null list is ignored. Lists are compared element by element with equals, and the same
        // length with equal items keeps the existing fragments. Old [A, B] against new [A, C]
        // differs at index 1 and rebuilds; old [A, B] against new [A, B] leaves the tabs
        // untouched.
        if(items != null) {
            boolean dataChanged = false;
            if (items.size() == tagItems.size()) {
                for (int i=0; i<items.size(); i++) {
                    if (!items.get(i).equals(tagItems.get(i))) {
                        dataChanged = true;
                        break;
                    }
                }
            } else {
                dataChanged = true;
            }
            if (dataChanged) {
                tagItems.clear();
                tagItems.addAll(items);

                // All fragments are dropped and rebuilt in tab order. First comes the All panel
                // with list type -1, then one panel per tag, using the tag id as list type and its
                // name as title.
                pagerAdapter.clearFragments();

                NeighbourListPanel allPanel = new NeighbourListPanel();
                allPanel.setContext(getContext());
                allPanel.setListType(-1);
                allPanel.setTitle(getStringById(R.string.neighbour_tag_all));
                pagerAdapter.addFragment(allPanel);
                for (NeighbourData.TagItem item : items) {
                    NeighbourListPanel neighbourPanel = new NeighbourListPanel();
                    neighbourPanel.setContext(getContext());
                    neighbourPanel.setListType(item.id);
                    neighbourPanel.setTitle(item.name);
                    pagerAdapter.addFragment(neighbourPanel);
                }

                // The tab bar and the adapter are both told about the new set so titles and pages
                // stay aligned.
                tabBar.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshFragment(int position) {
        // Positions come from tag indexes plus one or from the current pager item. A position for
        // which the adapter returns no fragment is skipped.
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment != null) {
            ((NeighbourListPanel) fragment).loadFirstPage();
        }
    }

    private void updateFragment(int position, NeighbourData.NeighbourItem item) {
        // Same lookup as refreshFragment, but the panel patches one post in place instead of
        // reloading.
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment != null) {
            ((NeighbourListPanel) fragment).updateItem(item);
        }
    }
}
