/*
 * Shows two booking pages, in progress and finished, in a swipeable pager driven by a two-button
 * radio group, with an underline that slides under the checked button. A check change calls
 * switchTab, which moves the pager. A swipe checks the radio button whose child index equals the
 * page, and that check in turn calls switchTab. The underline is half the screen wide, and its
 * parent is scrolled in step with the swipe. refresh reloads both pages and needs onCreateView to
 * have run first.
 */
package com.e706.tthjk.ui.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.order.OrderEndFragment;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;
import com.e706.tthjk.ui.adapter.main.MainPagerAdapter;
import com.framework.base.BaseWorkerFragment;
import com.framework.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 
 * @description 预约fragment
 * @file_name MainOrderFragment.java
 */
public class MainOrderFragment extends BaseWorkerFragment implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup mRgNavigation;
	/** 中间的线 */
	private View mViewLine;
	private ViewPager mViewPager;
	private RadioButton mRbIng;
	private RadioButton mRbHistory;
	private MainPagerAdapter mMainPagerAdapter;
	private OrderIngFragment mIngFragment;
	private OrderEndFragment mEndFragment;
	/**
	 * Index 0 is the in-progress page and 1 the finished page; onCheckedChanged maps the button
	 * ids to these indexes.
	 */
	private ArrayList<Fragment> mFragments = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_order, null);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		mRgNavigation = (RadioGroup) view.findViewById(R.id.rg_navigation);
		mViewLine = view.findViewById(R.id.view_line);
		mRgNavigation.setOnCheckedChangeListener(this);
		mViewPager = (ViewPager) view.findViewById(R.id.vp_wb);
		mRbIng = (RadioButton) view.findViewById(R.id.rb_ing);
		mRbHistory = (RadioButton) view.findViewById(R.id.rb_histroy);
		mFragments = new ArrayList<Fragment>();
		mIngFragment = new OrderIngFragment();
		mEndFragment = new OrderEndFragment();
		mFragments.add(mIngFragment);
		mFragments.add(mEndFragment);
		mViewPager.setOffscreenPageLimit(mFragments.size());
		// 设置底部线的宽度
		ViewGroup.LayoutParams lps = mViewLine.getLayoutParams();
		// With two pages on a 1080-pixel screen the underline is 540 pixels wide.
		lps.width = ScreenUtil.getScreenWidth() / mFragments.size();
		mViewLine.setLayoutParams(lps);
		mMainPagerAdapter = new MainPagerAdapter(getActivity()
				.getSupportFragmentManager());
		mMainPagerAdapter.setFragments(mFragments);
		mViewPager.setAdapter(mMainPagerAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Relies on the radio group's children being in the same order as the pages, so
				// page 1 checks the second child.
				mRgNavigation.check(mRgNavigation.getChildAt(position).getId());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Example on a 1080-pixel screen: page 0 at offset 0.25 gives 0.25 * 1080 / 2 =
				// 270, so the underline moves 270 pixels right.
				int x = (int) ((position + positionOffset)
						* ScreenUtil.getScreenWidth() / mFragments.size());
				((View) mViewLine.getParent()).scrollTo(-x,
						mViewLine.getScrollY());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Runs from initView, after the adapter is set, so the pager and the underline agree from
		// the first frame.
		switchTab(mViewPager.getCurrentItem());
	}

	/**
	 * 切换页面并刷新
	 * 
	 * @param index
	 *            当前position
	 */
	private void switchTab(int index) {
		mViewPager.setCurrentItem(index, true);

		mMainPagerAdapter.notifyDataSetChanged();

	}

	private void initData() {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the in-progress button selects the finished page.
		if (checkedId == R.id.rb_ing) {
			switchTab(0);
		} else {
			switchTab(1);
		}
	}

	public void refresh() {
		mIngFragment.refresh();
		mEndFragment.refresh();
	}

}
