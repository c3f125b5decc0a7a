/*
 * Turns confirmed single taps on an ImageView into one of two callbacks. The constructor installs
 * itself as the view's touch listener and feeds every event to a GestureDetector. onTap then maps
 * the drawable's bounds through the view's image matrix to decide whether the tap landed on the
 * picture or on the space around it.
 */
package com.e706.tthjk.ui.activity.chat.widget.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 大图的单击处理：点在图片上报 OnPhotoTapListener（相对坐标 0~1），点在图片外报 OnViewTapListener
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private final ImageView mImageView;
	private final GestureDetector mDetector;
	private OnPhotoTapListener mPhotoTapListener;
	private OnViewTapListener mViewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}
		});
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned as the touch result, so it decides whether the view
		// takes the rest of the gesture.
		return mDetector.onTouchEvent(event);
	}

	/**
	 * With no drawable, rect stays null and every tap goes to the view listener.
	 */
	void onTap(float x, float y) {
		Drawable d = mImageView.getDrawable();
		RectF rect = null;
		if (d != null) {
			rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// The image matrix places the drawable in content coordinates, and padding is then
			// added to reach view coordinates. Example: a 100x50 drawable scaled by 2 with 10 px
			// padding maps to (10,10)-(210,110), and a tap at (110,60) reports (0.5, 0.5).
			mImageView.getImageMatrix().mapRect(rect);
			rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
		}
		// A tap on the picture with no photo listener is dropped; it does not fall through to the
		// view listener.
		if (rect != null && rect.contains(x, y)) {
			if (mPhotoTapListener != null) {
				mPhotoTapListener.onPhotoTap(mImageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
			}
		} else if (mViewTapListener != null) {
			mViewTapListener.onViewTap(mImageView, x, y);
		}
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}
}
