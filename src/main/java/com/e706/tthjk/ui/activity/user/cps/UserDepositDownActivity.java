/*
 * Bank-card version of the withdrawal form, opened for a result from UserDepositActivity. It shows
 * the passed balance. btn_bottom runs checkInput on four fields and then deposit, which posts to
 * the same Config.USER_DEPOSIT endpoint. On success it shows a toast, broadcasts
 * ACTION_DEPOSIT_SUCCESS and sets RESULT_OK before finishing, which makes the calling form finish
 * too.
 */
package com.e706.tthjk.ui.activity.user.cps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

/**
 * 提现(线下转账)
 * 
 */
public class UserDepositDownActivity extends BaseWorkerFragmentActivity{

	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_bottom;
	private TextView tv_cps;
	private EditText et_deposit_num;
	private EditText et_card_num;
	private EditText et_card_bank;
	private EditText et_real_name;
	/**
	 * Only displayed here; it is not sent with the request.
	 */
	private String mBalance="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_deposit_down);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("线下转账(服务)");
		btn_bottom=(Button) findViewById(R.id.btn_bottom);
		btn_bottom.setOnClickListener(this);
		tv_cps=(TextView)findViewById(R.id.tv_cps);
		et_card_bank = (EditText)findViewById(R.id.et_card_bank);
		et_card_num = (EditText)findViewById(R.id.et_card_num);
		et_real_name = (EditText)findViewById(R.id.et_real_name);
		et_deposit_num = (EditText)findViewById(R.id.et_deposit_num);
	}

	private void initData() {
		mBalance=getIntent().getStringExtra("balance");
		tv_cps.setText("￥"+mBalance);
	}

    @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_bottom:
			if(checkInput()){
				deposit();
			}
			break;
		case R.id.iv_back:
			// Back finishes without setResult, so the caller receives RESULT_CANCELED and stays
			// open.
			finishAnimationActivity();
			break;
		}
	}



	/**
	 * 申请提现
	 */
	private void deposit() {
		String money=et_deposit_num.getText().toString();
		String card= et_card_num.getText().toString();
		String bank_name=et_card_bank.getText().toString();
		String name=et_real_name.getText().toString();
		// Created on the first submission and reused afterwards.
		if(mLoadingDialog==null){
			mLoadingDialog=new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.USER_DEPOSIT,
				HttpParamHelper.getInstance()
				.getDepositRequestParm(money, card, name,2,bank_name),
				new HttpHandler<String>("",String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						mLoadingDialog.dismiss();
						// The form stays open on error with the entered values kept.
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(UserDepositDownActivity.this, data, error));

						} else {
							showToast("申请成功");
							sendBroadcast(new Intent(BroadCastAction.ACTION_DEPOSIT_SUCCESS));
							// The empty Intent carries no data; the caller only checks RESULT_OK,
							// and setResult has to come before finishing for the result to be
							// delivered.
							Intent it=new Intent();
							setResult(RESULT_OK,it);
							finishAnimationActivity();
						}

					}

				}, false, false, true);

	}

	/**
	 * 检查输入
	 * 
	 * @return
	 */
	private boolean checkInput() {
		// Fields are checked in the order amount, card number, bank name, real name; the first
		// empty one gets a toast and false.
		boolean valid = false;
		String money=et_deposit_num.getText().toString();
		String card= et_card_num.getText().toString();
		String bank_name=et_card_bank.getText().toString();
		String name=et_real_name.getText().toString();
		if (TextUtils.isEmpty(money)) {
			showToast("请先输入提现金额");
		} else if (TextUtils.isEmpty(card)) {
			showToast("请先输入银行卡号");
		} else if (TextUtils.isEmpty(bank_name)) {
			showToast("请先输入银行名称");
		} else if (TextUtils.isEmpty(name)) {
			showToast("请先输入真实姓名");
		} else {
			valid = true;
		}
		return valid;
	}

}
