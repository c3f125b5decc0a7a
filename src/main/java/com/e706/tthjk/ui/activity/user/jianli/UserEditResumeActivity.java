/*
 * Lets the user edit the basic part of a resume and send it to the server. onCreate binds the
 * views. initData then fills them from a UserResumeEntity passed in the launching Intent under
 * "resume", or starts from a new empty entity. Clicking the sex field opens a two-item drop-down.
 * The save button works only while OrderIngFragment.hasOrder is false; it runs save(), which
 * copies each checked field onto that same entity and posts it. On success the activity clears
 * MainActivity.checkJianLi, returns RESULT_OK and finishes.
 */
package com.e706.tthjk.ui.activity.user.jianli;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.UserResumeEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.listener.IPopChooseListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.e706.tthjk.ui.widget.popup.SelectItemPopupWindow;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑基本信息
 */
public class UserEditResumeActivity extends BaseWorkerFragmentActivity {
	private Button btn_save;
	private ImageView iv_back;
	private TextView tv_title;

	private EditText et_name;
	private TextView tv_sex;
	private EditText et_city;
	private EditText et_phone;
	private EditText et_card;
	private EditText et_language;

	/**
	 * Edited in place: set from the Intent or newly created in initData, then updated field by
	 * field in save() before being posted.
	 */
	private UserResumeEntity mUserResumeEntity;
	/**
	 * Created on the first click of the sex field and reused for every later click.
	 */
	private SelectItemPopupWindow mSelectItemPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit_resume);
		setStatusBarTint(this);
		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_name);
		et_city = (EditText) findViewById(R.id.et_city);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_card = (EditText) findViewById(R.id.et_card);
		et_language = (EditText) findViewById(R.id.et_language);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_sex.setOnClickListener(this);
	}

	private void initData() {
		tv_title.setText("编辑基本信息");

		mUserResumeEntity = (UserResumeEntity) getIntent().getSerializableExtra("resume");

		// The phone comes from the cached account mobile, not from the resume, and the field is
		// made non-focusable so it cannot be typed into.
		et_phone.setText(AppDataCache.getInstance().getUserMobile());
		et_phone.setFocusable(false);

		if (mUserResumeEntity == null) {
			mUserResumeEntity = new UserResumeEntity();
		} else {
			et_name.setText(mUserResumeEntity.getName());
			// Only a stored sex of 1 shows 男; any other value shows 女.
			tv_sex.setText(mUserResumeEntity.getSex() == 1 ? "男" : "女");
			et_city.setText(mUserResumeEntity.getCity());
			et_card.setText(mUserResumeEntity.getIdNo());
			et_language.setText(mUserResumeEntity.getLanguageCompetence());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		
		case R.id.btn_save:
			// The static flag is read at click time, so editing stays blocked for as long as it is
			// set.
			if (!OrderIngFragment.hasOrder) {
				save();
			} else {
				showToast("还存在服务中订单，暂无法修改简历内容");
			}
			break;
		case R.id.tv_sex:
			List<String> sexList = new ArrayList<String>();
			sexList.add("男");
			sexList.add("女");
			if (mSelectItemPopupWindow == null) {
				mSelectItemPopupWindow = new SelectItemPopupWindow(this, new IPopChooseListener() {
					@Override
					public void getPopChooseResult(int position, Object select) {
						// The chosen item's text goes straight into tv_sex, and save() later maps
						// that text back to a number.
						tv_sex.setText(select.toString());
					}
				}, sexList, tv_sex);
			}
			// The negative y offset of 3 dp pulls the list up so it slightly overlaps the bottom
			// of tv_sex.
			mSelectItemPopupWindow.showAsDropDown(tv_sex, 0, -ScreenUtil.dip2px(3.0f));
			break;
		default:
			break;
		}
	}

	/** 保存 */
	private void save() {
		// Fields are checked in screen order, and the first empty one stops the save with a toast.
		// Fields that passed earlier checks are already written to mUserResumeEntity, so a failed
		// attempt can leave the entity partly updated.
		String name = et_name.getText().toString();
		if (StringUtil.isEmpty(name)) {
			showToast("请先输入姓名");
			return;
		}
		mUserResumeEntity.setName(name);
		String city = et_city.getText().toString();
		if (StringUtil.isEmpty(city)) {
			showToast("请先输入城市");
			return;
		}
		mUserResumeEntity.setCity(city);
		String phone = et_phone.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			showToast("请先选输入手机");
			return;
		}
		mUserResumeEntity.setPhone(phone);
		String card = et_card.getText().toString();
		if (StringUtil.isEmpty(card)) {
			showToast("请先输入身份证号");
			return;
		}
		mUserResumeEntity.setIdNo(card);
		String lang = et_language.getText().toString();
		if (StringUtil.isEmpty(lang)) {
			showToast("请先输入语言");
			return;
		}
		mUserResumeEntity.setLanguageCompetence(lang);
		String sex = tv_sex.getText().toString();
		if (StringUtil.isEmpty(sex)) {
			showToast("请先选择性别");
			return;
		}
		// 男 becomes 1 and any other non-empty text becomes 2, which matches the display rule in
		// initData.
		mUserResumeEntity.setSex(sex.equals("男")?1:2);

		// mLoadingDialog is inherited from the base activity; it is created once and reused across
		// save attempts.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.SAVE_RESUME, HttpParamHelper.getInstance().getSaveResumeRequestParm(mUserResumeEntity), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// The dialog is dismissed before the outcome is checked, so it closes on both
				// error and success.
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				Log.v("tag", "resume/save:" + data);
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(UserEditResumeActivity.this, data, error));
				} else {
					// This static flag is cleared only after the server accepts the save.
					MainActivity.checkJianLi = false;
					showToast("保存成功");
					Intent it = new Intent();
					// Only success reports RESULT_OK. The Intent carries no extras, so the caller
					// gets none of the edited data back.
					setResult(RESULT_OK, it);
					finishAnimationActivity();
				}
			}
		}, false, false, true);

	}

}
