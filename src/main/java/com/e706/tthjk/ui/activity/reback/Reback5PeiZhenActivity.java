/*
 * Shows and saves the follow-up record of an accompanied hospital visit for one order. On creation
 * it posts the order id, parses the reply into an entity and fills the form. The two reason fields
 * are edited in a separate screen and come back through onActivityResult with request code 1007.
 * The hospital is picked from a list fetched for the intent's district and comes back with request
 * code 2. Date and time pickers store formatted strings in mDate and mTime, and the bottom button
 * validates the form, posts it, broadcasts an order update and closes the screen.
 */
package com.e706.tthjk.ui.activity.reback;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.OrderPeiZhenEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainSelectStringArrayActivity;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;

import java.util.Calendar;
import java.util.List;

public class Reback5PeiZhenActivity extends BaseWorkerFragmentActivity {
	private ImageView						iv_back;
	private TextView						tv_title;
	private EditText						et_hospital, et_address, et_reason_1, et_reason_2;
	private TextView						tv_date, tv_time, tv_update;
	/**
	 * mOrderId comes from the "id" extra and is sent both when loading and when saving. mDate and
	 * mTime come from the loaded record or from the pickers, and they are joined with a space on
	 * save.
	 */
	private String							mOrderId		= "", mDate = "", mTime = "";
	private OrderPeiZhenEntity				mEntity;
	private Button							btn_bottom;
	/**
	 * Captured once in initData, so both pickers always open at that moment, not at the value
	 * currently shown.
	 */
	private Calendar						mCalendar;
	/**
	 * Holds the latest hospital reply. The index returned by the selection screen is looked up
	 * here, so it must be the same list whose names were sent to that screen.
	 */
	private List<OrderPeiZhenEntity>		mHospitalList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reback5_peizhen);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		et_hospital = (EditText) findViewById(R.id.et_hospital);
		et_address = (EditText) findViewById(R.id.et_address);
		et_reason_1 = (EditText) findViewById(R.id.et_reason_1);
		et_reason_2 = (EditText) findViewById(R.id.et_reason_2);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_update = (TextView) findViewById(R.id.tv_update);
		btn_bottom = (Button) findViewById(R.id.btn_bottom);
		btn_bottom.setOnClickListener(this);
		mLoadingDialog = new LoadingDialog(this);
		// Without a "state" extra the date and time fields get click listeners and the address
		// stays editable. With one, the address is locked too and the save button is hidden. The
		// hospital field gets its listener after this branch in both cases.
		if (getIntent().getStringExtra("state") == null) {
			setFalseEdit(et_reason_1, 1);
			setFalseEdit(et_reason_2, 2);
			setEditFalse(et_hospital);// 先选地区
			tv_date.setOnClickListener(this);
			tv_time.setOnClickListener(this);
		} else {
			setFalseEdit(et_reason_1, 1);
			setFalseEdit(et_reason_2, 2);
			setEditFalse(et_hospital);// 先选地区
			setEditFalse(et_address);
			btn_bottom.setVisibility(View.GONE);
		}
		// Takes the last whitespace-separated token of "ser_addr" as a first hospital value, so "A
		// B C" gives "C". A successful load later overwrites it with the record's hospital.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("ser_addr"))) {
			String[] arr = getIntent().getStringExtra("ser_addr").split("\\s+");
			et_hospital.setText(arr[arr.length - 1]);
		}
		et_hospital.setOnClickListener(this);
	}

	/**
	 * Blocks focus and keyboard entry but still lets the view receive clicks, which is how these
	 * fields open another screen instead of being typed into.
	 */
	private void setEditFalse(EditText editText) {
		editText.setCursorVisible(false);
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
	}

	/**
	 * The position, 1 or 2, is sent as a string and echoed back by the edit screen, telling
	 * onActivityResult which field to fill. The current text, custId and any state extra go along.
	 */
	private void setFalseEdit(final EditText editText, final int position) {
		setEditFalse(editText);
		editText.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Reback5PeiZhenActivity.this, RebackEditActivity.class);
				intent.putExtra("position", position + "");
				intent.putExtra("content", editText.getText().toString());
				intent.putExtra("custId", getIntent().getStringExtra("custId"));
				if (!TextUtils.isEmpty(getIntent().getStringExtra("state"))) {
					intent.putExtra("state", getIntent().getStringExtra("state"));
				}
				startActivityForResult(intent, 1007);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results change nothing, and an empty returned content also leaves the field as
		// it was.
		if (resultCode == Activity.RESULT_OK) {
			// 保存问病信息
			if (requestCode == 1007) {
				if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
					if (data.getStringExtra("position").equals("1")) {
						et_reason_1.setText(data.getStringExtra("content"));
					} else if (data.getStringExtra("position").equals("2")) {
						et_reason_2.setText(data.getStringExtra("content"));
					}
				}
			} else if (requestCode == 2) {// 选择医院
				// The index points into mHospitalList from the latest getHospital reply. The
				// default 0 selects the first hospital if the extra is absent.
				int position = data.getIntExtra("position", 0);
				et_hospital.setText(mHospitalList.get(position).getHospital());
			}
		}
	}

	private void initData() {
		tv_title.setText("新建");
		// mOrderId must be set here before getReBack runs, because that request sends it.
		mOrderId = getIntent().getStringExtra("id");
		mCalendar = Calendar.getInstance();
		getReBack();
	}

	private void getReBack() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		// The loading dialog is dismissed before the reply is checked, so it closes on error and
		// on success alike. On error the form keeps only what initView put there.
		AsyncHttpTask.post(Config.USER_REBACK_PEIZHEN,
				HttpParamHelper.getInstance().getOrderFeedBackRequestParm(mOrderId),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(Reback5PeiZhenActivity.this, data,
									error));
						} else {// 成功
							mEntity = HttpParseHelper.getInstance().parserResponse(data, OrderPeiZhenEntity.class);
							initDataView();
						}
					}
				}, false, false, true);
	}

	/**
	 * A null parse result leaves the form untouched.
	 */
	private void initDataView() {
		if (mEntity != null) {
			tv_update.setText("（修改时间：" + mEntity.getUpdateDate() + "    修改次数：" + mEntity.getUpdateCount() + "次）");
			et_hospital.setText(mEntity.getVisitHospital());
			try {
				// The visit date is expected as "date time". If it has no space, tv_date and mDate
				// take the whole string, and mTime keeps its old value because the exception is
				// caught.
				String[] times = mEntity.getVisitDate().split(" ");
				tv_date.setText(times[0]);
				mDate = times[0];
				tv_time.setText(times[1]);
				mTime = times[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
			et_address.setText(mEntity.getAddress());
			et_reason_1.setText(mEntity.getStateIllness());
			et_reason_2.setText(mEntity.getRecordAdvice());
		}
	}

	/**
	 * Handles only the views registered with this activity as listener. The reason fields use
	 * their own listeners from setFalseEdit.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom:
			add();
			break;
		case R.id.et_hospital:
			getHospital();
			break;
		case R.id.tv_date:
			int year = mCalendar.get(Calendar.YEAR);
			int month = mCalendar.get(Calendar.MONTH);
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog date = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The picker's month is zero-based, so 1 is added, and values below ten get a
					// leading zero: monthOfYear 2 and dayOfMonth 7 give "03" and "07".
					String sMonth = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : ((monthOfYear + 1) + "");
					String sDay = dayOfMonth < 10 ? "0" + dayOfMonth : ("" + dayOfMonth);
					mDate = year + "-" + sMonth + "-" + sDay;
					tv_date.setText(mDate);
				}
			}, year, month, day);
			date.show();
			break;
		case R.id.tv_time:
			int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
			int minute = mCalendar.get(Calendar.MINUTE);
			TimePickerDialog time = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					String sHour = hourOfDay < 10 ? "0" + hourOfDay : (hourOfDay + "");
					String sMinute = minute < 10 ? "0" + minute : (minute + "");
					// Seconds are fixed at "00", so hourOfDay 9 and minute 5 give "09:05:00". The
					// dialog is created in 24-hour mode.
					mTime = sHour + ":" + sMinute + ":" + "00";
					tv_time.setText(mTime);
				}
			}, hour, minute, true);
			time.show();
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	private void getHospital() {
		// A district such as "X-Y-Z" gives province "X" and city "Y". Extra parts are ignored, and
		// fewer than two parts leave both empty.
		String province = "", city = "";
		if (!TextUtils.isEmpty(getIntent().getStringExtra("district"))) {
			String[] arr = getIntent().getStringExtra("district").split("-");
			if (arr != null && arr.length >= 2) {
				province = arr[0];
				city = arr[1];
			}
		}
		Log.v("tag", "distirct:" + getIntent().getStringExtra("district"));
		Log.v("tag", "distirct:" + province + "," + city);
		// Without a usable district no request is made, and the click has no visible effect.
		if (StringUtil.isEmpty(province) && StringUtil.isEmpty(city)) {
			return;
		}
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.USER_ORDER_GET_HOSPITAL,
				HttpParamHelper.getInstance().getHospitalRequestParm(province, city),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(Reback5PeiZhenActivity.this, data, error));
						} else {// 成功
							mHospitalList = HttpParseHelper.getInstance().parserHospitalResponse(data);
							// A missing or empty list shows a toast and opens no selection screen.
							if (mHospitalList == null || mHospitalList.size() == 0) {
								showToast("所选区域暂时没有可选医院");
							} else {// 选择医院
								// Names are copied in list order so the index returned by the
								// selection screen matches positions in mHospitalList.
								String[] list = new String[mHospitalList.size()];
								for (int i = 0; i < mHospitalList.size(); i++) {
									list[i] = mHospitalList.get(i).getHospital();
								}
								Intent intent = new Intent(Reback5PeiZhenActivity.this,
										MainSelectStringArrayActivity.class);
								intent.putExtra("data", list);
								startAnimationActivityForResult(intent, 2);
							}
						}
					}
				}, false, false, true);
	}

	private void add() {
		// Fields are checked in the order hospital, address, condition, then advice. The first
		// empty one shows its toast and stops the save. The date is not checked here.
		String hospital = et_hospital.getText().toString();
		if (StringUtil.isEmpty(hospital)) {
			showToast("请先输入医院");
		} else {
			String address = et_address.getText().toString();
			if (StringUtil.isEmpty(address)) {
				showToast("请先输入服务地点");
			} else {
				String reason1 = et_reason_1.getText().toString();
				if (StringUtil.isEmpty(reason1)) {
					showToast("请先输入陈述病情");
				} else {
					String reason2 = et_reason_2.getText().toString();
					if (StringUtil.isEmpty(reason2)) {
						showToast("请先输入医嘱");
					} else {
						// A time never picked or loaded defaults to "00:00:00" so the joined value
						// still has a time part.
						if (TextUtils.isEmpty(mTime)) {
							mTime = "00:00:00";
						}
						String dateTime = mDate + " " + mTime;
						if (mLoadingDialog == null) {
							mLoadingDialog = new LoadingDialog(this);
						}
						mLoadingDialog.setMessage("请稍等...");
						mLoadingDialog.show();
						AsyncHttpTask.post(Config.ADD_DIAG,
								HttpParamHelper.getInstance().getAddDiagRequestParm(mOrderId, hospital, dateTime,
										address, reason1, reason2),
								new HttpHandler<String>("", String.class) {
									@Override
									public void onFinish(String data, HttpError error) {
										if (mLoadingDialog != null) {
											mLoadingDialog.dismiss();
										}
										Log.v("tag", "withDiagnosis/save:" + data);
										if (HttpErrorHelper.isRequestError(data, error)) {
											showToast(HttpErrorHelper.getRequestErrorReason(
													Reback5PeiZhenActivity.this, data, error));
										} else {// 成功
											// On success the caller receives RESULT_OK and
											// receivers of ACTION_UPDATE_ORDER are notified before
											// the screen closes. On error the screen stays open
											// with its input intact.
											showToast("保存成功");
											setResult(Activity.RESULT_OK, new Intent());
											sendBroadcast(new Intent(BroadCastAction.ACTION_UPDATE_ORDER));
											finishAnimationActivity();
										}
									}
								}, false, false, true);
					}
				}
			}
		}
	}
}
