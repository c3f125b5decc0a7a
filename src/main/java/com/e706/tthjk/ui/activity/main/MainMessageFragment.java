/*
 * Hosts three message pages in a swipeable pager, with a tab row for each and a sliding underline
 * beneath them. The pages are the chat list, event messages and system messages. Taps on a tab row
 * and swipes both go through switchTab. switchTab moves the pager and shows the clear button only
 * on the system page (index 2). The underline width is the screen width split evenly across the
 * pages, and onPageScrolled shifts the underline's parent in step with the swipe. A dot on the
 * chat tab appears whenever the unread chat count, minus chat room messages, is above zero.
 */
package com.e706.tthjk.ui.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.message.MsgEventFragment;
import com.e706.tthjk.ui.activity.message.MsgListFragment;
import com.e706.tthjk.ui.activity.message.MsgSystemFragment;
import com.e706.tthjk.ui.adapter.main.MainPagerAdapter;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.framework.base.BaseWorkerFragment;
import com.framework.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 
 * @description 消息fragment
 * @file_name MainMessageFragment.java
 */
public class MainMessageFragment extends BaseWorkerFragment implements
		View.OnClickListener {

	/** 我的消息 */
	private RelativeLayout rl_msg;
	private Button btn_clear;//清空当前一类系统消息（提醒或返利）
	/** 活动消息 */
	private RelativeLayout rl_event;
	/** 系统消息 */
	private RelativeLayout rl_system_msg;
	/** 消息的小点 */
	private View view_msg;
	/** 活动小点 */
	private View view_event;
	/** 系统消息小点 */
	private View view_system_msg;

	private MainPagerAdapter mMainPagerAdapter;
	private MsgListFragment mMsgFragment;
	private MsgEventFragment mEventFragment;
	private MsgSystemFragment mSystemMsgFragment;
	/** 中间的线 */
	private View mViewLine;
	private ViewPager mViewPager;
	/**
	 * Page order fixes the indexes used everywhere else: 0 is the chat list, 1 events, 2 system
	 * messages; onClick, switchTab and clear all hard-code these numbers.
	 */
	private ArrayList<Fragment> mFragments = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_message, null);
		// initView must run first: initData uses the pager and adapter it creates, and
		// initMessageData needs view_msg to be found.
		initView(view);
		initData();
		initMessageData();
		return view;
	}

	/**
	 * 用于回到消息界面做数据刷新
	 */
	public void refresh() {
		if (mMsgFragment != null) {
			mMsgFragment.refresh();
		}
		// These page fields are only set in initView, so refresh is meant to be called after
		// onCreateView has run.
		mEventFragment.refresh();
		mSystemMsgFragment.refresh();
		// Recomputes the unread dot after the chat page has reloaded.
		initMessageData();
	}

	private void initView(View view) {
		btn_clear = (Button) view.findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(this);
		rl_msg = (RelativeLayout) view.findViewById(R.id.rl_msg);
		rl_event = (RelativeLayout) view.findViewById(R.id.rl_event);
		rl_system_msg = (RelativeLayout) view.findViewById(R.id.rl_system_msg);
		rl_msg.setOnClickListener(this);
		rl_event.setOnClickListener(this);
		rl_system_msg.setOnClickListener(this);
		view_msg = view.findViewById(R.id.view_msg);
		view_event = view.findViewById(R.id.view_event);
		view_system_msg = view.findViewById(R.id.view_system_msg);
		mViewLine = view.findViewById(R.id.view_line);
		mViewPager = (ViewPager) view.findViewById(R.id.vp_msg);

		mFragments = new ArrayList<Fragment>();
		mMsgFragment = new MsgListFragment();
		mEventFragment = new MsgEventFragment();
		mSystemMsgFragment = new MsgSystemFragment();
		mFragments.add(mMsgFragment);
		mFragments.add(mEventFragment);
		mFragments.add(mSystemMsgFragment);
		// A limit equal to the page count keeps all three pages alive off screen while the user
		// swipes between them.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		// 设置底部线的宽度
		ViewGroup.LayoutParams lps = mViewLine.getLayoutParams();
		// Example: on a 1080-pixel screen with three pages the underline is 360 pixels wide,
		// exactly one tab's width.
		lps.width = ScreenUtil.getScreenWidth() / mFragments.size();
		mViewLine.setLayoutParams(lps);
		mMainPagerAdapter = new MainPagerAdapter(getActivity()
				.getSupportFragmentManager());
		mMainPagerAdapter.setFragments(mFragments);
		mViewPager.setAdapter(mMainPagerAdapter);
	}

	private void initData() {
		mViewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						switchTab(position);
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						// Converts swipe progress into pixels. On a 1080-pixel screen, page 1
						// half-scrolled gives (1 + 0.5) * 1080 / 3 = 540. Scrolling the parent to
						// -540 moves its content 540 pixels right, so the underline sits halfway
						// between the second and third tabs.
						int x = (int) ((position + positionOffset)
								* ScreenUtil.getScreenWidth() / mFragments
								.size());
						((View) mViewLine.getParent()).scrollTo(-x,
								mViewLine.getScrollY());
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
		// Brings the clear button's visibility in line with the page showing at start.
		switchTab(mViewPager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_msg:
			switchTab(0);
			break;
		case R.id.rl_event:
			switchTab(1);
			break;
		case R.id.rl_system_msg:
			switchTab(2);
			break;
		case R.id.btn_clear:
			clear();
			break;
		default:
			break;
		}
	}

	/**
	 * 切换页面并刷新
	 * 
	 * @param index
	 *            当前position
	 */
	private void switchTab(int index) {
		// The clear button only acts on the system message page, so it is hidden on the other two.
		if(index == 2)
			btn_clear.setVisibility(View.VISIBLE);
		else
			btn_clear.setVisibility(View.GONE);
		mViewPager.setCurrentItem(index,true);
		// The adapter is notified after every switch so the pager re-queries its pages.
		mMainPagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 清除当前一类系统消息（提醒或返利）
	 */
	private void clear(){
		// Checks the current page too, so clearing reaches the system page only while that page is
		// showing.
		if (mViewPager.getCurrentItem() == 2 && mSystemMsgFragment != null) {
			mSystemMsgFragment.clear();
		}
	}

	/**
	 * 消息气泡
	 */
	private void initMessageData() {
		// The dot only marks that unread messages exist; any count above zero makes it visible,
		// whatever the number.
		int count = getUnreadMsgCountTotal();

		if (count > 0) {
			view_msg.setVisibility(View.VISIBLE);
		} else {
			view_msg.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取未读消息数（不含聊天室消息）
	 */
	public int getUnreadMsgCountTotal() {
		int chatroomUnreadMsgCount = 0;
		// Starts from the unread total across all conversations and subtracts the unread counts of
		// chat room conversations. Example: 12 unread overall with 5 of them in chat rooms returns
		// 7.
		int unreadMsgCountTotal = EMChatManager.getInstance()
				.getUnreadMsgsCount();
		for (EMConversation conversation : EMChatManager.getInstance()
				.getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
				chatroomUnreadMsgCount = chatroomUnreadMsgCount
						+ conversation.getUnreadMsgCount();
		}
		return unreadMsgCountTotal - chatroomUnreadMsgCount;
	}

}
