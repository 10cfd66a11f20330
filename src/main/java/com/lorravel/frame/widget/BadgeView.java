package com.lorravel.frame.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lorravel.frame.util.ResUtils;

/**
 * A red rounded badge showing a count in white, hidden while the count is zero.
 */
public class BadgeView extends TextView {

    /**
     * Counts above this show as "99+".
     */
    private static final int MAX_COUNT = 99;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        if (!isInEditMode()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResUtils.getDimensionPixelSizeByName(context, "sky_badge_text_size"));
            int padding = ResUtils.getDimensionPixelSizeByName(context, "sky_badge_text_padding");
            setPadding(padding * 2, 0, padding * 2, 0);
        }

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(1000f);
        setBackgroundDrawable(background);

        setBadgeCount(0);
    }

    /**
     * Shows the count, or hides the badge when it is zero or less.
     */
    public void setBadgeCount(int count) {
        if (count > 0) {
            setText(count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count));
            setVisibility(VISIBLE);
        } else {
            setText(null);
            setVisibility(GONE);
        }
    }
}
