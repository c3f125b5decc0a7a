/*
 * Shows the customer list from Config.USER_CUSTOMLIST, requested with empty parameters and loaded
 * in one page because load-more is switched off. These overrides supply the URL, parameters,
 * parsing and adapter to BaseListActivity, and all of them work on the single mDataList. Tapping a
 * row opens that customer's health file.
 */
package com.e706.tthjk.ui.activity.user.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.ui.adapter.user.UserFriendAdapter;
import com.e706.tthjk.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/*
 * 客户list
 */
public class UserCustomListActivity extends BaseListActivity {
	private List<UserEntity> mDataList;
	private UserFriendAdapter mAdapter;

	@Override
	protected void initViewData() {
		// Created before super.initViewData() so the list exists for any base hook that runs from
		// there.
		if (mDataList == null) {
			mDataList = new ArrayList<UserEntity>();
		}
		super.initViewData();
		
		setLoadMoreAble(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, UserHealthFileActivity.class);
		// Positions count header rows, so with one header the first customer at position 1 maps to
		// index 0. The "ing" state is what lets UserHealthFileActivity open the personal info
		// screen from its header row.
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getId());
		it.putExtra("state", "ing");
		startAnimationActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return "客户列表";
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new UserFriendAdapter(this, mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		if (mDataList.size() == 0) {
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
		// Refresh clears first so the reply replaces the list, while parseRequestListResult above
		// appends to it.
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parserUserEntityListResponse(result));
	}

}
