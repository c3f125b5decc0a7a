/*
 * Lets the user pick one entry from the string array the caller passes as "data". It reuses the
 * area-selection layout, and only the chosen index is returned, so the caller reads the text from
 * its own array.
 */
package com.e706.tthjk.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.framework.base.BaseFragmentActivity;

/**
 * @description 从字符串数组 data 中选择一项 返回下标 position
 */
public class MainSelectStringArrayActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_select_area);
		setStatusBarTint(this);
		((TextView) findViewById(R.id.tv_title)).setText("请选择");
		findViewById(R.id.iv_back).setOnClickListener(this);
		ListView lv = (ListView) findViewById(R.id.lv_common);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.item_select_area, R.id.tv_select_area,
				getIntent().getStringArrayExtra("data")));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finishAnimationActivity();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is the index into the caller's "data" array. Back returns RESULT_CANCELED
		// with no position.
		setResult(RESULT_OK, new Intent().putExtra("position", position));
		finishAnimationActivity();
	}
}
