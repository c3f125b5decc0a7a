/*
 * Shows and saves the triage feedback form for one order, with the order id coming from the "id"
 * launch extra. On create it locks the fields, then getReBack loads any saved record and
 * initDataView copies it into the views. The four reason fields change only through
 * RebackEditActivity (request 1007), the area comes from the area picker (request 1), and the
 * hospital is chosen from a list that getHospital fetches for mProvince and mCity and shows in a
 * picker (request 2). add checks all eight inputs, posts them, then returns RESULT_OK, broadcasts
 * an order update and closes.
 */
package com.e706.tthjk.ui.activity.reback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.OrderFenZhenEntity;
import com.e706.tthjk.data.entity.OrderPeiZhenEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainSelectProvActivity;
import com.e706.tthjk.ui.activity.main.MainSelectStringArrayActivity;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;

import java.util.List;

public class Reback4FenZhenActivity extends BaseWorkerFragmentActivity {

	private Button btn_bottom;

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_hospital;
	private TextView tv_update;
	private TextView tv_select_area;

	private EditText et_doctor;
	private EditText et_room;

	private EditText et_reason_1;
	private EditText et_reason_2;
	private EditText et_reason_3;
	private EditText et_reason_4;

	/**
	 * Province and city for the hospital query. The area picker result sets them, and getHospital
	 * may also fill or overwrite them from the "district" extra or from the saved address.
	 */
	private String mProvince;
	private String mCity;
	/**
	 * Result of the latest hospital query. The picker returns only an index into this list, so the
	 * list must stay unchanged between opening the picker and handling its result.
	 */
	private List<OrderPeiZhenEntity> mHospitalList;
	/**
	 * Record loaded by getReBack. It stays null until that request succeeds, and getHospital reads
	 * its address to work out province and city.
	 */
	private OrderFenZhenEntity mEntity;
	
	private String mOrderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reback4_fenzhen);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		// onClick in this class handles clicks on the back icon, the save button and the two
		// pickers, telling them apart by view id.
		iv_back.setOnClickListener(this);

		et_reason_1 = (EditText) findViewById(R.id.et_reason_1);
		et_reason_2 = (EditText) findViewById(R.id.et_reason_2);
		et_reason_3 = (EditText) findViewById(R.id.et_reason_3);
		et_reason_4 = (EditText) findViewById(R.id.et_reason_4);
		et_room = (EditText) findViewById(R.id.et_room);
		et_doctor = (EditText) findViewById(R.id.et_doctor);

		tv_hospital = (TextView) findViewById(R.id.tv_hospital);

		tv_select_area = (TextView) findViewById(R.id.tv_select_area);

		tv_update = (TextView) findViewById(R.id.tv_update);

		btn_bottom = (Button) findViewById(R.id.btn_bottom);
		
		btn_bottom.setOnClickListener(this);

		// Created here once; each request method creates it again only if it is somehow null.
		mLoadingDialog = new LoadingDialog(this);

		// A non-null "state" extra makes the screen read-only. Room and doctor are locked, the
		// save button is hidden, and the hospital and area fields get no click listener. The four
		// reason fields are locked in both modes and can only change through the editor screen.
		if (getIntent().getStringExtra("state") != null) {
			setFalseEdit(et_reason_1, 1);
			setFalseEdit(et_reason_2, 2);
			setFalseEdit(et_reason_3, 3);
			setFalseEdit(et_reason_4, 4);

			setEditFalse(et_room);
			setEditFalse(et_doctor);
			btn_bottom.setVisibility(View.GONE);
		} else {
			setFalseEdit(et_reason_1, 1);
			setFalseEdit(et_reason_2, 2);
			setFalseEdit(et_reason_3, 3);
			setFalseEdit(et_reason_4, 4);

			tv_hospital.setOnClickListener(this);
			tv_select_area.setOnClickListener(this);
		}

		// getHospital also splits this extra on "-" to get province and city. Once the saved
		// record loads, initDataView replaces this text with the stored address.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("district"))) {
			tv_select_area.setText(getIntent().getStringExtra("district"));
		}
	}

	/**
	 * Taking away focus and cursor stops the keyboard from opening, but the view can still be
	 * clicked, which setFalseEdit relies on.
	 */
	private void setEditFalse(EditText editText) {
		editText.setCursorVisible(false);
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
	}

	/**
	 * position (1 to 4) goes to the editor as a string and comes back in the result to pick the
	 * target field. For example, tapping et_reason_3 sends "3" and its current text, and a result
	 * with "3" is written back into et_reason_3.
	 */
	private void setFalseEdit(final EditText editText, final int position) {
		setEditFalse(editText);
		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Reback4FenZhenActivity.this, RebackEditActivity.class);
				intent.putExtra("position", position + "");
				intent.putExtra("content", editText.getText().toString());
				intent.putExtra("custId", getIntent().getStringExtra("custId"));
				// Forwarding "state" lets the editor open in the same read-only mode as this
				// screen.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("state"))) {
					intent.putExtra("state", getIntent().getStringExtra("state"));
				}
				startActivityForResult(intent, 1007);
			}
		});
	}

	private void initData() {
		tv_title.setText("新建");
		
		// Used both to fetch the saved record and as the order id in the save request.
		mOrderId = getIntent().getStringExtra("id");
		
		// Runs in both editable and read-only mode, so existing values always fill the form when
		// the request succeeds.
		getReBack();
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom:// 新建
			add();
			break;
		case R.id.tv_select_area:// 选择区域
			Intent intent = new Intent(Reback4FenZhenActivity.this, MainSelectProvActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_hospital:// 选择医院
			getHospital();
			break;
		case R.id.iv_back:// 返回
			finishAnimationActivity();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers change nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1007) {// 编辑回调
				// An empty result is ignored, so the editor cannot blank a field through this
				// path.
				if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
					if (data.getStringExtra("position").equals("1")) {
						et_reason_1.setText(data.getStringExtra("content"));
					} else if (data.getStringExtra("position").equals("2")) {
						et_reason_2.setText(data.getStringExtra("content"));
					} else if (data.getStringExtra("position").equals("3")) {
						et_reason_3.setText(data.getStringExtra("content"));
					} else if (data.getStringExtra("position").equals("4")) {
						et_reason_4.setText(data.getStringExtra("content"));
					}
				}
			} else if (requestCode == 1) {// 选择省市区回调
				// Stored so the next hospital query uses the picked province and city, while the
				// picker's full address text is what add later sends.
				mProvince = data.getStringExtra("provname");
				mCity = data.getStringExtra("cityname");
				String address = data.getStringExtra("address");
				tv_select_area.setText(address);
				tv_select_area.setTextColor(getResources().getColor(R.color.common_black));
			} else {// 选择医院回调
				// Index into mHospitalList, which matches the order of the names passed to the
				// picker; a missing extra falls back to the first hospital.
				int position = data.getIntExtra("position", 0);
				tv_hospital.setText(mHospitalList.get(position).getHospital());
				tv_hospital.setTextColor(getResources().getColor(R.color.common_black));
			}
		}

	}

	// 获取已反馈记录
	private void getReBack() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.USER_REBACK_FENZHEN, HttpParamHelper.getInstance().getOrderFeedBackRequestParm(mOrderId), new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				// On failure only a toast is shown, and the form keeps the values set in initView.
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(Reback4FenZhenActivity.this, data, error));
				} else {
					// The parser may return null, and initDataView then leaves every field as it
					// is.
					mEntity = HttpParseHelper.getInstance().parserResponse(data, OrderFenZhenEntity.class);
					initDataView();
				}
			}
		}, false, false, true);
	}

	private void initDataView() {
		if (mEntity != null) {
			// Shows when the record was last changed and how many times it has been changed.
			tv_update.setText("（修改时间：" + mEntity.getUpdateDate() + "    修改次数：" + mEntity.getUpdateCount() + "次）");

			et_reason_1.setText(mEntity.getCustTell());
			// Moves the cursor to the end of the first reason text.
			et_reason_1.setSelection(et_reason_1.getText().length());
			et_reason_2.setText(mEntity.getCustBodyDetail());
			et_reason_3.setText(mEntity.getContent());
			et_reason_4.setText(mEntity.getAdvise());

			// An empty stored hospital keeps whatever text the hospital view already has.
			if (!TextUtils.isEmpty(mEntity.getHospital())) {
				tv_hospital.setText(mEntity.getHospital());
			}
			et_room.setText(mEntity.getDepartment());
			et_doctor.setText(mEntity.getDoctor());
			tv_select_area.setText(mEntity.getAddress());
		}
	}

	/**
	 * Works out mProvince and mCity before querying hospitals. When no area was picked, it uses
	 * the "district" extra first and otherwise the saved address; if neither gives a province, it
	 * shows a toast and stops.
	 */
	private void getHospital() {
		if (StringUtil.isEmpty(mProvince)) {
			if (mEntity != null && !TextUtils.isEmpty(mEntity.getAddress())) {
				try {
					if (!TextUtils.isEmpty(getIntent().getStringExtra("district"))) {
						// For example, "P-C" gives province "P" and city "C". With fewer than two
						// parts, nothing is assigned.
						String[] citys = getIntent().getStringExtra("district").split("-");
						if (citys != null && citys.length >= 2) {
							mProvince = citys[0];
							mCity = citys[1];
						}
					} else {
						// The stored address is the district ("Prov-City") or the picker's address
						// (names joined by spaces). An address with fewer than two parts throws
						// here, and the catch turns that into the "choose a city first" toast.
						String[] citys = mEntity.getAddress().trim().split("[-\\s]+");
						mProvince = citys[0];
						mCity = citys[1];
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("请先选择城市");
					return;
				}

			} else {
				if (TextUtils.isEmpty(getIntent().getStringExtra("district"))) {
					showToast("请先选择城市");
					return;
				} else {
					String[] citys = getIntent().getStringExtra("district").split("-");
					if (citys != null && citys.length >= 2) {
						mProvince = citys[0];
						mCity = citys[1];
					}
				}
			}
		} else {
			// Even after an area was picked, a non-empty district extra replaces the picked
			// province and city for this query.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("district"))) {
				String[] citys = getIntent().getStringExtra("district").split("-");
				if (citys != null && citys.length >= 2) {
					mProvince = citys[0];
					mCity = citys[1];
				}
			}
		}

		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();

		Log.v("tag", "distirct:" + mProvince + "," + mCity);
		
		AsyncHttpTask.post(Config.USER_ORDER_GET_HOSPITAL, HttpParamHelper.getInstance().getHospitalRequestParm(mProvince, mCity), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}

				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(Reback4FenZhenActivity.this, data, error));
				} else {
					// An empty or missing list shows a toast and opens no picker, so the hospital
					// text stays as it was.
					mHospitalList = HttpParseHelper.getInstance().parserHospitalResponse(data);
					if (mHospitalList == null || mHospitalList.size() == 0) {
						showToast("所选区域暂时没有可选医院");
					} else {
						// Hospital names are copied in list order, so the index the picker returns
						// maps straight back into mHospitalList.
						String[] data_array = new String[mHospitalList.size()];
						for (int i = 0; i < mHospitalList.size(); i++) {
							data_array[i] = mHospitalList.get(i).getHospital();
						}
						Intent intent = new Intent(Reback4FenZhenActivity.this, MainSelectStringArrayActivity.class);
						intent.putExtra("data", data_array);
						startAnimationActivityForResult(intent, 2);
					}
				}
			}
		}, false, false, true);
	}

	// 新建订单(分诊工单)
	private void add() {
		// Checks run in form order, and the first empty value shows its own toast and stops before
		// any request is sent.
		String reason_1 = et_reason_1.getText().toString();
		if (StringUtil.isEmpty(reason_1)) {
			showToast("请先输入客户主诉");
			return;

		}

		String reason_2 = et_reason_2.getText().toString();
		if (StringUtil.isEmpty(reason_2)) {
			showToast("请先输入身体状况");
			return;
		}

		String reason_3 = et_reason_3.getText().toString();
		if (StringUtil.isEmpty(reason_3)) {
			showToast("请先输入治疗情况");
			return;
		}

		String reason_4 = et_reason_4.getText().toString();
		if (StringUtil.isEmpty(reason_4)) {
			showToast("请先输入病情分析建议");
			return;
		}

		// The area text can come from the district extra, the area picker or the saved address,
		// whichever set it last.
		String address = tv_select_area.getText().toString();
		if (StringUtil.isEmpty(address)) {
			showToast("请选择省市区");
			return;
		}

		String hospital = tv_hospital.getText().toString();
		if (StringUtil.isEmpty(hospital)) {
			showToast("请先输入医院");
			return;
		}

		String room = et_room.getText().toString();
		if (StringUtil.isEmpty(room)) {
			showToast("请先输入科室");
			return;
		}

		String doctor = et_doctor.getText().toString();
		if (StringUtil.isEmpty(doctor)) {
			showToast("请先输入医生");
			return;
		}

		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();

		// Everything is saved under mOrderId, the same id used to load the record.
		AsyncHttpTask.post(Config.ADD_TRIAGE, HttpParamHelper.getInstance().getAddTriageRequestParm(mOrderId, reason_1, reason_2, reason_3, reason_4, address, hospital, room, doctor), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				Log.v("tag","triage/save:"+data);
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(Reback4FenZhenActivity.this, data, error));
				} else {
					showToast("保存成功");
					// Callers get RESULT_OK with an empty intent, and the broadcast lets receivers
					// registered for ACTION_UPDATE_ORDER reload their order data.
					setResult(RESULT_OK,new Intent());
					sendBroadcast(new Intent(BroadCastAction.ACTION_UPDATE_ORDER));
					finishAnimationActivity();
				}
			}
		}, false, false, true);
	}
}
