/*
 * First step of a province, city and district picker: it lists every province, then chains to the
 * city screen, which may chain to the district screen. It folds whatever comes back into one
 * result. Each result carries "provcode" and "provname", plus the chosen city and district codes,
 * using "-1" for a level that was not chosen. It also carries an "address" string that the address
 * helper builds from the codes. The "area" extra, true by default, is forwarded so the city screen
 * knows whether to go on to districts.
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
import com.framework.util.SDCardUtil;
import com.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 选择省份页面 选择省份后 查看是否存在子集
 * @file_name MainSelectProvActivity.java
 */
public class MainSelectProvActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView mTvTitle;
	private ImageView mIvBack;
	private ListView mLvCommon;

	/** 当前选择省份编号 */
	private String mSelectProvCode;
	/** 当前获得的省份名称 */
	private String mSelectProvName;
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
		// Without an SD card, initView and initData are skipped, so no list or listeners are set
		// up before the screen closes.
		if (!SDCardUtil.hasSDCard()) {
			showToast("您的手机并未安装sd卡");
			finishAnimationActivity();
		} else {
			initView();
			initData();
		}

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
		mTvTitle.setText("选择省份");
		if (mDataList == null) {
			mDataList = new ArrayList<AddressBean>();
		}
		// Province rows come from the address helper, and the position clicked in onItemClick
		// indexes straight into this list.
		mDataList.addAll(AddressHelper.getInstance().getAllProv());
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
		mSelectProvCode = mDataList.get(position).getAreaCode();
		mSelectProvName = mDataList.get(position).getAreaName();

		int count = AddressHelper.getInstance().getCitysCount(mSelectProvCode);

		// A province with no cities returns directly, with both city and district set to "-1".
		if (count == 0) {
			Intent it = new Intent();
			it.putExtra("areacode", "-1");
			it.putExtra("citycode", "-1");
			it.putExtra("provname", mSelectProvName);
			it.putExtra("provcode", mSelectProvCode);
			// The address is built from the province code alone, with "-1" for both city and
			// district.
			it.putExtra("address", AddressHelper.getInstance().getAddress(mSelectProvCode, "-1", "-1"));
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
		} else {
			Intent it = new Intent(MainSelectProvActivity.this,
					MainSelectCityActivity.class);
			it.putExtra("code", mSelectProvCode);
			it.putExtra("provname", mSelectProvName);
			// Forwards the flag so the city screen either stops at the city or goes on to
			// districts.
			it.putExtra("area", mSelectArea);
			super.startAnimationActivityForResult(it, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			// Branches on this screen's own flag, which matches the value forwarded to the city
			// screen.
			if (mSelectArea) {
				String areacode = data.getStringExtra("areacode");
				String citycode = data.getStringExtra("citycode");
				String areaname = data.getStringExtra("areaname");
				String cityname = data.getStringExtra("cityname");

				// The city screen sends "-1" as the district code when a city has no districts.
				// That value is not empty, so the case passes this check and "-1" goes into the
				// address call.
				if (StringUtil.isEmpty(areacode)
						|| StringUtil.isEmpty(citycode)) {
					super.finishAnimationActivity();
					return;
				}

				Intent it = new Intent();
				it.putExtra("areacode", areacode);
				it.putExtra("citycode", citycode);
				it.putExtra("areaname", areaname);
				it.putExtra("cityname", cityname);
				it.putExtra("provname", mSelectProvName);
				it.putExtra("provcode", mSelectProvCode);
				it.putExtra("address", AddressHelper.getInstance().getAddress(mSelectProvCode, citycode, areacode));
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			} else {
				String citycode = data.getStringExtra("citycode");
				String cityname = data.getStringExtra("cityname");

				// An empty city code ends this screen without setting a result of its own.
				if (StringUtil.isEmpty(citycode)) {
					super.finishAnimationActivity();
					return;
				}

				Intent it = new Intent();
				it.putExtra("areacode", "-1");
				it.putExtra("citycode", citycode);
				it.putExtra("cityname", cityname);
				it.putExtra("provname", mSelectProvName);
				it.putExtra("provcode", mSelectProvCode);
				// The address here is built from province and city, with an empty string in the
				// district position.
				it.putExtra("address", AddressHelper.getInstance().getAddress(mSelectProvCode, citycode, ""));
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			}
		}
	}
}
