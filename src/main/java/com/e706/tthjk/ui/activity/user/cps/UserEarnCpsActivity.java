/*
 * Static help page about earning commission; it makes no network request. initView sets the title,
 * fills tv_rule with fixed text and hides the invite button. onClick handles back and the invite
 * button, which would open UserShareActivity.
 */
package com.e706.tthjk.ui.activity.user.cps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.user.invite.UserShareActivity;
import com.framework.base.BaseWorkerFragmentActivity;

/**
 * 如何赚佣金
 * 
 */
public class UserEarnCpsActivity extends BaseWorkerFragmentActivity{
	
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_rule;
	private Button btn_invite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_earn_cps);
		setStatusBarTint(this);
		initView();
	}

	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("如何赚佣金");
		tv_rule=(TextView) findViewById(R.id.tv_rule);
		btn_invite=(Button) findViewById(R.id.btn_invite);
		btn_invite.setOnClickListener(this);
		// Hidden right after its listener is set, so the btn_invite case in onClick runs only if
		// the button is made visible again.
		btn_invite.setVisibility(View.GONE);
		// The two rules are joined by a newline so they appear on separate lines.
		tv_rule.setText("1、如何赚取佣金如何赚取佣金如何赚取佣金\n"
				+"2、如何赚取佣金如何赚取佣金如何赚取佣金");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_invite:
			// Opened with the shared animated start, and this screen stays on the back stack
			// beneath it.
			Intent it=new Intent(this,UserShareActivity.class);
			startAnimationActivity(it);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		}
	}

}
