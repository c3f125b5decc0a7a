/*
 * Shows the signed-in user's commission screen: a header with the current balance and a list of
 * money-detail records. The balance comes from a separate user-info request in getMyCps, while the
 * list's URL, parameters and parsing are supplied to BaseNoCreateListActivity through the
 * overridden hooks. The deposit button passes the last fetched balance to UserDepositActivity. A
 * receiver registered in onCreate re-fetches the balance when a deposit succeeds, and onDestroy
 * unregisters it.
 */
package com.e706.tthjk.ui.activity.user.cps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.CpsEntity;
import com.e706.tthjk.data.entity.UserDetailEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.user.invite.UserShareActivity;
import com.e706.tthjk.ui.adapter.user.UserBalanceAdapter;
import com.e706.tthjk.ui.base.BaseNoCreateListActivity;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 
 * @ClassName: UserMyCpsActivity
 * @Description: 我的佣金
 * 
 */
public class UserMyCpsActivity extends BaseNoCreateListActivity {

	private Button btn_deposit;
	private Button btn_invite;
	private TextView tv_cps;
	private TextView tv_earn_cps;

	private UserBalanceAdapter mAdapter;
	private List<CpsEntity> mDataList;
	/**
	 * Starts empty, so tapping deposit before the balance request succeeds passes "" as the
	 * balance extra.
	 */
	private String mBalance = "";
	
	// 当提现成功，刷新当前页面；
	private RefreshBroadCastReceiver mReceiver;

	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadCastAction.ACTION_DEPOSIT_SUCCESS);
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is only created in registerBroadcast, which runs at the end of onCreate, so
		// it can still be null here.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_mycps);
		setStatusBarTint(this);
		initView();
		registerBroadcast();
	}

	private void initView() {

		// The list must exist before setAdapter and parseRequestListResult run, since both use it
		// directly.
		if (mDataList == null) {
			mDataList = new ArrayList<>();
		}
		super.initViewData();
		// Refresh and load-more are off, so the list is only loaded in one pass and
		// parseRefreshRequestListResult can stay empty.
		setRefreshAble(false);
		setLoadMoreAble(false);

		View view = LayoutInflater.from(this).inflate(R.layout.layout_user_mycps_headview, null);
		tv_cps = (TextView) view.findViewById(R.id.tv_cps);
		tv_earn_cps = (TextView) view.findViewById(R.id.tv_earn_cps);
		tv_earn_cps.setOnClickListener(this);

		// On older Android versions a ListView only accepts header views added before its adapter
		// is set.
		mListView.addHeaderView(view);

		// The deposit action reuses the shared btn_send button, so the btn_send case in onClick
		// means deposit here.
		btn_deposit = (Button) findViewById(R.id.btn_send);
		btn_invite = (Button) findViewById(R.id.btn_invite);
		btn_invite.setOnClickListener(this);
		btn_deposit.setOnClickListener(this);
		
		btn_deposit.setVisibility(View.VISIBLE);
		btn_deposit.setText("提现");

		getMyCps();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_earn_cps:
			startAnimationActivity(new Intent(UserMyCpsActivity.this, UserEarnCpsActivity.class));
			break;
		case R.id.btn_invite:
			startAnimationActivity(new Intent(UserMyCpsActivity.this, UserShareActivity.class));
			break;
		case R.id.btn_send:
			Intent it=new Intent(UserMyCpsActivity.this,UserDepositActivity.class);
			// Sends the balance text from the last successful getMyCps call, not a freshly fetched
			// value.
			it.putExtra("balance", mBalance);
			startAnimationActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return "我的佣金";
	}

	@Override
	protected void setAdapter() {
		// The adapter is built only once around mDataList, so later calls just redraw the same
		// list object.
		if (mAdapter == null) {
			mAdapter = new UserBalanceAdapter(this, mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		// When no records were parsed, the loading widget shows an empty-state message in place of
		// the list.
		if (mDataList.size() == 0) {
			mTlLoading.show(5, "您还没有佣金记录");
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	private void getMyCps() {
		// One dialog is created lazily and reused, so repeated calls from the deposit broadcast do
		// not stack dialogs.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();

		String userId = AppDataCache.getInstance().getUserId();
		// Reads the balance from the user-info endpoint rather than from the money-detail list the
		// base class loads.
		AsyncHttpTask.post(Config.USER_INFO, HttpParamHelper.getInstance().getUserInfoRequestParm(userId), new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}

				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(UserMyCpsActivity.this, data, error));
				} else {
					UserDetailEntity userDetail = HttpParseHelper.getInstance().parserResponse(data, UserDetailEntity.class);
					// Stored so the deposit button can hand it on, and shown with a ￥ prefix, e.g.
					// "12.50" becomes "￥12.50".
					mBalance=userDetail.getBalance();
					tv_cps.setText("￥" + userDetail.getBalance());
				}

			}

		}, false, false, true);
	}

	@Override
	protected String getRequestUrl() {
		return Config.MONEY_DETAIL;
	}

	@Override
	protected Hashtable getRequestParam() {
		// The money-detail request sends no parameters, so both hooks return an empty table.
		return new Hashtable(1);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		return new Hashtable(1);
	}

	@Override
	protected void parseRequestListResult(String result) {
		// Appends parsed records without clearing, so each successful load adds to what is already
		// shown.
		mDataList.addAll(HttpParseHelper.getInstance().parserMoneyDetailListResponse(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {

	}

	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the header balance is reloaded after a deposit, and the record list stays as it
			// is.
			getMyCps();
		}
	}
}
