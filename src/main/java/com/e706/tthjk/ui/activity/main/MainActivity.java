/*
 * Hosts the four main tabs in a ViewPager and starts background work. onCreate logs in to Easemob
 * with the cached credentials, builds the tab row and pages, and fires three requests: check
 * state, area table fill and update check. Their results go to the static flags checkJianLi and
 * update and to the local address table. Tab clicks move the pager, and page changes and onResume
 * refresh the order and message pages when they are showing.
 */
package com.e706.tthjk.ui.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.logic.business.AddressHelper;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.TthjkHXSDKHelper;
import com.e706.tthjk.ui.adapter.main.MainPagerAdapter;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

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
	/**
	 * Kept in the same order as mFragments, so an index in one is the page index in the other.
	 */
	private TextView[] mTabs;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/** 订单 tab（第 2 页） */
	private MainOrderFragment mOrderFragment;
	/** 消息 tab（第 3 页） */
	private MainMessageFragment mMessageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setStatusBarTint(this);
		// 用登录时缓存的 hid/hpass 登录环信
		TthjkHXSDKHelper.getInstance().login(AppDataCache.getInstance().getHxId(), AppDataCache.getInstance().getHxPwd());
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
				refreshTab();
			}
		});
	}

	private void initData() {
		// 按 tab 顺序：抢单、订单、消息、我的
		// 抢单页在最前：它的列表回复填入团队缓存
		mFragments.add(new MainTakeOrderFragment());
		mOrderFragment = new MainOrderFragment();
		mFragments.add(mOrderFragment);
		mMessageFragment = new MainMessageFragment();
		mFragments.add(mMessageFragment);
		mFragments.add(new MainUserFragment());
		MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
		adapter.setFragments(mFragments);
		// A limit of 3 with four pages keeps every page alive. Each fragment is created once, and
		// later refresh calls update views that already exist.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(adapter);
		// Page 0 is shown first without onPageSelected firing, so its tab is highlighted by hand.
		selectTab(0);
		getCheckState();
		initAddressDb();
		checkUpdate();
	}

	/**
	 * 省市区表尚未写入时，从服务器取区域数据写入一次
	 */
	private void initAddressDb() {
		// The flag is set only after a successful insert. A failed request or insert leaves it
		// false, and the download is tried again the next time this page is created.
		if (AppDataCache.getInstance().getIsAddressDbCopySuccess()) {
			return;
		}
		AsyncHttpTask.post(Config.AREA_LIST, new Hashtable<String, Object>(), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (!HttpErrorHelper.isRequestError(data, error)) {
					// Clearing first means rows left by an earlier failed attempt are replaced,
					// not added to.
					AddressHelper.getInstance().clearAddressDb(MainActivity.this);
					if (AddressHelper.getInstance().insertAddressDb(HttpParseHelper.getInstance().parserAreaListResponse(data)))
						AppDataCache.getInstance().setIsAddressDbCopySuccess(true);
				}
			}
		}, false, false, true);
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
								// Only entries with clientType "2" are compared, and if several
								// match the last one decides. Example: versionNum "12" against an
								// installed versionCode of 11 sets update to true.
								if (o.getString("clientType").equals("2"))
									update = Integer.parseInt(o.getString("versionNum")) > code;
							}
						} catch (Exception e) {
							// A malformed reply, a non-numeric version or missing package info
							// leaves update as it was.
							e.printStackTrace();
						}
					}
				}, false, false, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to this page refreshes the message tab if that is the tab showing.
		refreshMessage();
	}

	/**
	 * 选中订单 tab 时刷新订单页，选中消息 tab 时刷新消息页
	 */
	private void refreshTab() {
		// getView() is null until the fragment has built its view, and refresh is skipped until
		// then.
		if (mViewPager.getCurrentItem() == 1 && mOrderFragment.getView() != null) {
			mOrderFragment.refresh();
		}
		refreshMessage();
	}

	/**
	 * 回到主页面且停在消息 tab 时刷新消息页
	 */
	private void refreshMessage() {
		if (mViewPager.getCurrentItem() == 2 && mMessageFragment.getView() != null) {
			mMessageFragment.refresh();
		}
	}

	private void selectTab(int index) {
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		// setCurrentItem fires onPageSelected only when the page changes, so tapping the current
		// tab refreshes nothing. selectTab runs here either way so the highlight is right.
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i] == v) {
				mViewPager.setCurrentItem(i, false);
				selectTab(i);
			}
		}
	}

	/** 取简历审核状态，"2" 为审核通过 */
	private void getCheckState() {
		AsyncHttpTask.post(Config.GET_STATE, new Hashtable<String, Object>(1), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (!HttpErrorHelper.isRequestError(data, error)) {
					// A status other than "2", including a missing field, clears the flag. A
					// failed request leaves it unchanged.
					checkJianLi = "2".equals(HttpParseHelper.getInstance().parserStringResponse(data, "checkStatus"));
				}
			}
		}, false, false, true);
	}
}
