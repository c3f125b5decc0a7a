/*
 * Shows the app name and an introduction text fetched from the server, and lets the user share a
 * fixed about-page link through WeChat, WeChat Moments, QQ or QZone. onCreate builds the views,
 * then initData fills in the name from resources and starts the request, whose callback writes
 * into tv_intro. The activity passes itself as the PlatformActionListener to each share call, so
 * its three callbacks report the outcome with a toast.
 */
package com.e706.tthjk.ui.activity.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.e706.tthjk.app.Config;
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

public class UserAboutUsActivity extends BaseWorkerFragmentActivity implements PlatformActionListener
{
	/**
	 * Passed unchanged as the link to every share target.
	 */
	private String url = "http://portal.example/base/m/about";
	private Button btn_share;
	private ImageView iv_back;
	private TextView tv_intro;
	private TextView tv_name;
	private TextView tv_title;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_aboutus);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView()
	{
		this.iv_back = ((ImageView) findViewById(R.id.iv_back));
		this.tv_title = ((TextView) findViewById(R.id.tv_title));
		this.iv_back.setOnClickListener(this);
		this.tv_title.setText("关于我们");
		// The header button with id btn_send is reused as the share button, so its clicks arrive
		// under case R.id.btn_send.
		this.btn_share = ((Button)findViewById(R.id.btn_send));
		btn_share.setText("分享");
		btn_share.setVisibility(View.VISIBLE);
		btn_share.setOnClickListener(this);
		this.tv_name = ((TextView) findViewById(R.id.tv_name));
		this.tv_intro = ((TextView) findViewById(R.id.tv_intro));
	}

	private void initData()
	{
		tv_name.setText(getString(R.string.app_name));
		getData();
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		default:
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_send:
			share();
		}
	}

	private void getData()
	{
		// Created here on first use because initView does not create it; later calls reuse the
		// same dialog.
		if (null == this.mLoadingDialog)
			this.mLoadingDialog = new LoadingDialog(this);

		this.mLoadingDialog.setMessage("请稍等...");
		this.mLoadingDialog.show();
		// The parameter table is empty, so the request carries no fields of its own.
		AsyncHttpTask.post(Config.ABOUT_US, new Hashtable<String, Object>(),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (UserAboutUsActivity.this.mLoadingDialog != null)
							UserAboutUsActivity.this.mLoadingDialog.dismiss();

						// On error the reason from HttpErrorHelper is shown as a toast, and
						// tv_intro keeps its layout text.
						if (HttpErrorHelper.isRequestError(data, error)) {
							UserAboutUsActivity.this
									.showToast(HttpErrorHelper.getRequestErrorReason(
											UserAboutUsActivity.this, data, error));
						} else {
							// HttpParseHelper extracts the response's "content" field, which is
							// shown as the introduction.
							UserAboutUsActivity.this.tv_intro.setText(HttpParseHelper.getInstance().parserStringResponse(data, "content"));
						}
					}
				}, false, false, true);
	}
	
	private void share()
	{
		// The app name is the share title; the description is the fixed section label and the
		// image argument is empty.
		final String title = getString(R.string.app_name);
		ShareDialog shareDialog = new ShareDialog(UserAboutUsActivity.this, new IAdapterClickListener() {
			
			@Override
			public void adapterClick(int id, int position) {
				// Ids not listed here are ignored, so a tap on any other dialog item shares
				// nothing.
				switch (id) {
				case R.id.tv_wechat:
					ShareHelper.getInstance(UserAboutUsActivity.this).shareToWechat(title, "关于我们", "", url, UserAboutUsActivity.this);
					break;
				case R.id.tv_wechat_friend:
					ShareHelper.getInstance(UserAboutUsActivity.this).shareToWechatMoment(title, "关于我们", "", url, UserAboutUsActivity.this);
					break;
				case R.id.tv_qq:
					ShareHelper.getInstance(UserAboutUsActivity.this).shareToQQ(title, "关于我们", "", url, UserAboutUsActivity.this);
					break;
				case R.id.tv_qqzone:
					ShareHelper.getInstance(UserAboutUsActivity.this).shareToQZone(title, "关于我们", "", url, UserAboutUsActivity.this);
					break;					
				}
			}
		});
		shareDialog.show();
	}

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
