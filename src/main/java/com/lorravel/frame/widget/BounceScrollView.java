package com.lorravel.frame.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;

/**
 * The ScrollView implementation with spring effects
 */
public class BounceScrollView extends RichScrollView
{
    /**
     * The content follows 30% of the finger travel, so a 100 px drag shifts it 30 px.
     */
    private static final float BOUNCE_FACTOR = 0.30f;
    
    private static final int ANIMATION_DURATION_MS = 250;
    
    private float downY = 0;
    
    private int touchSlop = 0;
    
    private View contentView = null;
    
    private Rect originalBounds = new Rect();
    
    private boolean isMoving = false;
    /**
     * Mirrors the last request from a child so onInterceptTouchEvent can honour it.
     */
    private boolean disallowIntercept = false;
    
    /* Default constructor */
    public BounceScrollView(Context context)
    {
        this(context, null);
    }
    
    /* For layout inflater */
    public BounceScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        /* Disable overscroll effect */
        setOverScrollMode(OVER_SCROLL_NEVER);
        
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        
        // Only the first child is moved; ScrollView holds a single child.
        if(this.getChildCount() > 0)
        { /* Retrieve first(EXACT 1) child as content view */
            contentView = this.getChildAt(0);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        
        if(contentView != null)
        { /* Save original size */
            // Refreshed after every layout, so a bounce always returns to the latest laid-out
            // position.
            originalBounds.set(contentView.getLeft(), contentView.getTop(),
                    contentView.getRight(), contentView.getBottom());
        }
    }
    
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        
        /* Intercept disallow flag to control the system */
        this.disallowIntercept = disallowIntercept;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if(disallowIntercept)
        { /* Do not intercept if specified */
            return false;
        }
        
        /* Intercept for the scroll up/down by super */
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if(contentView != null)
        {
            switch(ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    /* Save first touch info */
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    /* Move the child view along the vertical orientation */
                    int deltaY = (int)(ev.getY() - downY);

                    // Moves within the touch slop are ignored, and the content bounces only when
                    // pulled past an edge: down at the top, up at the bottom. The delta is measured
                    // from the down point, so the offset tracks total travel rather than the last
                    // step.
                    if(Math.abs(deltaY) > touchSlop && (deltaY > 0 ? getScrollY() <= 0
                            : getScrollY() >= contentView.getHeight() - getHeight()))
                    {
                        /* Mark as doing spring scroll */
                        isMoving = true;
                        
                        /* Adjust the delta by a factor to simulate the bounce */
                        int adjustedDelta = (int)(deltaY * BOUNCE_FACTOR);
                        
                        int layoutBottom = originalBounds.bottom;
                        int layoutTop = originalBounds.top;
                        
                        /* Set the new frame of content view */
                        contentView.layout(originalBounds.left, layoutTop + adjustedDelta,
                                originalBounds.right, layoutBottom + adjustedDelta);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if(isMoving)
                    { /* Whenever touch ends, animate back and reset after animation end */
                        // Reads the dragged top before the relayout below resets it.
                        TranslateAnimation animation = new TranslateAnimation
                                (0, 0, contentView.getTop(), originalBounds.top);
                        
                        /* Update animation attributes */
                        animation.setDuration(ANIMATION_DURATION_MS);
                        
                        /* Start to animate */
                        contentView.startAnimation(animation);
                        
                        /* Change frame to original bounds */
                        contentView.layout(originalBounds.left, originalBounds.top,
                                originalBounds.right, originalBounds.bottom);
                        
                        /* Move ends */
                        isMoving = false;
                    }
                    break;
                default:
                    break;
            }
        }
        
        // Always passed on so normal scrolling runs alongside the bounce.
        return super.dispatchTouchEvent(ev);
    }
}
