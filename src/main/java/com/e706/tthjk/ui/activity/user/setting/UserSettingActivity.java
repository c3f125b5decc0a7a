/*
 * Settings screen. Taps on its rows open the feedback, about, help, update and chat screens, the
 * switch toggles push reception on the server, and logout asks for confirmation first. Both the
 * push request and the logout request show the shared mLoadingDialog and post to the server. They
 * change AppDataCache only when HttpErrorHelper finds no error in the response. Otherwise the
 * reason is shown as a toast and the cached state is left as it was.
 */
package com.e706.tthjk.ui.activity.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.app.FragmentActivityManager;
import com.e706.tthjk.app.TthjkApplication;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.activity.ChatActivity;
import com.e706.tthjk.ui.activity.login.LoginActivity;
import com.e706.tthjk.ui.widget.custom.TipDialog;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.Hashtable;

public class UserSettingActivity extends BaseWorkerFragmentActivity {

	private TextView tv_title;
	/** 返回 */
	private ImageView iv_back;
	// 切换开关
	private ImageView iv_switch;
	// 关于我们
	private RelativeLayout rl_aboutus;
	// 帮助中心
	private RelativeLayout rl_help;
	// 版本更新
	private RelativeLayout rl_update;
	// 意见反馈
	private RelativeLayout rl_feedback;
	// 客服投诉
	private RelativeLayout rl_complain;
	// 接收推送
	private RelativeLayout rl_push;
	// 退出登录
	private Button btn_logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks views up with findViewById, so it must run after the layout is set.
		setContentView(R.layout.activity_user_setting);
		setStatusBarTint(this);
		initView();

	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Every clickable view uses this activity as its listener, and onClick tells them apart by
		// view id.
		iv_back.setOnClickListener(this);
		tv_title.setText("设置");
		
		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);

		// 初始化
		rl_push = (RelativeLayout) findViewById(R.id.rl_push);
		rl_aboutus = (RelativeLayout) findViewById(R.id.rl_about);
		rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_complain = (RelativeLayout) findViewById(R.id.rl_complaint);
		rl_aboutus.setOnClickListener(this);
		rl_help.setOnClickListener(this);
		rl_update.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_complain.setOnClickListener(this);
		// 设置接收推送开关
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		iv_switch.setOnClickListener(this);
		// 判断当前接收推送开关
		if (AppDataCache.getInstance().getReceivePush()) {
			iv_switch.setImageResource(R.drawable.ic_switch_on);
		} else {
			iv_switch.setImageResource(R.drawable.ic_switch_off);
		}
		
		// Created here and reused by receivePush. loginOut also guards against it being null.
		mLoadingDialog = new LoadingDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_feedback:
			startAnimationActivity(new Intent(this, UserFeedBackActivity.class));
			break;
		case R.id.iv_switch:
			// 当前是否接收推送
			boolean isReceive = AppDataCache.getInstance().getReceivePush();
			// The image flips as soon as it is tapped. The cached flag only flips once the server
			// reports success; a failure turns the image back to the cached state.
			if (!isReceive) {
				receivePush(1);
				iv_switch.setImageResource(R.drawable.ic_switch_on);
			} else {
				receivePush(2);
				iv_switch.setImageResource(R.drawable.ic_switch_off);
			}
			break;
		case R.id.rl_about:
			startAnimationActivity(new Intent(this, UserAboutUsActivity.class));
			break;
		case R.id.rl_help:
			startAnimationActivity(new Intent(this, UserHelpListActivity.class));
			break;
		case R.id.rl_update:
			startAnimationActivity(new Intent(this, UserUpdateActivity.class));
			break;
		case R.id.rl_complaint:
			// The complaint row opens ChatActivity with a fixed chat type and user id, using plain
			// startActivity rather than the animated variant.
			Intent it = new Intent(this, ChatActivity.class);
			it.putExtra("chatType", 1);
			it.putExtra("userId", "0001");
			startActivity(it);
			break;
		case R.id.btn_logout:
			// Logout runs only when the dialog's confirm button is pressed. Clicks on any other
			// dialog view fall through to the default case.
			TipDialog tip = new TipDialog(this, new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.dialog_btn_sure:
						loginOut();
						break;
					default:
						break;
					}
				}
			});
			tip.setTitle("温馨提示");
			tip.setMessage("您确定退出登录吗？");
			tip.show();
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		}
	}

	/**
	 * 设置推送
	 * @param isReceive 1 接收  2不接收
	 */
	private void receivePush(final int isReceive) {
		// The dialog stays up until onFinish dismisses it, on success or on error.
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.USER_SAVE_PUSH_RECEIVE, HttpParamHelper
				.getInstance().getSavePushReceiveRequestParm(isReceive),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						mLoadingDialog.dismiss();
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(
									UserSettingActivity.this, data, error));
							// Restores the image from the cached flag, which has not changed,
							// undoing the optimistic flip made in onClick.
							iv_switch.setImageResource(AppDataCache.getInstance().getReceivePush()
									? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
						} else {
							//缓存
							AppDataCache.getInstance().setReceivePush(!AppDataCache.getInstance().getReceivePush());
							showToast("设置成功");
						}
					}
				}, false, false, true);
	}

	/**
	 * 退出登录
	 */
	private void loginOut() {
		// Normally built in initView; this guard lets loginOut run even if the dialog is missing.
		if(mLoadingDialog == null) mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();

		// The logout request is sent with an empty parameter table.
		AsyncHttpTask.post(Config.USER_LOGOUT, new Hashtable<String, Object>(),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						mLoadingDialog.dismiss();
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(
									UserSettingActivity.this, data, error));
						} else {
							// Local login data is cleared only after the server confirms the
							// logout. The session id is blanked first, then the cached login data
							// and the application-level state. Open activities are finished before
							// the login screen is started.
							AppDataCache.getInstance().setSessionId("");
							AppDataCache.getInstance().clearLoginData();
							TthjkApplication.getInstance().loginOut();
							//销毁所有activity
							FragmentActivityManager.getActivityManager().finishAllActivity();
							startAnimationActivity(new Intent(UserSettingActivity.this,LoginActivity.class));
						}
					}

				}, false, false, true);
	}

}
