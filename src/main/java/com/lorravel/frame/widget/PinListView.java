package com.lorravel.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the current section's pin row (a section header) floating at its top while
 * the section's rows scroll under it; the next pin row pushes it up and out. The adapter marks
 * its pin rows by view type through {@link PinAdapter}.
 */
public class PinListView extends ListView {

    /**
     * Adapter of a PinListView: tells which view types are pin rows.
     */
    public interface PinAdapter extends ListAdapter {
        boolean isPinViewType(int viewType);
    }

    /**
     * The caller's own scroll listener; it gets every scroll event first.
     */
    AbsListView.OnScrollListener delegateScrollListener = null;

    private final PinDataObserver dataObserver = new PinDataObserver(this);

    /**
     * The floating copy of a pin row, drawn over the list, or null while none floats.
     */
    private View pinView = null;
    private int pinPosition = -1;

    /**
     * How far the floating copy is pushed up by the next pin row, 0 or negative.
     */
    private int pinOffset = 0;

    public PinListView(Context context) {
        this(context, null);
    }

    public PinListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(new PinScrollListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        delegateScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        clearPinView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The floating copy was measured for the old width; rebuild it once this layout is done.
        post(new PinRefreshTask(this));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (pinView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinOffset);
            drawChild(canvas, pinView, getDrawingTime());
            canvas.restore();
        }
    }

    /**
     * Whether the row at the position is a pin row. Header and footer rows never are.
     */
    static boolean isPinItem(ListAdapter adapter, int position) {
        ListAdapter inner = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        if (!(inner instanceof PinAdapter) || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        int viewType = adapter.getItemViewType(position);
        return viewType >= 0 && ((PinAdapter) inner).isPinViewType(viewType);
    }

    /**
     * Returns the nearest pin row at or above the position, or -1 when there is none.
     */
    int findPinPosition(int fromPosition) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return -1;
        }
        for (int position = Math.min(fromPosition, adapter.getCount() - 1); position >= 0; position--) {
            if (isPinItem(adapter, position)) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Floats a copy of the pin row at pinPosition, pushed up when the next visible pin row reaches
     * it.
     */
    void showPinView(int position, int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (pinView == null || pinPosition != position) {
            pinView = adapter.getView(position, null, this);
            pinPosition = position;
            measurePinView();
        }

        pinOffset = 0;
        int pinHeight = pinView.getHeight();
        for (int i = 1; i < visibleItemCount; i++) {
            int next = firstVisibleItem + i;
            if (next != position && isPinItem(adapter, next)) {
                View nextView = getChildAt(i);
                int gap = nextView != null ? nextView.getTop() - getPaddingTop() : pinHeight;
                if (gap < pinHeight) {
                    pinOffset = gap - pinHeight;
                }
                break;
            }
        }
        invalidate();
    }

    /**
     * Removes the floating copy.
     */
    void clearPinView() {
        if (pinView != null) {
            pinView = null;
            pinPosition = -1;
            pinOffset = 0;
            invalidate();
        }
    }

    /**
     * Drops the floating copy so that it is built again from the adapter's data at the next
     * layout, which reports the scroll position again.
     */
    void refreshPinView() {
        clearPinView();
        requestLayout();
    }

    private void measurePinView() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = pinView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightSpec);
        pinView.layout(0, 0, pinView.getMeasuredWidth(), pinView.getMeasuredHeight());
    }
}
