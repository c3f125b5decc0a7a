/*
 * Withdrawal form that pays out to an Alipay account. initData shows the "balance" extra behind a
 * currency sign. Tapping rl_deposit runs checkInput, and if that passes, deposit posts the amount,
 * account and name to Config.USER_DEPOSIT. On success the screen shows a toast, broadcasts
 * ACTION_DEPOSIT_SUCCESS and closes. rl_deposit_down opens UserDepositDownActivity for a result,
 * and when that screen returns RESULT_OK this one finishes as well, so both leave the back stack
 * together.
 */
package com.e706.tthjk.ui.activity.user.cps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * 提现（服务）
 * 
 */
public class UserDepositActivity extends BaseWorkerFragmentActivity{
	
	private ImageView iv_back;
	private TextView tv_title;
	private RelativeLayout rl_deposit_down;
	private RelativeLayout rl_deposit;
	private TextView tv_cps;
	private EditText et_alipay_name;
	private EditText et_alipay;
	private EditText et_deposit_num;
	/**
	 * Balance text from the "balance" extra; shown here and forwarded unchanged to the
	 * bank-transfer screen.
	 */
	private String mBalance="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_deposit);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("提现(服务)");
		rl_deposit_down=(RelativeLayout) findViewById(R.id.rl_deposit_down);
		rl_deposit=(RelativeLayout) findViewById(R.id.rl_deposit);
		rl_deposit_down.setOnClickListener(this);
		rl_deposit.setOnClickListener(this);
		tv_cps = (TextView)findViewById(R.id.tv_cps);
		et_alipay_name=(EditText) findViewById(R.id.et_alipay_name);
		et_alipay=(EditText) findViewById(R.id.et_alipay);
		et_deposit_num=(EditText) findViewById(R.id.et_deposit_num);
	}

	private void initData() {
		mBalance=getIntent().getStringExtra("balance");
		tv_cps.setText("￥"+mBalance);
	}

    @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_deposit:
			// Validation comes first, so no request is sent while any field is empty.
			if(checkInput()){
				deposit();
			}
			break;
		case R.id.rl_deposit_down:
			Intent it=new Intent(this,UserDepositDownActivity.class);
			it.putExtra("balance", mBalance);
			// Request code 1 is the value onActivityResult checks.
			startAnimationActivityForResult(it,1);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		}
	}
    
    /**
 	 * 申请提现
 	 */
 	private void deposit() {
 		// The fields are read again here and sent as typed, without trimming or parsing.
 		String money=et_deposit_num.getText().toString();
 		String ali= et_alipay.getText().toString();
 		String ali_name=et_alipay_name.getText().toString();
 		// The dialog is created on the first submission and reused for later ones.
 		if(mLoadingDialog==null){
 			mLoadingDialog=new LoadingDialog(this);
 		}
 		mLoadingDialog.setMessage("请稍等...");
 		mLoadingDialog.show();
 		AsyncHttpTask.post(Config.USER_DEPOSIT,
 				HttpParamHelper.getInstance()
 						.getDepositRequestParm(money, ali, ali_name,1,""),
 						new HttpHandler<String>("",String.class) {
 					@Override
 					public void onFinish(String data, HttpError error) {
 						mLoadingDialog.dismiss();
 						// On error the form stays open with its input kept, so the user can submit
 						// again.
 						if (HttpErrorHelper.isRequestError(data, error)) {
 							showToast(HttpErrorHelper.getRequestErrorReason(UserDepositActivity.this, data, error));

 						} else {
 							showToast("申请成功");
 							// Announced by broadcast before the screen closes, so any registered
 							// receiver hears of the withdrawal.
 							sendBroadcast(new Intent(BroadCastAction.ACTION_DEPOSIT_SUCCESS));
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
		// Fields are checked in the order amount, account, name; the first empty one gets a toast
		// and false, so only one message shows at a time.
		boolean valid = false;
		String money=et_deposit_num.getText().toString();
 		String ali= et_alipay.getText().toString();
 		String ali_name=et_alipay_name.getText().toString();
		if (TextUtils.isEmpty(money)) {
			showToast("请先输入提现金额");
		} else if (TextUtils.isEmpty(ali)) {
			showToast("请先输入支付宝帐号");
		} else if (TextUtils.isEmpty(ali_name)) {
			showToast("请先输入支付宝姓名");
		} else {
			valid = true;
		}
		return valid;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the bank-transfer screen closes this form; backing out of that
		// screen leaves this one open.
		if(resultCode==RESULT_OK&&requestCode==1){
			finish();
		}
	}
}
