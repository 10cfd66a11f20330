package com.lorravel.frame.util;

import android.database.DataSetObserver;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Small view helpers: sizes and text measures, input checks, positions and values kept on views,
 * and drawables set on views.
 */
public class MeasureHelper {

    // ********************************************************
    // Sizes
    // ********************************************************

    /**
     * Width of a text view's content: its top drawable when it has one (an icon above the
     * label), else its text.
     */
    public static int getMeasuredWidth(TextView view) {
        Drawable top = view.getCompoundDrawables()[1];
        if (top != null) {
            return top.getBounds().width();
        }
        return (int) getTextWidth(view);
    }

    /**
     * Height of a text view's content: its top drawable when it has one, else one line of text.
     */
    public static int getMeasuredHeight(TextView view) {
        Drawable top = view.getCompoundDrawables()[1];
        if (top != null) {
            return top.getBounds().height();
        }
        return measureTextHeight(view.getPaint());
    }

    public static int measureTextWidth(Paint paint, String text) {
        return text != null ? (int) Math.ceil(paint.measureText(text)) : 0;
    }

    /**
     * Height of one line drawn with the paint, from ascent to descent.
     */
    public static int measureTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    /**
     * Width the view's current text takes at its current text size.
     */
    public static float getTextWidth(TextView view) {
        CharSequence text = view.getText();
        return text != null ? view.getPaint().measureText(text.toString()) : 0;
    }

    /**
     * Sets a grid's height to all its rows, so that inside a scrolling parent it shows every item
     * instead of scrolling on its own.
     */
    public static void measureGridHeight(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int columns = Math.max(1, grid.getNumColumns());
        int rows = (count + columns - 1) / columns;
        int height = grid.getPaddingTop() + grid.getPaddingBottom();
        if (rows > 0) {
            View item = adapter.getView(0, null, grid);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight() * rows + grid.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams lp = grid.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            grid.setLayoutParams(lp);
        }
    }

    /**
     * Sizes the grid to all its rows now and again whenever its adapter's data changes.
     */
    public static void fixScroll(final GridView grid) {
        measureGridHeight(grid);
        if (grid.getAdapter() != null) {
            grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    measureGridHeight(grid);
                }
            });
        }
    }

    // ********************************************************
    // Input checks
    // ********************************************************

    /**
     * Whether the view holds text; with ignoreBlank, text of blanks only counts as none.
     */
    public static boolean isFilled(TextView view, boolean ignoreBlank) {
        return StringUtils.isNotEmptyOrBlank(getText(view), ignoreBlank);
    }

    public static boolean isFilled(TextView view) {
        return isFilled(view, false);
    }

    public static boolean hasText(TextView view) {
        return isFilled(view, false);
    }

    public static boolean hasInput(TextView view) {
        return isFilled(view, false);
    }

    public static boolean isValid(TextView view, boolean ignoreBlank) {
        return isFilled(view, ignoreBlank);
    }

    public static boolean isValidText(TextView view, boolean ignoreBlank) {
        return isFilled(view, ignoreBlank);
    }

    public static boolean isInputValid(TextView view, boolean ignoreBlank) {
        return isFilled(view, ignoreBlank);
    }

    public static boolean hasValidInput(TextView view, boolean ignoreBlank) {
        return isFilled(view, ignoreBlank);
    }

    // ********************************************************
    // Values kept on views
    // ********************************************************

    /**
     * The text of a text view, or null for any other view.
     */
    public static String getText(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text != null ? text.toString() : null;
        }
        return null;
    }

    /**
     * The view's tag as text, or null without a tag.
     */
    public static String getTagString(View view) {
        Object tag = view.getTag();
        return tag != null ? String.valueOf(tag) : null;
    }

    /**
     * The view's tag as a number: a Number's int value, or text parsed as an int; 0 otherwise.
     */
    public static int getIntTag(View view) {
        Object tag = view.getTag();
        if (tag instanceof Number) {
            return ((Number) tag).intValue();
        }
        if (tag != null) {
            try {
                return Integer.parseInt(String.valueOf(tag).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static int getTagValue(View view) {
        return getIntTag(view);
    }

    /**
     * Stores an adapter position on an item view, kept as its tag.
     */
    public static void setViewPosition(View view, int position) {
        view.setTag(position);
    }

    public static void bindPosition(View view, int position) {
        setViewPosition(view, position);
    }

    /**
     * The position stored by setViewPosition, or -1 when none is stored.
     */
    public static int getViewPosition(View view) {
        Object tag = view.getTag();
        return tag instanceof Integer ? (Integer) tag : -1;
    }

    /**
     * Turns a list row position into a data position by leaving out the list's header rows.
     */
    public static int getPosition(ListView list, int position) {
        return position - list.getHeaderViewsCount();
    }

    public static int getDataPosition(ListView list, int position) {
        return getPosition(list, position);
    }

    public static int getAdjustedPosition(ListView list, int position) {
        return getPosition(list, position);
    }

    // ********************************************************
    // Drawables and states
    // ********************************************************

    /**
     * Shows the drawable at the left of the text.
     */
    public static void setCompoundDrawable(TextView view, int resId) {
        view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public static void setDrawableResource(TextView view, int resId) {
        setCompoundDrawable(view, resId);
    }

    public static void setBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    /**
     * Lays a color over the image, e.g. a half transparent black to dim it, or removes it.
     */
    public static void applyMask(ImageView view, int color, boolean masked) {
        if (masked) {
            view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            view.clearColorFilter();
        }
    }

    /**
     * Changes the checked state without telling the listener, which is set again afterwards.
     */
    public static void setCheckedSilently(CompoundButton button, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }
}
