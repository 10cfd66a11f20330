/*
 * Decides whether a pull-to-refresh may start by asking if the content view can still scroll
 * upward. A refresh is allowed only when it cannot. Subclasses still have to supply
 * onRefreshBegin.
 */
package com.lorravel.pull.refresh;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

public abstract class DefaultRefreshChecker implements RefreshHandler {

    /**
     * Before API 14, an AbsListView counts as scrolled when its first visible position is past 0
     * or its first child's top is above the top padding, and any other view counts as scrolled
     * when scrollY > 0. From API 14 on, canScrollVertically(-1) decides.
     */
    public static boolean canScrollUp(View view) {
        boolean result = true;
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                result = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                result = view.getScrollY() > 0;
            }
        } else {
            result = view.canScrollVertically(-1);
        }
        return result;
    }

    public static boolean isAtTop(PtrFrameLayout frame, View content, View header) {
        return !canScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return isAtTop(frame, content, header);
    }
}
