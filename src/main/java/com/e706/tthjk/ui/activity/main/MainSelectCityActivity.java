/*
 * Lists the cities of the province whose code arrives in the "code" extra and returns the chosen
 * city to the caller as a result. If the city has no districts, or the "area" extra is false, the
 * screen finishes at once with "areacode" set to "-1". Otherwise it opens the district picker with
 * request code 1. The "code" and "name" it sends back are merged with the stored city code and
 * name before this screen finishes.
 */
package com.e706.tthjk.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.data.bean.AddressBean;
import com.e706.tthjk.logic.business.AddressHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.main.SelectAreaAdapter;
import com.framework.base.BaseFragmentActivity;
import com.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 选择城市页面 选择城市后 查看是否存在子集区域
 * @file_name MainSelectCityActivity.java
 */
public class MainSelectCityActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView mTvTitle;
	private ImageView mIvBack;
	private ListView mLvCommon;

	/** 当前省编号 */
	private String mProvCode;
	/** 当前获得的城市编号 */
	private String mSelectCityCode;
	/** 当前获得的城市名称 */
	private String mSelectCityName;
	/** 填充数据的list */
	private List<AddressBean> mDataList;
	private SelectAreaAdapter mAdapter;

	/** 是否同时选择区 */
	private boolean mSelectArea = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_select_area);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mLvCommon = (ListView) findViewById(R.id.lv_common);

		mLvCommon.setOnItemClickListener(this);
		mIvBack.setOnClickListener(this);

	}

	private void initData() {
		mSelectArea = getIntent().getBooleanExtra("area", true);
		
		mTvTitle.setText("选择城市");
		mProvCode = getIntent().getStringExtra("code");
		if (mDataList == null) {
			mDataList = new ArrayList<AddressBean>();
		}
		// mDataList is the same list handed to the adapter below, so filling it before setAdapter
		// means the first draw already shows the cities.
		mDataList.addAll(AddressHelper.getInstance().getCitys(mProvCode));
		setAdapter();
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new SelectAreaAdapter(mDataList);
			mLvCommon.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The city code and name are kept in fields because onActivityResult needs them once the
		// district picker returns.
		mSelectCityCode = mDataList.get(position).getAreaCode();
		mSelectCityName = mDataList.get(position).getAreaName();

		int count = AddressHelper.getInstance().getAreasCount(mSelectCityCode);

		if (count == 0) {
			Intent it = new Intent();
			// "-1" marks that no district was chosen.
			it.putExtra("areacode", "-1");
			it.putExtra("citycode", mSelectCityCode);
			it.putExtra("cityname", mSelectCityName);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
		} else {
			if(mSelectArea){
				Intent it = new Intent(MainSelectCityActivity.this,
						MainSelectAreaActivity.class);
				it.putExtra("code", mSelectCityCode);
				// Request code 1 is the only one onActivityResult handles.
				super.startAnimationActivityForResult(it, 1);
			}else{
				Intent it = new Intent();
				it.putExtra("areacode", "-1");
				it.putExtra("citycode", mSelectCityCode);
				it.putExtra("cityname", mSelectCityName);
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from the district picker, request code 1, is handled; anything
		// else leaves this screen open.
		if (resultCode == RESULT_OK && requestCode == 1) {
			String code = data.getStringExtra("code");
			String name = data.getStringExtra("name");
			// An empty district code ends this screen without setting a result of its own.
			if (StringUtil.isEmpty(code)) {
				super.finishAnimationActivity();
				return;
			}
			Intent it = new Intent();
			it.putExtra("areacode", code);
			it.putExtra("areaname", name);
			it.putExtra("citycode", mSelectCityCode);
			it.putExtra("cityname", mSelectCityName);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
		}
	}
}
