/*
 * Lets a ListView nested in an ObservableScrollView decide, on each touch event, whether the
 * parent may intercept. While the parent is at its bottom the list keeps the touch, except when
 * the finger drags down with the list at its top, which gives scrolling back to the parent.
 * Dragging up with the parent at its bottom and the last item fully shown calls
 * DataModify.loadMoreData. Drag positions are stored after each decision, so every decision uses
 * positions from earlier events. With no parent set, it behaves as a plain ListView.
 */
package com.e706.tthjk.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 在ScrollView中嵌套ListView滑动冲突处理
 */
public class ParentScrollListView extends ListView {

	@SuppressWarnings("unused")
	private static final String TAG = ParentScrollListView.class
			.getSimpleName();

	private float mStartMotionY = 0f;
	private float mLastMotionY;
	private boolean mDragging = false;
	private int mTouchSlop;
	private ObservableScrollView mParentScrollView;

	boolean mDisallow;
	
	private DataModify callback;

	public void setCallback(DataModify callback) {
		this.callback = callback;
	}

	public ParentScrollListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ParentScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ParentScrollListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 设置需要滑动的父布局
	 * @param parentScrollView ViewGroup
	 */
	public void setParentScrollView(ViewGroup parentScrollView) {
		// The argument must be an ObservableScrollView; otherwise the cast throws
		// ClassCastException.
		this.mParentScrollView = (ObservableScrollView) parentScrollView;
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final ParentScrollListView self = this;
		boolean result = false;
		if(mParentScrollView == null){
			result = super.dispatchTouchEvent(ev);
		}else{
			// The parent is at its bottom when scrollY plus its height reaches its content range,
			// e.g. 900 + 600 >= 1500.
			if (mParentScrollView.getScrollY()
					+ mParentScrollView.getHeight() >= mParentScrollView
					.computeVerticalScrollRange()) {
				mDisallow = true;
			} else {
				mDisallow = false;
			}

			if(mDragging){
				// Start Y minus last Y: a negative value means the finger has moved down since
				// ACTION_DOWN, a positive value means it has moved up.
				float deltaY = mStartMotionY - mLastMotionY;
				if(Math.abs(deltaY) > mTouchSlop){
					if(deltaY < 0){  
						//向下拉
						if(self.getFirstVisiblePosition() == 0){  
							View view = self.getChildAt(0);  
							if(view != null){  
								int top = view.getTop();
								// When the first row sits exactly at the top, the list is fully
								// scrolled up, so the parent is allowed to take the drag.
								if(top == 0){
									mDisallow = false;
								}
							}  
						}  
					}
					if(deltaY > 0){
						int scrollY = mParentScrollView.getScrollY();
						int height = mParentScrollView.getHeight();
						int scrollViewMeasuredHeight = mParentScrollView.computeVerticalScrollRange();
						if(scrollY + height >= scrollViewMeasuredHeight){
							//向上拉
							int lastVisiblePosition = self.getLastVisiblePosition();
							if(self.getAdapter() != null && self.getAdapter().getCount() > 0){
								if(lastVisiblePosition == self.getAdapter().getCount() - 1){
									View lastView = self.getChildAt(getChildCount() - 1);
									if(lastView != null){
										// The last row counts as fully shown when its bottom is at
										// or above the list's bottom edge. loadMoreData runs on
										// every event that passes these checks, so it can be
										// called repeatedly during one drag.
										boolean isBottom = (lastView.getBottom() == getHeight() || lastView.getBottom() < getHeight());
										if(isBottom){
											if (callback != null) {
												callback.loadMoreData();
											}
										}
									}
								}
							}
						}else{
							mDisallow = false;
						} 
					}
				}
			}
			// The parent has already passed this event down, so the flag affects its interception
			// of the gesture's later events.
			mParentScrollView.requestDisallowInterceptTouchEvent(mDisallow);

			// Positions are recorded after the decision above, so the delta used there lags by one
			// event.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = ev.getY();
				mStartMotionY = ev.getY();
				break;
	
			case MotionEvent.ACTION_MOVE:
				mLastMotionY = ev.getY();
	
				if (!mDragging) {
					// Set on the first move; the delta check above only runs once this is true.
					mDragging = true;
				}
				break;
	
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Ending the gesture stops the delta checks until the next move.
				mDragging = false;
				break;
			}
			// Any exception from the ListView's own dispatch is caught, and the event is then
			// reported as unhandled (false).
			try {
				result = super.dispatchTouchEvent(ev);
			} catch (Exception e) {
			}
		}
		return result;
	} 


	/**
	 * Implemented by the owner to load the next page when the list is dragged past its end.
	 */
	public interface DataModify {
		public void loadMoreData();
	}

}
