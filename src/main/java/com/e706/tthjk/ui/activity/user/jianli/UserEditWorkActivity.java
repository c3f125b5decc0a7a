/*
 * Collects one work-experience entry and posts it to the server. onCreate binds the views and
 * stores the current date in mCalendar. Tapping either date field opens a DatePickerDialog that
 * writes the chosen date back into that field as text. Saving works only while
 * OrderIngFragment.hasOrder is false. It checks that all six fields are filled, joins the two
 * dates into one range string and sends that with the four text fields. On success it clears
 * MainActivity.checkJianLi, returns RESULT_OK and finishes; on error it shows the reason and stays
 * open.
 */
package com.e706.tthjk.ui.activity.user.jianli;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;

import java.util.Calendar;

/**
 * 编辑工作经历
 */
public class UserEditWorkActivity extends BaseWorkerFragmentActivity {
	private Button btn_save;
	private ImageView iv_back;
	private TextView tv_title;

	private EditText et_company;
	private EditText et_room;
	private EditText et_job;
	private EditText et_skill;
	private TextView tv_start_date;
	private TextView tv_end_date;

	/**
	 * This is set once in initData and never updated, so both pickers always open on the date the
	 * activity was created, not on a date picked earlier.
	 */
	private Calendar mCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit_work);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		
		et_company= (EditText) findViewById(R.id.et_company);
		et_room= (EditText) findViewById(R.id.et_room);
		et_job= (EditText) findViewById(R.id.et_job);
		et_skill= (EditText) findViewById(R.id.et_skill);
		
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		tv_start_date.setOnClickListener(this);
		tv_end_date.setOnClickListener(this);
	}

	private void initData() {
		tv_title.setText("编辑工作经历");
		mCalendar = Calendar.getInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		
		case R.id.btn_save:
			// The static flag is read at click time, and while it is set no request is sent.
			if (!OrderIngFragment.hasOrder) {
				save();
			} else {
				showToast("还存在服务中订单，暂无法修改简历内容");
			}
			break;
		case R.id.tv_start_date:
			int year = mCalendar.get(Calendar.YEAR);
			int month = mCalendar.get(Calendar.MONTH);
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog date = new DatePickerDialog(this, new android.app.DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, so 1 is added, and month and day are padded to
					// two digits. For example, monthOfYear 2 and dayOfMonth 5 give the year
					// followed by ".03.05".
					String sMonth = ((monthOfYear + 1) < 10) ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
					String sDay = (dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "";
					String dateText = year + "." + sMonth + "." + sDay;
					tv_start_date.setText(dateText);
				}
			}, year, month, day);
			date.show();
			break;
		case R.id.tv_end_date:
			int endYear = mCalendar.get(Calendar.YEAR);
			int endMonth = mCalendar.get(Calendar.MONTH);
			int endDay = mCalendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog endDate = new DatePickerDialog(this, new android.app.DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// This uses the same formatting as the start picker, so both dates share one
					// pattern when joined in save().
					String sMonth = ((monthOfYear + 1) < 10) ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
					String sDay = (dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "";
					String dateText = year + "." + sMonth + "." + sDay;
					tv_end_date.setText(dateText);
				}
			}, endYear, endMonth, endDay);
			endDate.show();
			break;
		default:
			break;
		}
	}

	/** 保存 */
	private void save() {
		// Fields are checked in screen order; the first empty one shows its toast and ends the
		// save with nothing sent and nothing stored.
		String company = et_company.getText().toString();
		if(StringUtil.isEmpty(company)){
			showToast("请先输入单位");
			return;
		}
		String room = et_room.getText().toString();
		if(StringUtil.isEmpty(room)){
			showToast("请先输入科室");
			return;
		}
		String job = et_job.getText().toString();
		if(StringUtil.isEmpty(job)){
			showToast("请先输入职称");
			return;
		}
		
		String skill = et_skill.getText().toString();
		if(StringUtil.isEmpty(skill)){
			showToast("请先选输入技能水平");
			return;
		}
		
		// The dates are checked only for being non-empty, and their text is used exactly as the
		// picker wrote it.
		String start = tv_start_date.getText().toString();
		if(StringUtil.isEmpty(start)){
			showToast("请先选择起始日期");
			return;
		}
		
		String end = tv_end_date.getText().toString();
		if(StringUtil.isEmpty(end)){
			showToast("请先选择结束日期");
			return;
		}
		
		// Produces a range in the form yyyy.MM.dd-yyyy.MM.dd, sent as a single value.
		String workTime = start+"-"+end;

		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		// No entity is built here; the range and the four text fields go to the parameter helper
		// as separate arguments.
		AsyncHttpTask.post(Config.SAVE_EXPER, HttpParamHelper.getInstance().getSaveUserWorkRequestParm(workTime, company, room, job, skill), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// The dialog is dismissed first, so it closes on every outcome.
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(UserEditWorkActivity.this, data, error));
				} else {
					// On success the flag is cleared, RESULT_OK is reported with an empty Intent
					// and the screen closes. On error the form stays filled so the user can try
					// again.
					MainActivity.checkJianLi = false;
					showToast("保存成功");
					Intent it = new Intent();
					setResult(RESULT_OK, it);
					finishAnimationActivity();
				}
			}
		}, false, false, true);

	}
}
