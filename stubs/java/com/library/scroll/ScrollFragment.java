// Stand-in for the StickHeaderViewPager UI library (com.library), which is not served; not the
// real library. A tab page of StickHeaderViewPager: it tells the pager how far its content has
// scrolled, so the pager's header can scroll away with it.
package com.library.scroll;

import android.support.v4.app.Fragment;

import com.library.StickHeaderViewPager;

/**
 * Page fragment of a StickHeaderViewPager, with the tab it was made for.
 */
public abstract class ScrollFragment extends Fragment {

    private int tagIndex = 0;
    private String tagName = null;
    private StickHeaderViewPager scrollHolder = null;

    /** Tab position this page was made for. */
    public void setTagIndex(int tagIndex) {
        this.tagIndex = tagIndex;
    }

    /** Title of the page's tab. */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    /** Set by the pager when the page is added to it. */
    public void setScrollHolder(StickHeaderViewPager scrollHolder) {
        this.scrollHolder = scrollHolder;
    }

    /** Called when the page becomes the selected one. */
    public void onShown() {
    }

    /**
     * How far the content has scrolled from its top, in pixels, counting the placeholder that
     * keeps it clear of the header.
     */
    public int getContentScrollY() {
        return 0;
    }

    /** Sets the height of the placeholder above the content: the pager's header height. */
    public void setPlaceholderHeight(int height) {
    }

    /** Reports the content's scroll to the pager. */
    protected void notifyContentScroll() {
        if (scrollHolder != null) {
            scrollHolder.onContentScroll(this);
        }
    }
}
