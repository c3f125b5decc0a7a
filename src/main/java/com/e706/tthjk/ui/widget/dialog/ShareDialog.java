/*
 * Shows four share targets and a cancel text in a full-width sheet pinned to the bottom of the
 * screen. A target tap reports the tapped view's id and a fixed index from 0 to 3 to the
 * IAdapterClickListener and then dismisses; cancel only dismisses. A tap outside the window also
 * cancels the dialog.
 */
package com.e706.tthjk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.framework.util.ScreenUtil;

public class ShareDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	
	private IAdapterClickListener mIAdapterClickListener;

	private TextView mTvWechat, mTvWechatFriend, mTvQq, mTvQzone;

	public ShareDialog(Context context, IAdapterClickListener listener) {
		super(context, R.style.ActionSheetDialogStyle);

		mContext = context;
		mIAdapterClickListener = listener;

		init(context);
	}

	private void init(Context context) {
		this.setCanceledOnTouchOutside(true);

		View view = View.inflate(context, R.layout.widget_dialog_share, null);
		setContentView(view);

		init(view);
	}

	private void init(View view) {
		mTvWechat = (TextView) view.findViewById(R.id.tv_wechat);
		mTvWechatFriend = (TextView) view.findViewById(R.id.tv_wechat_friend);
		mTvQq = (TextView) view.findViewById(R.id.tv_qq);
		mTvQzone = (TextView) view.findViewById(R.id.tv_qqzone);

		mTvWechat.setOnClickListener(this);
		mTvWechatFriend.setOnClickListener(this);
		mTvQq.setOnClickListener(this);
		mTvQzone.setOnClickListener(this);
		// Cancel needs no field, because onClick only checks its id.
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);

		Drawable wechatDrawable = mContext.getResources().getDrawable(R.drawable.ssdk_oks_classic_wechat);
		// setCompoundDrawables draws with the drawable's own bounds, so each icon is given a 40dp
		// square here; with empty bounds it would not show.
		wechatDrawable.setBounds(0, 0, ScreenUtil.dip2px(40), ScreenUtil.dip2px(40));
		mTvWechat.setCompoundDrawables(null, wechatDrawable, null, null);

		Drawable wechatFriendDrawable = mContext.getResources().getDrawable(R.drawable.ssdk_oks_classic_wechatmoments);
		wechatFriendDrawable.setBounds(0, 0, ScreenUtil.dip2px(40), ScreenUtil.dip2px(40));
		mTvWechatFriend.setCompoundDrawables(null, wechatFriendDrawable, null, null);

		Drawable qqDrawable = mContext.getResources().getDrawable(R.drawable.ssdk_oks_classic_qq);
		qqDrawable.setBounds(0, 0, ScreenUtil.dip2px(40), ScreenUtil.dip2px(40));
		mTvQq.setCompoundDrawables(null, qqDrawable, null, null);

		Drawable qzoneDrawable = mContext.getResources().getDrawable(R.drawable.ssdk_oks_classic_qzone);
		qzoneDrawable.setBounds(0, 0, ScreenUtil.dip2px(40), ScreenUtil.dip2px(40));
		mTvQzone.setCompoundDrawables(null, qzoneDrawable, null, null);

		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Bottom gravity plus full screen width anchors the sheet along the screen's bottom edge,
		// and the height stays as the layout sets it.
		params.gravity = Gravity.BOTTOM;
		params.alpha = 1f;
		params.width = ScreenUtil.getScreenWidth();
		window.setAttributes(params);

	}

	@Override
	public void onClick(View v) {
		// In each target case the listener runs while the dialog is still showing and dismiss
		// follows; a null listener skips the call but still dismisses.
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.dismiss();
			break;
		case R.id.tv_wechat:
			if(mIAdapterClickListener != null){
				mIAdapterClickListener.adapterClick(v.getId(), 0);
			}
			this.dismiss();
			break;
		case R.id.tv_wechat_friend:
			if(mIAdapterClickListener != null){
				mIAdapterClickListener.adapterClick(v.getId(), 1);
			}
			this.dismiss();
			break;
		case R.id.tv_qq:
			if(mIAdapterClickListener != null){
				mIAdapterClickListener.adapterClick(v.getId(), 2);
			}
			this.dismiss();
			break;
		case R.id.tv_qqzone:
			if(mIAdapterClickListener != null){
				mIAdapterClickListener.adapterClick(v.getId(), 3);
			}
			this.dismiss();
			break;

		default:
			break;
		}
	}

}
