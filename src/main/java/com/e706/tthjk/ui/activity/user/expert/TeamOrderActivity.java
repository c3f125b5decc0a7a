/*
 * Hosts two team order lists in a swipeable pager under a radio-button bar and a sliding
 * underline, and keeps all three in step. A swipe checks the matching radio button and moves the
 * underline with the scroll offset. Checking a button moves the pager in turn. The title bar has a
 * back action and a search button that opens TeamSearchOrderActivity.
 */
package com.e706.tthjk.ui.activity.user.expert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.main.MainPagerAdapter;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.ScreenUtil;

import java.util.ArrayList;

public class TeamOrderActivity extends BaseWorkerFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup mRgNavigation;
	private View mViewLine;
	private ViewPager mViewPager;
	private RadioButton mRbIng, mRbHistory;

	private MainPagerAdapter mMainPagerAdapter;
	private ArrayList<Fragment> mFragments = null;
	private TeamOrderIngFragment mOrderIngFragment;
	private TeamOrderEndFragment mOrderEndFragment;

	private TextView tv_title;
	private ImageView iv_back;
	private Button btn_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_order);
		setStatusBarTint(this);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("订单列表");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// The activity itself is the click listener. onClick below routes back and search clicks
		// by view id.
		iv_back.setOnClickListener(this);

		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setText("搜索");
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setOnClickListener(this);

		mRgNavigation = (RadioGroup) findViewById(R.id.rg_navigation);
		mViewLine = findViewById(R.id.view_line);
		mRgNavigation.setOnCheckedChangeListener(this);
		mViewPager = (ViewPager) findViewById(R.id.vp_wb);
		mRbIng = (RadioButton) findViewById(R.id.rb_ing);
		mRbHistory = (RadioButton) findViewById(R.id.rb_histroy);

		mFragments = new ArrayList<Fragment>();
		mOrderIngFragment = new TeamOrderIngFragment();
		mOrderEndFragment = new TeamOrderEndFragment();
		mFragments.add(mOrderIngFragment);
		mFragments.add(mOrderEndFragment);

		// The limit equals the page count, so both fragments stay alive off screen and each keeps
		// its loaded list while the user is on the other page.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		ViewGroup.LayoutParams lps = mViewLine.getLayoutParams();
		// The underline is one tab wide. With a 1080-pixel screen and two pages it is 540 pixels.
		lps.width = ScreenUtil.getScreenWidth() / mFragments.size();
		mViewLine.setLayoutParams(lps);

		mMainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		mMainPagerAdapter.setFragments(mFragments);
		mViewPager.setAdapter(mMainPagerAdapter);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Assumes the group's children are the radio buttons in page order. Checking one
				// fires onCheckedChanged, which then asks for the page that is already showing.
				mRgNavigation.check(mRgNavigation.getChildAt(arg0).getId());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Gives the underline's pixel offset. Page 0 scrolled halfway (arg1 0.5) on a
				// 1080-pixel screen gives 0.5 * 1080 / 2 = 270. Scrolling the parent by a negative
				// amount shifts its content, and so the underline, to the right.
				int x = (int) ((arg0 + arg1) * ScreenUtil.getScreenWidth() / mFragments.size());
				((View) mViewLine.getParent()).scrollTo(-x, mViewLine.getScrollY());
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The pager starts on item 0, so this selects the first page and refreshes the adapter.
		switchTab(mViewPager.getCurrentItem());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_send:
			startAnimationActivity(new Intent(this, TeamSearchOrderActivity.class));
			break;
		}
	}

	private void switchTab(int index) {
		mViewPager.setCurrentItem(index, true);
		mMainPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than rb_ing selects the second page.
		if (checkedId == R.id.rb_ing) {
			switchTab(0);
		} else {
			switchTab(1);
		}
	}
}
