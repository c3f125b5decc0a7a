package com.e706.tthjk.ui.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.main.MainPagerAdapter;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * @description 主页面：底部 tab 栏（抢单、订单、消息、我的）和 ViewPager
 * @file_name MainActivity.java
 */
public class MainActivity extends BaseWorkerFragmentActivity {
	/** 是否有新版本 */
	public static boolean update;
	/** 简历是否审核通过 */
	public static boolean checkJianLi;

	private ViewPager mViewPager;
	private TextView[] mTabs;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_main);
		mTabs = new TextView[] { (TextView) findViewById(R.id.tv_take_order),
				(TextView) findViewById(R.id.tv_order), (TextView) findViewById(R.id.tv_message),
				(TextView) findViewById(R.id.tv_user) };
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	private void initData() {
		MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
		adapter.setFragments(mFragments);
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(adapter);
		selectTab(0);
		checkUpdate();
	}

	/** 检查服务器上是否有更新的 Android 版本 */
	private void checkUpdate() {
		AsyncHttpTask.post(Config.USER_CHECK_UPDATE, HttpParamHelper.getInstance().getCheckUpdateRequestParm(),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error))
							return;
						try {
							JSONArray arr = new JSONObject(data).getJSONArray("data");
							int code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
							for (int i = 0; i < arr.length(); i++) {
								JSONObject o = arr.getJSONObject(i);
								if (o.getString("clientType").equals("2"))
									update = Integer.parseInt(o.getString("versionNum")) > code;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, false, false, true);
	}

	private void selectTab(int index) {
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i] == v) {
				mViewPager.setCurrentItem(i, false);
				selectTab(i);
			}
		}
	}
}
