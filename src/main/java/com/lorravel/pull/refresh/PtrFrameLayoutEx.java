/*
 * Adds a direction lock to PtrFrameLayout's touch handling and installs a classic header as both
 * header view and UI handler. ACTION_DOWN records the start point and clears the lock. Each move
 * is then sent to dispatchTouchEventSuper until the drag passes the paging touch slop. A mostly
 * vertical drag is then handed to PtrFrameLayout's own dispatchTouchEvent for the rest of the
 * gesture, while a horizontal one stays on dispatchTouchEventSuper. UP or CANCEL clears the lock
 * again.
 */
package com.lorravel.pull.refresh;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Wraps the pull-to-refresh frame with a direction lock. Until a drag is judged vertical, events
 * go to dispatchTouchEventSuper(event) instead of the normal dispatch.
 */
public class PtrFrameLayoutEx extends PtrFrameLayout{

	private PtrClassicDefaultHeader header;
	/**
	 * True routes the current event to dispatchTouchEventSuper instead of
	 * super.dispatchTouchEvent.
	 */
	private boolean intercepting;
	/**
	 * Once true, the lock holds until the next DOWN, UP or CANCEL.
	 */
	private boolean directionDecided;
	private float downY, downX;
	private int touchSlop;
	
	public PtrFrameLayoutEx(Context context) {
		super(context);
		setup();
	}

	public PtrFrameLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public PtrFrameLayoutEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	private void setup() {
		// Density-scaled paging slop; a drag must exceed this distance on its axis before a
		// direction is chosen.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
		header = new PtrClassicDefaultHeader(getContext());
		// The header is added as the view and registered as a UI handler, so the same object is
		// displayed and receives the frame's refresh callbacks.
		this.setHeaderView(header);
		this.addPtrUIHandler(header);
	}
	
	/**
	 * 得到下拉刷新头部视图
	 */
	public PtrClassicDefaultHeader getHeader() {
		return header;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	    switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                intercepting = false;
                directionDecided = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercepting = false;
                directionDecided = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!directionDecided) {
                    // While undecided, every move goes to dispatchTouchEventSuper(event).
                    intercepting = true;
                    float ny = event.getY();
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(ny - downY);
                    // Equal distances, such as both 0 on a move that has not left the down point,
                    // decide nothing. With slop 16 and down at (100,100), a move to (130,110)
                    // gives dx 30 and dy 10, which is horizontal. A move to (105,140) gives dx 5
                    // and dy 40, which is vertical. Vertical needs dy above both dx and the slop.
                    if (dx != dy) {
                        // Need to make a decision
                        if (dx > touchSlop && dx > dy) {
                            intercepting = true;
                            directionDecided = true;
                        } else if (dy > touchSlop) {
                            intercepting = false;
                            directionDecided = true;
                        }
                    }
                }
                break;
        }
        // DOWN, UP and CANCEL set intercepting false first, so they take the normal
        // super.dispatchTouchEvent path.
        return intercepting ? dispatchTouchEventSuper(event) : super.dispatchTouchEvent(event);
	}
}
