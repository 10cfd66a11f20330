/*
 * Builds one tab per adapter page and draws the indicator, underline and dividers over them in
 * onDraw. The tabs sit in a horizontal LinearLayout and are ordered by page, so a child's index is
 * its page position. Once setViewPager has run, a PagerTabListener registered on the pager writes
 * currentPosition and currentPositionOffset, scrolls the strip and calls invalidate; onDraw then
 * reads those two fields. The tabs only match the adapter after setViewPager or a later
 * notifyDataSetChanged. A tapped tab reads its page from its tag and selects that page in the
 * pager.
 */
package com.lorravel.pull.refresh.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravel.pull.AppResources;

/**
 * Tab strip for a ViewPager: one tab per page titled by the adapter, an indicator under the
 * current tab that follows the pager's scrolling, an underline and dividers. Tapping a tab shows
 * its page.
 */
public class PagerTabBar extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Title size of each tab in sp, applied in addTab.
     */
    private static final int TEXT_SIZE_SP = 14;

    /**
     * Child index equals page position, which onDraw, scrollToChild and getTabWidth all rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private ViewPager pager = null;
    private int tabCount = 0;
    /**
     * Package-visible so PagerTabListener can write the pager's position and its fraction toward
     * the next page, in [0, 1).
     */
    int currentPosition = 0;
    float currentPositionOffset = 0f;
    /**
     * Last target given to scrollTo, so repeated calls with the same target do nothing.
     */
    private int lastScrollX = 0;

    private int indicatorColor;
    private int underlineColor;
    private int dividerColor;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    /**
     * Room kept to the left of the target tab when scrolling, so the tab before it stays partly
     * visible.
     */
    private int scrollOffset;
    /**
     * 0 means no background resource, which addTab checks.
     */
    private int tabBackgroundResId;
    /**
     * True gives every tab an equal share of the strip's width; false sizes each tab to its title.
     */
    private boolean shouldExpand;
    private boolean textAllCaps;
    private int textColor;

    public PagerTabBar(Context context) {
        this(context, null);
    }

    public PagerTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the tab container to the strip's width when the tabs are
        // narrower, which lets weighted tabs expand; will-not-draw is cleared so onDraw runs for
        // this view group.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        // Each attribute falls back to the default given beside it when the layout leaves it out.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.PagerTabBar);
        indicatorColor = a.getColor(AppResources.Styleable.PagerTabBar_ptbIndicatorColor, 0xFF666666);
        underlineColor = a.getColor(AppResources.Styleable.PagerTabBar_ptbUnderlineColor, 0x1A000000);
        dividerColor = a.getColor(AppResources.Styleable.PagerTabBar_ptbDividerColor, 0x1A000000);
        indicatorHeight = a.getDimensionPixelSize(AppResources.Styleable.PagerTabBar_ptbIndicatorHeight, dp(3));
        underlineHeight = a.getDimensionPixelSize(AppResources.Styleable.PagerTabBar_ptbUnderlineHeight, dp(1));
        dividerPadding = a.getDimensionPixelSize(AppResources.Styleable.PagerTabBar_ptbDividerPadding, dp(12));
        tabPadding = a.getDimensionPixelSize(AppResources.Styleable.PagerTabBar_ptbTabPaddingLeftRight, dp(24));
        scrollOffset = a.getDimensionPixelSize(AppResources.Styleable.PagerTabBar_ptbScrollOffset, dp(52));
        tabBackgroundResId = a.getResourceId(AppResources.Styleable.PagerTabBar_ptbTabBackground, 0);
        shouldExpand = a.getBoolean(AppResources.Styleable.PagerTabBar_ptbShouldExpand, false);
        textAllCaps = a.getBoolean(AppResources.Styleable.PagerTabBar_ptbTextAllCaps, true);
        textColor = a.getColor(AppResources.Styleable.PagerTabBar_ptbTextColor, 0xFF666666);
        a.recycle();

        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dp(1));

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container is the scroll view's only child.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Follows the pager's pages and scrolling from now on and builds the tabs.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The listener keeps the indicator and the scroll position in step with the pager from
        // here on.
        pager.addOnPageChangeListener(new PagerTabListener(this));
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter, one per page.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // With no pager or adapter, tabCount is 0 and onDraw draws nothing.
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        tabCount = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < tabCount; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // The indicator starts under the pager's current page with no partial offset.
        currentPosition = pager != null ? pager.getCurrentItem() : 0;
        currentPositionOffset = 0f;
        invalidate();
    }

    @Override
    public void onClick(View view) {
        // The tag holds the page position that addTab stored.
        if (pager != null && view.getTag() instanceof Integer) {
            pager.setCurrentItem((Integer) view.getTag());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, even the underline and dividers are skipped.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // The indicator slides between the current tab and the next as the pager scrolls.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab != null) {
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();
            // The last tab has no next tab, so the indicator stays on it.
            if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
                View nextTab = tabsContainer.getChildAt(currentPosition + 1);
                // Linear blend of the two tabs: at offset 0.25 with the current tab at 0..100 and
                // the next at 100..180, the indicator spans 25..120.
                lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
                lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
            }
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        }

        rectPaint.setColor(underlineColor);
        // The underline spans the whole container, which can be wider than this view when the tabs
        // scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // A divider goes at the right edge of each tab except the last, inset by dividerPadding at
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    /**
     * Scrolls the strip so that the tab at position, moved on by offset pixels, stays in view.
     */
    void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Example: a tab with left 300 and offset 40 gives 340, minus scrollOffset; only the first
        // tab with no offset scrolls to exactly its left edge.
        int newScrollX = tab.getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    int getTabWidth(int position) {
        View tab = tabsContainer.getChildAt(position);
        // 0 for a position that has no tab.
        return tab != null ? tab.getWidth() : 0;
    }

    ViewPager getViewPager() {
        return pager;
    }

    private void addTab(int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tab.setTextColor(textColor);
        tab.setAllCaps(textAllCaps);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        if (tabBackgroundResId != 0) {
            tab.setBackgroundResource(tabBackgroundResId);
        }
        tab.setFocusable(true);
        tab.setTag(position);
        tab.setOnClickListener(this);
        // With a width of 0 and a weight of 1, the container's width is split equally among the
        // tabs.
        LinearLayout.LayoutParams lp = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Inserting at the page position keeps child index and page position equal.
        tabsContainer.addView(tab, position, lp);
    }

    private int dp(int value) {
        // Converts dp to pixels for this display; the fraction is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
