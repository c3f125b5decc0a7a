/*
 * Shows the installed version name, and on request asks the server for release records and offers
 * the newer Android build for download. getVersionName stores the installed versionCode in
 * mVersionCode as a side effect. Because it runs from onCreate, that value is set before any check
 * compares against it. Each release record with clientType "2" has its integer versionNum compared
 * with that code. A newer one opens a TipDialog whose confirm button comes back to onClick, which
 * opens apkUrl with an ACTION_VIEW intent.
 */
package com.e706.tthjk.ui.activity.user.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.widget.custom.TipDialog;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserUpdateActivity extends BaseWorkerFragmentActivity {

	private TextView tv_title;
	/** 返回 */
	private ImageView iv_back;
	//小红点
	private ImageView iv_point;
	// 当前版本
	private TextView tv_version;
	// 检查更新
	private RelativeLayout rl_check;

	/**
	 * Set by getVersionName. It stays 0 if the package lookup fails, in which case any positive
	 * server version counts as newer.
	 */
	private int mVersionCode;
	
	/**
	 * Stored by checkUpdate before the dialog appears, and read when its confirm button is tapped.
	 */
	private String apkUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_update);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_point = (ImageView) findViewById(R.id.iv_point);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("版本更新");
		tv_version = (TextView) findViewById(R.id.tv_version);
		rl_check = (RelativeLayout) findViewById(R.id.rl_check);
		rl_check.setOnClickListener(this);
		mLoadingDialog = new LoadingDialog(this);
		//有更新
		if(MainActivity.update){
			iv_point.setVisibility(View.VISIBLE);
		}
	}
	
	private void initData() {
		tv_version.setText("v " + getVersionName(this));
	}

	/**
	 * 获取版本名称，版本号
	 */
	public String getVersionName(Context context) {
		// Returned unchanged if the lookup throws, so the label then reads just "v ".
		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionName;
			// The side effect that checkUpdate depends on for its comparison.
			mVersionCode = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 检查版本更新
	 */
	private void checkUpdate() {
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.USER_CHECK_UPDATE, HttpParamHelper
				.getInstance().getCheckUpdateRequestParm(),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						mLoadingDialog.dismiss();
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(
									UserUpdateActivity.this, data, error));
						} else {
							try {
								// getJSONArray throws JSONException when "data" is missing or not
								// an array, so that case ends in the catch below and its toast.
								JSONArray jsonData = (new JSONObject(data))
										.getJSONArray("data");
								if (jsonData != null) {
									for (int i = 0; i < jsonData
											.length(); i++) {
										// 判断是否是Android端，如果是取出最新的
										if (jsonData.getJSONObject(i)
												.getString("clientType")
												.equals("2")) {
											String version = jsonData
													.getJSONObject(i)
													.getString("versionNum");
											// versionNum must be an integer string. Otherwise
											// parseInt throws and the catch below shows a toast.
											int code = Integer.parseInt(version);
											// With installed code 12, a versionNum of "13" leads
											// to the dialog, while "12" shows that this is already
											// the latest version.
											if (code>mVersionCode) {
												apkUrl = jsonData
														.getJSONObject(i)
														.getString("fileUrl");
												String notice = jsonData
														.getJSONObject(i)
														.getString("description");
												if (TextUtils.isEmpty(apkUrl)) {
													showToast("无法获取到更新链接！");
													// Returning leaves onFinish, so any remaining
													// entries are not examined.
													return;
												}
												// The activity is passed as the click listener, so
												// the dialog's buttons reach onClick below, where
												// only dialog_btn_sure does anything.
												TipDialog dialog = new TipDialog(
														UserUpdateActivity.this,
														UserUpdateActivity.this);
												dialog.setMessage(notice);
												dialog.show();
											} else {
												showToast("已经是最新版本");
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast("无法获取到更新信息！");
							}

						}
					}
				}, false, false, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_check:
			checkUpdate();
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.dialog_btn_sure:
			// If no installed app can open the URL, startActivity throws and the exception is only
			// logged.
			try {
				Uri uri = Uri.parse(apkUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
