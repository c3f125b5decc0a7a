/*
 * Declares a public and an internal way to set a widget's empty view.
 */
package com.e706.tthjk.ui.widget.pulltorefresh;

import android.view.View;

/**
 * 空View的通用方法
 * 
 */
public abstract interface EmptyViewMethodAccessor {
	public abstract void setEmptyViewInternal(View emptyView);

	public abstract void setEmptyView(View paramView);
}
