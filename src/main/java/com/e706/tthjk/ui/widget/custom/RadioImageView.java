/*
 * An ImageView with rounded corners, made by replacing RoundImageView's circular clip shape with a
 * rounded rectangle.
 */
package com.e706.tthjk.ui.widget.custom;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆角图片
 */
public class RadioImageView extends RoundImageView {

	public RadioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addShape(Path path, float w, float h) {
		// The corner radius is an eighth of the width, whatever the height. For example, an 80 px
		// wide view gets 10 px corners.
		path.addRoundRect(0, 0, w, h, w / 8, w / 8, Path.Direction.CW);
	}
}
