/*
 * An ImageView that clips its drawing to a shape, a circle by default. Subclasses override
 * addShape to supply another outline, which onDraw rebuilds on every frame from the current size.
 */
package com.e706.tthjk.ui.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class RoundImageView extends ImageView {

	/**
	 * One Path is reused on every draw rather than allocated per frame.
	 */
	private Path mPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Reset clears the previous outline. Without it, each draw would add another shape to the
		// same path.
		mPath.reset();
		addShape(mPath, getWidth(), getHeight());
		// The clip must be set before super.onDraw, otherwise the image is painted unclipped.
		canvas.clipPath(mPath);
		super.onDraw(canvas);
	}

	protected void addShape(Path path, float w, float h) {
		// The radius is half the shorter side. For example, a 100×60 view gets a circle of radius
		// 30 centred at (50, 30).
		path.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
	}
}
