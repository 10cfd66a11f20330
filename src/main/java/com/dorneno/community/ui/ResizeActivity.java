/*
 * Turns keyboard show and hide events from the layout with id sky_layout_resize into MSG_RESIZE
 * messages posted to resizeHandler. Subclasses supply onResizeChanged.
 */
package com.dorneno.community.ui;

import android.os.Handler;
import android.os.Message;

import com.dorneno.community.R;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.widget.RichLinearLayout;

/**
 * Basic activity that need to handle soft keyboard show/hide event.
 */
public abstract class ResizeActivity extends RootActivity
		implements RichLinearLayout.SizeChangeListener {

	final static int MSG_RESIZE = 1;
	private final static int RESIZE_SHRINK = 1;
	final static int RESIZE_EXPAND = 2;

	@Override
	protected void initViews() {
		// Subclasses that override initViews must keep this call, or keyboard toggles are never
		// reported.
		RichLinearLayout layout = (RichLinearLayout) findViewById(R.id.sky_layout_resize);
		layout.setEventListener(this);
	}

	@Override
	public void onKeyboardToggled(RichLinearLayout view, boolean shown) {
		Message message = resizeHandler.obtainMessage();
		message.what = MSG_RESIZE;
		// A shown keyboard maps to RESIZE_EXPAND (2) and a hidden one to RESIZE_SHRINK (1).
		message.arg1 = shown ? RESIZE_EXPAND : RESIZE_SHRINK;
		resizeHandler.sendMessage(message);
	}

	// Handle keyboard shown/hidden in the UI thread.
	private final Handler resizeHandler = new ResizeHandler(this);

	protected abstract void onResizeChanged(boolean expand);

}
