package com.lorravel.pull.refresh;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.lorravel.pull.refresh.indicator.RefreshIndicator;
import com.lorravel.pull.refresh.log.RefreshLog;

/**
 * Pull-to-refresh frame holding a header view and one content view. Pulling the content down
 * from its top moves both with resistance; a release past the refresh line starts a refresh,
 * which refreshComplete ends. The UI handlers follow every step.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte STATUS_INIT = 1;
    public static final byte STATUS_PREPARE = 2;
    public static final byte STATUS_LOADING = 3;
    public static final byte STATUS_COMPLETE = 4;

    public static boolean DEBUG = false;
    private static int frameCount = 0;

    /**
     * Shortest time the refreshing state is shown, so a quick answer does not just flash.
     */
    private static final int LOADING_MIN_TIME = 500;
    private static final int DURATION_TO_CLOSE = 200;
    private static final int DURATION_TO_CLOSE_HEADER = 1000;

    final String logTag = "ptr-frame-" + ++frameCount;

    private byte status = STATUS_INIT;
    private View header = null;
    private View content = null;
    private RefreshHandler ptrHandler = null;
    private RefreshUiHandlerChain uiHandlers = RefreshUiHandlerChain.create();
    private DeferredAction refreshCompleteHook = null;
    private final RefreshIndicator indicator = new RefreshIndicator();
    private final FrameScrollTask scrollTask;
    private final FrameTaskRunnable delayedCompleteTask = new FrameTaskRunnable(this);
    private MotionEvent lastMoveEvent = null;
    private boolean cancelEventSent = false;
    private long loadingStartTime = 0;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollTask = new FrameScrollTask(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count > 2) {
            throw new IllegalStateException("PtrFrameLayout holds a header and one content view");
        }
        // The content is the child that is not the header, which may have been set in code.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != header) {
                content = child;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollTask.stop();
        removeCallbacks(delayedCompleteTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            indicator.setHeaderHeight(header.getMeasuredHeight());
        }
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = indicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // The header sits just above the content and comes into view as the content moves down.
        if (header != null) {
            int headerTop = top + offset - indicator.getHeaderHeight();
            header.layout(left, headerTop, left + header.getMeasuredWidth(), headerTop + header.getMeasuredHeight());
        }
        if (content != null) {
            int contentTop = top + offset;
            content.layout(left, contentTop, left + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
        }
    }

    /**
     * Hands the event to the children without any pull handling.
     */
    public boolean dispatchTouchEventSuper(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled() || content == null || header == null) {
            return dispatchTouchEventSuper(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.onRelease();
                if (indicator.hasLeftStartPosition()) {
                    onRelease();
                    // The children saw the drag start, so they are told it was cancelled rather
                    // than given an up that could click.
                    if (indicator.hasMovedAfterPressedDown()) {
                        sendCancelEvent();
                        return true;
                    }
                }
                return dispatchTouchEventSuper(event);
            case MotionEvent.ACTION_DOWN:
                cancelEventSent = false;
                indicator.onPressDown(event.getY());
                scrollTask.stop();
                dispatchTouchEventSuper(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                keepLastMoveEvent(event);
                indicator.onMove(event.getY());
                float offsetY = indicator.getOffsetY();
                boolean moveDown = offsetY > 0;
                // A pull starts only where the handler allows it, normally with the content at its
                // top. Once pulled, the content can always be pushed back up.
                if (moveDown && ptrHandler != null && !indicator.hasLeftStartPosition()
                        && !ptrHandler.checkCanDoRefresh(this, content, header)) {
                    return dispatchTouchEventSuper(event);
                }
                if (moveDown || indicator.hasLeftStartPosition()) {
                    movePos(offsetY);
                    return true;
                }
                break;
        }
        return dispatchTouchEventSuper(event);
    }

    public void setHeaderView(View header) {
        if (this.header != null && header != null && this.header != header) {
            removeView(this.header);
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        this.header = header;
        addView(header);
    }

    public void setPtrHandler(RefreshHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(RefreshUiHandler handler) {
        RefreshUiHandlerChain.addHandler(uiHandlers, handler);
    }

    /**
     * The hook holds back the end of a refresh until it finishes; it then resumes through
     * RefreshCompleteHook.
     */
    public void setRefreshCompleteHook(DeferredAction hook) {
        refreshCompleteHook = hook;
        hook.setAction(new RefreshCompleteHook(this));
    }

    /**
     * Ends the running refresh, but not before the refreshing state was shown for
     * LOADING_MIN_TIME.
     */
    public void refreshComplete() {
        if (DEBUG) {
            RefreshLog.debug(logTag, "refreshComplete");
        }
        if (refreshCompleteHook != null) {
            refreshCompleteHook.reset();
        }
        long delay = LOADING_MIN_TIME - (SystemClock.uptimeMillis() - loadingStartTime);
        if (delay <= 0) {
            performDelayedTask();
        } else {
            postDelayed(delayedCompleteTask, delay);
        }
    }

    public RefreshIndicator getIndicator() {
        return indicator;
    }

    void performDelayedTask() {
        // Only a refresh that is still running is completed; an early call has nothing to end.
        if (status == STATUS_LOADING) {
            status = STATUS_COMPLETE;
            notifyUiRefreshComplete(false);
        }
    }

    void notifyUiRefreshComplete(boolean ignoreHook) {
        if (indicator.hasLeftStartPosition() && !ignoreHook && refreshCompleteHook != null) {
            if (DEBUG) {
                RefreshLog.debug(logTag, "notifyUiRefreshComplete mRefreshCompleteHook run.");
            }
            refreshCompleteHook.execute();
            return;
        }
        uiHandlers.onUiRefreshComplete(this);
        if (!indicator.isUnderTouch()) {
            scrollTask.scrollTo(RefreshIndicator.POS_START, DURATION_TO_CLOSE_HEADER);
        }
        tryToNotifyReset();
    }

    void movePos(float deltaY) {
        if (deltaY < 0 && indicator.isInStartPosition()) {
            return;
        }
        int to = indicator.getCurrentPosY() + (int) deltaY;
        if (to < RefreshIndicator.POS_START) {
            to = RefreshIndicator.POS_START;
        }
        indicator.setCurrentPos(to);
        updatePos(to - indicator.getLastPosY());
    }

    private void updatePos(int change) {
        if (change == 0) {
            return;
        }
        boolean underTouch = indicator.isUnderTouch();
        // Once the content moves under the finger, the children lose the gesture.
        if (underTouch && !cancelEventSent && indicator.hasMovedAfterPressedDown()) {
            cancelEventSent = true;
            sendCancelEvent();
        }
        if (indicator.hasJustLeftStartPosition() && status == STATUS_INIT) {
            status = STATUS_PREPARE;
            uiHandlers.onUiRefreshPrepare(this);
        }
        // Back at the top under the finger, the children get the gesture again as a new down.
        if (indicator.hasJustBackToStartPosition()) {
            tryToNotifyReset();
            if (underTouch) {
                sendDownEvent();
            }
        }
        header.offsetTopAndBottom(change);
        content.offsetTopAndBottom(change);
        invalidate();
        uiHandlers.onUiPositionChange(this, underTouch, status, indicator);
    }

    private void onRelease() {
        if (status == STATUS_PREPARE && indicator.isOverOffsetToRefresh()) {
            status = STATUS_LOADING;
            performRefresh();
        }
        if (status == STATUS_LOADING) {
            // While refreshing, the header stays fully shown.
            if (indicator.isOverHeaderHeight()) {
                scrollTask.scrollTo(indicator.getHeaderHeight(), DURATION_TO_CLOSE);
            }
        } else if (status == STATUS_COMPLETE) {
            notifyUiRefreshComplete(false);
        } else {
            scrollTask.scrollTo(RefreshIndicator.POS_START, DURATION_TO_CLOSE_HEADER);
        }
    }

    private void performRefresh() {
        loadingStartTime = SystemClock.uptimeMillis();
        uiHandlers.onUiRefreshBegin(this);
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void tryToNotifyReset() {
        if ((status == STATUS_COMPLETE || status == STATUS_PREPARE) && indicator.isInStartPosition()) {
            uiHandlers.onUiReset(this);
            status = STATUS_INIT;
        }
    }

    private void keepLastMoveEvent(MotionEvent event) {
        if (lastMoveEvent != null) {
            lastMoveEvent.recycle();
        }
        lastMoveEvent = MotionEvent.obtain(event);
    }

    private void sendCancelEvent() {
        if (lastMoveEvent != null) {
            MotionEvent last = lastMoveEvent;
            MotionEvent event = MotionEvent.obtain(last.getDownTime(),
                    last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                    MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
            dispatchTouchEventSuper(event);
            event.recycle();
        }
    }

    private void sendDownEvent() {
        if (lastMoveEvent != null) {
            MotionEvent last = lastMoveEvent;
            MotionEvent event = MotionEvent.obtain(last.getDownTime(), last.getEventTime(),
                    MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());
            dispatchTouchEventSuper(event);
            event.recycle();
        }
    }
}
