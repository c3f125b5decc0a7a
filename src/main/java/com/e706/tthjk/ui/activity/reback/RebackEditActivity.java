/*
 * Edits one block of text for a caller and hands it back together with the position it was opened
 * for. initView fills the field from the "content" extra and picks a layout. A custId of "false"
 * hides the template and health-file buttons; otherwise a non-empty state also hides save and
 * keeps the soft keyboard hidden. The template button opens ModelListActivity, and chosen text
 * arrives through an ACTION_MODLE_COPY broadcast, registered in onCreate and unregistered in
 * onDestroy, which replaces the field's content.
 */
package com.e706.tthjk.ui.activity.reback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.user.client.UserHealthFileActivity;
import com.e706.tthjk.ui.activity.user.modle.ModelListActivity;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.ScreenUtil;

public class RebackEditActivity extends BaseWorkerFragmentActivity {
	private ImageView iv_back;
	private Button btn_send, btn_save, btn_health;
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reback_edit);
		initView();
		registerBroadcast();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		btn_health = (Button) findViewById(R.id.btn_health);
		btn_health.setOnClickListener(this);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setText("模板");
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
			et_content.setText(getIntent().getStringExtra("content"));
		}
		// The custId test comes first, so a custId of "false" wins over any state, and the save
		// button stays visible in that case. Both branches give the text field a 16dp top margin.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("custId")) && getIntent().getStringExtra("custId").equals("false")) {
			btn_send.setVisibility(View.GONE);
			btn_health.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_content.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.topMargin = ScreenUtil.dip2px(16);
				et_content.setLayoutParams(layoutParams);
			}
		} else if (!TextUtils.isEmpty(getIntent().getStringExtra("state"))) {
			btn_send.setVisibility(View.GONE);
			btn_health.setVisibility(View.GONE);
			btn_save.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_content.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.topMargin = ScreenUtil.dip2px(16);
				et_content.setLayoutParams(layoutParams);
			}
			et_content.setOnFocusChangeListener(focus_listener_noIM);
			et_content.setOnTouchListener(touch_listener_noIM);
		}
	}

	/**
	 * Hides the soft keyboard for the view's window; a view without a window token is skipped, and
	 * any exception is only logged.
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
			Log.e("HideInputMethod", "failed:" + e.getMessage());

		}
	}

	private View.OnFocusChangeListener focus_listener_noIM = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				hideIM(v);
			}
		}
	};
	private View.OnTouchListener touch_listener_noIM = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 按下时隐藏输入法
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				hideIM(v);
			}
			// Returning false leaves the touch to the EditText, so it still handles the press
			// after the keyboard is hidden.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// Both a position and non-empty text are required. The position is echoed back
			// unchanged so the caller knows which field to fill.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("position")) && !TextUtils.isEmpty(et_content.getText().toString())) {
				Intent intent = new Intent();
				intent.putExtra("position", getIntent().getStringExtra("position"));
				intent.putExtra("content", et_content.getText().toString());
				setResult(RESULT_OK, intent);
				finishAnimationActivity();
			} else {
				showToast("内容不能为空");
			}

			break;
		case R.id.btn_health:
			Intent it = new Intent(this, UserHealthFileActivity.class);
			// Opens the health file for the custId extra, passed as "id", with state "ing".
			it.putExtra("id", getIntent().getStringExtra("custId"));
			it.putExtra("state", "ing");
			startActivity(it);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_send:
			Intent intent = new Intent(this, ModelListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter(BroadCastAction.ACTION_MODLE_COPY);
		registerReceiver(mReceiver, filter);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only non-empty template text replaces the field; empty text leaves the field as it
			// is.
			if (intent.getAction().equalsIgnoreCase(BroadCastAction.ACTION_MODLE_COPY)) {
				if (!TextUtils.isEmpty(intent.getStringExtra("content"))) {
					et_content.setText(intent.getStringExtra("content"));
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBroadcast in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(mReceiver);
	}

}
