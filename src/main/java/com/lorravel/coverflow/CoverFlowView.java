package com.lorravel.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws each child as its cached bitmap, pushed back in depth the farther it is from the center,
 * and draws the center child last. Placeholders are added on the first draw so that the first and
 * last real items can reach the center.
 */
public class CoverFlowView extends RecyclerView {

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private CoverFlowListener eventListener;
    private LinearLayoutManager layoutManager;
    private int orientation = 0;
    /**
     * Last center passed to onCenterChanged. It starts at 0, so a first center of 0 is not
     * reported.
     */
    private int lastCenterPosition = 0;
    private int centerPosition = 0;
    /**
     * The range of positions that may be centered. Both stay 0 until getChildDrawingOrder first
     * runs.
     */
    private int minPosition = 0;
    private int maxPosition = 0;
    private boolean initialized = false;
    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * <code>CoverFlowListener</code> interface
     * can be used to receive messages when a Item in the CoverFlow
     * was clicked. It is also called when the center Item in the CoverFlow changed
     * and when scrolling has settled.
     */
    public interface CoverFlowListener {
        /**
         * Called when the Item in the gallery was clicked.
         *
         * @param position the position that was clicked
         * @param view     the view that was clicked
         */
        void onItemClick(int position, View view);

        /**
         * Called when the center position in the gallery changed.
         *
         * @param position the new center position
         */
        void onCenterChanged(int position);

        /**
         * Called when the gallery is scroll settled.
         *
         * @param position the position that was center
         */
        void onScrollSettled(int position);
    }

    /**
     * The offset decoration
     */
    public static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int leftOffset = 0;
        private int topOffset = 0;

        public ItemOffsetDecoration(int leftOffset, int topOffset) {
            this.leftOffset = leftOffset;
            this.topOffset = topOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (view.getId() != 0) {
                outRect.left = leftOffset;
                outRect.top = topOffset;
            }
        }
    }

    /**
     * The state change listener
     */
    public class ScrollStateListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // On idle, the settled center is reported first. It is then clamped into
            // minPosition..maxPosition so that a placeholder is never left in the middle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (eventListener != null) {
                    eventListener.onScrollSettled(centerPosition);
                }
                //修正滚动的位置
                if (centerPosition > maxPosition) {
                    centerItem(maxPosition);
                } else if (centerPosition < minPosition) {
                    centerItem(minPosition);
                } else {
                    centerItem(centerPosition);
                }
            }
        }
    }

    /**
     * The gesture touch listener
     */
    public class GestureTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;

        public GestureTouchListener(Context context) {
            gestureDetector = new GestureDetector(context, new TapGestureListener(this, CoverFlowView.this));
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
            // Touches on empty space between items are ignored.
            View item = rv.findChildViewUnder(event.getX(), event.getY());
            if (item != null) {
                if (eventListener != null) {
                    if (gestureDetector.onTouchEvent(event)) {
                        eventListener.onItemClick(rv.getChildAdapterPosition(item), item);
                    }
                }
            }
            // Never intercepts, so scrolling and child touch handling go on as usual. The click is
            // only reported on the side.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent event) {
        }
    }

    public CoverFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CoverFlowView(Context context) {
        this(context, null);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        Bitmap bitmap = getViewBitmap(child);
        int top = child.getTop();
        int left = child.getLeft();
        int childHeight = child.getHeight() / 2;
        int childWidth = child.getWidth() / 2;
        int thisHeight = getHeight() / 2;
        int thisWidth = getWidth() / 2;
        // Signed distance from this view's center to the child's center. For example, with a width
        // of 1000 and a child at left 600 with width 200, anchorX is 500 - 700 = -200.
        int anchorY = thisHeight - (top + childHeight);
        int anchorX = thisWidth - (left + childWidth);
        if (orientation == HORIZONTAL) {
            // Half the view size is the radius, so children farther away than that all get the
            // same depth.
            applyCameraRotation(matrix, anchorX, getWidth() / 2);
        } else {
            applyCameraRotation(matrix, anchorY, getHeight() / 2);
        }
        // The camera matrix acts about the origin. Shifting by half the child size before and
        // after scales the child about its own center, and it is then moved to its layout
        // position.
        matrix.preTranslate(-childWidth, -childHeight);
        matrix.postTranslate(childWidth, childHeight);
        matrix.postTranslate(left, top);
        if (canvas != null && bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        // Only the bitmap is drawn. The child's own draw is never called.
        return false;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int middle = childCount / 2;
        // Runs once. Half the visible child count becomes the placeholder count at each end, and
        // the adapter must be a CoverFlowAdapter. For example, 5 children and 10 items give 2
        // placeholders per end, getItemCount() becomes 14, and maxPosition becomes 14 - 2 - 1 = 11.
        if (!initialized) {
            ((CoverFlowAdapter) getAdapter()).addPlaceholders(middle);
            minPosition = middle;
            maxPosition = getAdapter().getItemCount() - middle - 1;
            initialized = true;
        }
        //计算当前正中间的位置
        centerPosition = layoutManager.findFirstVisibleItemPosition() + middle;
        //当中心位置变化时
        if (lastCenterPosition != centerPosition) {
            lastCenterPosition = centerPosition;
            if (eventListener != null) {
                eventListener.onCenterChanged(centerPosition);
            }
        }
        // the middle child is drawn last so it stays on top of its neighbours
        if (i > middle) {
            // With 5 children the order is 0, 1, 4, 3, 2, so children nearer the middle are drawn
            // over those farther out.
            return childCount - 1 - i + middle;
        } else if (i == middle) {
            return childCount - 1;
        } else {
            return i;
        }
    }

    /**
     * Shows the adapter's current items and scrolls to position. When the scroll settles, the
     * scroll listener reports the center and lines it up.
     */
    public void setSelection(int position) {
        getAdapter().notifyDataSetChanged();
        smoothScrollToPosition(position);
    }

    public void setEventListener(CoverFlowListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Must be called before the first draw, because layoutManager is null until then. Any value
     * other than VERTICAL gives a horizontal layout.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        ItemOffsetDecoration decoration;
        if (orientation == VERTICAL) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            // The negative top offset pulls each item up by 50 pixels. Horizontal items are
            // instead shifted right by 100 pixels.
            decoration = new ItemOffsetDecoration(0, -50);
        } else {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            decoration = new ItemOffsetDecoration(100, 0);
        }
        setLayoutManager(layoutManager);
        addItemDecoration(decoration);
    }

    /**
     * Positions outside minPosition..maxPosition are ignored, and only the horizontal coordinate
     * is measured. For example, an item at left 700 with width 200 has centerX 800, and a measured
     * width of 1000 gives screenCenterX 500.
     */
    public void centerItem(int position) {
        if (position >= minPosition && position <= maxPosition) {
            //当前位置对应的子元素
            View view = getChildAt(position - layoutManager.findFirstVisibleItemPosition());
            int[] viewLocation = new int[2];
            view.getLocationInWindow(viewLocation);
            int[] ownLocation = new int[2];
            getLocationInWindow(ownLocation);
            int left = viewLocation[0] - ownLocation[0];
            //item中间的坐标
            int centerX = left + view.getWidth() / 2;
            //控件中间的坐标
            int screenCenterX = getMeasuredWidth() / 2;
            // Posted so that the scroll starts after the current callback has returned, rather
            // than inside the scroll listener.
            new Handler().post(new CenterScrollTask(this, centerX, screenCenterX));
        }
    }

    private void initView() {
        paint.setAntiAlias(true);
        //允许子元素重排
        setChildrenDrawingOrderEnabled(true);
        //增加滑动监听,剧中对齐
        addOnScrollListener(new ScrollStateListener());
        //增加点击拦截
        addOnItemTouchListener(new GestureTouchListener(getContext()));
    }

    /**
     * Pushes the child back along the z axis the farther it is from the center.
     */
    private void applyCameraRotation(Matrix matrix, int rotationAngle, int radius) {

        // Clamping keeps the square root argument at or above zero. With radius 500 and distance
        // 300, f is 400 and the depth is 100. At a distance of 500 or more the depth is 500, and
        // at the center it is 0.
        int zoomAmount = Math.min(radius, Math.abs(rotationAngle));

        float f = (float) Math.sqrt(radius * radius - zoomAmount * zoomAmount);

        camera.save();

        // Positive z moves the child away from the camera, so it is drawn smaller.
        camera.translate(0.0f, 0.0f, radius - f);

        // This overwrites the passed matrix. The restore leaves the camera unchanged for the next
        // child.
        camera.getMatrix(matrix);

        camera.restore();
    }

    private Bitmap getViewBitmap(View view) {
        // The cache is enabled on first use and left enabled, so later frames reuse the bitmap.
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        }
        return bitmap;
    }
}
