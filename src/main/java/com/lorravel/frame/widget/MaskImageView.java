/*
 * Shows a faint dark mask over the image while a clickable view is pressed, in one of two ways
 * chosen by glideEnabled. When it is true, each press change triggers a redraw and onDraw paints
 * the mask, as a circle or over the whole canvas. When it is false, onTouchEvent tints the image
 * on down and clears the tint on up or cancel. Both flags come from layout attributes and can be
 * changed later through the setters.
 */
package com.lorravel.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lorravel.frame.config.RuntimeFlags;
import com.lorravel.frame.util.ResUtils;

/**
 * 带蒙层的ImageView
 *
 */
public class MaskImageView extends ImageView {

	/**
	 * ARGB black with alpha 0x0f out of 0xff, so the mask only slightly darkens what lies below.
	 */
	private static final int pressedColor = 0x0f000000;
	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor the attribute lookup is skipped and the field defaults stay.
		if (!isInEditMode()) {
			setupAttributes(attrs);
		}
	}

	public MaskImageView(Context context) {
		this(context, null);
	}

    /**
     * 按下时是否在onDraw中绘制蒙层；开启时不使用颜色滤镜
     */
    private boolean glideEnabled  = true;
    public void setGlideEnabled(boolean glideEnabled){
        this.glideEnabled = glideEnabled;
    }

    /**
     * When true, onDraw paints the pressed mask as a circle instead of filling the canvas.
     */
    private boolean circleEnabled = false;
    public void setCircleEnabled(boolean circleEnabled){
        this.circleEnabled = circleEnabled;
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the filter mode acts here; with glideEnabled the mask is drawn in onDraw instead.
		if (!glideEnabled && isClickable()) {
			switch (event.getAction()) { 
				case MotionEvent.ACTION_DOWN: {
					// The flag picks between a view-level filter and a gray MULTIPLY on the
					// current drawable, which needs invalidate to show.
					if(RuntimeFlags.useViewColorFilter()){
						setColorFilter(pressedColor);
					}else {
						Drawable drawable = getDrawable();
						if (drawable != null) {
							drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
							invalidate();
						}
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					if(RuntimeFlags.useViewColorFilter()){
						setColorFilter(null);
					}else{
						Drawable drawable = getDrawable();
						if (drawable != null) {
							drawable.clearColorFilter();
							invalidate();
						}
					}
					break;
				}
			}
		}
		// Always delegates, so normal press and click handling still runs.
		return super.onTouchEvent(event);
	}

    private Paint paint = null;
	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if(glideEnabled && isClickable() && !isInEditMode()){
			// Without braces this if governs the whole if/else below, so nothing is drawn unless
			// pressed.
			if(isPressed())
			if(circleEnabled){
				// The paint is made once, on first use, and reused.
				if(paint == null){
					paint = new Paint();
					paint.setAntiAlias(true);
					paint.setColor(pressedColor);
				}
				// The circle fits the shorter side in the top-left square: for 200x100 it is
				// centered at (50,50) with radius 50.
				int min = Math.min(getWidth(),getHeight());
				canvas.drawCircle(min/2,min/2,min/2,paint);
			}else{
				canvas.drawColor(pressedColor);
			}

		}

	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
        // Redraws on each press change so onDraw can add or remove the mask.
        super.dispatchSetPressed(pressed);
		if (glideEnabled) {
			invalidate();
		}
	}
    private String imageUrl = null;
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

	/**
	 * Styleable array and indices are looked up by name at runtime.
	 */
	private void setupAttributes(AttributeSet attrs) {
		Context context = getContext();
		
		//获取自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs,
				ResUtils.getStyleableArray(context, "SkyMaskImageView"));
		glideEnabled = a.getBoolean(ResUtils.getStyleableId(context, "SkyMaskImageView_glideEnabled"), true);
		circleEnabled = a.getBoolean(ResUtils.getStyleableId(context, "SkyMaskImageView_circleEnabled"), false);
		a.recycle();
	}




}
