/*
 * Shows the signed-in user's profile. onCreate binds the views, then getUserInfo posts the cached
 * user id to Config.USER_INFO while a loading dialog is shown. A successful response is parsed
 * into mUserDetailEntity, which unlocks the edit button. initUserInfo then copies that entity into
 * the text views, the sex icon and the service-type tag rows. Tapping edit hands the entity to
 * UserInfoEditActivity under request code 1, and when that screen returns RESULT_OK the profile is
 * fetched and drawn again.
 */
package com.e706.tthjk.ui.activity.user.info;

import android.content.Intent;
import android.os.Bundle;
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

public class UserMyInfoActivity extends BaseWorkerFragmentActivity {
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_edit;

	private RoundImageView iv_head;
	private ImageView iv_sex;
	private TextView tv_name;
	private TextView tv_department;
	private TextView tv_location;
	private TextView tv_goodat;
	private LinearLayout ll_service_type;
	private TextView tv_background;
	private TextView tv_achieve;

	/**
	 * Last profile parsed from the server; null until the first successful load, and passed as it
	 * stands to the edit screen.
	 */
	private UserDetailEntity mUserDetailEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_myinfo);
		setStatusBarTint(this);
		initView();
		getUserInfo();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("个人信息");
		// The title bar's btn_send button serves as the edit button here. It stays disabled until
		// a load succeeds, so the edit screen is not opened before any profile has arrived.
		btn_edit = (Button) findViewById(R.id.btn_send);
		btn_edit.setVisibility(View.VISIBLE);
		btn_edit.setText("编辑");
		btn_edit.setEnabled(false);
		btn_edit.setOnClickListener(this);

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
		// Returns early when parsing produced nothing; the views then keep whatever they showed
		// before.
		if (null == mUserDetailEntity) {
			return;
		}
		ImageLoader.getInstance().displayImage(mUserDetailEntity.getImgUrl(),
				iv_head,
				DisplayImageOptionsFactory
						.getInstance(R.drawable.ic_user_common_head));
		tv_name.setText(mUserDetailEntity.getTrueName());
		tv_department.setText(mUserDetailEntity.getDepartment());
		tv_location.setText(mUserDetailEntity.getCity());
		tv_goodat.setText(mUserDetailEntity.getSkill());
		// Only the exact string "1" picks the male icon; null, empty or any other code falls
		// through to the female icon.
		if (!StringUtil.isEmpty(mUserDetailEntity.getSex())
				&& mUserDetailEntity.getSex().equals("1")) {
			iv_sex.setImageResource(R.drawable.ic_male);
		} else {
			iv_sex.setImageResource(R.drawable.ic_female);
		}
		// 标签
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ScreenUtil.dip2px(25.0f));
		// lp sizes each tag chip: as wide as its text, 25dp tall, with a 10dp gap to its right.
		lp.rightMargin = ScreenUtil.dip2px(10.0f);

		// Service types arrive as one comma-separated string; an empty string still splits into
		// one element, giving a single blank tag.
		String[] tags = mUserDetailEntity.getServiceTypeCode().split(",");
		// Clearing first keeps a reload after editing from stacking new tag rows under the old
		// ones.
		ll_service_type.removeAllViews();
		LinearLayout.LayoutParams lpChild = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtil.dip2px(25.0f));
		lpChild.bottomMargin = ScreenUtil.dip2px(10.0f);
		LinearLayout child = new LinearLayout(this);
		child.setOrientation(LinearLayout.HORIZONTAL);
		ll_service_type.addView(child, lpChild);
		LinearLayout child2 = new LinearLayout(this);
		// The first three tags go in the first row and every later one in the second row, which is
		// attached only when there are more than three. For example, "a,b,c,d,e" puts a, b and c
		// in row one and d and e in row two.
		if (tags.length > 3) {
			child2.setOrientation(LinearLayout.HORIZONTAL);
			ll_service_type.addView(child2, lpChild);
		}

		for (int i = 0; i < tags.length; i++) {
			TextView tv = new TextView(this);
			tv.setText(tags[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
			tv.setTextColor(getResources().getColor(R.color.common_black));
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.bg_tv_blood);
			tv.setPadding(ScreenUtil.dip2px(10.0f), 0,
					ScreenUtil.dip2px(10.0f), 0);
			if (i < 3) {
				child.addView(tv, lp);
			} else {
				child2.addView(tv, lp);
			}

		}

		tv_background.setText(mUserDetailEntity.getExperience());
		tv_achieve.setText(mUserDetailEntity.getAchievement());
	}

	/**
	 * Runs from onCreate and again after a successful edit, so the dialog is created once and then
	 * reused.
	 */
	private void getUserInfo() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		String userId = AppDataCache.getInstance().getUserId();
		AsyncHttpTask.post(Config.USER_INFO, HttpParamHelper.getInstance()
				.getUserInfoRequestParm(userId), new HttpHandler<String>("",
				String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				Log.v("tag", "user/info:" + data);

				// On failure the toast text comes from HttpErrorHelper, and the previous profile
				// and button state are left untouched.
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(
							UserMyInfoActivity.this, data, error));
				} else {
					btn_edit.setEnabled(true);
					mUserDetailEntity = HttpParseHelper.getInstance()
							.parserResponse(data, UserDetailEntity.class);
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
			Intent it = new Intent(this, UserInfoEditActivity.class);
			it.putExtra("user", mUserDetailEntity);
			startAnimationActivityForResult(it, 1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the one used in onClick. Only a confirmed edit triggers a reload;
		// a cancelled one leaves the screen as it is.
		if (resultCode == RESULT_OK && requestCode == 1) {

			getUserInfo();
		}
	}
}
