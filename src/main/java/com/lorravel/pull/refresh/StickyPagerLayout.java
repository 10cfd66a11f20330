/*
 * Scrolls a vertical stack of header, sticky bar and ViewPager as one unit, between scrollY 0 and
 * maxScrollOffset, so the header collapses until the sticky bar is pinned and only then does the
 * current page's list scroll. onInterceptTouchEvent claims vertical drags while the header is
 * open, or when it is collapsed, the list is at its top and the finger moves down; onTouchEvent
 * then scrolls this layout. At full collapse, an upward drag is re-sent to the children as a DOWN,
 * and dispatchTouchEvent hands a downward drag back once the list reaches its top. Flings carry
 * leftover velocity into an inner ListView.
 */
package com.lorravel.pull.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.lorravel.frame.util.ResUtils;
import com.lorravel.pull.AppResources;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 调用时，注意此控件不能嵌套在{@link PtrFrameLayout}中使用，
 * 如果外层嵌套一个{@link PtrFrameLayoutEx}则请使用{@link RefreshStickyPagerLayout}
 */

public class StickyPagerLayout extends LinearLayout implements AbsListView.OnScrollListener {

    private int touchSlop = 0;
    private int maxFlingVelocity = 0;
    private int minFlingVelocity = 0;
    /**
     * Velocity given to the last startFling; flingScrollableView reuses it when the leftover
     * velocity has dropped below 100.
     */
    private int flingVelocity = 0;
    /**
     * Y of the last handled event, shared by dispatchTouchEvent, onInterceptTouchEvent and
     * onTouchEvent; each step of a gesture measures its distance from it.
     */
    private float lastTouchY = 0;
    /**
     * Largest header height measured so far; it only grows.
     */
    private int maxHeaderHeight = 0;
    /**
     * Set once a synthetic DOWN has been sent to the child. An UP that has moved no more than
     * touchSlop is then delivered as a CANCEL.
     */
    private boolean dispatchingToChild = false;
    /**
     * True while scrollY equals maxScrollOffset, meaning the header is collapsed and the sticky
     * bar is pinned; recomputed on each scrollTo.
     */
    private boolean contentAtTop = false;
    /**
     * Set once a MOVE passes touchSlop and cleared on UP or CANCEL; while it is set, onScroll does
     * not expand the header.
     */
    private boolean dragging = false;
    /**
     * Limits the hand-back in dispatchTouchEvent to once; cleared only when onTouchEvent hands the
     * gesture to the child again.
     */
    private boolean childTouchCancelled = false;
    /**
     * True from startFling until computeScroll sees the fling reach maxScrollOffset, or until a
     * new DOWN arrives.
     */
    private boolean flinging = false;
    private View stickyView = null;
    private ViewPager viewPager = null;
    /**
     * First child of the current page's fragment view, or the ListView inside a RefreshListLayout;
     * updated by updateScrollableView on each MOVE seen by dispatchTouchEvent and
     * onInterceptTouchEvent.
     */
    private ViewGroup scrollableView = null;
    private OverScroller scroller = null;
    private VelocityTracker velocityTracker = null;

    /**
     * Largest allowed scrollY: header height minus stickyOffset, set in onMeasure.
     */
    int maxScrollOffset = 0;
    /**
     * Pixels of header left visible when collapsed, read from the stickyOffset attribute.
     */
    int stickyOffset = 0;
    /**
     * List scroll distance seen by the previous onScroll, used to detect the list returning to its
     * top.
     */
    int lastScrollY = 0;
    /**
     * While true, onScroll never expands the header.
     */
    boolean ignoreScroll = false;
    View header = null;

    public StickyPagerLayout(Context context) {
        this(context, null);
    }

    public StickyPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure, onSizeChanged and updateScrollableView use these three views without null
        // checks, so the inflated layout must contain views with these names.
        header = ResUtils.findViewByName(this, "ptr_sticky_pager_layout_header");
        stickyView = ResUtils.findViewByName(this, "ptr_sticky_pager_layout_sticky");
        viewPager = (ViewPager) ResUtils.findViewByName(this, "ptr_sticky_pager_view_pager");
        viewPager.addOnPageChangeListener(new StickyPagerChangeListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Gives the pager all the height below the sticky bar and the visible stickyOffset strip,
        // e.g. 1920 − 120 − 100 = 1700, so with the header collapsed the pager fills the rest. New
        // params take effect on the next layout pass.
        layoutParams.height = getMeasuredHeight() - stickyView.getMeasuredHeight() - stickyOffset;
        viewPager.setLayoutParams(layoutParams);
        int measureHeaderHeight = header.getMeasuredHeight();
        ViewGroup.LayoutParams headerLayoutParams = header.getLayoutParams();
        maxHeaderHeight = measureHeaderHeight >= maxHeaderHeight ? measureHeaderHeight : maxHeaderHeight;
        // Fixes the header's params to the height it was just measured at.
        headerLayoutParams.height = measureHeaderHeight;
        header.setLayoutParams(headerLayoutParams);
        // E.g. a 500 px header with stickyOffset 100 gives maxScrollOffset 400, leaving 100 px of
        // header visible when collapsed.
        maxScrollOffset = headerLayoutParams.height - stickyOffset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final ViewGroup.LayoutParams headerLayoutParams = header.getLayoutParams();
        // Posted, so the header update runs after this size change has been handled.
        header.post(new HeaderLayoutUpdater(this, headerLayoutParams));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only UP clears dragging here.
                if (action == MotionEvent.ACTION_UP) {
                    dragging = false;
                }
                float upY = y - lastTouchY;
                // This ends a gesture that was handed to the child with a synthetic DOWN but
                // barely moved. Delivering it as a CANCEL keeps the child from seeing an UP it
                // could treat as a tap.
                if (dispatchingToChild && Math.abs(upY) <= touchSlop) {
                    dispatchingToChild = false;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    return super.dispatchTouchEvent(ev);
                }
                dispatchingToChild = false;
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved down since the last recorded y.
                float real = y - lastTouchY;
                updateScrollableView();
                if (scrollableView instanceof ScrollView) {
                    // Hand-back to this layout: with the header collapsed, the ScrollView at
                    // scrollY 0 and the finger moving down, the children get this event as a
                    // CANCEL, then a copy turned into a DOWN is sent through this method.
                    // onInterceptTouchEvent then sees a new gesture starting at this y and, once a
                    // downward move passes touchSlop, takes it and reveals the header. The copy
                    // comes from MotionEvent's pool, so it is recycled after use.
                    if (scrollableView.getScrollY() == 0 && contentAtTop && real > 0 && !childTouchCancelled) {
                        childTouchCancelled = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                        dispatchingToChild = true;
                        boolean handled = dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                        return handled;
                    }
                } else if (scrollableView instanceof ListView) {
                    ListView listView = (ListView) scrollableView;
                    // The list counts as at its top when the child at index
                    // getFirstVisiblePosition() exists and has top 0; the hand-back then proceeds
                    // as in the ScrollView case.
                    View firstChildOfListView = listView.getChildAt(listView.getFirstVisiblePosition());
                    if (!childTouchCancelled && firstChildOfListView != null
                            && firstChildOfListView.getTop() == 0 && contentAtTop && real > 0) {
                        childTouchCancelled = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                        dispatchingToChild = true;
                        boolean handled = dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                        return handled;
                    }
                } else if (scrollableView instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) scrollableView;
                    // Same hand-off, gated on ViewCompat.canScrollVertically(recyclerView, -1).
                    if (!childTouchCancelled && !ViewCompat.canScrollVertically(recyclerView, -1) && contentAtTop && real > 0) {
                        childTouchCancelled = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                        dispatchingToChild = true;
                        boolean handled = dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                        return handled;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The gesture is over, so the tracker is released; onTouchEvent obtains a new one
                // when needed.
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                float intercept = y - lastTouchY;
                updateScrollableView();
                // dragging is set once past touchSlop even when nothing is intercepted, which
                // stops onScroll from expanding the header during this gesture.
                if (Math.abs(intercept) > touchSlop) {
                    dragging = true;
                    // Takes the gesture while the header is not collapsed, or when it is collapsed
                    // with the ScrollView at scrollY 0 and the finger moving down. The move is fed
                    // to the tracker, and lastTouchY is reset so onTouchEvent measures from this
                    // point.
                    if (scrollableView instanceof ScrollView && (!contentAtTop
                            || scrollableView.getScrollY() == 0 && contentAtTop && intercept > 0)) {
                        ensureVelocityTracker();
                        velocityTracker.addMovement(ev);
                        lastTouchY = y;
                        return true;
                    } else if (scrollableView instanceof ListView) {
                        ListView listView = (ListView) scrollableView;
                        View firstView = listView.getChildAt(listView.getFirstVisiblePosition());
                        if (!contentAtTop || firstView != null && firstView.getTop() == 0 && contentAtTop && intercept > 0) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastTouchY = y;
                            return true;
                        } else if (listView.getAdapter() != null && listView.getAdapter().getCount() == 0) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastTouchY = y;
                            return true;
                        }
                    } else if (scrollableView instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) scrollableView;
                        if (!contentAtTop || !ViewCompat.canScrollVertically(recyclerView, -1) && contentAtTop && intercept > 0) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastTouchY = y;
                            return true;
                        }
                    }
                }
                // Any other scrollable view type, or none, falls through to the default ViewGroup
                // decision.
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View topChild = absListView.getChildAt(0);
        if (topChild != null) {
            // Estimates the list's scroll distance as the hidden part of the top child plus the
            // first visible position times the top child's height, which treats every row as being
            // as tall as the top one.
            int distance = -topChild.getTop();
            int firstVisiblePosition = absListView.getFirstVisiblePosition();
            distance += (firstVisiblePosition * topChild.getHeight());
            if (totalItemCount > 0 && !dragging && !ignoreScroll) {
                if (absListView == scrollableView) {
                    // When the list returns to its top without a finger on it, e.g. lastScrollY
                    // 120 then distance 0 (a drop under 300), the header is expanded with
                    // scrollTo(0, 0). A jump of 300 or more, such as 500 to 0, leaves it
                    // collapsed.
                    if (lastScrollY > distance && (lastScrollY - distance) < 300 && distance <= 0) {
                        scrollTo(0, 0);
                    }
                    lastScrollY = distance;
                }
            }
        }
    }

    private void updateScrollableView() {
        // Takes the current page's fragment from the adapter and uses the first child of its view
        // as the scrollable view; the fragment view and that child must be ViewGroups, or the
        // casts throw.
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof FragmentPagerAdapter) {
            Fragment fragment = ((FragmentPagerAdapter)adapter).getItem(currentItem);
            if (fragment != null) {
                View fragmentView = fragment.getView();
                if (fragmentView != null) {
                    scrollableView = (ViewGroup) ((ViewGroup) fragmentView).getChildAt(0);
                    // A plain ListView gets this layout as its scroll listener, and a
                    // RefreshListLayout is unwrapped to its ListView and given the listener
                    // through setScrollListener, so onScroll receives the list's scroll updates.
                    if (scrollableView instanceof ListView) {
                        ((ListView) scrollableView).setOnScrollListener(this);
                    } else if (scrollableView instanceof RefreshListLayout) {
                        RefreshListLayout refreshListLayout = (RefreshListLayout) scrollableView;
                        scrollableView = refreshListLayout.getListView();
                        refreshListLayout.setScrollListener(this);
                    }
                }
            }
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            // Unlike the branch above, this one registers no scroll listener and does not unwrap
            // RefreshListLayout.
            Fragment fragment = ((FragmentStatePagerAdapter)adapter).getItem(currentItem);
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                scrollableView = (ViewGroup) ((ViewGroup) fragmentView).getChildAt(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touchEvent = false;
        // Every event goes to the tracker, which onInterceptTouchEvent may already have started
        // with the intercepted MOVE.
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                flinging = false;
                // A touch stops a running fling, and returning true keeps the rest of the gesture
                // coming here.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = y;
                touchEvent = true;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Velocity is in px per second, capped at maxFlingVelocity. It is negated for
                // startFling because an upward swipe has a negative y velocity but must raise
                // scrollY: −2000 becomes a fling of 2000 toward collapse.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    startFling(-velocity);
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float move = y - lastTouchY;
                if (!dragging && Math.abs(move) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Scrolls opposite to the finger: moving up 10 px gives scrollBy(0, 10),
                    // collapsing the header further, and scrollTo clamps the result.
                    scrollBy(0, (int) -move);
                    // At full collapse with the finger still moving up, the event is re-sent as a
                    // DOWN so the child begins its own gesture and scrolls the rest.
                    // childTouchCancelled is cleared, so dispatchTouchEvent can later hand the
                    // drag back.
                    if (getScrollY() == maxScrollOffset && move < 0) {
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(ev);
                        childTouchCancelled = false;
                        dispatchingToChild = true;
                    } else {
                        dispatchingToChild = false;
                    }
                }
                lastTouchY = y;
                break;
        }
        return touchEvent || super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to [0, maxScrollOffset]: with maxScrollOffset 400, a request for 450 lands on 400
        // and one for −20 lands on 0. View.scrollBy goes through here, so drags and flings are
        // clamped too, and contentAtTop is updated even when the position does not change.
        y = Math.max(0, y);
        y = Math.min(maxScrollOffset, y);
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        contentAtTop = getScrollY() == maxScrollOffset;
    }

    @Override
    public void computeScroll() {
        // Steps the fling started by startFling and keeps redrawing until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
        // When a fling reaches full collapse, the remaining velocity goes to the inner list so the
        // motion carries on inside it; flinging is cleared first, so this happens once per fling.
        if (flinging && scroller.getCurrY() >= maxScrollOffset) {
            flinging = false;
            flingScrollableView(getScrollerVelocity());
        }
    }

    private void setupViews(AttributeSet attrs) {
        setOrientation(VERTICAL);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // The attribute ids come from the library's pinned table. A missing stickyOffset defaults to 0.
        int[] arrays = AppResources.Styleable.StickNavLayout;
        TypedArray array = getContext().obtainStyledAttributes(attrs, arrays);
        stickyOffset = array.getDimensionPixelSize(
                AppResources.Styleable.StickNavLayout_stickyOffset, 0);
        array.recycle();
        scroller = new OverScroller(getContext());
        // Obtained here for the first gesture; after each recycle, ensureVelocityTracker obtains a
        // new one.
        velocityTracker = VelocityTracker.obtain();
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void startFling(int velocity) {
        flinging = true;
        flingVelocity = velocity;
        // Flings scrollY from its current value within 0..maxScrollOffset; invalidate() leads to
        // computeScroll calls that run the animation.
        scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxScrollOffset);
        invalidate();
    }

    private void flingScrollableView(int velocity) {
        // Only positive velocities are passed on. If the leftover velocity is under 100 but the
        // original fling went toward collapse, the original is used instead: a leftover of 60
        // after a 3000 fling flings the list at 3000. Only ListView pages receive the fling.
        if (velocity > 0) {
            if (velocity < 100 && flingVelocity > 0) {
                velocity = flingVelocity;
            }
            if (scrollableView instanceof ListView) {
                if (Build.VERSION.SDK_INT >= 21) {
                    ((ListView) scrollableView).fling(velocity);
                } else {
                    // Older platforms have no public fling on ListView; drive AbsListView's fling runnable directly
                    try {
                        Class<?> clazz = scrollableView.getClass();
                        // Climbs from the list's class to the superclass whose simple name matches
                        // AbsListView's; if none matches, clazz ends up null and nothing is flung.
                        if (!clazz.getSimpleName().equals(AbsListView.class.getSimpleName())) {
                            while ((clazz = clazz.getSuperclass()) != null) {
                                if (clazz.getSimpleName().equals(AbsListView.class.getSimpleName())) {
                                    break;
                                }
                            }
                        }
                        if (clazz != null) {
                            Field flingRunnableField = clazz.getDeclaredField("mFlingRunnable");
                            flingRunnableField.setAccessible(true);
                            Object flingRunnableObject = flingRunnableField.get(scrollableView);
                            // If the field is still null, a runnable is built through its
                            // constructor that takes the AbsListView instance, and it is stored
                            // back in the field.
                            if (flingRunnableObject == null) {
                                Class<?> flingRunnableClazz = flingRunnableField.getType();
                                Constructor<?> flingRunnableConstructor = flingRunnableClazz
                                        .getDeclaredConstructor(clazz);
                                flingRunnableConstructor.setAccessible(true);
                                flingRunnableObject = flingRunnableConstructor
                                        .newInstance(scrollableView);
                                flingRunnableField.set(scrollableView, flingRunnableObject);
                                flingRunnableConstructor.setAccessible(false);
                            }
                            Method reportScrollStateChange = clazz.getDeclaredMethod(
                                    "reportScrollStateChange", new Class[] { int.class });
                            reportScrollStateChange.setAccessible(true);
                            // Puts the list into the fling scroll state, then start(velocity)
                            // launches the runnable.
                            reportScrollStateChange.invoke(scrollableView, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                            reportScrollStateChange.setAccessible(false);
                            Method startMethod = flingRunnableField.getType().getDeclaredMethod(
                                    "start", new Class[] { int.class });
                            startMethod.setAccessible(true);
                            startMethod.invoke(flingRunnableObject, velocity);
                            startMethod.setAccessible(false);
                            flingRunnableField.setAccessible(false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    private int getScrollerVelocity() {
        int velocity = 0;
        if (scroller != null) {
            // From API 14 on, OverScroller reports the current velocity directly; below that, the
            // velocity is read from the private per-axis scrollers.
            if (Build.VERSION.SDK_INT >= 14) {
                velocity = (int) scroller.getCurrVelocity();
            } else {
                float velocityX = 0;
                float velocityY = 0;
                try {
                    Class<?> clazz = scroller.getClass();
                    Field scrollerX = clazz.getDeclaredField("mScrollerX");
                    scrollerX.setAccessible(true);

                    Object ssx = scrollerX.get(scroller);
                    Field currVelocityX = ssx.getClass().getDeclaredField("mCurrVelocity");
                    currVelocityX.setAccessible(true);
                    velocityX = currVelocityX.getFloat(ssx);
                    currVelocityX.setAccessible(false);
                    scrollerX.setAccessible(false);

                    Field scrollerY = clazz.getDeclaredField("mScrollerY");
                    scrollerY.setAccessible(true);

                    Object ssy = scrollerY.get(scroller);
                    Field currVelocityY = ssy.getClass().getDeclaredField("mCurrVelocity");
                    currVelocityY.setAccessible(true);
                    velocityY = currVelocityY.getFloat(ssy);
                    currVelocityY.setAccessible(false);
                    scrollerY.setAccessible(false);

                    // Combined magnitude of both axes, e.g. 0 and 1500 give 1500. On any exception
                    // the result stays 0, so flingScrollableView passes nothing on.
                    velocity = (int)Math.hypot(velocityX, velocityY);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return velocity;
    }
}
