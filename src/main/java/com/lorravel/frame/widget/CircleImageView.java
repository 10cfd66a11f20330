package com.lorravel.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorravel.frame.util.ResUtils;

/**
 * This is the ImageView implementation for making circular images
 * (Customizable border and overlay effects)
 * <p>
 * Supported attributes are:
 * <ul>
 *      <li>borderWidth - Specify the width of outer border</li>
 *      <li>borderColor - Specify the color of border</li>
 *      <li>maskerColor - Specify the color of the pressed overlay</li>
 * </ul>
 * </p>
 */
public class CircleImageView extends ImageView
{
    /* Appearance related */
    private int borderWidth = 0;

    /* Drawing related */
    private Bitmap circleBitmap = null;
    
    private Paint maskPaint = null;
    private Paint borderPaint = null;

    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.WHITE;
    /**
     * Black with an alpha of 0x25 out of 0xFF, about 15% opacity.
     */
    private static final int DEFAULT_MASK_COLOR = 0x25000000;
    
    public CircleImageView(Context context)
    {
        this(context, null);
    }
    
    public CircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        if(! isInEditMode())
        { /* Skip setup in the layout editor preview */
            initPaints();
            setupAttributes(attrs);
        }
    }
    
    @Override
    protected void dispatchSetPressed(boolean pressed)
    {
        // Redraws so the pressed overlay appears and disappears with the pressed state.
        super.dispatchSetPressed(pressed);
        
        /* Refresh on pressed state changes */
        invalidate();
    }
    
	@Override
    public void onDraw(Canvas canvas)
    {
        if(! isInEditMode())
        {
            int contentWidth = getWidth();
            int contentHeight = getHeight();
            
            // Everything is drawn in the top-left square of side min(width, height). A 200 x 100
            // view gets a circle of radius 50 centred at (50, 50).
            int minSize = Math.min(contentWidth, contentHeight);
            
            /* Draw the background border */
            canvas.drawCircle(minSize / 2, minSize / 2, minSize / 2, borderPaint);

            // No bitmap can be built before the view has a size, so the first draw after layout
            // builds it.
            if(circleBitmap == null)
            {
                updateCircleBitmap();
            }

            if(circleBitmap != null)
            { /* Draw the bitmap if there is */
                // Offset by the border width so the border circle drawn above shows as a ring
                // around the image.
                canvas.drawBitmap(circleBitmap, borderWidth, borderWidth, null);
            }
            
            // The overlay is only drawn when the view is clickable.
            if(isClickable() && isPressed())
            { /* Draw the overlay (circular) if the pressing event is received */
                canvas.drawCircle(minSize / 2, minSize / 2, minSize / 2, maskPaint);
            }
        }
    }
    
    @Override
    public void setImageBitmap(Bitmap bm)
    {
        // Each image change rebuilds the bitmap. Only a BitmapDrawable source produces a
        // circleBitmap, and any other drawable clears it.
        super.setImageBitmap(bm);
        
        /* Before use, update the circle bitmap (Generate) */
        updateCircleBitmap();
    }
    
    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        
        /* Before use, update the circle bitmap (Generate) */
        updateCircleBitmap();
    }
    
    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);
        
        /* Before use, update the circle bitmap (Generate) */
        updateCircleBitmap();
    }

    /**
     * Changes the width of the border
     * @param widthPixel New width of the border
     */
    public void setBorderWidth(int widthPixel)
    {
        borderWidth = widthPixel;
        
        /* Rebuild the circle bitmap for the new border width */
        updateCircleBitmap();
        
        /* Refresh instantly */
        invalidate();
    }
    
    public void setBorderColor(int color)
    {
        borderPaint.setColor(color);
        
        invalidate();
    }
    
    public void setMaskerColor(int color)
    {
        maskPaint.setColor(color);
        
        invalidate();
    }
    
    private void initPaints()
    {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(DEFAULT_BORDER_COLOR);
        
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(DEFAULT_MASK_COLOR);
    }
    
    private void setupAttributes(AttributeSet attrs)
    {
        final Context context = getContext();

        /* Retrieve styleable attributes */
        int[] styleable = ResUtils.getStyleableArray(context, "SkyCircularImageView");
        TypedArray array = context.obtainStyledAttributes(attrs, styleable);
                
        // getDimension returns pixels; the fraction is truncated.
        borderWidth = (int) array.getDimension(ResUtils.getStyleableId(context, "SkyCircularImageView_borderWidth"),
        		DEFAULT_BORDER_WIDTH);
        
        /* Appearance */
        int borderColorId = ResUtils.getStyleableId(context,
        		"SkyCircularImageView_borderColor");
        borderPaint.setColor(array.getColor(borderColorId, DEFAULT_BORDER_COLOR));
        
        /* The masker color to be used */
        int maskerColorId = ResUtils.getStyleableId(context,
        		"SkyCircularImageView_maskerColor");
        maskPaint.setColor(array.getColor(maskerColorId, DEFAULT_MASK_COLOR));
        
        array.recycle();
    }
    
    private void updateCircleBitmap()
    {
        Drawable drawable = getDrawable();
        Bitmap bitmap = null;
        
        if(drawable instanceof BitmapDrawable)
        { /* Only support bitmap drawable */
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        }
        
        circleBitmap = createCircleBitmap(bitmap);
    }
    
    private Bitmap createCircleBitmap(Bitmap bitmap)
    {
        Bitmap result = null;
        
        // Returns null without a source bitmap or before the view has a size.
        if(bitmap != null && getWidth() != 0 && getHeight() != 0)
        {
            /* Get the minimum size of this bitmap */
            final int minSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // A 120 px view with a 10 px border gives a 100 px bitmap. A 400 x 300 source is
            // scaled by 100 / 300 so its short side fills the circle.
            final int containerSize = Math.min(getWidth(), getHeight()) - (2 * borderWidth);

            /* Declare the scale for bitmap */
            float rawScale = (float) containerSize / (float) minSize;

            /* Only for the enlarge */
            if(containerSize > minSize)
            { /* Recalculate scale for the enlarge */
                rawScale = (float) containerSize / (float) minSize;
            }

            final Paint paint = new Paint();
            paint.setAntiAlias(true);

            final Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(rawScale, rawScale);

            final RectF rect = new RectF(0, 0, containerSize, containerSize);
            // ARGB_8888 keeps alpha, so the corners outside the oval stay transparent.
            result = Bitmap.createBitmap(containerSize, containerSize, Bitmap.Config.ARGB_8888);

            /* Create temporary canvas */
            Canvas canvas = new Canvas(result);

            /* Draw a circle with original size */
            canvas.drawOval(rect, paint);

            /* Perform the real first drawing */
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // SRC_IN keeps bitmap pixels only where the oval was drawn.
            canvas.drawBitmap(bitmap, scaleMatrix, paint);
        }
        
        return result;
    }
}
