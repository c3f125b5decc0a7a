/*
 * Shows the family genetic history of one client whose id arrives as the "id" extra, fetched from
 * Config.USER_FAMILY_GENETIC through the BaseListActivity hooks. Rows are display-only: both item
 * click handlers do nothing.
 */
package com.e706.tthjk.ui.activity.user.client;

import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserHistroyCommonEntity;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.ui.adapter.user.UserFamilyHistroyAdapter;
import com.e706.tthjk.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/*
 * 家族遗传情况
 */
public class UserFamilyHistroyActivity extends BaseListActivity {
	private List<UserHistroyCommonEntity> mDataList;
	private UserFamilyHistroyAdapter mAdapter;
	private String mClientId = "";

	@Override
	protected void initViewData() {
		if (mDataList == null) {
			mDataList = new ArrayList<UserHistroyCommonEntity>();
		}
		// Read before super.initViewData() so mClientId is set for getRequestParam if the base
		// class requests during setup; without the extra it becomes null.
		mClientId = getIntent().getStringExtra("id");
		super.initViewData();
		// 一次返回全部记录，不分页
		setLoadMoreAble(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return "家族遗传情况";
	}

	@Override
	protected void setAdapter() {
		// The adapter is built once around mDataList, and later calls only notify it, so the list
		// object must be changed in place, never replaced.
		if (mAdapter == null) {
			mAdapter = new UserFamilyHistroyAdapter(this, mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		if (mDataList.size() == 0) {
			// Shown when the list is empty at the time the adapter is updated.
			mTlLoading.show(5, "暂无家族遗传情况");
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return Config.USER_FAMILY_GENETIC;
	}

	@Override
	protected Hashtable getRequestParam() {
		return HttpParamHelper.getInstance().getUserIdRequestParm(mClientId);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// Refresh and first load send the same client id parameter.
		return HttpParamHelper.getInstance().getUserIdRequestParm(mClientId);
	}

	@Override
	protected void parseRequestListResult(String result) {
		mDataList.addAll(HttpParseHelper.getInstance().parserHistroyCommonListResponse(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parserHistroyCommonListResponse(result));
	}

}
