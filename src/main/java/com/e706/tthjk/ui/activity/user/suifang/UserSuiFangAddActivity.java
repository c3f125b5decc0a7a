/*
 * Lets a user create or edit one record for a customer. onCreate lays out the views, then initData
 * reads the serializable "data" extra and, when it carries a non-empty id, fills the form and
 * switches to edit mode. Four text views act as pickers, filled by chooseDate and chooseTime.
 * save() joins them into "date time" strings, checks the fields, and posts them with the entity's
 * custId, id and orderNo. On success it broadcasts ACTION_SUIFANG_CHANGE, which the list screen
 * uses to refresh and the customer screen uses to close, then finishes itself.
 */
package com.e706.tthjk.ui.activity.user.suifang;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.UserSuiFangEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.Calendar;

public class UserSuiFangAddActivity extends BaseWorkerFragmentActivity{

	
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_save;
	/**
	 * Entity handed in by the caller. save() reads custId, id and orderNo from it, so it has to be
	 * non-null by the time save runs.
	 */
	private UserSuiFangEntity mSuiFangEntity;
	private TextView tv_custom,tv_date,tv_time;
	/**
	 * Taken once when the screen opens, so both pickers always start from that moment rather than
	 * from a value picked earlier.
	 */
	private Calendar mCalendar;
	private TextView tv_sf_date,tv_sf_time;
	private RadioButton rb_mine,rb_cus;
	private EditText et_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_suifang_add);
		setStatusBarTint(UserSuiFangAddActivity.this);
		initView();
		initData();
	}
	
	private void initView(){
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		btn_save = (Button) this.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		tv_custom = (TextView) this.findViewById(R.id.tv_custom);
		tv_date = (TextView)this.findViewById(R.id.tv_date);
		tv_time = (TextView)this.findViewById(R.id.tv_time);
		tv_date.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_sf_date = (TextView)this.findViewById(R.id.tv_sf_date);
		tv_sf_time = (TextView)this.findViewById(R.id.tv_sf_time);
		tv_sf_date.setOnClickListener(this);
		tv_sf_time.setOnClickListener(this);
		rb_mine = (RadioButton)this.findViewById(R.id.rb_mine);
		et_content = (EditText)this.findViewById(R.id.et_content);
	}
	
	private void initData(){
		mCalendar = Calendar.getInstance();
		mSuiFangEntity=(UserSuiFangEntity) getIntent().getSerializableExtra("data");
		if (mSuiFangEntity!=null) {
			tv_custom.setText(mSuiFangEntity.getTrueName());
			tv_title.setText(mSuiFangEntity.getTrueName());
			// An empty id means a new record; the customer list passes an entity with only name
			// and custId. In that case the form stays blank and the button keeps its layout text.
			if (!TextUtils.isEmpty(mSuiFangEntity.getId())) {
				btn_save.setText("修改");
				
				et_content.setText(mSuiFangEntity.getContent());
				et_content.setSelection(et_content.getText().length());
				// Stored times are expected in the same "date time" shape that save() builds, so
				// after splitting on spaces index 0 fills the date field and index 1 the time
				// field.
				String[] remind = mSuiFangEntity.getRemindTime().split(" ");
				tv_date.setText(remind[0]);
				tv_time.setText(remind[1]);
				String[] follow = mSuiFangEntity.getFollowTime().split(" ");
				tv_sf_date.setText(follow[0]);
				tv_sf_time.setText(follow[1]);
			}
		}
	}
	
	private void save(){
		// A space is appended to each date so that date+time yields "date time". The checks below
		// trim it, so the added space cannot hide an empty date.
		String date=tv_date.getText().toString()+" ";
		String time=tv_time.getText().toString();
		String sf_date=tv_sf_date.getText().toString()+" ";
		String sf_time=tv_sf_time.getText().toString();
		String content=et_content.getText().toString();
		// If the "mine" radio is checked, the current user's id is sent as tid; otherwise the
		// customer's custId is sent. rb_mine's starting state comes from the layout.
		String tid=null;
		if (rb_mine.isChecked()) {
			tid=AppDataCache.getInstance().getUserId();
		}else{
			tid=mSuiFangEntity.getCustId();
		}
		// Checks run in order: reminder time, then follow time, then content. The first failure
		// shows a toast and nothing is sent.
		if (TextUtils.isEmpty(date.trim())||TextUtils.isEmpty(time)) {
			showToast("请先选择完整的随访提醒时间");
			return;
		}
		if (TextUtils.isEmpty(sf_date.trim())||TextUtils.isEmpty(sf_time)) {
			showToast("请先选择完整的随访时间");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			showToast("请先输入随访内容");
			return;
		}
		// The dialog is created once and reused across repeated save attempts.
		if(mLoadingDialog==null){
			mLoadingDialog=new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.SUIFANG_ADD,
				HttpParamHelper.getInstance().getSuiFangAddRequestParm(tid, mSuiFangEntity.getCustId(),
						content, date+time,sf_date+sf_time,mSuiFangEntity.getId(),mSuiFangEntity.getOrderNo()),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String result, HttpError error) {
						// Runs on both outcomes, so the dialog is gone before either message
						// appears.
						mLoadingDialog.dismiss();
						if (HttpErrorHelper.isRequestError(result, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(
									UserSuiFangAddActivity.this, result, error));
						} else {
							showToast("保存成功");
							// Tells listening screens the data changed before this screen closes.
							sendBroadcast(new Intent(BroadCastAction.ACTION_SUIFANG_CHANGE));
							finishAnimationActivity();
						}
					}
				}, false, false, true);
	}

	@Override
	public void onClick(View v) {
		// Both date views share chooseDate and both time views share chooseTime. The tapped view
		// is passed in, so one picker writes to whichever field was touched.
		switch (v.getId()) {
		case R.id.tv_date:
			chooseDate(tv_date);
			break;
		case R.id.tv_time:
			chooseTime(tv_time);
			break;
		case R.id.btn_save:
			save();
			break;
		case R.id.tv_sf_date:
			chooseDate(tv_sf_date);
			break;
		case R.id.tv_sf_time:
			chooseTime(tv_sf_time);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;

		default:
			break;
		}
	}

	/**
	 * DatePickerDialog reports months from 0, so one is added before zero-padding. For example,
	 * month 2 and day 5 become "03" and "05", giving year-03-05.
	 */
	private void chooseDate(final TextView textView) {
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog date = new DatePickerDialog(UserSuiFangAddActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
							int selectedDay) {
						String sMonth;
						if (selectedMonth+1 < 10) {
							sMonth = "0" + (selectedMonth+1);
						} else {
							sMonth = (selectedMonth+1) + "";
						}
						String sDay;
						if (selectedDay < 10) {
							sDay = "0" + selectedDay;
						} else {
							sDay = "" + selectedDay;
						}
						String dateText = new StringBuilder().append(selectedYear).append("-")
								.append(sMonth).append("-").append(sDay).toString();
						textView.setText(dateText);
					}
				}, year, month, day);
		date.show();
	}

	/**
	 * Opens a 24-hour picker and writes "HH:mm:00". For example, 9:07 becomes "09:07:00", so the
	 * seconds are always zero.
	 */
	private void chooseTime(final TextView textView) {
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = mCalendar.get(Calendar.MINUTE);
		TimePickerDialog time = new TimePickerDialog(UserSuiFangAddActivity.this,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
						String sHour;
						if (selectedHour < 10) {
							sHour = "0" + selectedHour;
						} else {
							sHour = selectedHour + "";
						}
						String sMinute;
						if (selectedMinute < 10) {
							sMinute = "0" + selectedMinute;
						} else {
							sMinute = "" + selectedMinute;
						}
						String timeText = new StringBuilder().append(sHour).append(":")
								.append(sMinute).append(":00").toString();
						textView.setText(timeText);
					}
				}, hour, minute, true);
		time.show();
	}
}
