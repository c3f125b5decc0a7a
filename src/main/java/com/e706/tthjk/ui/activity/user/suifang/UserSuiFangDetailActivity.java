/*
 * Read-only view of one record passed in the serializable "data" extra. The title shows
 * getTrueName, the date line getFollowTime and the body getContent. If the extra is missing, the
 * views keep their layout text. The back icon is the only click handled.
 */
package com.e706.tthjk.ui.activity.user.suifang;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserSuiFangEntity;
import com.e706.tthjk.server.R;
import com.framework.base.BaseWorkerFragmentActivity;

public class UserSuiFangDetailActivity extends BaseWorkerFragmentActivity{

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_date,tv_content;
	private UserSuiFangEntity mSuiFangEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView has to run before initView, because the findViewById calls look up views
		// in this layout.
		setContentView(R.layout.activity_user_suifang_detail);
		setStatusBarTint(UserSuiFangDetailActivity.this);
		initView();
		initData();
	}
	
	private void initView(){
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_date = (TextView)this.findViewById(R.id.tv_date);
		tv_date.setOnClickListener(this);
		tv_content = (TextView)this.findViewById(R.id.tv_content);
	}
	
	private void initData(){
		mSuiFangEntity=(UserSuiFangEntity) getIntent().getSerializableExtra("data");
		
		if (mSuiFangEntity!=null) {
			tv_title.setText(mSuiFangEntity.getTrueName());
			tv_date.setText(mSuiFangEntity.getFollowTime());
			tv_content.setText(mSuiFangEntity.getContent());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;

		default:
			break;
		}
	}
}
