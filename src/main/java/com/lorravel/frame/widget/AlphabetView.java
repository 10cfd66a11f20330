/*
 * Draws a vertical strip of single-character labels (by default # then A to Z) in equal-height
 * rows and reports which row the finger is over. onMeasure divides the height by the label count,
 * enforces a minimum row height and derives the text size from the row height. onDraw and
 * onTouchEvent both use the itemHeight that onMeasure stores, so the touch mapping matches the
 * drawing only after a measure pass. While a touch is active, selectedIndex holds the touched row,
 * which switches the background and that row's text to the focused colors; lifting or cancelling
 * the touch clears it.
 */
package com.lorravel.frame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorravel.frame.util.ResUtils;

/**
 * An English letter list that needs to locate the item in the page quickly.
 */

public class AlphabetView extends View {

    /**
     * Sentinel for selectedIndex meaning no row is touched; onDraw then uses the normal background
     * color.
     */
    public static final int NO_SELECTION = -1;
    public static final String DEFAULT_LETTER = "#";
    // Default Show: # A B C D E F G H I J K L M N O P Q R S T U V W X Y Z
    public static final String ALPHABETS = DEFAULT_LETTER + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Minimum row height in dp, scaled by display density in onMeasure; until the first measure,
     * itemHeight holds this raw value.
     */
    private static final int MIN_ITEM_HEIGHT_DP = 5;
    private static final int MIN_WIDTH_DP = 20;
    /**
     * Subtracted from the row height to get the text size, and again in onDraw to set the
     * baseline; with 20-px rows the text is 14 px and row 0's baseline is at y = 14.
     */
    private static final int TEXT_SIZE_OFFSET = 6;
    private static final int CORNER_RADIUS = 8;
    private static final int DEFAULT_TEXT_COLOR = 0xff303030;
    private static final int DEFAULT_FOCUSED_TEXT_COLOR = 0xffffffff;
    private static final int DEFAULT_BG_COLOR = 0x00000000;
    private static final int DEFAULT_FOCUSED_BG_COLOR = 0xaabbbbbb;

    // The height of each item.
    private int itemHeight = MIN_ITEM_HEIGHT_DP;

    // The selected index of YLocation.
    private int selectedIndex = NO_SELECTION;

    // Attribute
    private int bgColorNormal = DEFAULT_BG_COLOR;
    private int bgColorFocused = DEFAULT_FOCUSED_BG_COLOR;
    private int textColorNormal = DEFAULT_TEXT_COLOR;
    private int textColorFocused = DEFAULT_FOCUSED_TEXT_COLOR;

    // Alphabets. Consisted with #
    private String alphabets = ALPHABETS;

    // The range of the View.
    private final RectF bounds = new RectF();
    private Paint bgPaint = null;
    private Paint textPaint = null;

    // PopupWindow, Show the text and background of the letters.
    private TextView popupText = null;
    private PopupWindow popupWindow = null;

    // Listener for letter selection.
    private AlphabetListener listener = null;

    public AlphabetView(Context context) {
        this(context, null);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes and paints are set up only outside the layout editor, and onMeasure and
        // onDraw check edit mode again, so the null paints are never used.
        if (!isInEditMode()) {
            setupAttributes(attrs);
            initPaints();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int defaultWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int defaultHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        float density = getResources().getDisplayMetrics().density;
        // Minimum width / height.
        int minHeight = (int) (MIN_ITEM_HEIGHT_DP * density);
        int minWidth = (int) (MIN_WIDTH_DP * density);

        // Example: a 540-px height with 27 labels gives 20-px rows, above a 15-px minimum at
        // density 3.0. With 270 px the rows would be 10 px, so they become 15 px and the height
        // grows to 27 * 15 = 405.
        int itemHeight = defaultHeight / alphabets.length();
        if (itemHeight < minHeight) {
            defaultHeight = alphabets.length() * minHeight;
            this.itemHeight = minHeight;
        } else {
            this.itemHeight = itemHeight;
        }
        textPaint.setTextSize(this.itemHeight - TEXT_SIZE_OFFSET);
        // Width with padding, at least the minimum width.
        defaultWidth += getPaddingLeft() + getPaddingRight();
        // Width is the spec size plus horizontal padding, raised to at least 20 dp in pixels.
        defaultWidth = defaultWidth >= minWidth ? defaultWidth : minWidth;

        int boundsHeight = defaultHeight;
        // Takes the size measured here, in the view's own coordinates.
        bounds.set(0, 0, defaultWidth, boundsHeight);
        setMeasuredDimension(defaultWidth, boundsHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode()) {
            return;
        }
        // Background.
        bgPaint.setColor(selectedIndex != NO_SELECTION ? bgColorFocused : bgColorNormal);
        // Fills the whole measured area with a rounded rectangle, in the focused color while any
        // row is touched.
        canvas.drawRoundRect(bounds, CORNER_RADIUS, CORNER_RADIUS, bgPaint);

        // Draw the text item.
        for (int i = 0; i < alphabets.length(); i++) {
            // Each character of alphabets is its own row; row i spans y from i * itemHeight to (i
            // + 1) * itemHeight.
            String text = alphabets.substring(i, i + 1);
            // Center text in width (default font).
            float textLeft = getWidth() / 2 - textPaint.measureText(text) / 2;
            textPaint.setColor(i == selectedIndex ? textColorFocused : textColorNormal);
            // Baseline near the bottom of the item.
            canvas.drawText(text, textLeft, itemHeight * (i + 1) - TEXT_SIZE_OFFSET, textPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps ancestors such as a scrolling list from taking the gesture, so dragging along the
        // strip keeps sending MOVE events here.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Maps y to a row by truncation: y = 45 with 20-px rows gives row 2, and a y
                // between -itemHeight and 0 also truncates to row 0. Rows outside the range are
                // ignored, and the previous selection stays.
                int selectedIndex = (int) (event.getY() / itemHeight);
                if (selectedIndex >= 0 && selectedIndex < alphabets.length()) {
                    highlightLetter(selectedIndex);
                    // The listener is notified and a redraw requested only when the row changes,
                    // so sliding within one row fires a single callback.
                    if (this.selectedIndex != selectedIndex) {
                        this.selectedIndex = selectedIndex;
                        notifyListener(selectedIndex);
                        // Redraw.
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the selection without notifying the listener.
                selectedIndex = NO_SELECTION;
                // Redraw.
                invalidate();
                dismissPopup();
                break;
        }
        // Returns true for every action, so this view keeps receiving the rest of the gesture
        // after ACTION_DOWN.
        return true;
    }

    public void setEventListener(AlphabetListener listener) {
        this.listener = listener;
    }

    /**
     * Row height and text size are recomputed from the new length only in onMeasure.
     */
    public void setAlphabets(String alphabets) {
        this.alphabets = alphabets;
    }

    /**
     * Listener.
     */
    public interface AlphabetListener {
        /**
         * Receives the zero-based row index into alphabets, for example 1 for A with the default
         * labels.
         */
        void onLetterSelected(int position);
    }

    /**
     * Basic property configuration.
     */
    private void setupAttributes(AttributeSet attrs) {
        final Context context = getContext();
        // Attribute indices are resolved by name at run time through ResUtils; each color falls
        // back to its DEFAULT_ constant when the attribute is absent.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ResUtils.getStyleableArray(context, "SkyAlphabetView"));
        bgColorNormal = typedArray.getColor(ResUtils.getStyleableId(context, "SkyAlphabetView_bgColorNormal"), DEFAULT_BG_COLOR);
        bgColorFocused = typedArray.getColor(ResUtils.getStyleableId(context, "SkyAlphabetView_bgColorFocused"), DEFAULT_FOCUSED_BG_COLOR);
        textColorNormal = typedArray.getColor(ResUtils.getStyleableId(context, "SkyAlphabetView_textColorNormal"), DEFAULT_TEXT_COLOR);
        textColorFocused = typedArray.getColor(ResUtils.getStyleableId(context, "SkyAlphabetView_textColorFocused"), DEFAULT_FOCUSED_TEXT_COLOR);
        typedArray.recycle();
    }

    /**
     * Draw tool: textPaint, bgPaint.
     */
    private void initPaints() {
        // Text Paint.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColorNormal);

        // Background.
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColorNormal);
        // FILL makes drawRoundRect paint a solid background rather than an outline.
        bgPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Highlight the touched letter. Does nothing at present.
     */
    private void highlightLetter(int selectedIndex) {
    }

    /**
     * Dismiss the PopupWindow.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Notify the listener of the selected index.
     */
    private void notifyListener(int selectedIndex) {
        if (listener != null) {
            listener.onLetterSelected(selectedIndex);
        }
    }

}
