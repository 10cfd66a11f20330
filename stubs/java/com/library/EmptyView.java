// Stand-in for the StickHeaderViewPager UI library (com.library), which is not served; not the
// real library. The empty state that BaseListFragment keeps below its list rows.
package com.library;

import android.content.Context;
import android.widget.FrameLayout;

import com.lorravel.frame.widget.EmptyLayout;

/**
 * A list footer holding an EmptyLayout. The layout sits in a frame, so while it is hidden the
 * footer takes no room in the list.
 */
public class EmptyView extends FrameLayout {

    private final EmptyLayout emptyLayout;

    public EmptyView(Context context) {
        super(context);
        emptyLayout = new EmptyLayout(context);
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEmptyTextId(int textId) {
        emptyLayout.setEmptyTextId(textId);
    }

    public void setEventListener(EmptyLayout.OnRetryListener listener) {
        emptyLayout.setEventListener(listener);
    }

    /**
     * Shows the empty hint when empty, the network one when the network is down, and a retry
     * button after a failed load.
     */
    public void updateState(boolean empty, boolean networkUnavailable, boolean listError) {
        emptyLayout.showState(empty, networkUnavailable, listError);
    }
}
