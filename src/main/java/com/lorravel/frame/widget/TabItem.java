/*
 * A RadioButton that can draw a numeric badge over itself. setBadgeAmount stores the count and
 * redraws only when it changes. draw lets the button render normally, then paints a red rounded
 * pill with the count in white whenever the count is positive. The paints and sizes come from
 * named dimensions and are created only outside edit mode.
 */
package com.lorravel.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ResUtils;

public class TabItem extends RadioButton {

    private int badgeAmount = 0;
    private int badgePadding = 0;
    private Paint badgeTextPaint = null;
    private Paint badgePaint = null;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initPaints();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (!isInEditMode()) {
            // A null text paint means edit mode; a count of zero or less shows no badge.
            if (badgeTextPaint != null && badgeAmount > 0) {
                drawBadge(canvas);
            }
        }
    }

    public void setBadgeAmount(int amount) {
        if (badgeAmount != amount) {
            badgeAmount = amount;
            invalidate();
        }
    }

    public void clearBadge() {
        setBadgeAmount(0);
    }

    public int getBadgeAmount() {
        return badgeAmount;
    }

    private void initPaints() {
        badgeTextPaint = new Paint();
        badgeTextPaint.setAntiAlias(true);
        badgeTextPaint.setFakeBoldText(true);
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextSize(ResUtils.getDimensionPixelSizeByName(getContext(),
            "sky_badge_text_size"));

        badgePaint = new Paint();
        badgePaint.setAntiAlias(true);
        badgePaint.setColor(Color.RED);

        badgePadding = ResUtils.getDimensionPixelSizeByName(getContext(),
            "sky_badge_text_padding");
    }

    private void drawBadge(Canvas canvas) {
        String amountText = String.valueOf(badgeAmount);
        final int measuredWidth = MeasureHelper.getMeasuredWidth(this);
        final int measuredHeight = MeasureHelper.getMeasuredHeight(this);
        final int amountTextWidth = MeasureHelper.measureTextWidth(badgeTextPaint, amountText);
        final int amountTextHeight = MeasureHelper.measureTextHeight(badgeTextPaint);

        // The pill is the text height plus padding on each side, and never narrower than it is
        // tall, so short counts become circles. Example: with text 20 px high and padding 4, the
        // height is 28; a 10 px wide "7" gives width max(18, 28) = 28, and a 30 px wide "128"
        // gives 38.
        final int bgHeight = amountTextHeight + badgePadding * 2;
        final int bgWidth = Math.max(amountTextWidth + badgePadding * 2, bgHeight);

        final int scrollX = getScrollX();
        final int scrollY = getScrollY();

        // Shifting by the scroll offset keeps the badge fixed over the view when its content
        // scrolls; the shift is undone at the end so later drawing is not offset.
        canvas.translate(scrollX, scrollY);
        // The pill's left edge sits at the view's horizontal centre plus half the measured width,
        // and its top at half the measured height.
        RectF rectF = new RectF(getWidth()/2 + measuredWidth/2, measuredHeight/2,
                                getWidth()/2 + measuredWidth/2 + bgWidth, measuredHeight/2 + bgHeight);

        // A radius of half the height rounds the ends fully.
        float radius = rectF.height() / 2f;
        canvas.drawRoundRect(rectF, radius, radius, badgePaint);
        // The text is centred horizontally in the pill, and its baseline sits above the pill's
        // bottom by half the spare height.
        canvas.drawText(amountText,
                        rectF.left + (bgWidth - amountTextWidth)/2,
                        rectF.bottom - (bgHeight - amountTextHeight)/2,
                        badgeTextPaint);
        canvas.translate(-scrollX, -scrollY);
    }
}
