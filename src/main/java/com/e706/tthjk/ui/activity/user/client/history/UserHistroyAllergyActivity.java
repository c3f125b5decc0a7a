/*
 * Shows one client's allergy history. onCreate binds the views, and initData reads the "id" extra,
 * sets the title, creates the loading dialog and calls getHistroy. getHistroy posts the id to
 * Config.USER_ALLERG and handles the reply in onFinish. On error it shows the reason in a toast;
 * on success it reads three string fields from the response and writes each non-empty one into its
 * own TextView.
 */
package com.e706.tthjk.ui.activity.user.client.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

/**
 * 过敏史
 * 
 */
public class UserHistroyAllergyActivity extends BaseWorkerFragmentActivity{

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_food;
	private TextView tv_medicine;
	private TextView tv_biochemistry;
	/**
	 * Client id taken from the "id" extra in initData and sent as the only request parameter;
	 * getStringExtra returns null, not this empty default, when the extra is absent.
	 */
	private String mClientId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_alleryhistroy);
		setStatusBarTint(this);
		// initView must run before initData, because initData writes to tv_title and the response
		// handler writes to the three value views.
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_food = (TextView) findViewById(R.id.tv_food);
		tv_medicine = (TextView) findViewById(R.id.tv_medicine);
		tv_biochemistry = (TextView) findViewById(R.id.tv_biochemistry);
	}

	private void initData() {
		tv_title.setText("过敏史");
		// Created here so that getHistroy, called two lines later, can show it at once.
		mLoadingDialog=new LoadingDialog(this);
		mClientId = getIntent().getStringExtra("id");
		getHistroy();
	}
	
	/**
	 * 获取过敏史
	 */
	private void getHistroy() {
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.USER_ALLERG,
				HttpParamHelper.getInstance().getUserIdRequestParm(mClientId), new HttpHandler<String>("",String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// Dismissed before the branch so the dialog closes on failure as well as
						// on success.
						mLoadingDialog.dismiss();
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(UserHistroyAllergyActivity.this, data, error));
						} else {
							// The three response keys map in order to the food, medicine and
							// biochemistry views.
							String food=HttpParseHelper.getInstance().parserStringResponse(data, "footAllergic");
							String medicine=HttpParseHelper.getInstance().parserStringResponse(data, "medicinesAllergic");
							String bioche=HttpParseHelper.getInstance().parserStringResponse(data, "bstfaAllergic");
							// An empty or missing value leaves whatever the view already shows
							// instead of blanking it.
							if(!TextUtils.isEmpty(food)){
								tv_food.setText(food);
							}
							if(!TextUtils.isEmpty(medicine)){
								tv_medicine.setText(medicine);
							}
							if(!TextUtils.isEmpty(bioche)){
								tv_biochemistry.setText(bioche);
							}
						}
					}
				}, false, false, true);
	}

    @Override
	public void onClick(View v) {
		switch(v.getId()){
		// The back icon is the only view that registers this activity as its click listener.
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		}

	}

}
