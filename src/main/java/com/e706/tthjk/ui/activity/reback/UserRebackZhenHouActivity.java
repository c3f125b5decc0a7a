package com.e706.tthjk.ui.activity.reback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.OrderZhenHouEntity;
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
 * Shows the after-visit service record for the order named by the "id" extra. The header button
 * opens that order's follow-up plan list.
 */
public class UserRebackZhenHouActivity extends BaseWorkerFragmentActivity{
	private Button btn_suifang;
	private ImageView iv_back;
	private TextView tv_title,tv_time,tv_result,tv_kangfu,tv_fuzhen_advice,tv_notice;
	private OrderZhenHouEntity mEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_order_reback_zhenhou);
		setStatusBarTint(UserRebackZhenHouActivity.this);
		initView();
		initData();
	}
	
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("诊后服务");
		// The shared header's send button is reused as the follow-up plan entry, so onClick
		// matches it by R.id.btn_send.
		btn_suifang = (Button) findViewById(R.id.btn_send);
		btn_suifang.setText("随访计划");
		btn_suifang.setVisibility(View.VISIBLE);
		btn_suifang.setOnClickListener(this);
		
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_kangfu = (TextView) findViewById(R.id.tv_kangfu);
		tv_fuzhen_advice = (TextView) findViewById(R.id.tv_fuzhen_advice);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		
		// The dialog must exist before initData() runs, because initData() shows it right away.
		mLoadingDialog = new LoadingDialog(this);
	}
	
	private void initData() {
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.USER_MYORDERS_REBACK_ZHENHOU,
				HttpParamHelper.getInstance().getIdRequestParm(getIntent().getStringExtra("id")),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(UserRebackZhenHouActivity.this, data, error));
						} else {
							// If the parsed entity is null, initDataView() sets nothing and the
							// fields keep their layout text.
							mEntity = HttpParseHelper.getInstance()
									.parserResponse(data, OrderZhenHouEntity.class);
							initDataView();
						}
					}

				}, false, false, true);
	}
	
	private void initDataView() {
		if (mEntity != null) {
			tv_time.setText("跟进事件："+mEntity.getFollowDate());
			tv_result.setText("诊疗效果反馈："+mEntity.getTreatmentEffect());
			tv_kangfu.setText(mEntity.getRecoverySituation());
			tv_fuzhen_advice.setText(mEntity.getAgainVisitAdvise());
			tv_notice.setText(mEntity.getCarefulMatter());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_send:
			Intent it = new Intent().setClassName(this, "com.e706.tthjk.ui.activity.user.suifang.UserSuiFangListActivity");
			// orderNo and custId are passed on unchanged from this activity's own intent. If
			// either is absent here, the new extra is null.
			it.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
			it.putExtra("custId", getIntent().getStringExtra("custId"));
			startAnimationActivity(it);
			break;
		default:
			break;
		}
	}
}
