/*
 * A WebView subclass that adds nothing beyond the two-argument constructor used when inflating
 * from XML.
 */
package com.e706.tthjk.ui.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 网页显示
 */
public class LoadingWebView extends WebView {

	public LoadingWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
