/*
 * Edits one text field of the user's profile and hands it back to the caller. The title and the
 * starting text come from the "title" and "content" extras.
 */
package com.e706.tthjk.ui.activity.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.framework.base.BaseWorkerFragmentActivity;

/**
 * 填写一项个人信息（科室、擅长领域、真实姓名），结果放在 value 里返回
 */
public class UserAddInfoActivity extends BaseWorkerFragmentActivity {
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_save;
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_add_info);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		// The shared send button becomes this page's save button.
		btn_save = (Button) findViewById(R.id.btn_send);
		btn_save.setText("保存");
		btn_save.setVisibility(View.VISIBLE);
		btn_save.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	private void initData() {
		tv_title.setText(getIntent().getStringExtra("title"));
		et_content.setText(getIntent().getStringExtra("content"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			Intent it = new Intent();
			// The text is returned as typed, empty string included. Back sets no result, so the
			// caller gets RESULT_CANCELED and keeps its old value.
			it.putExtra("value", et_content.getText().toString());
			setResult(RESULT_OK, it);
			finishAnimationActivity();
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		}
	}
}
