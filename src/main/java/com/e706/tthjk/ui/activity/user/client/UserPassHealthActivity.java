/*
 * Presents a menu of past-health categories for one client and opens the matching history screen
 * for each. initData reads the client id from the Intent extra "id", and every screen opened from
 * here receives it unchanged. Allergy history has its own activity and receives only the id. The
 * six other categories all reuse UserHistroyCommonActivity and are told apart by the extras title,
 * item and type. onClick dispatches on view id, so each row must be registered in initView with
 * this activity as its listener.
 */
package com.e706.tthjk.ui.activity.user.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.user.client.history.UserHistroyAllergyActivity;
import com.e706.tthjk.ui.activity.user.client.history.UserHistroyCommonActivity;
import com.framework.base.BaseWorkerFragmentActivity;

public class UserPassHealthActivity extends BaseWorkerFragmentActivity {

	/** 顶部返回 */
	private ImageView iv_back;
	/** 顶部标题 */
	private TextView tv_title;
	/** 过敏史 */
	private RelativeLayout rl_allergy;
	/** 疾病史 */
	private RelativeLayout rl_disease;
	/** 手术史 */
	private RelativeLayout rl_surgery;
	/** 外伤史 */
	private RelativeLayout rl_trauma;
	/** 输血史 */
	private RelativeLayout rl_blood;
	/** 残疾史 */
	private RelativeLayout rl_disability;
	/** 遗传病 */
	private RelativeLayout rl_genetic;
	/**
	 * This starts as an empty string, but initData replaces it with the "id" extra, and
	 * getStringExtra returns null when the caller put no such extra.
	 */
	private String mClientId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_passhealth);
		setStatusBarTint(this);
		// initView has to run first, because initData writes to tv_title, which initView assigns.
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);

		rl_allergy = (RelativeLayout) findViewById(R.id.rl_allergy);
		rl_disease = (RelativeLayout) findViewById(R.id.rl_disease);
		rl_surgery = (RelativeLayout) findViewById(R.id.rl_surgery);
		rl_trauma = (RelativeLayout) findViewById(R.id.rl_trauma);
		rl_blood = (RelativeLayout) findViewById(R.id.rl_blood);
		rl_disability = (RelativeLayout) findViewById(R.id.rl_disability);
		rl_genetic = (RelativeLayout) findViewById(R.id.rl_genetic);

		// Each category row routes its clicks to onClick, which picks the target screen and extras
		// by the row's id.
		rl_allergy.setOnClickListener(this);
		rl_disease.setOnClickListener(this);
		rl_surgery.setOnClickListener(this);
		rl_trauma.setOnClickListener(this);
		rl_blood.setOnClickListener(this);
		rl_disability.setOnClickListener(this);
		rl_genetic.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		tv_title.setText("既往健康状况");
		mClientId = getIntent().getStringExtra("id");
	}

	@Override
	public void onClick(View v) {
		// This Intent is shared by the six common-history branches. The allergy branch builds its
		// own local Intent instead.
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_allergy:
			Intent it = new Intent(UserPassHealthActivity.this, UserHistroyAllergyActivity.class);
			it.putExtra("id", mClientId);
			startAnimationActivity(it);
			break;
		case R.id.rl_disease:
			// title carries the category name and item carries the label for a single entry. type
			// carries a numeric category code: disease 0, surgery 1, trauma 2, transfusion 3,
			// genetic 4, disability 5.
			intent = new Intent(UserPassHealthActivity.this, UserHistroyCommonActivity.class);
			intent.putExtra("title", "疾病史");
			intent.putExtra("item", "疾病");
			intent.putExtra("type", 0);
			intent.putExtra("id", mClientId);
			startAnimationActivity(intent);
			break;
		case R.id.rl_surgery:
			intent = new Intent(UserPassHealthActivity.this, UserHistroyCommonActivity.class);
			intent.putExtra("title", "手术史");
			intent.putExtra("item", "手术名");
			intent.putExtra("type", 1);
			intent.putExtra("id", mClientId);
			startAnimationActivity(intent);
			break;
		case R.id.rl_trauma:
			intent = new Intent(UserPassHealthActivity.this, UserHistroyCommonActivity.class);
			intent.putExtra("title", "外伤史");
			intent.putExtra("item", "外伤情况");
			intent.putExtra("type", 2);
			intent.putExtra("id", mClientId);
			startAnimationActivity(intent);
			break;
		case R.id.rl_blood:
			intent = new Intent(UserPassHealthActivity.this, UserHistroyCommonActivity.class);
			intent.putExtra("title", "输血史");
			intent.putExtra("item", "输血量");
			intent.putExtra("type", 3);
			intent.putExtra("id", mClientId);
			startAnimationActivity(intent);
			break;
		case R.id.rl_disability:
			intent = new Intent(UserPassHealthActivity.this, UserHistroyCommonActivity.class);
			intent.putExtra("title", "残疾史");
			intent.putExtra("item", "残疾名称");
			// Disability sends 5 and genetic disease sends 4, even though genetic comes later in
			// this switch. The number sent is fixed per category and does not follow the case
			// order.
			intent.putExtra("type", 5);
			intent.putExtra("id", mClientId);
			startAnimationActivity(intent);
			break;
		case R.id.rl_genetic:
			intent = new Intent(UserPassHealthActivity.this, UserHistroyCommonActivity.class);
			intent.putExtra("title", "遗传病");
			intent.putExtra("item", "遗传病名");
			intent.putExtra("type", 4);
			intent.putExtra("id", mClientId);
			startAnimationActivity(intent);
			break;
		// Closing the screen is the only action that does not forward the client id.
		case R.id.iv_back:
			// 退出
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}
}
