/*
 * Builds a list footer in code that shows a small spinner and a status text for loading more
 * items. Its look depends on one of five status codes. setStatus is the single place that maps a
 * code to spinner visibility and text, and it also forces the footer visible. Clicks are passed to
 * a LoadAgain callback only while the status is BAD, so the footer acts as a retry button after a
 * load error. init builds the child views and starts in NOR.
 */
package com.e706.tthjk.ui.widget.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.framework.util.ScreenUtil;

/**
 * 适用于PullToRefreshListView和PullToRefreshGridView的底部加载更多布局。
 */
@SuppressLint("ResourceAsColor")
public class LoadMoreFtView extends LinearLayout implements
		View.OnClickListener {

	protected ProgressBar mProgressBar;
	protected TextView mTextView;
	protected int mStatus;
	/**
	 * Text shown in NUL status.
	 */
	protected static String NULL = "";
	protected LinearLayout mLLContent;
	protected LoadAgain mLoadagain;

	/**
	 * Status codes for setStatus. Any other value still makes the footer visible and stores the
	 * code, but leaves the spinner and text unchanged.
	 */
	public static final int LOAD = 1;
	public static final int NOR = 2;
	public static final int FINISH = 3;
	public static final int BAD = 4;
	public static final int NUL = 5;

	/**
	 * Retry callback, invoked from onClick only in BAD status.
	 */
	public interface LoadAgain {
		public void loadDataAgain();
	}

	/**
	 * 设置重新加载数据监听
	 * 
	 * @param loadagain
	 *            LoadAgain对象
	 */
	public void setmLoadagain(LoadAgain loadagain) {
		this.mLoadagain = loadagain;
	}

	public LoadMoreFtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreFtView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * @param context
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// The content row fills the width, wraps its height and centers the spinner followed by
		// the text.
		mLLContent = new LinearLayout(getContext());
		mLLContent.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(mLLContent);
		mProgressBar = new ProgressBar(context);
		mProgressBar.setIndeterminateDrawable(context.getResources()
					.getDrawable(R.drawable.bg_pull_refresh_loading));
		// The spinner is 18dp square. Its right margin of 10 is in raw pixels, not dp.
		LayoutParams params = new LayoutParams(
				ScreenUtil.dip2px(18),
				ScreenUtil.dip2px(18));
		params.setMargins(0, 0, 10, 0);
		mProgressBar.setLayoutParams(params);
		mTextView = new TextView(context);
		mTextView.setText(getResources().getString(
				R.string.common_loading_data));
		mTextView.setTextColor(getResources().getColor(
				R.color.light_black));
		mLLContent.setOrientation(LinearLayout.HORIZONTAL);
		mLLContent.setGravity(Gravity.CENTER);
		mLLContent.addView(mProgressBar);
		mLLContent.addView(mTextView);
		// The common_little dimension is used as equal padding above and below the row.
		int space = getResources().getDimensionPixelSize(
				R.dimen.common_little);
		mLLContent.setPadding(0, space, 0, space);
		// Must come after the spinner and text exist, since setStatus changes both.
		setStatus(NOR);
		// Registered on the whole footer, so a tap anywhere on it reaches onClick.
		setOnClickListener(this);
	}

	/**
	 * Gives both the content row and the footer itself the common background color.
	 */
	public void setDefBackgroundColor() {
		mLLContent.setBackgroundColor(getResources().getColor(
				R.color.common_background));
		this.setBackgroundColor(getResources().getColor(
				R.color.common_background));
    }

	/**
	 * @return int
	 */
	public int getStatus() {
		return mStatus;
	}

	/**
	 * @param status
	 *            int
	 */
	public void setStatus(int status) {
		// Every status change makes the footer visible, NUL included, so a caller that wants it
		// hidden must hide it after calling setStatus.
		setVisibility(View.VISIBLE);
		mStatus = status;
		switch (status) {
			case LOAD:
				mTextView.setText(getResources().getString(
						R.string.common_loading_data));
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case BAD:
				mProgressBar.setVisibility(View.GONE);
				mTextView.setText(getResources().getString(
						R.string.common_loading_error));
				break;
			case FINISH:
				mProgressBar.setVisibility(View.GONE);
				mTextView.setText(getResources().getString(
						R.string.common_loading_finish));
				break;
			// Idle state: shows the pull-up label with no spinner.
			case NOR:
				mTextView.setText(getResources().getString(
						R.string.pull_to_refresh_from_bottom_pull_label));
				mProgressBar.setVisibility(View.GONE);
				break;
			case NUL:
				mProgressBar.setVisibility(View.GONE);
				mTextView.setText(NULL);
				break;
		}
	}

	/* (non-Javadoc) 
	 * @see android.view.View.OnClickListener#onClick(android.view.View) 
	 */
	@Override
	public void onClick(View v) {
		// Taps in any status other than BAD do nothing.
		if (mStatus == BAD) {
			if (mLoadagain != null) {
				mLoadagain.loadDataAgain();
			}
		}
	}

	/**
	 * type:设置文字
	 *
	 * @param msg
	 *            void
	 *
	 */
	public void setText(String msg) {
		// The text stays until the next setStatus call replaces it.
		mTextView.setText(msg);
	};
}
