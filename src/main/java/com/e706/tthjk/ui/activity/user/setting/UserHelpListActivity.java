/*
 * Shows the help-center articles as a single list with no paging, and opens one article when its
 * row is tapped. Both parse hooks fill mDataList in place. That is the same list object the
 * adapter was built on, so setAdapter only has to notify the adapter for new rows to appear. The
 * tapped entry's id, title and content are passed to UserHelpActivity as intent extras.
 */
package com.e706.tthjk.ui.activity.user.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.AgreementEntity;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.ui.adapter.user.UserHelpAdapter;
import com.e706.tthjk.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UserHelpListActivity extends BaseListActivity<AgreementEntity> {

	/**
	 * Shared with UserHelpAdapter by reference, so it must be changed in place and never
	 * reassigned once the adapter exists.
	 */
	private List<AgreementEntity> mDataList;
	private UserHelpAdapter mAdapter;

	@Override
	protected void initViewData() {
		// Created before super.initViewData() runs, so any hook the base class calls from there
		// gets a non-null list.
		if (mDataList == null)
			mDataList = new ArrayList<AgreementEntity>();
		super.initViewData();
		// The whole list arrives in one response, so loading more is turned off.
		setLoadMoreAble(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count header views, so they are subtracted. With one header, a tap at
		// position 1 reads index 0.
		AgreementEntity entity = mDataList.get(position
				- mListView.getHeaderViewsCount());

		Intent intent = new Intent(this, UserHelpActivity.class);
		intent.putExtra("id", entity.getId());	
		intent.putExtra("title", entity.getTitle());	
		intent.putExtra("content", entity.getContent());
		startAnimationActivity(intent);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return "帮助中心";
	}

	@Override
	protected void setAdapter() {
		// The adapter is built once. Later calls only tell it that the shared list changed.
		if (mAdapter == null) {
			mAdapter = new UserHelpAdapter(this, mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		// When a load leaves the list empty, the loading widget shows the empty-state message
		// instead.
		if (mDataList.size() == 0)
			mTlLoading.show(5, "暂时还没有帮助中心");
	}

	@Override
	protected List<AgreementEntity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return Config.USER_SETTING_HELP_LIST;
	}

	@Override
	protected Hashtable getRequestParam() {
		// The request carries no parameters; the initial capacity of 1 is only a sizing hint.
		return new Hashtable(1);
	}
	
	@Override
	protected Hashtable getRefreshRequestParam() {
		return new Hashtable(1);
	}

	@Override
	protected void parseRequestListResult(String result) {
		// Appends to the existing rows.
		mDataList.addAll(HttpParseHelper.getInstance()
				.parserAgreeListResponse(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		// A refresh clears the list first, so reloaded entries are not added twice.
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance()
				.parserAgreeListResponse(result));
	}

}
