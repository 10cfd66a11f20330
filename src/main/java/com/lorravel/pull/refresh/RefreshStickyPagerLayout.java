/*
 * Pull-to-refresh frame around a StickyPagerLayout that acts as its own RefreshHandler. A pull may
 * start only while refresh is enabled, the inner layout was found after inflation, and its scrollY
 * is at most 0, meaning its header is fully shown. The start of a refresh is forwarded to the
 * registered OnRefreshListener, if there is one.
 */
package com.lorravel.pull.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorravel.frame.util.ResUtils;

public class RefreshStickyPagerLayout extends PtrFrameLayoutEx implements RefreshHandler {

    private boolean refreshEnabled = true;
    private StickyPagerLayout stickyLayout = null;
    private OnRefreshListener eventListener = null;

    public RefreshStickyPagerLayout(Context context) {
        this(context, null);
    }

    public RefreshStickyPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself, so the frame asks this class whether and when to refresh.
        setPtrHandler(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up by name after inflation; if it is absent, checkCanDoRefresh returns false for
        // every pull.
        stickyLayout = (StickyPagerLayout) ResUtils.findViewByName(this, "ptr_sticky_pager_layout");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A sticky layout that has collapsed its header even slightly has scrollY > 0, so pulling
        // is refused until the header is fully open again.
        return refreshEnabled && stickyLayout != null && stickyLayout.getScrollY() <= 0;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (eventListener != null) {
            eventListener.onRefresh(this);
        }
    }

    public void setEventListener(OnRefreshListener listener){
        eventListener = listener;
    }

    public void setRefreshEnabled(boolean enabled){
        refreshEnabled = enabled;
    }

    public StickyPagerLayout getStickyLayout() {
        return stickyLayout;
    }

    public void setup(){
        refreshComplete();
    }

    public interface OnRefreshListener {
        void onRefresh(RefreshStickyPagerLayout ptrLayout);
    }
}
