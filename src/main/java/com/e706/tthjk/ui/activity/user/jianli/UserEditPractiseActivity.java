/*
 * Collects one internship entry and posts it to the server: workplace, department, skill level and
 * a start and end date. onCreate binds the views and creates a Calendar. onClick handles back and
 * save and opens a date picker per date field. Each picker stores a year.month.day string in its
 * TextView. save() validates the five values, joins the dates into a single period string and
 * posts it. Posting is skipped while OrderIngFragment.hasOrder is true. On success
 * MainActivity.checkJianLi is cleared, RESULT_OK is returned and the screen closes.
 */
package com.e706.tthjk.ui.activity.user.jianli;

import android.app.Activity;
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
 * 编辑实习情况
 */
public class UserEditPractiseActivity extends BaseWorkerFragmentActivity {
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_save;
	private EditText et_company;// 单位
	private EditText et_room;// 科室
	private EditText et_skill;// 技能
	//开始时间
	private TextView tv_start_date;
	//结束时间
	private TextView tv_end_date;
	/**
	 * Read by both pickers but only set in initData, so each dialog starts on the day the activity
	 * was created, not on any date already shown.
	 */
	private Calendar mCalendar;// 日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit_practise);
		setStatusBarTint(this);
		initView();
		// This call has to follow initView, since initData calls setText on tv_title and that
		// field is only assigned there.
		initData();
	}

	/** 初始化控件 **/
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// With this as the listener, taps on back, save and the two date views all arrive in
		// onClick, which switches on the view id.
		iv_back.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		et_company = (EditText) findViewById(R.id.et_company);
		et_room = (EditText) findViewById(R.id.et_room);
		et_skill = (EditText) findViewById(R.id.et_skill);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		
		tv_start_date.setOnClickListener(this);
		tv_end_date.setOnClickListener(this);
	}
	
	/** 初始化数据**/
	private void initData(){
		tv_title.setText("编辑实习情况");
		mCalendar = Calendar.getInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_save://保存
			// This static flag gates saving. When it is true, the toast replaces save() entirely
			// and the inputs are not checked.
			if (!OrderIngFragment.hasOrder) {				
				save();
			} else {
				showToast("还存在服务中订单，暂无法修改简历内容");
			}
			break;
		case R.id.tv_start_date:// 日期 start
		{// 选择日期
			int year = mCalendar.get(Calendar.YEAR);
			int month = mCalendar.get(Calendar.MONTH);
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);
			// The start and end cases each create their own dialog. They differ only in which
			// TextView the chosen date is written to.
			DatePickerDialog date = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int selectedYear,
								int monthOfYear, int dayOfMonth) {
							String sMonth;
							// monthOfYear is the zero-based month, hence the +1. Month and day are
							// zero-padded to two digits, e.g. monthOfYear = 2 and dayOfMonth = 7 give "03" and
							// "07".
							if (monthOfYear + 1 < 10) {
								sMonth = "0" + (monthOfYear + 1);
							} else {
								sMonth = "" + (monthOfYear + 1);
							}
							String sDay = "";
							if (dayOfMonth < 10) {
								sDay = "0" + dayOfMonth;
							} else
								sDay = "" + dayOfMonth;
							// Dots separate year, month and day, so the hyphen that save() inserts
							// between the two dates stays unambiguous.
							String dateText = selectedYear + "." + sMonth + "." + sDay;
							tv_start_date.setText(dateText);
						}
					}, year, month, day);
			date.show();
		}
			break;
		case R.id.tv_end_date://结束日期
		{// 选择日期
			int year = mCalendar.get(Calendar.YEAR);
			int month = mCalendar.get(Calendar.MONTH);
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);
			// Like the start picker, this one opens on mCalendar's day, not on the chosen start
			// date.
			DatePickerDialog date = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int selectedYear,
								int monthOfYear, int dayOfMonth) {
							String sMonth;
							if (monthOfYear + 1 < 10) {
								sMonth = "0" + (monthOfYear + 1);
							} else {
								sMonth = "" + (monthOfYear + 1);
							}
							String sDay = "";
							if (dayOfMonth < 10) {
								sDay = "0" + dayOfMonth;
							} else
								sDay = "" + dayOfMonth;
							// Month is shifted by one from the zero-based monthOfYear, so
							// monthOfYear = 0 and dayOfMonth = 15 produce "01" and "15".
							String dateText = selectedYear + "." + sMonth + "." + sDay;
							tv_end_date.setText(dateText);
						}
					}, year, month, day);
			date.show();
		}
			break;
		default:
			break;
		}
	}
	
	/** 保存**/
	private void save() {
		// Validation goes company, department, skill, start, end. The first empty value shows its
		// toast and returns, so no dialog is shown and nothing is posted.
		String company = et_company.getText().toString();
		if (StringUtil.isEmpty(company)) {
			showToast("请先输入单位");
			return;
		}
		String room = et_room.getText().toString();
		if (StringUtil.isEmpty(room)) {
			showToast("请先输入科室");
			return;
		}
		String skill = et_skill.getText().toString();
		if (StringUtil.isEmpty(skill)) {
			showToast("请先选输入技能水平");
			return;
		}
		String start = tv_start_date.getText().toString();
		if (StringUtil.isEmpty(start)) {
			showToast("请先选择起始日期");
			return;
		}
		String end = tv_end_date.getText().toString();
		if (StringUtil.isEmpty(end)) {
			showToast("请先选择结束日期");
			return;
		}
		// Start text A.01.15 and end text B.07.01 give A.01.15-B.07.01. This single string is what
		// reaches the request parameters.
		String practiseTime = start + "-" +end;
		// Created lazily and kept for later saves on this screen.
		if (mLoadingDialog == null)
			mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();

		final String url = Config.SAVE_EXPER;
		AsyncHttpTask.post(url, HttpParamHelper.getInstance().getSavePractiseRequestParm(practiseTime, company, room, skill), new HttpHandler<String>("", String.class) {
			
			@Override
			public void onFinish(String data, HttpError error) {
				// The dialog is closed before the outcome is checked, so it goes away whether the
				// post failed or succeeded.
				if (null != mLoadingDialog) {
					mLoadingDialog.dismiss();
				}
				// A failed post leaves the screen and its entered values untouched, so the user
				// can retry.
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(UserEditPractiseActivity.this, data, error));
				} else {
					// Clearing the static flag and setting RESULT_OK with an empty Intent is all
					// the caller receives before the activity finishes.
					MainActivity.checkJianLi = false;
					showToast("保存成功");
					Intent it = new Intent();
					setResult(Activity.RESULT_OK, it);
					finishAnimationActivity();
				}
			}
		}, false,false, true);
	}
}
