/*
 * Shows records either for one customer, when a "custId" extra is given, or for all customers.
 * That extra picks the request URL, and orderNo and custId go with both first and refresh
 * requests. Tapping a row opens UserSuiFangDetailActivity read-only in the per-customer case, and
 * otherwise opens UserSuiFangAddActivity to edit it. The add button, shown only when "isAdd" is
 * true, starts a new record for the given customer or first routes to UserSuiFangCustomActivity to
 * pick one. An ACTION_SUIFANG_CHANGE broadcast from a successful save triggers a refresh.
 */
package com.e706.tthjk.ui.activity.user.suifang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserSuiFangEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.user.UserSuiFangAdapter;
import com.e706.tthjk.ui.base.BaseNoCreateListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UserSuiFangListActivity extends BaseNoCreateListActivity<UserSuiFangEntity> {
	
	/**
	 * Backing list shared with the adapter. A refresh clears and refills it, while the first load
	 * appends.
	 */
	private List<UserSuiFangEntity> mDataList;
	private UserSuiFangAdapter mAdapter;
	private Button btn_add;
	/**
	 * orderNo and custId both come from the launching intent and stay fixed while the screen
	 * lives. An empty custId changes the URL, the add button's target and what a row tap opens.
	 */
	private String orderNo;
	private String custId;
	private RefreshBroadCastReceiver mReceiver;
	
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadCastAction.ACTION_SUIFANG_CHANGE);
		registerReceiver(mReceiver, filter);
	}
	
	/**
	 * 广播接收刷新界面
	 * 
	 */
	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			mTlLoading.show(1);
			// Shows loading state 1 and asks the base class to refresh the list.
			sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set only after onCreate registered the receiver, so this check avoids unregistering one
		// that was never registered.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before initView, because initView looks up btn_add and then starts the
		// list setup.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_suifang_list);
		setStatusBarTint(UserSuiFangListActivity.this);
		initView();
		registerBroadcast();
	}
	
	private void initView(){
		if(mDataList==null){
			mDataList=new ArrayList<UserSuiFangEntity>();
		}
		btn_add = (Button) this.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		orderNo = getIntent().getStringExtra("orderNo");
		custId = getIntent().getStringExtra("custId");
		if (getIntent().getBooleanExtra("isAdd", false)) {
			btn_add.setVisibility(View.VISIBLE);
		}else{
			btn_add.setVisibility(View.GONE);
		}
		// orderNo and custId are read above this line, so they are already set when list setup
		// begins.
		initViewData();
		setLoadMoreAble(false);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId()==R.id.btn_add) {
			// 没有指定客户时先选择客户
			if (TextUtils.isEmpty(custId)) {
				startAnimationActivity(new Intent(this, UserSuiFangCustomActivity.class));
				return;
			}
			UserSuiFangEntity entity=new UserSuiFangEntity();
			// The name comes straight from the "name" extra. No id is set, so the add screen opens
			// in create mode.
			entity.setTrueName(getIntent().getStringExtra("name"));
			entity.setOrderNo(orderNo);
			entity.setCustId(custId);
			Intent intent=new Intent(UserSuiFangListActivity.this, UserSuiFangAddActivity.class);
			intent.putExtra("data", entity);
			startAnimationActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows shift list positions, so the header count is subtracted to index mDataList.
		UserSuiFangEntity entity = mDataList
				.get(position - mListView.getHeaderViewsCount());
		// With a customer id the row is only viewed. Without one it is opened in the add screen,
		// which switches to edit mode when the record's id is non-empty.
		if(!TextUtils.isEmpty(custId)){
			Intent intent = new Intent(UserSuiFangListActivity.this, UserSuiFangDetailActivity.class);
			intent.putExtra("data", entity);
			startAnimationActivity(intent);
		}else{
			Intent intent = new Intent(UserSuiFangListActivity.this, UserSuiFangAddActivity.class);
			intent.putExtra("data", entity);
			startAnimationActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return "随访计划";
	}

	@Override
	protected void setAdapter() {
		if(mAdapter==null){
			mAdapter=new UserSuiFangAdapter(UserSuiFangListActivity.this,mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		if(mDataList.size()==0){
			mTlLoading.show(5, "您还没有随访计划");
		}
	}

	@Override
	protected List<UserSuiFangEntity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		// SUIFANG_LIST is used for all records, and SUIFANG_LIST_CLIENT when a customer id is
		// given.
		return TextUtils.isEmpty(custId)?Config.SUIFANG_LIST:Config.SUIFANG_LIST_CLIENT;
	}

	@Override
	protected Hashtable getRequestParam() {
		return HttpParamHelper.getInstance().getOrderNoRequestParm(orderNo,custId);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		return HttpParamHelper.getInstance().getOrderNoRequestParm(orderNo,custId);
	}

	@Override
	protected void parseRequestListResult(String result) {
		mDataList.addAll(HttpParseHelper.getInstance().parserSuiFangResponse(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parserSuiFangResponse(result));
	}

}
