/*
 * Lists the user's customers in one unpaged request with no parameters. Tapping one opens
 * UserSuiFangAddActivity in create mode, with a fresh entity that holds only that customer's name
 * and id. The screen listens for ACTION_SUIFANG_CHANGE and closes itself when a save succeeds. It
 * registers the receiver during initViewData and releases it in onDestroy.
 */
package com.e706.tthjk.ui.activity.user.suifang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.data.entity.UserSuiFangEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.ui.adapter.user.UserFriendAdapter;
import com.e706.tthjk.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UserSuiFangCustomActivity extends BaseListActivity {
	
	/**
	 * Backing list shared with the adapter. Refresh results replace its contents, while first-load
	 * results are appended.
	 */
	private List<UserEntity> mDataList;
	private UserFriendAdapter mAdapter;
	private RefreshBroadCastReceiver mReceiver;
	
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadCastAction.ACTION_SUIFANG_CHANGE);
		registerReceiver(mReceiver, filter);
	}
	
	/**
	 * 随访变更后关闭界面
	 * 
	 */
	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finishAnimationActivity();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skips unregistering when initViewData never registered a receiver, since unregistering
		// one that was never registered throws.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
	
	@Override
	protected void initViewData() {
		// Created before super.initViewData so the list exists for the adapter and the data
		// callbacks.
		if(mDataList==null){
			mDataList=new ArrayList<UserEntity>();
		}
		super.initViewData();
		// 一次返回全部客户，不分页
		setLoadMoreAble(false);
		registerBroadcast();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it=new Intent(UserSuiFangCustomActivity.this, UserSuiFangAddActivity.class);
		// Header rows shift list positions, so the header count is subtracted to index mDataList.
		UserEntity user = mDataList.get(position-mListView.getHeaderViewsCount());
		// 新增界面读取的是随访实体
		UserSuiFangEntity data = new UserSuiFangEntity();
		// No id is set, so the add screen stays in create mode.
		data.setTrueName(user.getTrueName());
		data.setCustId(user.getId());
		it.putExtra("data", data);
		startAnimationActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return "客户列表";
	}

	@Override
	protected void setAdapter() {
		if(mAdapter==null){
			mAdapter=new UserFriendAdapter(UserSuiFangCustomActivity.this,mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		if(mDataList.size()==0){
			mTlLoading.show(5, "您还没有客户");
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return Config.USER_CUSTOMLIST;
	}

	/**
	 * The customer request sends an empty parameter table, and so does the refresh below.
	 */
	@Override
	protected Hashtable getRequestParam() {
		return new Hashtable();
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		return new Hashtable();
	}

	@Override
	protected void parseRequestListResult(String result) {
		mDataList.addAll(HttpParseHelper.getInstance().parserUserEntityListResponse(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		// Clearing first keeps repeated refreshes from duplicating customers.
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parserUserEntityListResponse(result));
	}

}
