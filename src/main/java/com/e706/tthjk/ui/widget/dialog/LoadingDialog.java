/*
 * A loading dialog with one message line that touching outside does not close. setMessage and show
 * check the calling thread and repost themselves to the main looper when called from elsewhere.
 */
package com.e706.tthjk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.e706.tthjk.server.R;

/**
 * 加载中对话框，可在非UI线程调用（dismiss由Dialog自身转到创建它的主线程）
 */
public class LoadingDialog extends Dialog {

	private TextView mTvMessage;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public LoadingDialog(Context context) {
		super(context, R.style.Alert_Dialog_Style);
		setContentView(R.layout.widget_dialog_loading);
		setCanceledOnTouchOutside(false);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
	}

	// 在主线程返回true，否则转到主线程执行r
	private boolean onMain(Runnable r) {
		// On any other thread the runnable is posted and false is returned, so the caller skips
		// its direct UI work. The posted call re-enters on the main thread and does that work
		// there.
		if (Looper.myLooper() == Looper.getMainLooper()) return true;
		mHandler.post(r);
		return false;
	}

	public void setMessage(String msg) {
		if (onMain(() -> setMessage(msg))) mTvMessage.setText(msg);
	}

	@Override
	public void show() {
		if (onMain(this::show)) super.show();
	}
}
