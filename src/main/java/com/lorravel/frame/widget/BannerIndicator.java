/*
 * Draws a row of page dots for a BannerLayout: one filled inactive dot per real page, with an
 * optional outline, plus a filled active dot over the current page. The layout is attached through
 * setBannerLayout, which triggers a redraw. After that, onPageSelected or setCurrentItem stores
 * the raw pager position and redraws. In infinite mode the layout's list has a clone at each end,
 * so drawing skips those two slots and maps a clone position to the real page it copies. Measuring
 * uses the dot radius, padding and the layout's item count, clones included.
 */
package com.lorravel.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lorravel.frame.util.ResUtils;

/**
 * Default rotating image banner indicator implementation
 */
public class BannerIndicator extends View implements ViewPager.OnPageChangeListener
{
    private static final int DEFAULT_STROKE_COLOR = Color.GRAY;
    private static final int DEFAULT_ACTIVE_COLOR = Color.BLACK;
    private static final int DEFAULT_INACTIVE_COLOR = Color.WHITE;

    private static final float DEFAULT_DOT_RADIUS = 10f;
    private static final float DEFAULT_STROKE_WIDTH = 1f;

    /**
     * Raw pager position. In infinite mode this counts the head clone, so real pages start at 1.
     */
    private int currentPosition = 0;
    private boolean hideOnSingle = true;
    private boolean strokeEnabled = true;

    private float dotRadius = DEFAULT_DOT_RADIUS;

    private Paint inactivePaint = null;
    private Paint strokePaint = null;
    private Paint activePaint = null;

    private BannerLayout bannerLayout = null;

    /* Default constructor */
    public BannerIndicator(Context context)
    {
        this(context, null);
    }

    /* For layout inflater */
    public BannerIndicator(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // In the editor preview the paints stay null, but onDraw still returns early because
        // bannerLayout is null there.
        if(! isInEditMode())
        {
            initPaints();
            setupAttributes(attrs);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // getItemCount(false) excludes clones, so a single real page hides the indicator even
        // though infinite mode holds three list entries.
        if(bannerLayout == null
            || (bannerLayout.getItemCount(false) == 1 && hideOnSingle))
        {
            return ;
        }

        float dotDiameter = 2 * dotRadius;
        float dotTop = getPaddingTop() + dotRadius;
        // Each dot centre sits 4 radii after the previous one. With radius 10 and no padding, i=0
        // gives x=20, i=1 gives 60, and i=2 gives 100.
        float dotLeft = getPaddingLeft() + dotDiameter;

        /* Draw the dots */
        int count = bannerLayout.getItemCount(true);

        int startPos, endPos;

        if(bannerLayout.isInfinite())
        {
            // Slots 0 and count-1 are the clones, so only real pages get a dot. For example, 3
            // real pages make count 5, and dots are drawn at i=1, 2 and 3.
            startPos = 1;
            endPos = count - 1;
        }
        else
        {
            startPos = 0;
            endPos = count;
        }

        for(int i = startPos; i < endPos; i++)
        {
            float cx = dotLeft + i * (dotDiameter + 2 * dotRadius);

            canvas.drawCircle(cx, dotTop, dotRadius, inactivePaint);

            if(strokeEnabled)
            {
                // The outline is drawn after the fill so it sits on top of the inactive colour.
                canvas.drawCircle(cx, dotTop, dotRadius, strokePaint);
            }
        }

        int currentIndicator = currentPosition;

        if(bannerLayout.isInfinite())
        {
            // Position 0 shows a copy of the last real page, and count-1 shows a copy of the
            // first. With count 5, position 0 maps to 3 and position 4 maps to 1.
            if(currentPosition == 0)
            {
                currentIndicator = count - 2;
            }
            else if(currentPosition == count - 1)
            {
                currentIndicator = 1;
            }
        }

        /* Draw active dot */
        float cx = dotLeft + currentIndicator * (dotDiameter + 2 * dotRadius);

        canvas.drawCircle(cx, dotTop, dotRadius, activePaint);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        /* Unused method */
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        /* Unused method */
    }

    @Override
    public void onPageSelected(int position)
    {
        // The position is kept raw; onDraw handles the clone mapping.
        currentPosition = position;

        /* Refresh instantly */
        invalidate();
    }

    public void setBannerLayout(BannerLayout layout)
    {
        // Only a redraw is requested here. The size changes when BannerLayout.refreshItems calls
        // requestLayout.
        bannerLayout = layout;

        /* Render indicator */
        invalidate();
    }

    /**
     * Changes stroke use flag
     * @param enabled Defines if stroke enabled
     */
    public void setStrokeEnabled(boolean enabled)
    {
        // This takes effect on the next draw, because the method does not call invalidate.
        strokeEnabled = enabled;
    }

    /**
     * bannerLayout is dereferenced without a null check, so setBannerLayout must have been called
     * first.
     */
    public void setCurrentItem(int item)
    {
        /* Update the banner layout */
        bannerLayout.setCurrentItem(item);
        currentPosition = item;

        /* Update the indicator */
        invalidate();
    }

    private void initPaints()
    {
        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(DEFAULT_ACTIVE_COLOR);

        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(DEFAULT_INACTIVE_COLOR);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(DEFAULT_STROKE_COLOR);
        strokePaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
    }

    private void setupAttributes(AttributeSet attrs)
    {
        final Context context = getContext();

        /* Retrieve styleable attributes */
        int[] styleable = ResUtils.getStyleableArray(context, "SkyBannerIndicator");
        // The styleable array and its indices are looked up by name at runtime rather than through
        // generated constants.
        TypedArray array = context.obtainStyledAttributes(attrs, styleable);

        /* Set fields using styleable attributes */
        int dotRadiusAttr = ResUtils.getStyleableId(context, "SkyBannerIndicator_dotRadius");
        // The radius is read in pixels and falls back to 10 when the attribute is absent.
        dotRadius = array.getDimension(dotRadiusAttr, DEFAULT_DOT_RADIUS);

        int strokeAttr = ResUtils.getStyleableId(context, "SkyBannerIndicator_strokeWidth");
        strokePaint.setStrokeWidth(array.getDimension(strokeAttr, DEFAULT_STROKE_WIDTH));

        int activeAttr = ResUtils.getStyleableId(context, "SkyBannerIndicator_activeColor");
        activePaint.setColor(array.getColor(activeAttr, DEFAULT_ACTIVE_COLOR));

        int inactiveAttr = ResUtils.getStyleableId(context, "SkyBannerIndicator_inactiveColor");
        inactivePaint.setColor(array.getColor(inactiveAttr, DEFAULT_INACTIVE_COLOR));

        int strokeColorAttr = ResUtils.getStyleableId(context, "SkyBannerIndicator_strokeColor");
        strokePaint.setColor(array.getColor(strokeColorAttr, DEFAULT_STROKE_COLOR));

        // The TypedArray is released only after every attribute has been read.
        array.recycle();
    }

    private int measureWidth(int widthMeasureSpec)
    {
        int result;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        // With no layout there is no item count, so the spec size is used even when it is not
        // exact.
        if(specMode == MeasureSpec.EXACTLY || bannerLayout == null)
        {
            /* We were told how big shall be, or no layout, so stick with this size */
            result = specSize;
        }
        else
        {
            float dotDiameter = 2 * dotRadius;
            float dotSpace = 2 * dotRadius;

            int count = bannerLayout.getItemCount(true);
            float paddings = getPaddingLeft() + getPaddingRight();

            /* Measure the width (Desired) */
            result = (int) (paddings + count * (dotDiameter + dotSpace));

            if(specMode == MeasureSpec.AT_MOST)
            {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(int heightMeasureSpec)
    {
        int result;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        if(specMode == MeasureSpec.EXACTLY)
        {
            /* We were told how big shall be, so stick with this size */
            result = specSize;
        }
        else
        {
            // The padded dot height is doubled. With radius 10 and no padding this gives 2 × 20 =
            // 40, and the dot centre sits at paddingTop + radius, in the upper half.
            result = 2 * (int)(getPaddingTop() + getPaddingBottom() + 2 * dotRadius);

            if(specMode == MeasureSpec.AT_MOST)
            {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }
}
