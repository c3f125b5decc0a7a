/*
 * A GridView that measures its full content height, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.e706.tthjk.ui.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部高度、不滚动的GridView
 */
public class IGridView extends GridView {

	public IGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, and shifting right by two keeps this
		// size inside the remaining 30-bit size field. AT_MOST with this huge bound lets GridView
		// report the height of all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
