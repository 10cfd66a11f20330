/*
 * Runs ZoomRecyclerView's scroll and layout messages on the handler's thread. It changes the
 * owner's header image height directly through the owner's package-visible fields.
 */
package com.lorravel.frame.widget.recycler;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

class ZoomHandler extends Handler {
	
	final ZoomRecyclerView owner;
	
	ZoomHandler(ZoomRecyclerView owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ZoomRecyclerView.MSG_SCROLL:
			handleScroll(msg);
			break;
			
		case ZoomRecyclerView.MSG_LAYOUT:
			handleLayout(msg);
			break;

		default:
			break;
		}
	}
	
	private void handleScroll(Message msg) {
		// stretch is how far the header currently stands above baseHeight; with baseHeight 600 and
		// maxHeight 900, the band edges are 100 and 200.
		owner.stretch = owner.headerImage.getLayoutParams().height - owner.baseHeight;
		
		if (owner.stretch < (owner.maxHeight - owner.baseHeight)/3) {
			// In the lowest band, with height 650 (stretch 50): a pull of arg1 -30 adds 30, while
			// an upward scroll of 80 subtracts only min(80, 50) = 50, stopping at baseHeight.
			owner.headerImage.getLayoutParams().height -= Math.min(msg.arg1, Math.max(owner.stretch, 0));
			
		} else if (owner.stretch > (owner.maxHeight - owner.baseHeight)/3*2) {
			// Above two thirds, integer division damps the change; arg1 -30 gives (-10)*2, so the
			// height grows by 20.
			owner.headerImage.getLayoutParams().height -= (msg.arg1/3)*2;
			
		} else {
			ViewGroup.LayoutParams lps = owner.headerImage.getLayoutParams();
			// In the middle band, arg1 -30 gives -10*1.5 = -15.0, and the compound assignment
			// casts it back to int, so the height grows by 15.
			lps.height -= (msg.arg1/3)*1.5;
		}
		
		owner.headerImage.requestLayout();
	}
	
	private void handleLayout(Message msg) {
		if (msg.obj != null) {
			
			View v = (View) msg.obj;
			// Moves the header row so that its top sits at 0 and its bottom stays where it is.
			v.layout(v.getLeft(), 0, v.getRight(), v.getBottom());
		}
		
		owner.headerImage.requestLayout();
	}
	
}
