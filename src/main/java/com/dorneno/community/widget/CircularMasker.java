/*
 * Covers the view with a translucent black scrim and cuts a transparent, anti-aliased circle out
 * of its centre. The scrim and the circle are drawn into an offscreen bitmap, so the CLEAR paint
 * erases only scrim pixels. That bitmap is then drawn over the view's canvas, and the circle's
 * radius is inset by the avatar_crop_padding dimension.
 */
package com.dorneno.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.dorneno.community.R;
import com.lorravel.frame.util.ResUtils;

public class CircularMasker extends View {

	private static final int SCRIM_COLOR = 0xCC000000;
	
	private int padding = 0;
	private Paint paint = null;
	private Bitmap maskBitmap = null;
	private Canvas maskCanvas = null;
	
	public CircularMasker(Context context) {
		this(context, null);
	}

	public CircularMasker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (maskBitmap == null) {
			// The bitmap is created at the size seen on the first draw and reused on every later
			// draw.
			maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888); 
			maskCanvas = new Canvas(maskBitmap);
		}
		// The radius is half the width left after padding on both sides; for example, width 600
		// and padding 30 give (600 - 60) / 2 = 270.
		final int dim = (getWidth() - padding * 2) / 2;
		// SRC mode overwrites every pixel, including the previous hole, so each draw starts again
		// from a full scrim.
		maskCanvas.drawColor(SCRIM_COLOR, PorterDuff.Mode.SRC);
		// cut a transparent circle out of the scrim
		maskCanvas.drawCircle(getWidth() / 2, getHeight() / 2, dim, paint);
		canvas.drawBitmap(maskBitmap, 0, 0, null);
	}
	
	private void initPaint() {
		padding = ResUtils.getDimensionPixelSize(getContext(), R.dimen.avatar_crop_padding);
		paint = new Paint();
		paint.setColor(0x00000000);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
	
}
