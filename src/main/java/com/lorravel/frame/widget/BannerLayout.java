package com.lorravel.frame.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravel.frame.util.ImageLoader2;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ResUtils;

import java.util.ArrayList;

/**
 * The ViewPager implementation for rotating image banner with
 * infinite rotation support
 * NOTE: make sure to invoke {@link #startPolling()} to start
 * the rotation after the Adapter setup
 */
public class BannerLayout extends ViewPager implements View.OnClickListener
{
    /**
     * Delay between automatic advances, and also before the first advance after startPolling.
     */
    private static final int POLL_INTERVAL_MS = 5000;
    private static final int DEFAULT_OFFSCREEN_LIMIT = 2;
    
    private int defaultImageId = 0;
    private int itemLayoutId = 0;
    
    private boolean pollEnabled = false;
    private boolean polling = false;
    
    boolean infiniteEnabled = false;
    private boolean loadImageExternal = false;
    
    BannerIndicator bannerIndicator = null;
    private BannerPagerAdapter pagerAdapter = null;
    
    BannerItemListener eventListener = null;
    
    ArrayList<BannerItem> items = new ArrayList<BannerItem>();
    
    /* Banner rotating */
    final Handler handler = new Handler();
    
    /**
     * The same Runnable is always removed before it is reposted, so at most one advance is
     * pending.
     */
    private final Runnable pollTask = new BannerAutoScroll(this);
    
    private final ViewPager.OnPageChangeListener pageChangeListener
        = new BannerPageListener(this);
    
    /* Default constructor */
    public BannerLayout(Context context)
    {
        this(context, null);
    }
    
    /* For layout inflater */
    public BannerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        initAdapter();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch(ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A touch pauses rotation, and release or cancel resumes it. This only happens
                // while polling is enabled.
                if(pollEnabled && polling)
                {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(pollEnabled && !polling)
                {
                    startPolling();
                }
                break;
            default:
                break;
        }
        
        // The event always reaches the pager, so swiping still works while rotation is paused.
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void onClick(View view)
    {
        // The position stored on the view when it was created, which indexes items with clones
        // included.
        int position = MeasureHelper.getViewPosition(view);
        int indicator = position;
        
        if(infiniteEnabled)
        { /* Need to determine the true indicator position */
            // Converts to the index in the caller's list, so pager position 1 becomes 0. The head
            // clone yields -1 and the tail clone yields the real count.
            indicator -= 1;
        }
        
        /* Retrieve view related data */
        BannerItem item = items.get(position);
        
        /* Notify listener on click event of the item view */
        if(eventListener != null)
        { /* Pass true indicator */
            eventListener.onItemClick(item, indicator);
        }
    }
    
    public void setDefaultImageId(int id)
    {
        defaultImageId = id;
    }
    
    public void setBannerItemLayoutId(int id)
    {
        itemLayoutId = id;
    }
    
    public void setPollEnabled(boolean enabled)
    {
        pollEnabled = enabled;
    }
    
    public void setInfiniteEnabled(boolean enabled)
    {
        infiniteEnabled = enabled;
    }
    
    public void setLoadImageExternEnabled(boolean enabled)
    {
        loadImageExternal = enabled;
    }

    public boolean isInfinite()
    {
        return infiniteEnabled;
    }
    
    public void setEventListener(BannerItemListener listener)
    {
        eventListener = listener;
    }
    
    /**
     * Change the bound banner indicator
     * @param indicator Banner indicator to be bound
     */
    public void setBannerIndicator(BannerIndicator indicator)
    {
        /* Update reference */
        bannerIndicator = indicator;
        
        /* Connect indicator to this banner layout */
        bannerIndicator.setBannerLayout(this);
    }
    
    /**
     * Set one single banner item with the given data
     * @param item Banner item to be set
     */
    public void setSingleItem(BannerItem item)
    {
        // In infinite mode the single item gets a clone on each side, and the real item sits at
        // position 1.
        items.clear(); /* Clean up all old items */

        if(infiniteEnabled)
        { /* Clone 2 times */
            items.add(new BannerItem(item));
            items.add(item);
            items.add(new BannerItem(item));
        }
        else
        {
            items.add(item);
        }

        refreshItems(); /* Update layout */
        
        // One item gives nothing to rotate. This leaves polling false, so a later setItems will
        // not restart rotation by itself.
        if(polling)
        {
            stopPolling();
        }
    }
    
    /**
     * Set all the banner items to the layout
     * @param data Array list of banner items
     */
    public void setItems(ArrayList<BannerItem> data)
    {
        /* Retrieve item count */
        int count = data.size();

        /* Clean previous records */
        items.clear();

        // Empty data leaves items empty, and the current item is not moved.
        if(count > 0)
        {
            // The head clone copies the last item and the tail clone the first, so A, B, C become
            // C', A, B, C, A'.
            if(infiniteEnabled)
            { /* The head and tail should be cloned resources (last to head and first to tail) */

                /* Create the clones (created instances) */
                items.add(new BannerItem(data.get(count - 1)));
                items.addAll(data);
                items.add(new BannerItem(data.get(0)));

                /* Update layout */
                refreshItems();

                // Set after refreshItems so the adapter already reports the new count. Position 1
                // is the first real item.
                setCurrentItem(1); /* Non-zero position */
            }
            else
            {
                items.addAll(data);

                /* Update layout */
                refreshItems();

                setCurrentItem(0);
            }
        }
        
        // Only restarts a poll that was running; startPolling checks the item count again.
        if(polling)
        { /* Restart poll */
            startPolling();
        }
    }
    
    /**
     * Only empties the list. The pager and indicator keep their state until refreshItems is
     * called.
     */
    public void clearItems()
    {
        items.clear();
    }
    
    /**
     * Retrieve the real item count in this banner layout
     * @param withClones Defines if adjust the real count by clones
     * @return Item count based on the given flag
     */
    public int getItemCount(boolean withClones)
    {
        if(infiniteEnabled)
        {
            // Subtracts the two clones. An empty list in infinite mode therefore returns -2.
            return withClones ? items.size() : items.size() - 2;
        }
        else
        {
            return items.size();
        }
    }
    
    public void refreshItems()
    {
        // The indicator's measured width depends on the item count, so it needs a new layout pass.
        if(bannerIndicator != null)
        { /* Update the UI of indicator */
            bannerIndicator.requestLayout();
        }
        
        /* Update the UI of pager */
        getAdapter().notifyDataSetChanged();
    }
    
    public void startPolling()
    {
        polling = true;

        // The flag is set even with one or zero real items, so a later setItems can start
        // rotation.
        boolean singleItem = getItemCount(false) <= 1;

        // Removing first keeps repeated calls, such as one per ACTION_UP, from stacking
        // advances, and drops a pending advance when nothing is left to rotate.
        handler.removeCallbacks(pollTask);

        if(!singleItem)
        { /* Schedule the next poll */
            handler.postDelayed(pollTask, POLL_INTERVAL_MS);
        }
    }
    
    public void stopPolling()
    {
        polling = false;
        
        handler.removeCallbacks(pollTask);
    }
    
    public boolean isPolling()
    {
        return polling;
    }
    
    private void initAdapter()
    {
        /* Initialize pager adapter */
        pagerAdapter = new BannerPagerAdapter();
        
        /* Bind the adapter */
        setAdapter(pagerAdapter);
        setOnPageChangeListener(pageChangeListener);
    }
    
    final void advance()
    {
        // getCount() counts items with clones included.
        if(pagerAdapter.getCount() > 1)
        { /* Not need to advance if there is one or zero item */
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }
    
    /**
     * Listener interface of the item view to
     * communicate the host/framework
     */
    public interface BannerItemListener
    {
        /**
         * Listener to the click event of the inner view in
         * the ViewPager.Adapter
         * @param item Item received the click event
         * @param position Position of the item clicked
         */
        void onItemClick(BannerItem item, int position);
        
        /**
         * Callback to notify listener that the banner item view has been created
         * @param item Created banner item
         * @param position Position of the current creation
         * @param item_view View of the given item (can be fetched in BannerItem.view)
         */
        void onItemViewCreated(BannerItem item, int position, View item_view);
        
        /**
         * Callback to notify listener that the banner image is being bound to item view
         * @param item Item to which image is bound
         * @param position Position of the banner layout
         * @param image Image view of the corresponding item
         */
        void onItemImageRequested(BannerItem item, int position, ImageView image);
        
        /**
         * Callback to notify listener that the banner item's data is being bound
         * @param item Banner item to be bound
         * @param position Position of the item
         */
        void onItemBound(BannerItem item, int position);
    }
    
    /**
     * Banner item implementation to hold necessary information
     */
    public static class BannerItem
    {
        public int imageResId = 0;
        
        /**
         * When both are set, imageUrl is used and imageResId is ignored.
         */
        public String imageUrl = null;
        
        public String title = null;
        public View view = null;

        public Object tag = null; /* User given tag */
        
        public BannerItem() {}
        
        /**
         * Copies only the image and title. view and tag stay null, so each clone gets its own view
         * when its page is created.
         */
        public BannerItem(BannerItem clone)
        {
            imageResId = clone.imageResId;
            imageUrl = clone.imageUrl;
            title = clone.title;
        }
    }
    
    /**
     * The adapter implementation for bridging list data
     */
    private class BannerPagerAdapter extends PagerAdapter
    {
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // position indexes items directly, clones included.
            final BannerItem item = items.get(position);
            
            TextView textView = null;
            ImageView image = null;
            
            /* First step is to inflate the item view */
            if(itemLayoutId != 0)
            {
                // Either named view may be absent from a custom layout; binding then skips it.
                item.view = ResUtils.inflateViewById(getContext(), itemLayoutId);
                textView = (TextView) ResUtils.findViewByName(item.view, "sky_banner_text");
                image = (ImageView) ResUtils.findViewByName(item.view, "sky_banner_image");
                
                if(eventListener != null)
                { /* Notify listener on created item view */
                    eventListener.onItemViewCreated(item, position, item.view);
                }
            }
            else
            { /* Use only image, directly refer to the view itself */
                // The default item layout must be an ImageView itself, or this cast fails.
                item.view = ResUtils.inflateViewByName(getContext(), "sky_banner_item");
                image = (ImageView) item.view;
            }
            
            /* Second step is to bind the view */
            if(textView != null)
            { /* Bind the text data */
                textView.setText(item.title);
            }
            
            if(image != null)
            { /* Verify if there is an image to be loaded */
                if(item.imageUrl != null)
                {
                    // With external loading, only the listener loads the image; without a listener
                    // nothing is loaded.
                    if(loadImageExternal)
                    {
                        if(eventListener != null)
                        { /* Notify listener to load the image */
                            eventListener.onItemImageRequested(item, position, image);
                        }
                    }
                    else
                    { /* Load the image using default mechanism */
                        ImageLoader2.load(image, item.imageUrl, defaultImageId);
                    }
                }
                else if(item.imageResId != 0)
                { /* Load image using the given id */
                    image.setImageResource(item.imageResId);
                }
            }
            
            /* Register the click listener to the current view */
            item.view.setOnClickListener(BannerLayout.this);
            
            /* Store the passed position on the item's view */
            MeasureHelper.setViewPosition(item.view, position);
            
            /* Add the view to the container */
            container.addView(item.view);
            
            return item.view;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        { /* Remove the view that was created for this page */
            // The object is the view returned by instantiateItem, so it is valid even after the
            // list changed.
            if (object != null)
            { /* Remove from the container */
                container.removeView((View) object);
            }
        }
        
        @Override
        public int getCount()
        {
            return items.size();
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // A page is identified by the view returned when it was created.
            return object == view;
        }
        
        @Override
        public int getItemPosition(Object object)
        { /* Allow force refresh of EVERY view */
            return -2;
        }
    }
}
