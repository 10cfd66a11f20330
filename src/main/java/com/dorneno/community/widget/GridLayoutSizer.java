/*
 * Sizes GridImageLayout's tiles after layout. The screen width is used, or the parent's measured
 * width when the screen width is not positive. The gaps between columns are taken off before the
 * width is split into three square tiles, and each gap is the left margin of grid_view_padding.
 * Each row then gets one tile of height.
 */
package com.dorneno.community.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorneno.community.R;
import com.dorneno.community.app.AppFlags;

class GridLayoutSizer implements Runnable {

	final GridImageLayout layout;
	
	GridLayoutSizer(GridImageLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void run() {
		final Context context = layout.getContext();
		final View padding = layout.findViewById(R.id.grid_view_padding);
		final LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) padding.getLayoutParams();
		final int spacing = lp1.leftMargin;
		int screenWidth = AppFlags.getScreenWidth(context);
		if (screenWidth <= 0) {
			screenWidth = ((View) layout.getParent()).getMeasuredWidth();
		}
		// For example, width 1080 and spacing 15 give (1080 - 2 * 15) / 3 = 350.
		layout.tileWidth = (screenWidth - (GridImageLayout.COLUMN_COUNT - 1) * spacing) / GridImageLayout.COLUMN_COUNT;
		layout.tileHeight = layout.tileWidth;
		
		final LinearLayout.LayoutParams lp2 = 
				(LinearLayout.LayoutParams) layout.soleLayout.getLayoutParams();
		// The sole area is two tiles plus one gap high; for example, 15 + 350 * 2 = 715.
		lp2.height = spacing + layout.tileWidth * (GridImageLayout.ROW_COUNT - 1);
		layout.soleLayout.setLayoutParams(lp2);
		
		final LinearLayout.LayoutParams lp3 = 
				(LinearLayout.LayoutParams) layout.line0Layout.getLayoutParams();
		lp3.height = layout.tileWidth;
		layout.line0Layout.setLayoutParams(lp3);
		final LinearLayout.LayoutParams lp4 = 
				(LinearLayout.LayoutParams) layout.line1Layout.getLayoutParams();
		lp4.height = layout.tileWidth;
		layout.line1Layout.setLayoutParams(lp4);
		final LinearLayout.LayoutParams lp5 = 
				(LinearLayout.LayoutParams) layout.line2Layout.getLayoutParams();
		lp5.height = layout.tileWidth;
		layout.line2Layout.setLayoutParams(lp5);
	}

}
