/*
 * Lists the areas that AddressHelper returns for the caller's "code" extra and returns the chosen
 * one. Tapping a row sends back its area code and name with RESULT_OK and closes the page.
 */
package com.e706.tthjk.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.data.bean.AddressBean;
import com.e706.tthjk.logic.business.AddressHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.main.SelectAreaAdapter;
import com.framework.base.BaseFragmentActivity;

import java.util.List;

/**
 * @description 选择区域页面 返回区域编号 code 和名称 name
 */
public class MainSelectAreaActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	private List<AddressBean> mDataList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_select_area);
		setStatusBarTint(this);
		((TextView) findViewById(R.id.tv_title)).setText("选择区域");
		findViewById(R.id.iv_back).setOnClickListener(this);
		// The same list object backs the adapter, so a clicked position indexes it directly.
		mDataList = AddressHelper.getInstance().getAreas(getIntent().getStringExtra("code"));
		ListView lv = (ListView) findViewById(R.id.lv_common);
		lv.setAdapter(new SelectAreaAdapter(mDataList));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			// Leaving by back never calls setResult, so the caller gets RESULT_CANCELED and no
			// extras.
			finishAnimationActivity();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent();
		it.putExtra("code", mDataList.get(position).getAreaCode());
		it.putExtra("name", mDataList.get(position).getAreaName());
		setResult(RESULT_OK, it);
		finishAnimationActivity();
	}
}
