/*
 * A plain View subclass with only the XML constructor and no drawing or behaviour of its own.
 */
package com.e706.tthjk.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件（仅供监听接口引用）
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
