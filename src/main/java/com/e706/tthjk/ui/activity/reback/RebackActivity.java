/*
 * Lists the earlier feedback entries for one client on top of BaseListActivity, which is given the
 * title, request URL, parameters and parse hooks. The client id comes from the "id" extra and is
 * sent with both the first load and a refresh, which use identical parameters. Paging is switched
 * off, so the list is filled only by a load that appends and by refreshes that clear and refill
 * the same mDataList the adapter shows.
 */
package com.e706.tthjk.ui.activity.reback;

import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.ui.adapter.user.UserFriendAdapter;
import com.e706.tthjk.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RebackActivity extends BaseListActivity {
	private List<UserEntity> mDataList;
	private String clientId="";
	private UserFriendAdapter mAdapter;
	@Override
	protected void initViewData() {
		if (mDataList == null) {
			mDataList = new ArrayList<UserEntity>();
		}
		clientId = getIntent().getStringExtra("id");
		super.initViewData();
		setLoadMoreAble(false);
	}

	@Override
	protected String getListTitle() {
		return "历史反馈列表";
	}

	@Override
	protected void setAdapter() {
		// The adapter is created once around mDataList itself, so later addAll and clear calls
		// appear after notifyDataSetChanged; an empty list shows the no-feedback placeholder.
		if (mAdapter == null) {
			mAdapter = new UserFriendAdapter(this, mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		if(mDataList.size() == 0) {
			mTlLoading.show(5, "暂无反馈");
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return Config.HISTORY_REBACK_LIST;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected Hashtable getRequestParam() {
		return HttpParamHelper.getInstance().getHistoryRebackListRequestParm(clientId);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		return HttpParamHelper.getInstance().getHistoryRebackListRequestParm(clientId);
	}

	@Override
	protected void parseRequestListResult(String data) {
		mDataList.addAll(HttpParseHelper.getInstance().parserUserEntityListResponse(data));
	}

	@Override
	protected void parseRefreshRequestListResult(String data) {
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parserUserEntityListResponse(data));
	}

}
