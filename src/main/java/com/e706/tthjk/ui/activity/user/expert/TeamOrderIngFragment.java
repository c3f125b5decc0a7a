/*
 * Lists team orders still in service, loaded from the server and filtered by a service-type code
 * chosen with seven buttons. onCreateView binds the views, attaches an adapter over mDataList,
 * creates the loading dialog and loads once with an empty type. A filter click updates
 * serviceType, restyles the buttons and reloads. Every reply empties the list and refills it with
 * parsed orders, each with rate3 replaced by a computed fee, and shows a count line. Tapping a row
 * opens OrderIngDetailsActivity with that order's fields and state "ing".
 */
package com.e706.tthjk.ui.activity.user.expert;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.bean.OrderBean;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.order.OrderIngDetailsActivity;
import com.e706.tthjk.ui.adapter.order.TeamOrderAdapter;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeamOrderIngFragment extends BaseWorkerFragment implements View.OnClickListener {

	private ListView listView;
	private TeamOrderAdapter mAdapter;
	private TextView tv_all;
	private TextView tv_type1, tv_type2, tv_type3, tv_type4, tv_type5, tv_type6, tv_all_type;
	/**
	 * Set by setServiceTypeState. The first load does not read it and passes an empty type.
	 */
	private String serviceType = "1";
	/**
	 * mAdapter is built over this same list, so changes here appear after notifyDataSetChanged.
	 */
	private List<OrderBean> mDataList = new ArrayList<OrderBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_order_fragment, null);
		initView(view);
		initData();
		// The adapter and the dialog are both created in initData, so that call must come before
		// this one.
		getData("");
		return view;
	}

	private void initView(View view) {
		tv_type1 = (TextView) view.findViewById(R.id.tv_type1);
		tv_type1.setOnClickListener(this);
		tv_type2 = (TextView) view.findViewById(R.id.tv_type2);
		tv_type2.setOnClickListener(this);
		tv_type3 = (TextView) view.findViewById(R.id.tv_type3);
		tv_type3.setOnClickListener(this);
		tv_type4 = (TextView) view.findViewById(R.id.tv_type4);
		tv_type4.setOnClickListener(this);
		tv_type5 = (TextView) view.findViewById(R.id.tv_type5);
		tv_type5.setOnClickListener(this);
		tv_type6 = (TextView) view.findViewById(R.id.tv_type6);
		tv_type6.setOnClickListener(this);
		tv_all_type = (TextView) view.findViewById(R.id.tv_all_type);
		tv_all_type.setOnClickListener(this);
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		listView = (ListView) view.findViewById(R.id.listView);
	}
	
	private void initData() {
		mAdapter = new TeamOrderAdapter(getActivity(), mDataList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Logs the converted end time. This runs stampToDate one more time, so an
				// unparsable value fails here before the intent is built.
				Log.v("tag", "ser_end_time:"+stampToDate(mDataList.get(position).getSer_end_time()));
				Intent it = new Intent(getActivity(),OrderIngDetailsActivity.class);
				// position is used as a direct index into mDataList. This matches the rows because
				// the list is given no header views here.
				it.putExtra("userId", mDataList.get(position).getCust_id());
				it.putExtra("tt_name", mDataList.get(position).getCust_name());
				it.putExtra("id", mDataList.get(position).getId());
				it.putExtra("phone", mDataList.get(position).getCust_phone());
				// Passes the whole bean. The cast needs OrderBean to be Serializable at run time.
				it.putExtra("data", (Serializable) mDataList.get(position));
				it.putExtra("custId", mDataList.get(position).getCust_id());
				// At this point rate3 holds the fee computed in getData, not the raw rate.
				it.putExtra("servieFee", mDataList.get(position).getRate3());
				it.putExtra("serEndTime", stampToDate(mDataList.get(position).getSer_end_time()));
				it.putExtra("ser_time", stampToDate(mDataList.get(position).getSer_time()));
				it.putExtra("ser_addr", mDataList.get(position).getSer_addr());
				it.putExtra("state", "ing");
				it.putExtra("order", "team");
				
				startActivity(it);
			}
		});
		// mLoadingDialog is inherited from the base class. It has to exist before getData shows
		// it.
		mLoadingDialog = new LoadingDialog(getActivity());
	}
	/**
	 * Converts a string of epoch milliseconds to date-time text in the device time zone. For
	 * example, "0" in UTC gives "1970-01-01 00:00:00". Null or empty input returns "". A
	 * non-numeric string throws NumberFormatException from new Long.
	 */
	public String stampToDate(String s) {
		String res = "";
		if (!TextUtils.isEmpty(s)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long lt = new Long(s);
			Date date = new Date(lt);
			res = simpleDateFormat.format(date);
		}
		return res;
	}

	/**
	 * Shows the dialog and posts the type filter to the in-service orders address. The reply then
	 * rebuilds the list.
	 */
	private void getData(String type) {
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		Log.v("tag", "type:"+type);
		String url = Config.TEAM_SERVICE_ORDER;
		AsyncHttpTask.post(url,HttpParamHelper.getInstance().getTeamOrderRequestParm(type, ""),new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						mLoadingDialog.dismiss();
						// The list is cleared before the error check, so a failed request leaves
						// it empty rather than showing rows from the previous filter.
						mDataList.clear();
						mAdapter.notifyDataSetChanged();

						Log.v("tag", "team/serviceOrderList:" + data);
						if (!HttpErrorHelper.isRequestError(data, error)) {
							mDataList.addAll(HttpParseHelper.getInstance().parserTeamOrderListResponse(data));
							for (OrderBean bean : mDataList) {
								double fee = 0;
								// The fee is rate3 × pay_money. For example, "0.1" and "200" give
								// 20.0, which is written back as "20.00". If either value is empty
								// the fee stays 0 and rate3 becomes "0.00".
								if (!TextUtils.isEmpty(bean.getRate3())&&!TextUtils.isEmpty(bean.getPay_money())) {
									fee = Double.valueOf(bean.getRate3())*Double.valueOf(bean.getPay_money());
								}
								bean.setRate3(new DecimalFormat("######0.00").format(fee));
							}
							
							String listSize = mDataList.size()+"";
							// The prefix "服务中订单:" is six characters long, so the span from 6 to 6
							// + digit count colours only the number. With 3 orders it covers
							// indexes 6 to 7, which is "3".
							SpannableString str = new SpannableString("服务中订单:" + mDataList.size()+"笔");
							str.setSpan(new ForegroundColorSpan(tv_all.getResources().getColor(R.color.common_main)), 6, 6+listSize.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							tv_all.setText(str);
							mAdapter.notifyDataSetChanged();
						}
					}
				}, false, false, true);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_type1:
		case R.id.tv_type2:
		case R.id.tv_type3:
		case R.id.tv_all_type:
		case R.id.tv_type4:
		case R.id.tv_type5:
		case R.id.tv_type6:
			// The type and styling are set first so that getData receives the newly chosen
			// serviceType.
			setServiceTypeState(v, v.getId());
			getData(serviceType);
			break;
		}
	}

	private void setServiceTypeState(View v, int type) {
		switch (type) {
		case R.id.tv_type1:
			serviceType = "1";
			break;
		case R.id.tv_type2:
			serviceType = "2";
			break;
		case R.id.tv_type3:
			serviceType = "3";
			break;
		case R.id.tv_all_type:
			// The all-types button sends an empty type, the same value the first load uses.
			serviceType = "";
			break;
		case R.id.tv_type4:
			serviceType = "4";
			break;
		case R.id.tv_type5:
			serviceType = "5";
			break;
		case R.id.tv_type6:
			serviceType = "6";
			break;
		}
		// All seven buttons are reset to the unselected look, then only the clicked one is
		// highlighted. v must be one of these TextViews for the cast below.
		tv_type1.setBackgroundResource(R.drawable.shape_call_btn);
		tv_type2.setBackgroundResource(R.drawable.shape_call_btn);
		tv_type3.setBackgroundResource(R.drawable.shape_call_btn);
		tv_type4.setBackgroundResource(R.drawable.shape_call_btn);
		tv_type5.setBackgroundResource(R.drawable.shape_call_btn);
		tv_type6.setBackgroundResource(R.drawable.shape_call_btn);
		tv_all_type.setBackgroundResource(R.drawable.shape_call_btn);
		tv_type1.setTextColor(getResources().getColor(R.color.light_black));
		tv_type2.setTextColor(getResources().getColor(R.color.light_black));
		tv_type3.setTextColor(getResources().getColor(R.color.light_black));
		tv_type4.setTextColor(getResources().getColor(R.color.light_black));
		tv_type5.setTextColor(getResources().getColor(R.color.light_black));
		tv_type6.setTextColor(getResources().getColor(R.color.light_black));
		tv_all_type.setTextColor(getResources().getColor(R.color.light_black));
		v.setBackgroundResource(R.drawable.city_btn_selected);
		((TextView)v).setTextColor(getResources().getColor(R.color.common_white));
	}

}
