/*
 * A CheckBox replacement that draws a sliding switch from two bitmaps and keeps its own checked
 * state instead of the base class's. Touch events move the handle horizontally between minOffset
 * and maxOffset. A short tap posts a click that animates toward the opposite state, while any
 * other release animates toward the side the handle was dragged past the middle to. animationStep
 * advances animPosition in fixed frame steps until an end is reached, then schedules the new
 * checked state after a short delay. setCheckedInternal is the only method that assigns checked
 * and notifies the two listeners.
 */
package com.lorravel.frame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.lorravel.frame.util.DisplayHelper;
import com.lorravel.frame.util.ResUtils;

public class SwitchButton extends CheckBox {

    private static final int ENABLED_ALPHA = 255;
    /**
     * Layer alpha, out of 255, that onDraw applies while the view is disabled.
     */
    private static final int DISABLED_ALPHA = 80;

    /**
     * Animation speed in dp per second, converted once to pixels per second in slideSpeed.
     */
    private static final float MAX_SPEED_DP = 350;
    /**
     * These colours are multiplied over the bitmaps: one tint for off, one for on, and a
     * translucent dark tint drawn over the handle while it is pressed.
     */
    private static final int OFF_BG_COLOR = 0xffdfdee2;
    private static final int ON_BG_COLOR = 0xff53c496;
    private static final int SHADOW_COLOR = 0x30000000;

    /**
     * Time step in ms that animationStep uses to turn pixels per second into pixels per step.
     */
    static final int FRAME_MS = 60;
    private static final int ANIMATION_DELAY_MS = 10;

    private int touchSlop = 0;
    private int pressTimeout = 0;
    private float bgWidth = 0;
    private float bgHeight = 0;
    private float handleWidth = 0;
    private float maxOffset = 0;
    /**
     * minOffset stays 0, and maxOffset is the background width minus the handle width, so the
     * handle's left edge runs from 0 to that value.
     */
    private float minOffset = 0;
    private float handleOffset = 0;
    /**
     * Handle position when the finger went down; moves are measured from it.
     */
    private float startOffset = 0;

    private float downX = 0;
    private float downY = 0;

    private float slideSpeed = 0;
    /**
     * Signed speed: a positive value moves toward maxOffset (on), a negative one toward minOffset
     * (off).
     */
    private float slideVelocity = 0;
    private float animPosition = 0;

    private boolean checked = false;
    /**
     * Keeps a second animation loop from starting; it is cleared when an end is reached.
     */
    boolean animating = false;

    /**
     * Set while the listeners are being called, so a setChecked made from inside a listener
     * changes the state without notifying again.
     */
    private boolean notifying = false;
    /**
     * The state that a release which is not a tap animates to.
     */
    private boolean dragged = false;
    private boolean pressed = false;

    private Paint paint = null;
    private RectF bgRect = null;

    private ViewGroup ancestorGroup = null;

    private Bitmap bgBitmap = null;
    private Bitmap handleBitmap = null;
    
    private PorterDuffColorFilter offFilter = null;
    private PorterDuffColorFilter onFilter = null;
    private PorterDuffColorFilter pressedFilter = null;
    
    private OnCheckedChangeListener listener = null;
    private OnCheckedChangeListener widgetListener = null;

    /**
     * Created on the constructing thread's looper, so posted work runs on that thread.
     */
    final Handler handler = new Handler();
    private Runnable clickRunnable = new ClickRunnable(this);
    private Runnable animationRunnable = new SwitchAnimationRunnable(this);

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        // Bitmaps and paints are not loaded in edit mode, and onDraw skips drawing there too.
        if (!isInEditMode()) {
            initResources(context, attrs);
        }
	}

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes only from the background bitmap and ignores parent constraints; in edit
        // mode both dimensions stay 0.
        setMeasuredDimension((int)bgWidth, (int)bgHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            int alpha = DISABLED_ALPHA;
            if (isEnabled()) {
                alpha = ENABLED_ALPHA;
            }
            
            // All drawing goes into an offscreen layer, so the disabled alpha fades the background
            // and the handle together.
            canvas.saveLayerAlpha(bgRect, alpha, Canvas.ALL_SAVE_FLAG);
            
            // The same tint is applied to both the background and the handle.
            paint.setColorFilter(checked ? onFilter : offFilter);
            canvas.drawBitmap(bgBitmap, 0, 0, paint);
            canvas.drawBitmap(handleBitmap, handleOffset, 0, paint);
            
            // Drawing the handle a second time with the shadow tint darkens it while the finger is
            // down.
            if (pressed) {
            	paint.setColorFilter(pressedFilter);
            	canvas.drawBitmap(handleBitmap, handleOffset, 0, paint);
            }
            
            canvas.restore();
        }

    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A non-clickable switch still consumes every event but ignores it; a clickable one
		// consumes events only while enabled.
		if (isClickable()) {
	        float x = event.getX();
	        float y = event.getY();
	        // Distances from the last ACTION_DOWN point; only ACTION_UP uses them.
	        float deltaX = Math.abs(x - downX);
	        float deltaY = Math.abs(y - downY);
	        
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	// Stops the parent, and an optional further ancestor, from intercepting the
	            	// gesture while the handle is dragged.
	            	ViewParent parent = getParent();
	            	if (parent != null) {
		            	parent.requestDisallowInterceptTouchEvent(true);
	            	}
	            	
	            	if (ancestorGroup != null) {
	            		ancestorGroup.requestDisallowInterceptTouchEvent(true);
	            	}

	            	downX = x;
	            	downY = y;
	                pressed = true;
	                startOffset = checked ? maxOffset : minOffset;
	                // Until the finger moves, a release keeps the current state.
	                dragged = checked;
	                break;
	                
	            case MotionEvent.ACTION_MOVE:
	                // Example: with a 100 px background and a 40 px handle, maxOffset is 60 and
	                // the middle threshold is 100/2 - 40/2 = 30. Dragging from 0 by 45 px gives
	                // offset 45, above 30, so the release animates toward on.
	                handleOffset = startOffset + event.getX() - downX;
	                
	                if (handleOffset >= maxOffset) {
	                	handleOffset = maxOffset;
	                }
	                
	                if (handleOffset <= minOffset) {
	                	handleOffset = minOffset;
	                }
	                
	                dragged = handleOffset > bgWidth / 2 - handleWidth / 2;
	                break;
	                
	            case MotionEvent.ACTION_UP:
	            	ViewParent parent2 = getParent();
	            	if (parent2 != null) {
	            		parent2.requestDisallowInterceptTouchEvent(false);
	            	}
	            	
	            	if (ancestorGroup != null) {
	            		ancestorGroup.requestDisallowInterceptTouchEvent(false);
	            	}

	            	pressed = false;
	                float upTime = event.getEventTime() - event.getDownTime();
	                
	                // A tap must move less than touchSlop on both axes and end before the tap
	                // timeout plus the pressed-state duration.
	                if (deltaY < touchSlop && deltaX < touchSlop && upTime < pressTimeout) {
	                    // If posting fails, the click runs directly instead.
	                    if (!post(clickRunnable)) {
	                        performClick();
	                    }
	                } else {
	                    animateTo(dragged);
	                }
	                break;
	        }
	        invalidate();
	        return isEnabled();
		}
		
		return true;

	}

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean performClick() {
        // Nothing flips here directly; it starts an animation toward the opposite state.
        animateTo(!checked);
        return true;
	}

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        widgetListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Unlike a tap, a direct setChecked jumps the handle without animating and notifies the
        // listeners.
        setCheckedInternal(checked, false);
    }

    public void setCheckedInternal(boolean checked, boolean lazy) {
        // Setting the current state again does nothing and notifies no one.
        if (this.checked != checked) {
            this.checked = checked;
            handleOffset = checked ? maxOffset : minOffset;
            invalidate();

            if (!notifying) {
                notifying = true;
                // lazy updates the state and the drawing but skips both listeners.
                if (!lazy) {
                    if (listener != null) {
                        listener.onCheckedChanged(this, this.checked);
                    }

                    if (widgetListener != null) {
                        widgetListener.onCheckedChanged(this, this.checked);
                    }
                }

                notifying = false;
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setAncestorViewGroup(ViewGroup ancestorGroup) {
        this.ancestorGroup = ancestorGroup;
    }

    private void initResources(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.WHITE);

        offFilter = new PorterDuffColorFilter(OFF_BG_COLOR, PorterDuff.Mode.MULTIPLY);
        onFilter = new PorterDuffColorFilter(ON_BG_COLOR, PorterDuff.Mode.MULTIPLY);
        pressedFilter = new PorterDuffColorFilter(SHADOW_COLOR, PorterDuff.Mode.MULTIPLY);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Tap time limit in ms: the pressed-state duration plus the tap timeout.
        pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();

        bgBitmap = ResUtils.getBitmap(getContext(),"sky_ic_button_switch_bg");
        handleBitmap = ResUtils.getBitmap(getContext(),"sky_ic_button_switch_handle");

        bgWidth = bgBitmap.getWidth();
        bgHeight = bgBitmap.getHeight();
        handleWidth = handleBitmap.getWidth();

        maxOffset = bgWidth - handleWidth;
        handleOffset = checked ? maxOffset : minOffset;
        // Example: density 2.0 gives (int)(350 * 2 + 0.5) = 700 px per second.
        slideSpeed = (int)(MAX_SPEED_DP * DisplayHelper.getDensity(getContext()) + 0.5f);
        bgRect = new RectF(0, 0, bgWidth, bgHeight);
    }

    private void setCheckedDelayed(final boolean checked) {
        // The state change is posted ANIMATION_DELAY_MS later rather than applied inside the
        // animation step.
        postDelayed(new CheckedRunnable(this, checked), ANIMATION_DELAY_MS);
    }

    private void animateTo(boolean checked) {
        // If an animation is already running, only its direction and start point are replaced and
        // the loop in progress carries on.
        boolean running = animating;
        animating = true;
        slideVelocity = checked ? slideSpeed : -slideSpeed;
        animPosition = handleOffset;
        if (!running) {
            animationRunnable.run();
        }
    }

    private void stopAnimation() {
        animating = false;
    }

    final void animationStep() {
        // Example: 700 px/s moves 700 * 60 / 1000 = 42 px per step. Starting from 0 with maxOffset
        // 60, the second step reaches 84, is clamped to 60 and ends the animation.
        animPosition += slideVelocity * FRAME_MS / 1000;
        if (animPosition <= minOffset) {
            stopAnimation();
            animPosition = minOffset;
            setCheckedDelayed(false);
        } else if (animPosition >= maxOffset) {
            stopAnimation();
            animPosition = maxOffset;
            setCheckedDelayed(true);
        }
        handleOffset = animPosition;
        invalidate();
    }
}
