/*
 * An overlay placed above a list. It inflates a loading panel and a failed/empty panel into this
 * frame and switches between them according to the type passed to show.
 */
package com.e706.tthjk.ui.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.e706.tthjk.server.R;

/**
 * 列表上层的提示：1 加载中，2 加载失败，5 空数据文字；点击失败/空提示回调layout_load_faile
 */
public class TipsLayout extends FrameLayout {

	public interface ITipsLayoutListener {
		void onTipLayoutClick(int btnId);
	}

	private View mLoading, mFailed;
	private TextView mTvFailed;
	private ITipsLayoutListener mListener;

	public TipsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.widget_tip_loading, this);
		inflate(context, R.layout.widget_tip_load_failed, this);
		mLoading = findViewById(R.id.layout_loading);
		mFailed = findViewById(R.id.layout_load_faile);
		mTvFailed = (TextView) findViewById(R.id.tv_loading_wrong);
		// The callback passes the failed panel's own id. A listener has to be set through
		// setITipsLayoutListener before this panel is clicked.
		mFailed.setOnClickListener(v -> mListener.onTipLayoutClick(v.getId()));
	}

	public void setITipsLayoutListener(ITipsLayoutListener listener) {
		mListener = listener;
	}

	public void show(int type) {
		// Uses the common_loading_click_refresh string as the panel text.
		show(type, getResources().getString(R.string.common_loading_click_refresh));
	}

	public void show(int type, String text) {
		setVisibility(VISIBLE);
		// Only type 1 shows the loading panel. Every other type, such as 2 or 5, shows the failed
		// panel with the given text.
		mLoading.setVisibility(type == 1 ? VISIBLE : GONE);
		mFailed.setVisibility(type == 1 ? GONE : VISIBLE);
		// The text is set even for type 1, where its panel is hidden.
		mTvFailed.setText(text);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
