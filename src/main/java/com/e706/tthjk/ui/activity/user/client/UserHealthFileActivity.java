/*
 * Shows one client's health file. It fetches the client's details by the "id" extra, fills the
 * header with update date, name, age, photo and blood type, and makes each section row open its
 * own screen with that same id. The header row opens the personal info screen with the loaded
 * details, but it gets a click listener only when the launching intent's "state" extra is "ing",
 * as UserCustomListActivity sets. mUserDetailEntity is shared state: the request callback writes
 * it, and both initUserInfo and the header click read it.
 */
package com.e706.tthjk.ui.activity.user.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserDetailEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.reback.UserMyFeedbackActivity;
import com.e706.tthjk.ui.activity.user.client.habit.UserHabitActivity;
import com.e706.tthjk.ui.widget.custom.RoundImageView;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 健康档案
 */
public class UserHealthFileActivity extends BaseWorkerFragmentActivity {
	private ImageView iv_back;
	private TextView tv_title;
	/**
	 * Row layouts that act as buttons; rl_info is bound to R.id.rl_head, which is the id onClick
	 * matches for it.
	 */
	private RelativeLayout rl_info,rl_pass_health,rl_pass_record,rl_recent_health,rl_family_state,rl_feedback_histroy,rl_habit;
	private TextView tv_date,tv_name,tv_age,tv_blood,tv_blood_detail;
	private RoundImageView iv_head;
	/**
	 * Client id from the "id" extra, forwarded unchanged as the "id" extra to every section
	 * screen.
	 */
	private String mClientId = "";
	private UserDetailEntity mUserDetailEntity;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_healthfile);
		setStatusBarTint(UserHealthFileActivity.this);
		initView();
		// initData needs tv_title from initView, and the request callback touches rl_info, so
		// initView must run first.
		initData();
	}
	
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		
		tv_date = (TextView) findViewById(R.id.tv_date);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_blood = (TextView) findViewById(R.id.tv_blood);
		tv_blood_detail = (TextView) findViewById(R.id.tv_blood_detail);
		tv_age = (TextView) findViewById(R.id.tv_age);
		
		rl_info = (RelativeLayout) findViewById(R.id.rl_head);
		
		// The isEmpty check keeps a missing extra from reaching equals on null. Any other state
		// leaves the header row without a listener, so tapping it does nothing.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("state")) && getIntent().getStringExtra("state").equals("ing")) {
			rl_info.setOnClickListener(this);
		}
		
		rl_pass_health = (RelativeLayout) findViewById(R.id.rl_pass_health);
		rl_pass_record = (RelativeLayout) findViewById(R.id.rl_pass_record);
		rl_habit = (RelativeLayout) findViewById(R.id.rl_habit);
		rl_recent_health = (RelativeLayout) findViewById(R.id.rl_recent_health);
		rl_family_state = (RelativeLayout) findViewById(R.id.rl_family_state);
		rl_feedback_histroy = (RelativeLayout) findViewById(R.id.rl_feedback_histroy);
		
		rl_pass_health.setOnClickListener(this);
		rl_pass_record.setOnClickListener(this);
		rl_habit.setOnClickListener(this);
		rl_recent_health.setOnClickListener(this);
		rl_family_state.setOnClickListener(this);
		rl_feedback_histroy.setOnClickListener(this);
		
	}

	private void initData() {
		tv_title.setText("健康档案");
		// Read before getUserInfo because the request parameters are built from it.
		mClientId = getIntent().getStringExtra("id");
		getUserInfo();
	}
	
	private void initUserInfo() {
		if (mUserDetailEntity != null) {
			tv_date.setText("上次修改日期："+mUserDetailEntity.getUpdateDate());
			tv_name.setText(mUserDetailEntity.getTrueName());
			// Age is shown as the value with 岁 appended, e.g. 35 becomes 35岁.
			tv_age.setText(mUserDetailEntity.getAge()+"岁");
			ImageLoader.getInstance().displayImage(mUserDetailEntity.getImgUrl(),
					iv_head, DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_type));
			// A code outside "1" to "4", or none, leaves the blood type text as laid out.
			if ("1".equals(mUserDetailEntity.getXx())) {
				tv_blood.setText("O型");
			}else if ("2".equals(mUserDetailEntity.getXx())) {
				tv_blood.setText("A型");
			}else if ("3".equals(mUserDetailEntity.getXx())) {
				tv_blood.setText("B型");
			}else if ("4".equals(mUserDetailEntity.getXx())) {
				tv_blood.setText("AB型");
			}
			// Any Rh code other than "1", including an empty or missing one, shows as negative.
			if ("1".equals(mUserDetailEntity.getRhxx())) {
				tv_blood_detail.setText("RH阳性");
			}else {
				tv_blood_detail.setText("RH阴性");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_head:
			Intent it1 = new Intent(this,UserInfoActivity.class);
			// Putting the entity into an Intent requires UserDetailEntity to be Serializable or
			// Parcelable.
			it1.putExtra("detail", mUserDetailEntity);
			startAnimationActivity(it1);
			break;
		case R.id.rl_pass_health:
			Intent it5 = new Intent(this,UserPassHealthActivity.class);
			it5.putExtra("id", mClientId);
			startAnimationActivity(it5);
			break;
		case R.id.rl_pass_record:
			Intent it2 = new Intent(this,UserPassRecordActivity.class);
			it2.putExtra("id", mClientId);
			startAnimationActivity(it2);
			break;
		case R.id.rl_habit:
			Intent it6 = new Intent(this,UserHabitActivity.class);
			it6.putExtra("id", mClientId);
			startAnimationActivity(it6);
			break;
		case R.id.rl_recent_health:
			Intent it3 = new Intent(this,UserRecentHealthActivity.class);
			it3.putExtra("id", mClientId);
			startAnimationActivity(it3);
			break;
		case R.id.rl_family_state:
			Intent it4 = new Intent(this,UserFamilyHistroyActivity.class);
			it4.putExtra("id", mClientId);
			startAnimationActivity(it4);
			break;
		case R.id.rl_feedback_histroy:
			Intent it7 = new Intent(this,UserMyFeedbackActivity.class);
			it7.putExtra("id", mClientId);
			// Started with plain startActivity, unlike the other rows, which use
			// startAnimationActivity.
			startActivity(it7);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}
	
	//获取个人信息
	private void getUserInfo() {
		// The dialog is created here on first use because initView does not create it, and it is
		// reused on later calls.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.USER_INFO,
				HttpParamHelper.getInstance().getUserInfoRequestParm(mClientId),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(UserHealthFileActivity.this, data,
									error));
						} else {
							// Enabled only after a successful reply; a failed request leaves it in
							// whatever state the layout gave it.
							rl_info.setEnabled(true);
							// The parsed entity replaces any earlier one; initUserInfo ignores a
							// null result, leaving the header text as laid out.
							mUserDetailEntity = HttpParseHelper
									.getInstance().parserResponse(data,
											UserDetailEntity.class);
							initUserInfo();
						}
					}

				}, false, false, true);
	}
}
