/*
 * Share page. It shows the cached invite code, and its title-bar button opens the same share
 * dialog as the invite summary screen. Each of the four targets sends the app name, a fixed invite
 * text and a fixed download page through ShareHelper. As the PlatformActionListener, the activity
 * toasts whether the share was cancelled, succeeded or failed.
 */
package com.e706.tthjk.ui.activity.user.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.logic.business.ShareHelper;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.ShareDialog;
import com.framework.base.BaseWorkerFragmentActivity;

import java.util.HashMap;

public class UserShareActivity extends BaseWorkerFragmentActivity implements
		PlatformActionListener {

	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_share;
	private TextView tv_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_share);
		setStatusBarTint(this);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("分享页");
		// The title bar's btn_send button is reused as the share button and made visible here;
		// onClick dispatches on its id.
		btn_share = (Button) findViewById(R.id.btn_send);
		btn_share.setText("分享");
		btn_share.setVisibility(View.VISIBLE);
		btn_share.setOnClickListener(this);
		tv_code = (TextView) findViewById(R.id.tv_code);
		// The code is read from the local cache once, when the view is built.
		String code=AppDataCache.getInstance().getInviteCode();
		tv_code.setText(code);
	}

	private void share() {
		// Declared final so the anonymous listener below can capture it.
		final String title = getString(R.string.app_name);
		ShareDialog shareDialog = new ShareDialog(this,
				new IAdapterClickListener() {

					@Override
					public void adapterClick(int id, int position) {
						// id is the view id of the tapped target in ShareDialog, and position is
						// unused. An id matching no case shares nothing.
						switch (id) {
						case R.id.tv_wechat:
							ShareHelper
									.getInstance(UserShareActivity.this)
									.shareToWechat(title, "邀请好友下载", "",
											"http://a.app.qq.com/o/simple.jsp?pkgname=com.e706.tthjk",
											UserShareActivity.this);

							break;
						case R.id.tv_wechat_friend:
							ShareHelper
									.getInstance(UserShareActivity.this)
									.shareToWechatMoment(title, "邀请好友下载", "",
											"http://a.app.qq.com/o/simple.jsp?pkgname=com.e706.tthjk",
											UserShareActivity.this);

							break;
						case R.id.tv_qq:
							ShareHelper
									.getInstance(UserShareActivity.this)
									.shareToQQ(title, "邀请好友下载", "",
											"http://a.app.qq.com/o/simple.jsp?pkgname=com.e706.tthjk",
											UserShareActivity.this);

							break;
						case R.id.tv_qqzone:
							ShareHelper
									.getInstance(UserShareActivity.this)
									.shareToQZone(title, "邀请好友下载", "",
											"http://a.app.qq.com/o/simple.jsp?pkgname=com.e706.tthjk",
											UserShareActivity.this);

							break;
						}

					}
				});
		shareDialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_send:
			share();
			break;
		}
	}

	/**
	 * The arguments are ignored; the toast depends only on which callback ran.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		showToast("分享取消");
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		showToast("分享成功");
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		showToast("分享失败");
	}
}
