/*
 * Shows a team's comments in a list driven by the base list fragment, supplying its URL, its
 * request parameters, its adapter and how results are parsed. Requests for both the first load and
 * a refresh use the team id taken from TeamDetailActivity.teamid. A normal load appends parsed
 * comments, while a refresh replaces them.
 */
package com.e706.tthjk.ui.activity.user.expert;

import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.CommentEntity;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.ui.adapter.user.UserCollectCommAdapter;
import com.e706.tthjk.ui.base.BaseNoTitleListFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UserCollDrCommFragment extends BaseNoTitleListFragment{

	private List<CommentEntity> mDataList;
	private String userId;
	private UserCollectCommAdapter mAdapter;
	
	
	@Override
	protected void initViewData(View view) {
		if(getActivity().getIntent().getStringExtra("id") != null){
			userId = getActivity().getIntent().getStringExtra("id");
		}
		// Created only once and before super.initViewData, so a repeat call keeps the same list
		// the adapter is bound to.
		if(mDataList == null) mDataList = new ArrayList<CommentEntity>();
		super.initViewData(view);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}
	
	@Override
	protected void setAdapter() {
		// The adapter is built and attached once; later calls only notify it of changed data.
		if(mAdapter == null)
		{
			mAdapter = new UserCollectCommAdapter(getActivity(), mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		// An empty result shows the loading layout's "no comments yet" message instead of a blank
		// list.
		if(mDataList.size() == 0){
			mTlLoading.show(5,"暂时没有评价");
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return Config.TEAM_COMMENTLIST;
	}

	@Override
	protected Hashtable getRequestParam() {
		// Reads the static TeamDetailActivity.teamid, so that field must be set before this
		// fragment loads.
		return HttpParamHelper.getInstance().getTeamCommRequestParm(TeamDetailActivity.teamid);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		return HttpParamHelper.getInstance().getTeamCommRequestParm(TeamDetailActivity.teamid);
	}

	@Override
	protected void parseRequestListResult(String result) {
		// Appends, so results from successive loads accumulate.
		mDataList.addAll(HttpParseHelper.getInstance().parserCommentListResponse(
				result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		// Clears first so a refresh replaces the list rather than growing it.
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parserCommentListResponse(
				result));
	}

}
