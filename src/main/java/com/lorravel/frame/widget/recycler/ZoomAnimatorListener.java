package com.lorravel.frame.widget.recycler;

import android.view.ViewGroup;

import com.d.a.af;

class ZoomAnimatorListener implements af.b_2 {

	final ZoomRecyclerView owner;
	
	ZoomAnimatorListener(ZoomRecyclerView owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(af va) {
		ViewGroup.LayoutParams lps = owner.headerImage.getLayoutParams(); 
		// The unboxing cast requires the animated value to be an Integer.
		lps.height = (Integer)va.u();
		owner.headerImage.requestLayout();
	}
	
}
