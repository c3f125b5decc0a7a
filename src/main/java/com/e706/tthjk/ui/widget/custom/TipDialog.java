/*
 * A confirmation dialog with a title, a message and sure/cancel buttons. Both buttons route
 * through onClick, which closes the dialog before forwarding the pressed button to the caller's
 * listener.
 */
package com.e706.tthjk.ui.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.e706.tthjk.server.R;

/**
 * 确认提示框，点击确定/取消后关闭并把按钮交给监听
 */
public class TipDialog extends Dialog implements View.OnClickListener {

	private TextView mTvTitle, mTvMessage;
	private View.OnClickListener mListener;

	public TipDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.Alert_Dialog_Style);
		mListener = listener;
		setContentView(R.layout.widget_dialog_tip);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		findViewById(R.id.dialog_btn_sure).setOnClickListener(this);
		findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
	}

	/**
	 * A String argument selects this overload over Dialog.setTitle(CharSequence), so the text goes
	 * into the layout's title view.
	 */
	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	public void setMessage(String message) {
		mTvMessage.setText(message);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The listener receives the button view itself, so it tells sure from cancel by the view
		// id.
		mListener.onClick(v);
	}
}
