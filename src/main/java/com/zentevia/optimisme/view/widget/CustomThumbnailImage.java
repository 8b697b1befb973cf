/*
 * Image view that clips its drawing to a rounded rectangle the size of the view before drawing the
 * image.
 */
package com.zentevia.optimisme.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CustomThumbnailImage extends AppCompatImageView {
	/**
	 * Static, so one radius applies to every instance; the default of 0 leaves square corners.
	 */
	public static float cornerRadius = 0.0f;
	
	public CustomThumbnailImage(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path clippingPath = new Path();
		RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
		clippingPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		canvas.clipPath(clippingPath);
		super.onDraw(canvas);
	}
	
}
