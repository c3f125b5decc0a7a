/*
 * Shows one treatment-feedback record for an order, lets the user fill it in, and saves it to the
 * server. onCreate wires the views. initData then reads the order id from the "id" extra,
 * getReBack posts it, and initDataView copies the parsed record into the views. The three text
 * fields are never typed into directly: tapping one opens RebackEditActivity with request code
 * 1007 and a position of 1, 2 or 3, and onActivityResult writes the returned text back by that
 * position. add checks the three fields, posts them with the date and effect text, then reports
 * RESULT_OK, broadcasts ACTION_UPDATE_ORDER and closes.
 */
package com.e706.tthjk.ui.activity.reback;

import android.app.DatePickerDialog;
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

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.OrderZhenHouEntity;
import com.e706.tthjk.data.entity.TakeOrderEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.logic.listener.IPopChooseListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.user.suifang.UserSuiFangListActivity;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.e706.tthjk.ui.widget.popup.SelectItemPopupWindow;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Reback6ServiceActivity extends BaseWorkerFragmentActivity {
	private ImageView iv_back;
	private TextView tv_title, tv_date, tv_treat, tv_update;
	private Button btn_suifang, btn_save;
	private SelectItemPopupWindow mSelectItemPopupWindow;
	private List<String> mSelectList;
	private Calendar mCalendar;
	/**
	 * Replaced by the "id" extra in initData and sent with both the load request and the save
	 * request.
	 */
	private String mOrderId = "";
	/**
	 * Written by the date picker in year-month-day form and shown in tv_date; add reads tv_date's
	 * text, not this field.
	 */
	private String mDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reback6_service);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		btn_suifang = (Button) findViewById(R.id.btn_send);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_treat = (TextView) findViewById(R.id.tv_treat);
		tv_update = (TextView) findViewById(R.id.tv_update);
		et_recure = (EditText) findViewById(R.id.et_recure);
		et_advise = (EditText) findViewById(R.id.et_advise);
		et_notice = (EditText) findViewById(R.id.et_notice);
		// A missing "state" extra means editing mode, where save stays visible and the date,
		// effect and follow-up plan controls get click handlers. With a non-null state the save
		// button is hidden, but the text fields still open the editor.
		if (getIntent().getStringExtra("state") == null) {
			setFalseEdit(et_recure, 1);
			setFalseEdit(et_advise, 2);
			setFalseEdit(et_notice, 3);
			btn_suifang.setVisibility(View.VISIBLE);
			btn_suifang.setText("添加随访计划");
			btn_suifang.setOnClickListener(this);
			tv_date.setOnClickListener(this);
			tv_treat.setOnClickListener(this);
		} else {
			btn_save.setVisibility(View.GONE);
			setFalseEdit(et_recure, 1);
			setFalseEdit(et_advise, 2);
			setFalseEdit(et_notice, 3);
		}

	}

	/**
	 * Keeps the field from taking focus or showing a cursor, so a tap goes to its click listener
	 * instead of bringing up the keyboard.
	 */
	private void setEditFalse(EditText editText) {
		editText.setCursorVisible(false);// 设置输入框中的光标不可见
		editText.setFocusable(false);// 无焦点
		editText.setFocusableInTouchMode(false);// 触摸时也得不到焦点
	}

	/**
	 * Routes taps to RebackEditActivity, passing the current text, the custId extra and the
	 * field's position as a string, so the result can be matched back in onActivityResult.
	 */
	private void setFalseEdit(final EditText editText, final int position) {
		setEditFalse(editText);
		editText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Reback6ServiceActivity.this, RebackEditActivity.class);
				intent.putExtra("position", position + "");
				intent.putExtra("content", editText.getText().toString());
				intent.putExtra("custId", getIntent().getStringExtra("custId"));
				// Only a non-empty state is forwarded; the editor uses it to hide its save and
				// helper buttons.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("state"))) {
					intent.putExtra("state", getIntent().getStringExtra("state"));
				}
				startActivityForResult(intent, 1007);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only confirmed results from the field editor (1007) are used, and empty returned text
		// leaves the field unchanged. The position string picks the field: for example, "2"
		// updates et_advise.
		if (resultCode == RESULT_OK && requestCode == 1007) {
			if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
				if (data.getStringExtra("position").equals("1")) {
					et_recure.setText(data.getStringExtra("content"));
				} else if (data.getStringExtra("position").equals("2")) {
					et_advise.setText(data.getStringExtra("content"));
				} else if (data.getStringExtra("position").equals("3")) {
					et_notice.setText(data.getStringExtra("content"));
				}
			}
		}
	}

	private void initData() {
		tv_title.setText("新建");
		mOrderId = getIntent().getStringExtra("id");
		mCalendar = Calendar.getInstance();
		// The four choices are appended each time initData runs; its only caller is onCreate, so
		// the popup lists four effect levels.
		if (mSelectList == null) {
			mSelectList = new ArrayList<String>();
		}
		mSelectList.add("治愈");
		mSelectList.add("症状改善");
		mSelectList.add("无明显改善");
		mSelectList.add("恶化");
		// Loads the saved record as soon as the order id is known.
		getReBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The picker opens on the current date, because mCalendar is only ever set by
		// Calendar.getInstance() in initData.
		case R.id.tv_date:
			int year = mCalendar.get(Calendar.YEAR);
			int month = mCalendar.get(Calendar.MONTH);
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog date = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
					String sMonth, sDay;
					// DatePicker months are zero-based, so one is added and both month and day are
					// zero-padded: monthOfYear 2 and dayOfMonth 5 give the suffix "-03-05".
					if ((monthOfYear + 1) < 10)
						sMonth = "0" + (monthOfYear + 1);
					else
						sMonth = (monthOfYear + 1) + "";
					if (dayOfMonth < 10)
						sDay = "0" + dayOfMonth;
					else
						sDay = (dayOfMonth + "");
					mDate = selectedYear + "-" + sMonth + "-" + sDay;
					tv_date.setText(mDate);
				}
			}, year, month, day);
			date.show();
			break;

		case R.id.btn_save:
			add();
			break;

		case R.id.tv_treat:
			// The popup is built on the first tap and reused afterwards; choosing an entry copies
			// its text into tv_treat, which add later sends as the effect.
			if (mSelectItemPopupWindow == null) {
				mSelectItemPopupWindow = new SelectItemPopupWindow(this, new IPopChooseListener() {

					@Override
					public void getPopChooseResult(int position, Object select) {
						tv_treat.setText(select.toString());
					}
				}, mSelectList, tv_treat);
			}
			// Drops the list just under tv_treat, raised by 3dp converted to pixels.
			mSelectItemPopupWindow.showAsDropDown(tv_treat, 0, -ScreenUtil.dip2px(3));
			break;

		case R.id.iv_back:
			finishAnimationActivity();
			break;
		// btn_suifang is bound to the btn_send id, so this opens the follow-up list in add mode
		// for the same order and customer.
		case R.id.btn_send:
			Intent it = new Intent(this, UserSuiFangListActivity.class);
			it.putExtra("isAdd", true);
			it.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
			it.putExtra("name", getIntent().getStringExtra("name"));
			it.putExtra("custId", getIntent().getStringExtra("custId"));
			startAnimationActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Parsed server record; it stays null until getReBack succeeds and parsing yields an object.
	 */
	private OrderZhenHouEntity mEntity;
	private TakeOrderEntity takeOrderEntity;

	private void getReBack() {
		// The loading dialog is created lazily and shared by the load request and the save
		// request.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.USER_REBACK_ZHENHOU,
				HttpParamHelper.getInstance().getOrderFeedBackRequestParm(mOrderId),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// The dialog is dismissed before the outcome is checked, so it closes on
						// both success and error.
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(
									HttpErrorHelper.getRequestErrorReason(Reback6ServiceActivity.this, data, error));
						} else {
							// If parsing gives null, initDataView leaves every view as it was.
							mEntity = HttpParseHelper.getInstance().parserResponse(data, OrderZhenHouEntity.class);
							initDataView();
						}
					}
				}, false, false, true);
	}

	private void initDataView() {
		if (mEntity != null) {
			// Shows the last update time and count above the form, then fills the fields and moves
			// the cursor to the end of the recovery text.
			tv_update.setText("（修改时间：" + mEntity.getUpdateDate() + "    修改次数：" + mEntity.getUpdateCount() + "次）");
			tv_date.setText(mEntity.getFollowDate());
			tv_treat.setText(mEntity.getTreatmentEffect());
			et_recure.setText(mEntity.getRecoverySituation());
			et_recure.setSelection(et_recure.getText().length());
			et_advise.setText(mEntity.getAgainVisitAdvise());
			et_notice.setText(mEntity.getCarefulMatter());

		}
	}

	/**
	 * Bound in initView, which onCreate runs before onActivityResult, initDataView or add can use
	 * these fields.
	 */
	private EditText et_recure, et_advise, et_notice;

	private void add() {
		// Checks run in field order and stop at the first empty field, so each tap shows at most
		// one toast.
		String recure = et_recure.getText().toString();
		if (StringUtil.isEmpty(recure)) {
			showToast("请先输入康复情况");
			return;
		}
		String advise = et_advise.getText().toString();
		if (StringUtil.isEmpty(advise)) {
			showToast("请先输入建议");
			return;
		}
		String notice = et_notice.getText().toString();
		if (StringUtil.isEmpty(notice)) {
			showToast("请先输入注意事项");
			return;
		}
		// Date and effect are sent as displayed, without checks, so they may be empty or come
		// unchanged from the loaded record.
		String date = tv_date.getText().toString();
		String treat = tv_treat.getText().toString();
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.ADD_TREAT, HttpParamHelper.getInstance().getAddTreatRequestParm(mOrderId, date,
				treat, recure, advise, notice), new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						Log.v("tag", "treatmentServe/save:" + data);
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(
									HttpErrorHelper.getRequestErrorReason(Reback6ServiceActivity.this, data, error));
						} else {
							showToast("保存成功");
							// RESULT_OK tells a caller that used startActivityForResult that the
							// save went through, and the broadcast notifies any receiver
							// registered for ACTION_UPDATE_ORDER.
							setResult(RESULT_OK, new Intent());
							sendBroadcast(new Intent(BroadCastAction.ACTION_UPDATE_ORDER));
							finishAnimationActivity();

						}
					}
				}, false, false, true);
	}

}
