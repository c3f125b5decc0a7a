/*
 * Shows the picked items and a text field for one order, and saves them with a post. If a "data"
 * record is passed in, the form is filled from it and its update time and count are shown.
 * Otherwise the item text is joined from the "select" list. The text field cannot be typed in
 * place: tapping it opens RebackEditActivity, and the text that comes back is written into it. On
 * save success the page sets RESULT_OK, broadcasts ACTION_UPDATE_ORDER and finishes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.bean.SelectBean;
import com.e706.tthjk.data.entity.OrderPeiZhenEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;

import java.util.List;

public class Reback1TiJianAddActivity extends BaseWorkerFragmentActivity {
	private RelativeLayout rl_item;
	private TextView tv_item;
	private EditText et_reason;

	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_bottom;
	private TextView tv_update;

	/**
	 * Taken from the "id" extra for a new record, or from the record's own order id when editing.
	 */
	private String mOrderId = "";

	private List<SelectBean> mSelectItems;

	private OrderPeiZhenEntity mEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reback1_tijian_add);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);

		rl_item = (RelativeLayout) findViewById(R.id.rl_item);
		tv_item = (TextView) findViewById(R.id.tv_item);

		et_reason = (EditText) findViewById(R.id.et_reason);
		btn_bottom = (Button) findViewById(R.id.btn_bottom);
		btn_bottom.setOnClickListener(this);
		mLoadingDialog = new LoadingDialog(this);

		tv_update = (TextView) findViewById(R.id.tv_update);
		// Without "state" the item row reopens the selection page; with it the save button is
		// hidden. In both cases the text field still opens the edit page.
		if (getIntent().getStringExtra("state") == null) {
			setFalseEdit(et_reason, 1);
			rl_item.setOnClickListener(this);
		} else {
			btn_bottom.setVisibility(View.GONE);
			setFalseEdit(et_reason, 1);
		}
	}

	/**
	 * Turning off the cursor and focus keeps the keyboard from opening, so a tap reaches the click
	 * listener set in setFalseEdit.
	 */
	private void setEditFalse(EditText editText) {
		editText.setCursorVisible(false);
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
	}

	/**
	 * position is sent as a string ("1" here), and onActivityResult only accepts the returned
	 * content when that echoed value equals "1".
	 */
	private void setFalseEdit(final EditText editText, final int position) {
		setEditFalse(editText);
		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Reback1TiJianAddActivity.this,
						RebackEditActivity.class);
				intent.putExtra("position", position + "");
				intent.putExtra("content", editText.getText().toString());
				intent.putExtra("custId",
						getIntent().getStringExtra("custId"));
				if (!TextUtils.isEmpty(getIntent().getStringExtra("state"))) {
					intent.putExtra("state",
							getIntent().getStringExtra("state"));
				}
				startActivityForResult(intent, 1007);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK&&requestCode==1007) {
			// Empty returned content leaves the current text unchanged.
			if (!TextUtils.isEmpty(data.getStringExtra("content"))&&data.getStringExtra("position").equals("1")) {
				et_reason.setText(data.getStringExtra("content"));
			}
		}
	}

	private void initData() {
		tv_title.setText("新建");
		// A null record means this is a new entry built from the "select" list.
		mEntity = (OrderPeiZhenEntity) getIntent().getSerializableExtra("data");
		if (mEntity == null) {
			mOrderId = getIntent().getStringExtra("id");
			mSelectItems = (List<SelectBean>) getIntent().getSerializableExtra(
					"select");

			StringBuilder sb = new StringBuilder();
			// Joins the names with commas and no leading separator, e.g. A, B gives "A,B".
			for (int i = 0; i < mSelectItems.size(); i++) {
				if (i == 0) {
					sb.append(mSelectItems.get(i).getName());
				} else {
					sb.append("," + mSelectItems.get(i).getName());
				}
			}

			tv_item.setText(sb.toString());
		} else {
			mOrderId = mEntity.getOrderId();
			tv_item.setText(mEntity.getProgramme());
			et_reason.setText(mEntity.getMeaning());

			// Places the cursor after the loaded text.
			et_reason.setSelection(et_reason.getText().length());
			tv_update.setText("（修改时间：" + mEntity.getUpdateDate() + "    修改次数："
					+ mEntity.getUpdateCount() + "次）");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_bottom:
			add();
			break;
		case R.id.rl_item:
			intent = new Intent(Reback1TiJianAddActivity.this,
					Reback1TiJianActivity.class);
			intent.putExtra("id", mOrderId);
			intent.putExtra("custId", getIntent().getStringExtra("custId"));
			// hadCheck makes the selection page skip its lookup, which would otherwise jump
			// straight back here when a record exists.
			intent.putExtra("hadCheck", true);
			// May be null for a new entry; when set, the selection page overwrites its programme
			// with the new picks.
			intent.putExtra("data", mEntity);
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startAnimationActivity(intent);
			// The selection page starts a fresh copy of this page with the forwarded result, so
			// this one is closed.
			finish();
			break;
		}
	}

	/**
	 * 保存体检方案
	 */
	private void add() {
		
			String meaning = et_reason.getText().toString();
			// Only the text is required; the item text is sent as shown, without a check.
			if (StringUtil.isEmpty(meaning)) {
				showToast("请先输入项目和意义");
				return;
			}
			
			String programme = tv_item.getText().toString();
			

			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("请稍等...");
			mLoadingDialog.show();
			AsyncHttpTask.post(Config.ADD_PHYSICAL, HttpParamHelper.getInstance()
					.getAddPhysicalRequestParm(mOrderId, programme, meaning),
					new HttpHandler<String>("", String.class) {
						@Override
						public void onFinish(String data, HttpError error) {
							if (mLoadingDialog != null) {
								mLoadingDialog.dismiss();
							}
							Log.v("tag", "physicalProgramme/save:"+data);
							if (HttpErrorHelper.isRequestError(data, error)) {
								showToast(HttpErrorHelper.getRequestErrorReason(
										Reback1TiJianAddActivity.this, data, error));
							} else {
					
								showToast("保存成功");
								// With the forwarding flags used to reach this page, this result
								// goes to the activity that opened the selection page.
								setResult(RESULT_OK, new Intent());
								sendBroadcast(new Intent(BroadCastAction.ACTION_UPDATE_ORDER));
								finishAnimationActivity();
							}
						}
					}, false, false, true);
	}
}
