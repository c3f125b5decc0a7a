/*
 * Shows a toast whose view is a text inflated from widget_toast_black, centred on screen.
 */
package com.e706.tthjk.ui.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.e706.tthjk.server.R;

/**
 * 居中的黑底提示
 */
public class ToastBlack {

	public static void showText(Context context, String text, boolean isLong) {
		// The cast requires the layout's root to be a TextView, because the text is set on it
		// directly.
		TextView view = (TextView) View.inflate(context, R.layout.widget_toast_black, null);
		view.setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// isLong picks LENGTH_LONG, otherwise LENGTH_SHORT.
		toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}
}
