package com.lorravel.pull.zoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.widget.ActionBar;
import com.lorravel.frame.widget.EmptyLayout;

/**
 * List with a zooming header: pulling the list down at its top stretches the zoom view behind the
 * header view, and a release far enough down asks for a refresh. A load footer asks for more at
 * the end, and a bound action bar fades to its top color as the header scrolls away.
 */
public class ZoomListView extends FrameLayout implements AbsListView.OnScrollListener,
        EmptyLayout.OnRetryListener {

    /**
     * A finger move of 20px stretches the header by 10px.
     */
    private static final float RESISTANCE = 2f;
    private static final long RESET_DURATION = 200;

    private final ListView listView;
    private final FrameLayout headerContainer;
    private final TextView footerText;
    private final ProgressBar footerProgress;
    private final EmptyLayout emptyLayout;
    private final int touchSlop;
    private View headerView = null;
    private View zoomView = null;
    private ActionBar actionBar = null;
    private Drawable actionBarBackground = null;
    private int topColor = 0;
    private EventListener eventListener = null;
    private boolean loadMoreEnabled = true;
    private boolean dataLoaded = false;
    private int pageCount = 0;
    private int headerHeight = 0;
    private int pull = 0;
    private float lastY = 0;
    private boolean pulling = false;
    private ValueAnimator resetAnimator = null;

    public interface EventListener {

        /** The list was pulled down far enough and released. */
        void onRefresh(ZoomListView view);

        /** The end of the list came into view. */
        void onLoadMore(ZoomListView view);
    }

    public ZoomListView(Context context) {
        this(context, null);
    }

    public ZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        listView = new ListView(context);
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        headerContainer = new FrameLayout(context);
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerContainer, null, false);

        View footerView = ResUtils.inflateViewByName(context, "sky_list_footer_load");
        footerText = (TextView) ResUtils.findViewByName(footerView, "sky_footer_text_load");
        footerProgress = (ProgressBar) ResUtils.findViewByName(footerView, "sky_footer_progress_loading");
        emptyLayout = (EmptyLayout) ResUtils.findViewByName(footerView, "sky_footer_empty_layout");
        emptyLayout.setEventListener(this);
        listView.addFooterView(footerView, null, false);
        setLoadState(false, false, false);
    }

    /**
     * The list inside, for its dividers, selector and extra headers.
     */
    public View getPullRootView() {
        return listView;
    }

    public void setHeaderView(View headerView) {
        if (this.headerView != null) {
            headerContainer.removeView(this.headerView);
        }
        this.headerView = headerView;
        // The header view rests on the bottom edge while the zoom view stretches above it.
        headerContainer.addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setZoomView(View zoomView) {
        if (this.zoomView != null) {
            headerContainer.removeView(this.zoomView);
        }
        this.zoomView = zoomView;
        headerContainer.addView(zoomView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    /**
     * A single page hides the footer text.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setEmptyHintText(int resId) {
        emptyLayout.setEmptyTextId(resId);
    }

    /**
     * The action bar takes color, fully opaque once the header has scrolled under it and with
     * its own background while the header is at the top.
     */
    public void bindActionBar(ActionBar actionBar, int color) {
        this.actionBar = actionBar;
        this.actionBarBackground = actionBar.getBackground();
        this.topColor = color;
    }

    /**
     * Shows the load state in the footer: loading more, all loaded or failed. Before data is
     * loaded the footer stays empty; with no rows the empty view shows instead.
     */
    public void setLoadState(boolean prepare, boolean finished, boolean fail) {
        int rows = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        if (!dataLoaded) {
            return;
        }
        if (rows <= 0) {
            if (!prepare) {
                emptyLayout.showState(true, fail, fail);
            }
        } else if (loadMoreEnabled && pageCount != 1) {
            footerText.setVisibility(View.VISIBLE);
            if (finished) {
                footerText.setText(ResUtils.getString(getContext(), "sky_load_full_data"));
            } else if (fail) {
                footerText.setText(ResUtils.getString(getContext(), "sky_loading_failed"));
            } else if (prepare) {
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText(ResUtils.getString(getContext(), "sky_loading_more_data"));
            } else {
                footerText.setText(ResUtils.getString(getContext(), "sky_load_more_data"));
            }
        }
    }

    @Override
    public void onRetry(EmptyLayout layout) {
        if (eventListener != null) {
            eventListener.onRefresh(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateActionBar();
        // Fires on every callback with the end in view; the listener ignores repeats.
        if (loadMoreEnabled && eventListener != null && totalItemCount > 0
                && view.getLastVisiblePosition() >= totalItemCount - 1) {
            eventListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && ev.getY() - lastY > touchSlop && isAtTop()) {
                    startPull(ev.getY());
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setPull(pull + (ev.getY() - lastY) / RESISTANCE);
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // A third of the header height is far enough to ask for a refresh.
                if (pull * 3 > headerHeight && eventListener != null) {
                    eventListener.onRefresh(this);
                }
                resetPull();
                break;
        }
        return true;
    }

    void setPull(float value) {
        pull = (int) Math.max(0, value);
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = pull > 0 ? headerHeight + pull : ViewGroup.LayoutParams.WRAP_CONTENT;
        headerContainer.setLayoutParams(lp);
    }

    private void startPull(float y) {
        pulling = true;
        lastY = y;
        if (resetAnimator != null) {
            resetAnimator.cancel();
        }
        if (pull == 0) {
            headerHeight = headerContainer.getHeight();
        }
    }

    private void resetPull() {
        resetAnimator = ValueAnimator.ofInt(pull, 0);
        resetAnimator.setDuration(RESET_DURATION);
        resetAnimator.addUpdateListener(new ZoomResetListener(this));
        resetAnimator.start();
    }

    private boolean isAtTop() {
        View first = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }

    private void updateActionBar() {
        if (actionBar == null) {
            return;
        }
        float fraction = 1f;
        if (listView.getFirstVisiblePosition() == 0) {
            int range = headerContainer.getHeight() - actionBar.getHeight();
            int scrolled = -headerContainer.getTop();
            fraction = range > 0 ? Math.min(1f, Math.max(0f, (float) scrolled / range)) : 0f;
        }
        if (fraction <= 0f) {
            actionBar.setBackgroundDrawable(actionBarBackground);
        } else {
            int alpha = (int) (fraction * 255);
            actionBar.setBackgroundDrawable(new ColorDrawable((alpha << 24) | (topColor & 0x00FFFFFF)));
        }
    }
}
