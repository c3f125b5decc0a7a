/*
 * Shows a user's profile for the id passed in the "uid" extra, loading it from the user-info
 * endpoint and filling the header, name, department, city, skill, sex icon, service-type tags,
 * experience and achievements. The edit button stays disabled until a load succeeds, and it is
 * hidden when the uid belongs to someone other than the signed-in user. Tapping edit opens
 * UserInfoEditActivity with the loaded entity under request code 1, and a RESULT_OK reply triggers
 * getUserInfo again so the screen shows the saved data.
 */
package com.e706.tthjk.ui.activity.user.expert;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.UserDetailEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.user.info.UserInfoEditActivity;
import com.e706.tthjk.ui.widget.custom.RoundImageView;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorInfoActivity extends BaseWorkerFragmentActivity {

	private ImageView iv_sex;
	private TextView tv_name;
	private TextView tv_department;
	private TextView tv_location;
	private TextView tv_goodat;
	private TextView tv_background;
	private TextView tv_achieve;
	private RoundImageView iv_head;
	private LinearLayout ll_service_type;

	private TextView tv_title;
	private ImageView iv_back;

	private Button btn_edit;
	private UserDetailEntity mUserDetailEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_info);
		setStatusBarTint(this);
		initView();
		
		// With no uid nothing is fetched, so the views keep their layout defaults and the edit
		// button stays disabled.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("uid"))){
			getUserInfo(getIntent().getStringExtra("uid"));
		}
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(DoctorInfoActivity.this);
		tv_title.setText("个人信息");

		btn_edit = (Button) findViewById(R.id.btn_send);
		btn_edit.setVisibility(View.VISIBLE);
		btn_edit.setText("编辑");
		// Disabled until getUserInfo succeeds, so the edit screen is never opened with a null
		// mUserDetailEntity.
		btn_edit.setEnabled(false);
		btn_edit.setOnClickListener(DoctorInfoActivity.this);
		
		// Hidden only for a non-empty uid that differs from the cached user id, and an empty uid
		// leaves it visible but disabled.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("uid"))
				&& !getIntent().getStringExtra("uid").equals(AppDataCache.getInstance().getUserId())) {
				btn_edit.setVisibility(View.GONE);
		}
			
		
		
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_goodat = (TextView) findViewById(R.id.tv_goodat);
		ll_service_type = (LinearLayout) findViewById(R.id.ll_service_type);
		tv_background = (TextView) findViewById(R.id.tv_background);
		tv_achieve = (TextView) findViewById(R.id.tv_achieve);
		
	}

	private void initUserInfo() {
		if (mUserDetailEntity != null) {
			ImageLoader.getInstance().displayImage(mUserDetailEntity.getImgUrl(), iv_head,
					DisplayImageOptionsFactory.getInstance(R.drawable.ic_user_common_head));
			
			// Adds the expert suffix only when the cached expert value is non-empty and equals the
			// uid extra.
			if(!TextUtils.isEmpty(AppDataCache.getInstance().getExpert())&&AppDataCache.getInstance().getExpert().equals(getIntent().getStringExtra("uid"))){
				tv_name.setText(mUserDetailEntity.getTrueName()+"（专家）");	
				}else{
					tv_name.setText(mUserDetailEntity.getTrueName());	
				}
			tv_department.setText(mUserDetailEntity.getDepartment());
			tv_location.setText(mUserDetailEntity.getCity());
			tv_goodat.setText(mUserDetailEntity.getSkill());

			// Only the code "1" picks the male icon, and any other value, including empty, shows
			// the female icon.
			if (!StringUtil.isEmpty(mUserDetailEntity.getSex()) && mUserDetailEntity.getSex().equals("1")) {
				iv_sex.setImageResource(R.drawable.ic_male);
			} else {
				iv_sex.setImageResource(R.drawable.ic_female);
			}

			// Sizes each tag at 25dp tall with 10dp spacing to its right, and all tags share these
			// params.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(25f));
			lp.rightMargin = ScreenUtil.dip2px(10f);
			// Splitting an empty string yields one empty element, so an empty code still produces
			// one blank tag.
			String[] tags = mUserDetailEntity.getServiceTypeCode().split(",");

			// 如果大于3个
			ll_service_type.removeAllViews();
			LinearLayout.LayoutParams lpChild = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(25f));
			lpChild.bottomMargin = ScreenUtil.dip2px(10f);

			LinearLayout child = new LinearLayout(this);
			child.setOrientation(LinearLayout.HORIZONTAL);
			ll_service_type.addView(child, lpChild);

			LinearLayout child2 = new LinearLayout(this);
			// A second row is added only when there are more than three tags, and both rows share
			// the same 25dp-high params with a 10dp bottom margin.
			if (tags.length > 3) {
				child2.setOrientation(LinearLayout.HORIZONTAL);
				ll_service_type.addView(child2, lpChild);
			}

			for (int i = 0; i < tags.length; i++) {
				TextView tv = new TextView(this);
				tv.setText(tags[i]);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tv.setTextColor(getResources().getColor(R.color.common_black));
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.bg_tv_blood);
				tv.setPadding(ScreenUtil.dip2px(10f), 0, ScreenUtil.dip2px(10f), 0);

				// The first three tags go in row one and every later tag goes in row two, e.g.
				// five tags give rows of three and two.
				if (i < 3) {
					child.addView(tv, lp);
				} else {
					child2.addView(tv, lp);
				}
			}

			tv_background.setText(mUserDetailEntity.getExperience());
			tv_achieve.setText(mUserDetailEntity.getAchievement());

			
		}
	}

	private void getUserInfo(String userId) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();

		AsyncHttpTask.post(Config.USER_INFO, HttpParamHelper.getInstance().getUserIdRequestParm(userId), new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				Log.v("tag", "user/info:"+data);

				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(DoctorInfoActivity.this, data, error));
				} else {
					// Enabled only on success, after which the edit button can pass the newly
					// parsed entity.
					btn_edit.setEnabled(true);
					
					mUserDetailEntity = HttpParseHelper.getInstance().parserResponse(data, UserDetailEntity.class);
					
					// initUserInfo skips everything if parsing returned null, leaving the previous
					// values on screen.
					initUserInfo();
				}

			}

		}, false, false, true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_send:
			Intent it = new Intent(DoctorInfoActivity.this, UserInfoEditActivity.class);
			it.putExtra("user", mUserDetailEntity);
			// Request code 1 is the value onActivityResult checks before reloading.
			startAnimationActivityForResult(it, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 编辑保存后重新读取资料
		if (resultCode == RESULT_OK && requestCode == 1) {
			// Reloads with the original uid extra, the same id the page was opened for.
			getUserInfo(getIntent().getStringExtra("uid"));
		}
	}
}
