/*
 * Makes a ScrollView pass some drags through to its children instead of intercepting them:
 * horizontal drags, and downward drags once it is already scrolled to the top. Finger travel is
 * summed per gesture in fields that are reset on each down event. computeVerticalScrollRange is
 * made public so that a nested list can check whether this view is scrolled to its bottom.
 */
package com.e706.tthjk.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 可以监控滚动的ScrollView。
 * 
 */
public class ObservableScrollView extends ScrollView {

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The touch slop distance.
	 */
	private int mTouchSlop;

	{
		// Instance initializer; it runs after the super constructor, so getContext is already
		// available.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	
    /**
     * 获取滚动区域的高度
     */
    @Override
    public int computeVerticalScrollRange() {
        // Only widens access from protected to public; the result is unchanged.
        return super.computeVerticalScrollRange();
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean intercept = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 记录手指按下时的位置
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			// Travel is summed as absolute values over the whole gesture, e.g. moves of +5 and -5
			// px add 10 to yDistance.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			// Signed change since the previous move; positive means the finger moved down.
			float deltaY = curY - yLast;
			xLast = curX;
			yLast = curY;
			// 横向滑动，或下滑且已滑到顶部的时候不拦截，让事件继续向下
			if (xDistance > yDistance || (yDistance > mTouchSlop && deltaY > 0 && getScrollY() == 0))
				return intercept;
		}
		
		// Reached for down, up and any move not excluded above; for these, ScrollView's own rules
		// decide whether to intercept.
		intercept = super.onInterceptTouchEvent(ev);

		return intercept;

	}
	
	private float xDistance, yDistance, xLast, yLast;

}
