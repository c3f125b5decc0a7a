/*
 * Full list of invited users for one of two invite levels, built on BaseListActivity. This class
 * supplies the endpoint, empty request parameters, the parsing into mDataList and the adapter,
 * while the base class drives the loading. The "type" extra picks the endpoint, and paging is
 * turned off.
 */
package com.e706.tthjk.ui.activity.user.invite;

import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserInviteEntity;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.ui.adapter.user.UserInviteAdapter;
import com.e706.tthjk.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UserMyInviteListActivity extends
		BaseListActivity<UserInviteEntity> {
	private UserInviteAdapter mAdapter;
	private List<UserInviteEntity> mDataList;
	/**
	 * 1 selects Config.MY_USER_1; any other value selects Config.MY_USER_2.
	 */
	private int mType = 1;

	@Override
	protected void initViewData() {
		// mDataList and mType are set before super.initViewData(), because getRequestUrl and
		// setAdapter read them.
		if (mDataList == null) {
			mDataList = new ArrayList<UserInviteEntity>();
		}
		mType = getIntent().getIntExtra("type", 1);
		super.initViewData();
		setLoadMoreAble(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected String getListTitle() {
		return "已邀请";
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new UserInviteAdapter(this, mDataList);
			mListView.setAdapter(mAdapter);

		}

		mAdapter.notifyDataSetChanged();
		// An empty result shows a notice in the loading layout instead of a blank list.
		if (mDataList.size() == 0) {
			mTlLoading.show(5, "您还没有添加亲友");
		}
	}

	@Override
	protected List<UserInviteEntity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return mType == 1 ? Config.MY_USER_1 : Config.MY_USER_2;
	}

	@Override
	protected Hashtable getRequestParam() {
		return new Hashtable<String, Object>(1);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		return new Hashtable<String, Object>(1);
	}

	@Override
	protected void parseRequestListResult(String result) {
		mDataList.addAll(HttpParseHelper.getInstance()
				.parserUserInviteListResponse(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		// Clearing first makes a refresh replace the list, whereas parseRequestListResult only
		// appends to it.
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance()
				.parserUserInviteListResponse(result));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

}
