/*
 * Builds the community home screen: a polling banner, shortcut entries, and a sticky-header pager
 * with an "all" tab plus one list tab per topic tag. Cached banners and tags are applied in
 * canLoadPage. onPageChanged then requests tags through TagLoadListener and banners through
 * unregisterPageReceiver and BannerLoadListener, which call back into updateTags, updateBanners or
 * showDefaultBanner. The tab order is fixed: tab 0 lists everything and tab i+1 belongs to
 * tagItems[i], and onEvent relies on this to refresh or patch the right lists. Pull-to-refresh
 * works only while the sticky header sits at the top.
 */
package com.dorneno.community.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorneno.community.R;
import com.dorneno.community.data.NeighbourData;
import com.dorneno.community.event.EventMessages.EventMessage;
import com.dorneno.community.event.EventMessages.EventType;
import com.dorneno.community.helper.AccountHelper;
import com.library.StickHeaderViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorravel.frame.ui.PagerLayout;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.BannerIndicator;
import com.lorravel.frame.widget.BannerLayout;
import com.lorravel.pull.refresh.PtrFrameLayout;
import com.lorravel.pull.refresh.PtrFrameLayoutEx;
import com.lorravel.pull.refresh.RefreshHandler;
import com.lorravel.pull.refresh.indicator.PagerTabBar;

import java.util.ArrayList;

/*****************************************************************************************************
@description: 小区主页，包括社区活动，体育设施等。
*****************************************************************************************************/
public class NeighbourLayout extends PagerLayout implements BannerLayout.BannerItemListener, RefreshHandler {
    
    private static final int PAGE_COUNT = 3;
    
    private Button publishButton = null;
    private ViewPager viewPager = null;
    private PagerTabBar tabBar = null;
    private BannerLayout bannerLayout = null;
    private LinearLayout eventLayout = null;
    private LinearLayout sportLayout = null;
    /**
     * Package-visible so HeaderHeightRunnable can read its measured height.
     */
    RelativeLayout headerLayout = null;
    
    private android.support.v4.app.FragmentManager fragmentManager = null;
    
    private PtrFrameLayoutEx refreshLayout = null;
    private DisplayImageOptions imageOptions = null;
    
    private StickHeaderViewPager stickyPager = null;
    /**
     * Owns the tab fragments and is set in initViews; refreshTab, updateTab and
     * HeaderHeightRunnable look the tabs up in it.
     */
    StickHeaderViewPager.StickHeaderViewPagerBuilder stickyHelper = null;
    
    /**
     * Mirror of the banner contents, so onItemClick can map a banner position to its title and
     * page URL. It is emptied when the default banner shows, which makes clicks on that banner do
     * nothing.
     */
    ArrayList<NeighbourData.CarouselItem> carouselItems = new ArrayList<>();
    /**
     * Tag list behind tabs 1..n, where tagItems[i] is tab i+1. An empty list means tags have not
     * loaded yet, which onPageChanged and onRefreshBegin test.
     */
    private ArrayList<NeighbourData.TagItem> tagItems = new ArrayList<>();
    
    public NeighbourLayout(Context context, android.support.v4.app.FragmentManager manager) {
        super(context);
        
        // Kept for initViews, which hands it to the sticky pager to host the tab fragments.
        fragmentManager = manager;
        setupPagerLayout(false);
    }
    
    @Override
    protected int getContentLayoutId(Context context) {
        return R.layout.pager_layout_neighbour_ii;
    }
    
    @Override
    protected boolean usesEventBus() {
        return true;
    }
    
    @Override
    public void release() {
        super.release();

        // Stops the automatic banner paging that updateBanners starts.
        bannerLayout.stopPolling();
    }
    
    @Override
    public void onEvent(Object event) {
        if (event instanceof EventMessage) {
            EventMessage message = (EventMessage) event;
            if (message.type == EventType.NEIGHBOUR_PUBLISHED) {
                
                // A published post reloads the first page of the all tab, and of a topic tab only
                // when its tag id matches. With tags [id 5, id 9] and tagId 9, tabs 0 and 2
                // reload.
                int tagId = (Integer) message.data;
                
                //刷新全部小区列表
                refreshTab(0);
                //更新相应标签的话题
                for (int i = 0; i < tagItems.size(); i++) {
                    if (tagItems.get(i).id == tagId) {
                        refreshTab(i + 1);
                    }
                }
                
            } else if (message.type == EventType.NEIGHBOUR_UPDATED) {
                
                // An edited post is patched into tab 0 and into every tab whose tag name equals
                // the item's tag. Here tags are matched by name, not by id.
                NeighbourData.NeighbourItem item = (NeighbourData.NeighbourItem) message.data;
                
                //更新全部小区列表
                updateTab(0, item);
                //更新相应标签的话题
                for (int i = 0; i < tagItems.size(); i++) {
                    if (StringUtils.isEqual(tagItems.get(i).name, item.tag)) {
                        updateTab(i + 1, item);
                    }
                }
            }
        } else if (event == EventType.IDENTITY_UPDATED) {
            // An identity change only re-applies the visitor or member controls.
            initData();
        } else if (event == EventType.ESTATE_UPDATED) {
            // Clearing the tags first makes onPageChanged show the loading view. It also lets
            // updateTags rebuild the tabs for the new estate, unless the new tag list is also
            // empty.
            tagItems.clear();
            goToDefaultPage();
        }
    }
    
    @Override
    public void onAction(int action, Object object) {
        // Action codes 7 and 8 open the timeline and comment list; any other code is ignored.
        switch (action) {
        case 7:
            startActivity2(NeighbourTimelineActivity.class);
            break;
        case 8:
            startActivity2(CommentListActivity.class);
            break;
        }
    }
    
    @Override
    public void onClick(View view) {
        if (view == publishButton) {
            startActivity2(NeighbourEditorActivity.class);
        } else if (view == eventLayout) {
            startActivity2(EventListActivity.class);
        } else if (view == sportLayout) {
            startActivity2(NeighbourSportActivity.class);
        }
    }
    
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // With tabs built, only the visible tab reloads its first page and the banner list is
        // requested again. Before any tag has loaded, the whole layout goes back to its default
        // page.
        if (tagItems.size() > 0) {
            refreshTab(viewPager.getCurrentItem());
            unregisterPageReceiver();
        } else {
            goToDefaultPage();
        }
        // Runs on both paths, so the pull header closes here; the load listeners do not touch
        // refreshLayout.
        refreshLayout.refreshComplete();
    }
    
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returns false for any positive header scroll, so pulling starts only with the sticky
        // header at the top.
        return (stickyPager.getHeaderScrollY() <= 0);
    }
    
    @Override
    public void onItemClick(BannerLayout.BannerItem item, int position) {
        // Guards against positions outside the mirrored list, including any click while the
        // default banner shows and carouselItems is empty.
        if (position >= 0 && position < carouselItems.size()) {
            NeighbourData.CarouselItem carouselItem = carouselItems.get(position);
            
            Intent intent = new Intent(getContext(), EventDetailActivity.class);
            intent.putExtra("extra.TITLE", carouselItem.title);
            intent.putExtra("extra.PAGE_URL", carouselItem.pageUrl);
            startIntent(intent);
        }
    }
    
    @Override
    public void onItemViewCreated(BannerLayout.BannerItem item, int position, View view) {
    }
    
    @Override
    public void onItemBound(BannerLayout.BannerItem item, int position) {
    }
    
    @Override
    public void onItemImageRequested(BannerLayout.BannerItem item, int position, ImageView imageView) {
        // Options are built once, on the first image request, and then reused. RGB_565 uses two
        // bytes per pixel instead of four, and the cover placeholder shows while loading and on
        // failure.
        if (imageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheOnDisk(true);
            builder.cacheInMemory(true);
            builder.showImageOnLoading(R.drawable.img_cover_default);
            builder.showImageOnFail(R.drawable.img_cover_default);
            builder.considerExifParams(false);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            imageOptions = builder.build();
        }
        ImageLoader.getInstance().displayImage(item.imageUrl, imageView, imageOptions);
    }
    
    public void registerPageReceiver() {
        // Updates the sticky header height on every call. While isDataRequested is false, it also
        // shows the loading view and posts a ReloadRunnable, so loadData runs after the current
        // call returns.
        if (stickyPager != null) {
            stickyPager.updateHeaderHeight();
        }
        //尚未请求数据时加载数据
        if (!isDataRequested()) {
            showLoading();
            post(new ReloadRunnable(this));
        }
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
        bannerLayout = (BannerLayout) findViewById(R.id.neighbour_banner_layout);
        bannerLayout.setPollEnabled(true);
        bannerLayout.setLoadImageExternEnabled(true);
        bannerLayout.setDefaultImageId(R.drawable.img_cover_default);
        bannerLayout.setBannerIndicator((BannerIndicator) findViewById(R.id.neighbour_banner_indicator));
        bannerLayout.setEventListener(this);
        
        publishButton = (Button) findViewById(R.id.neighbour_button_publish);;
        publishButton.setOnClickListener(this);
        
        headerLayout = (RelativeLayout) findViewById(R.id.neighbour_layout_header);
        // Posted rather than run now, because the measured height is zero until layout. By the
        // time it runs, stickyHelper, assigned further down, is set.
        headerLayout.post(new HeaderHeightRunnable(this));
        
        eventLayout = (LinearLayout) findViewById(R.id.neighbour_layout_event);
        eventLayout.setOnClickListener(this);
        
        sportLayout = (LinearLayout) findViewById(R.id.neighbour_layout_sport);
        sportLayout.setOnClickListener(this);
        
        refreshLayout = (PtrFrameLayoutEx) findViewById(R.id.pull_refresh_frame_layout);
        refreshLayout.setPtrHandler(this);
        
        //多页标签
        stickyPager = (StickHeaderViewPager) findViewById(R.id.neighbour_stick_view_pager);
        // The builder returned here becomes stickyHelper; viewPager and tabBar then attach to the
        // pager inside it.
        stickyHelper = stickyPager.setFragmentManager(fragmentManager);
        
        viewPager = stickyPager.getViewPager();
        
        tabBar = (PagerTabBar) findViewById(R.id.ptr_sticky_pager_layout_sticky);
        tabBar.setViewPager(viewPager);
    }
    
    @Override
    protected void initData() {
        // Visitors lose both action-bar text actions and the publish button, and members get them
        // back. This matters when IDENTITY_UPDATED calls this method again.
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
    public boolean canLoadPage(int page) {
        // Applies cached banners and tags at once, so the screen is filled before any answer
        // arrives. It always returns false, even when both caches were present.
        NeighbourData.CarouselInfo carouselInfo = NeighbourData.getCachedBannerList();
        NeighbourData.TagInfo tagInfo = NeighbourData.getCachedTagList();

        //更新轮播图和标签
        if (carouselInfo != null && carouselInfo.hasItems()) {
            updateBanners(carouselInfo.listCarouselItems);
        } else {
            showDefaultBanner();
        }
        
        if (tagInfo != null && tagInfo.hasData()) {
            updateTags(tagInfo.listTagItems);
        }

        return false;
    }
    
    @Override
    public void onPageChanged(int page) {
        // The loading view covers the screen only while no tag is known; after that, the tabs stay
        // visible during reloads.
        if (tagItems.isEmpty()) {
            showLoading();
        }
        // Starts the banner request, then the tag request, each answered by its own listener.
        unregisterPageReceiver();
        NeighbourData.getTagList(getContext(), new TagLoadListener(this));
    }
    
    /**
     * Each call creates a new BannerLoadListener, which compares the answer with carouselItems
     * before touching the banner.
     */
    private void unregisterPageReceiver() {
        //更新banner
        NeighbourData.getBannerList(getContext(), new BannerLoadListener(this));
    }
    
    void updateBanners(ArrayList<NeighbourData.CarouselItem> carouselItems) {
        // Copied first so banner positions and carouselItems indexes stay equal for onItemClick. A
        // banner item carries only the image URL, and the rest is read back from this list.
        this.carouselItems.clear();
        this.carouselItems.addAll(carouselItems);

        ArrayList<BannerLayout.BannerItem> bannerItems = new ArrayList<BannerLayout.BannerItem>();
        for (NeighbourData.CarouselItem carouselItem : carouselItems) {
            BannerLayout.BannerItem item = new BannerLayout.BannerItem();
            item.imageUrl = carouselItem.imageUrl;
            bannerItems.add(item);
        }
        
        // Infinite scrolling and polling are turned on here; showDefaultBanner turns infinite
        // scrolling off for its single local image.
        bannerLayout.setInfiniteEnabled(true);
        bannerLayout.setItems(bannerItems);
        bannerLayout.refreshItems();
        bannerLayout.startPolling();
    }
    
    final void showDefaultBanner() {
        BannerLayout.BannerItem bannerItem = new BannerLayout.BannerItem();
        bannerItem.imageResId = R.drawable.img_banner_neighbour;
        
        carouselItems.clear();
        
        bannerLayout.setInfiniteEnabled(false);
        bannerLayout.setSingleItem(bannerItem);
        bannerLayout.refreshItems();
    }
    
    void updateTags(ArrayList<NeighbourData.TagItem> tagItems) {
        // A null list is ignored and leaves the tabs as they are. An empty list after tags have
        // loaded counts as a change and leaves only the all tab.
        if (tagItems != null) {
            boolean changed = true;
            
            // Tabs are rebuilt only when the size or any element differs by equals, so an
            // identical reload leaves the existing fragments in place.
            if (tagItems.size() == this.tagItems.size()) {
                changed = false;
                for (int i = 0; i < tagItems.size(); i++) {
                    if (!tagItems.get(i).equals(this.tagItems.get(i))) {
                        changed = true;
                        break;
                    }
                }
            }
            
            if (changed) {
                this.tagItems.clear();
                this.tagItems.addAll(tagItems);
                
                ArrayList<com.library.scroll.ScrollFragment> tabData = new ArrayList<>();
                
                // Tab 0 lists every post: list type -1, not tag-selectable, and named with the
                // all-tags string.
                NeighbourListFragment allTag = new NeighbourListFragment();
                allTag.setTagIndex(0);
                allTag.setContext(getContext());
                allTag.setTagSelectable(false);
                allTag.setListType(-1);
                allTag.setTagName(getStringById(R.string.neighbour_tag_all));
                allTag.setHeaderHeight(headerLayout.getMeasuredHeight());
                tabData.add(allTag);
                
                // Tab i+1 takes tagItems[i] and uses the tag id as its list type, so two tags
                // build three tabs.
                for (int i = 0; i < tagItems.size(); i++) {
                    NeighbourData.TagItem item = tagItems.get(i);
                    
                    NeighbourListFragment tag = new NeighbourListFragment();
                    tag.setTagIndex(i + 1);
                    tag.setContext(getContext());
                    tag.setListType(item.id);
                    tag.setTagName(item.name);
                    tag.setTagSelectable(true);
                    tag.setHeaderHeight(headerLayout.getMeasuredHeight());
                    
                    tabData.add(tag);
                }
                
                //标签主题
                stickyHelper.clearScrollFragments();
                stickyHelper.addScrollFragments(tabData);
                
                // The limit equals the tab count, so with three tabs every page stays alive and
                // switching tabs recreates none of them.
                viewPager.setOffscreenPageLimit(tabData.size());
                tabBar.notifyDataSetChanged();
            }
        }
    }
    
    private void refreshTab(int index) {
        // A tab with no fragment yet is skipped. The cast relies on updateTags adding only
        // NeighbourListFragment instances.
        Fragment fragment = stickyHelper.getFragment(index);
        if (fragment != null) {
            NeighbourListFragment listFragment = (NeighbourListFragment) fragment;
            listFragment.loadFirstPage();
        }
    }
    
    private void updateTab(int index, NeighbourData.NeighbourItem item) {
        Fragment fragment = stickyHelper.getFragment(index);
        if (fragment != null) {
            NeighbourListFragment listFragment = (NeighbourListFragment) fragment;
            listFragment.updateItem(item);
        }
    }
}
