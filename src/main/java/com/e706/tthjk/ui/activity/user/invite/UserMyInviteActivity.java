/*
 * Invitation summary screen. It shows the user's cached invite code and fetches two invite lists,
 * from Config.MY_USER_1 and Config.MY_USER_2, displaying only how many people each list holds.
 * Tapping either row opens UserMyInviteListActivity with type 1 or 2, which picks the same
 * endpoint to show the full list. The invite button opens a share dialog whose four targets all
 * send the app name, a fixed invite text and a fixed download page through ShareHelper. This
 * activity acts as the PlatformActionListener that toasts the outcome.
 */
package com.e706.tthjk.ui.activity.user.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.UserInviteEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.logic.business.ShareHelper;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.e706.tthjk.ui.widget.dialog.ShareDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class UserMyInviteActivity extends BaseWorkerFragmentActivity implements
		PlatformActionListener {
	private ImageView iv_back;
	private TextView tv_title;
	/**
	 * rl_frist and rl_second are the tappable rows for the first and second invite lists; their
	 * counts go into tv_frist_num and tv_second_num.
	 */
	private RelativeLayout rl_frist;
	private RelativeLayout rl_second;
	private TextView tv_frist_num;
	private TextView tv_second_num;
	private TextView tv_code;
	private Button btn_invite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_my_invite);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("我的邀请");
		rl_frist = (RelativeLayout) findViewById(R.id.rl_frist);
		rl_second = (RelativeLayout) findViewById(R.id.rl_second);
		rl_frist.setOnClickListener(this);
		rl_second.setOnClickListener(this);
		tv_frist_num = (TextView) findViewById(R.id.tv_frist_num);
		tv_second_num = (TextView) findViewById(R.id.tv_second_num);
		tv_code = (TextView) findViewById(R.id.tv_code);
		btn_invite = (Button) findViewById(R.id.btn_invite);
		btn_invite.setOnClickListener(this);
	}

	private void initData() {
		// The code comes straight from the local cache, with no request needed.
		String code = AppDataCache.getInstance().getInviteCode();
		tv_code.setText(code);
		// Both requests are started back to back. Each callback writes only its own count view, so
		// the order in which they arrive does not matter.
		getInvite1();
		getInvite2();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite:
			share();
			break;
		case R.id.rl_frist:
			Intent intent = new Intent(this, UserMyInviteListActivity.class);
			// The "type" extra selects the endpoint in the list screen: 1 for MY_USER_1, anything
			// else for MY_USER_2.
			intent.putExtra("type", 1);
			startAnimationActivity(intent);
			break;
		case R.id.rl_second:
			Intent it = new Intent(this, UserMyInviteListActivity.class);
			it.putExtra("type", 2);
			startAnimationActivity(it);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;

		}
	}

	private void share() {
		// Declared final so the anonymous listener below can read it.
		final String title = getString(R.string.app_name);
		ShareDialog shareDialog = new ShareDialog(this,
				new IAdapterClickListener() {

					@Override
					public void adapterClick(int id, int position) {
						// id is the view id of the tapped share target, and position is not used.
						// Every target gets the same title and text, an empty third argument and
						// the same page.
						switch (id) {
						case R.id.tv_wechat:
							ShareHelper.getInstance(UserMyInviteActivity.this)
									.shareToWechat(title, "邀请好友下载", "",
											"http://a.app.qq.com/o/simple.jsp?pkgname=com.e706.tthjk",
											UserMyInviteActivity.this);

							break;
						case R.id.tv_wechat_friend:
							ShareHelper
									.getInstance(UserMyInviteActivity.this)
									.shareToWechatMoment(title, "邀请好友下载", "",
											"http://a.app.qq.com/o/simple.jsp?pkgname=com.e706.tthjk",
											UserMyInviteActivity.this);

							break;
						case R.id.tv_qq:
							ShareHelper.getInstance(UserMyInviteActivity.this)
									.shareToQQ(title, "邀请好友下载", "",
											"http://a.app.qq.com/o/simple.jsp?pkgname=com.e706.tthjk",
											UserMyInviteActivity.this);

							break;
						case R.id.tv_qqzone:
							ShareHelper
									.getInstance(UserMyInviteActivity.this)
									.shareToQZone(title, "邀请好友下载", "",
											"http://a.app.qq.com/o/simple.jsp?pkgname=com.e706.tthjk",
											UserMyInviteActivity.this);

							break;
						}

					}
				});
		shareDialog.show();
	}

	private void getInvite1() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		// No parameters are sent; the 1 is only the initial capacity of the empty table.
		AsyncHttpTask.post(Config.MY_USER_1, new Hashtable<String, Object>(1),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(
									UserMyInviteActivity.this, data, error));
						} else {

							// The count shown is the size of the parsed list, so three entries
							// display "3人".
							List<UserInviteEntity> tempList = HttpParseHelper
									.getInstance().parserUserInviteListResponse(
											data);
							tv_frist_num.setText(tempList.size() + "人");

						}
					}
				}, false, false, true);
	}

	/**
	 * Mirrors getInvite1 but for Config.MY_USER_2 and the second count view; both methods reuse
	 * the same mLoadingDialog.
	 */
	private void getInvite2() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.MY_USER_2, new Hashtable<String, Object>(1),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(
									UserMyInviteActivity.this, data, error));
						} else {

							List<UserInviteEntity> tempList = HttpParseHelper
									.getInstance().parserUserInviteListResponse(
											data);
							tv_second_num.setText(tempList.size() + "人");

						}
					}
				}, false, false, true);
	}

	/**
	 * The three PlatformActionListener callbacks ignore their arguments and only toast whether a
	 * share started from this screen was cancelled, succeeded or failed.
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
