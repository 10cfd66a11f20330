/*
 * Makes GridImageLayout's single-image area a square as wide as the layout's parent, starting from
 * a copy of soleLayout's params. It stores that width in tileHeight, which loadImages uses as the
 * sole image's load size.
 */
package com.dorneno.community.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorneno.community.R;

class SoleImageSizer implements Runnable {

	final GridImageLayout layout;
	
	SoleImageSizer(GridImageLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void run() {
		RelativeLayout soleImageLayout = (RelativeLayout) layout.findViewById(R.id.grid_layout_sole_image);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(LinearLayout.LayoutParams) layout.soleLayout.getLayoutParams());
		lp.width = ((View) layout.getParent()).getMeasuredWidth();
		lp.height = lp.width;
		lp.weight = 1f;
		soleImageLayout.setLayoutParams(lp);
		layout.tileHeight = lp.width;
	}

}
