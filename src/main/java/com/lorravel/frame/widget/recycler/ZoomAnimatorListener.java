/*
 * Applies each value from a ValueAnimator as the owner's header image height and requests a
 * layout, so that the header eases toward the animation's end value.
 */
package com.lorravel.frame.widget.recycler;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class ZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	final ZoomRecyclerView owner;
	
	ZoomAnimatorListener(ZoomRecyclerView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator va) {
		ViewGroup.LayoutParams lps = owner.headerImage.getLayoutParams(); 
		// The animator must be built with ofInt, because the value is cast to Integer.
		lps.height = (Integer)va.getAnimatedValue();
		owner.headerImage.requestLayout();
	}
	
}
