/*
 * Draws a five-star rating row: the constructors build 14dp stars, init rebuilds them at a given
 * pixel size and can make them clickable, and setStar fills stars and stores the value getStar
 * returns. Tapping star i calls setStar(i + 1), which redraws the row and reports to the
 * OnStarChangeListener, while setStar(double) redraws without reporting.
 */
package com.e706.tthjk.ui.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.e706.tthjk.server.R;
import com.framework.util.ScreenUtil;

public class Star extends LinearLayout {

	/**
	 * starId is the row's own view id, so one listener can serve several rating rows.
	 */
	public interface OnStarChangeListener {
		public void setStar(int starId, int position);
	}

	private OnStarChangeListener mOnStarChangeListener;

	public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
		mOnStarChangeListener = onStarChangeListener;
	}

	private int mStarNum = 0;

	public Star(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultInit();
	}

	public Star(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultInit();
	}

	private void defaultInit() {
		this.setGravity(Gravity.CENTER);

		int defaultHeight = ScreenUtil.dip2px(14);

		LayoutParams ivLp = new LayoutParams(defaultHeight, defaultHeight);
		// The first four stars get a right gap of a quarter of their height (a height of 40 px
		// gives 10 px); the fifth has none, so the centered row ends flush.
		ivLp.rightMargin = defaultHeight / 4;
		LayoutParams ivLastLp = new LayoutParams(defaultHeight, defaultHeight);

		for (int i = 0; i < 5; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setImageResource(R.drawable.ic_user_star_uncheck);
			if (i == 4) {
				addView(iv, ivLastLp);
			} else {
				addView(iv, ivLp);
			}
		}
	}

	public void init(final int height) {
		init(height, false);
	}

	public void init(final int height, boolean isClickEnable) {

		// Clears the old stars and their listeners so repeat calls resize the row instead of
		// adding children; mStarNum is kept even though every star now shows unchecked.
		this.removeAllViews();

		LayoutParams ivLp = new LayoutParams(height, height);
		ivLp.rightMargin = height / 4;
		LayoutParams ivLastLp = new LayoutParams(height, height);

		for (int i = 0; i < 5; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setImageResource(R.drawable.ic_user_star_uncheck);
			if (i == 4) {
				addView(iv, ivLastLp);
			} else {
				addView(iv, ivLp);
			}
		}

		if (isClickEnable) {
			for (int i = 0; i < 5; i++) {
				final int position = i;
				ImageView iv = (ImageView) getChildAt(i);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// setStar(int) notifies the listener once.
						setStar(position + 1);
					}
				});
			}
		}
	}

	/**
	 * 根据提供的评级设定星级显示
	 * 
	 * @param number
	 *            星级
	 */
	public void setStar(int number) {
		// With fewer than five children nothing is drawn, stored or reported.
		if (getChildCount() >= 5) {
			mStarNum = number;
			for (int i = 0; i < 5; i++) {
				ImageView iv = (ImageView) getChildAt(i);
				// Star i fills when number > i: 3 fills indices 0 to 2, 0 or less clears all, and
				// anything above 5 fills all five.
				iv.setImageResource(number > i ? R.drawable.ic_user_star_check : R.drawable.ic_user_star_uncheck);
			}

			if (mOnStarChangeListener != null) {
				mOnStarChangeListener.setStar(getId(), number);
			}

		}
	}

	public void setStar(double number) {
		if (getChildCount() >= 5) {
			// The cast truncates but the images compare the full value: 3.5 stores 3 yet fills
			// indices 0 to 3, four stars.
			mStarNum = (int) number;
			for (int i = 0; i < 5; i++) {
				ImageView iv = (ImageView) getChildAt(i);
				iv.setImageResource(number > i ? R.drawable.ic_user_star_check : R.drawable.ic_user_star_uncheck);
			}
		}
	}

	/**
	 * 返回当前设定的评级数值
	 * 
	 * @return 评级
	 */
	public int getStar() {
		return mStarNum;
	}

	public void setEnable(boolean isEnable) {
		// Disabled stars do not run their click listeners, so this turns touch rating off without
		// removing them.
		for (int i = 0; i < getChildCount(); i++) {
			ImageView iv = (ImageView) getChildAt(i);
			iv.setEnabled(isEnable);
		}
	}
}
