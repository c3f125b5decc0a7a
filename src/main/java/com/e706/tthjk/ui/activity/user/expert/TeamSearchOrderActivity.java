/*
 * Lets the user list a team's orders, either filtered by a service-type chip or searched by a
 * typed name, and opens a detail screen for a tapped row. A chip click stores the chosen type,
 * re-highlights the chips and starts a load, while the search button starts a load with an empty
 * type and the typed name. A load first fetches in-progress orders and, only if that succeeds,
 * appends history orders fetched with the same arguments, then shows the combined total. Both
 * callbacks edit the one list the adapter holds, overwrite each bean's rate3 with a computed fee
 * and tag its state as "ing" or "end".
 */
package com.e706.tthjk.ui.activity.user.expert;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeamSearchOrderActivity extends BaseWorkerFragmentActivity {
	private TextView tv_type1,tv_type2,tv_type3,tv_all_type,tv_title,tv_all,tv_type4,tv_type5,tv_type6;
	/**
	 * Holds "1" to "6" for a type chip, or "" for the all-types chip; only setServiceTypeState
	 * changes it.
	 */
	private String serviceType="1";
	private ImageView iv_back;
	private Button btn_search;
	
	private ListView listView;
	private TeamOrderAdapter mAdapter;
	/**
	 * This same instance is handed to the adapter, so it is only cleared and refilled in place,
	 * never reassigned.
	 */
	private List<OrderBean> mDataList = new ArrayList<OrderBean>();
	private EditText query;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_search_order);
		setStatusBarTint(this);
		initView();
		initData();
	}
	
	private void initView(){
		tv_type1 = (TextView) findViewById(R.id.tv_type1);
		tv_type1.setOnClickListener(this);
		tv_type2 = (TextView) findViewById(R.id.tv_type2);
		tv_type2.setOnClickListener(this);
		tv_type3 = (TextView) findViewById(R.id.tv_type3);
		tv_type3.setOnClickListener(this);
		tv_type4 = (TextView) findViewById(R.id.tv_type4);
		tv_type4.setOnClickListener(this);
		tv_type5 = (TextView) findViewById(R.id.tv_type5);
		tv_type5.setOnClickListener(this);
		tv_type6 = (TextView) findViewById(R.id.tv_type6);
		tv_type6.setOnClickListener(this);
		tv_all_type = (TextView) findViewById(R.id.tv_all_type);
		tv_all_type.setOnClickListener(this);
		tv_all = (TextView) findViewById(R.id.tv_all);
		listView = (ListView) findViewById(R.id.listView);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("查询团队订单");
		iv_back.setOnClickListener(this);
		query = (EditText) findViewById(R.id.query);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		// Both request methods show and dismiss this dialog, so it must be built before any click
		// can start a load.
		mLoadingDialog = new LoadingDialog(this);
	}
	
	private void initData(){
		mAdapter = new TeamOrderAdapter(this, mDataList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(TeamSearchOrderActivity.this, OrderIngDetailsActivity.class);
				it.putExtra("userId", mDataList.get(position).getCust_id());
				it.putExtra("tt_name", mDataList.get(position).getCust_name());
				it.putExtra("id", mDataList.get(position).getId());
				it.putExtra("phone", mDataList.get(position).getCust_phone());
				it.putExtra("data", (Serializable)mDataList.get(position));
				it.putExtra("custId", mDataList.get(position).getCust_id());
				// By the time a row can be tapped, rate3 holds the computed service fee, not the
				// raw rate.
				it.putExtra("servieFee", mDataList.get(position).getRate3());
				it.putExtra("serEndTime", stampToDate(mDataList.get(position).getSer_end_time()));
				it.putExtra("ser_time", stampToDate(mDataList.get(position).getSer_time()));
				it.putExtra("ser_addr", mDataList.get(position).getSer_addr());
				it.putExtra("order", "team");
				// "ing" or "end", as tagged by the load callbacks.
				it.putExtra("state",mDataList.get(position).getState());
				startActivity(it);
			}
		});
	}
	
	/**
	 * 将时间戳转化为日期
	 * @return date
	 */
	public String stampToDate(String timestamp){
		// Null or empty input returns this empty string unchanged.
		String res = "";
		if(!TextUtils.isEmpty(timestamp)){
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			// Read as epoch milliseconds and formatted in the device's default time zone, so "0"
			// gives 1970-01-01 00:00:00 only in a UTC zone; a non-numeric string throws
			// NumberFormatException.
			long lt = new Long(timestamp);
			Date date = new Date(lt);  
			res = simpleDateFormat.format(date);  
		}
		return res;
	}
	
	/**
	 * type is the clicked view's id, and v must be a TextView because of the cast at the end.
	 */
	private void setServiceTypeState(View v,int type){
		switch (type) {
		case R.id.tv_type1:
			serviceType ="1";
			break;
		case R.id.tv_type2:
			serviceType ="2";
			break;
		case R.id.tv_type3:
			serviceType ="3";
			break;
		case R.id.tv_all_type:
			serviceType="";
			break;
		case R.id.tv_type4:
			serviceType ="4";
			break;
		case R.id.tv_type5:
			serviceType ="5";
			break;
		case R.id.tv_type6:
			serviceType ="6";
			break;
		// An unknown id keeps the previous serviceType but still highlights v.
		default:
			break;
		}
		// Every chip is reset first, so exactly one chip stays highlighted after the clicked view
		// is styled.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			if(!TextUtils.isEmpty(query.getText().toString())){
				// The name search passes an empty type, so the selected chip is ignored here.
				getIngData("",query.getText().toString());
			}else{
				showToast("请输入医生字进行搜索");
			}
			break;
		case R.id.tv_type1:
		case R.id.tv_type2:
		case R.id.tv_type3:
		case R.id.tv_all_type:
		case R.id.tv_type4:
		case R.id.tv_type5:
		case R.id.tv_type6:
			setServiceTypeState(v,v.getId());
			// A chip click searches with an empty name, dropping any typed text.
			getIngData(serviceType,"");
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}
	
	/** 加载服务中的数据*/
	private void getIngData(final String type,final String name) {
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		Log.v("tag", "type:"+type);
		String url = Config.TEAM_SERVICE_ORDER;
		AsyncHttpTask.post(url,HttpParamHelper.getInstance().getTeamOrderRequestParm(type,name), new HttpHandler<String>("", String.class){
			@Override
			public void onFinish(String data, HttpError error) {
				mLoadingDialog.dismiss();
				Log.v("tag", "team/serviceOrderList:" + data);
				// On failure the list and total are blanked and getEndData is never called.
				if (HttpErrorHelper.isRequestError(data, error)) {
					// 失败时清掉上次的结果和总数，并提示
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					tv_all.setText("");
					showToast(HttpErrorHelper.getRequestErrorReason(TeamSearchOrderActivity.this, data, error));
					return;
				}
				// Clearing first keeps repeated searches from stacking results.
				mDataList.clear();
				mDataList.addAll(HttpParseHelper.getInstance().parserTeamOrderListResponse(data));
				for (OrderBean bean : mDataList) {
					double servicePay = 0.0;
					if (!TextUtils.isEmpty(bean.getRate3()) && !TextUtils.isEmpty(bean.getPay_money())) {
						// For example, rate3 "0.1" and pay_money "200" give 20.0; a non-numeric
						// value throws NumberFormatException.
						servicePay = Double.valueOf(bean.getRate3()) * Double.valueOf(bean.getPay_money());
					}
					// At least one integer digit and exactly two decimals, so 20.0 becomes "20.00"
					// and 0.5 becomes "0.50".
					DecimalFormat df = new DecimalFormat("######0.00");
					bean.setRate3(df.format(servicePay));
					// This tag lets getEndData skip these beans so their rate3 is not multiplied a
					// second time.
					bean.setState("ing");
				}
				mAdapter.notifyDataSetChanged();
				// 订单总数在历史订单加入后再显示
				getEndData(type,name);
			}
		}, false, false, true);
	}
	
	private void getEndData(final String type,final String name) {
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		String url = Config.TEAM_END_ORDER;
		AsyncHttpTask.post(url,HttpParamHelper.getInstance().getTeamOrderRequestParm(type,name), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				mLoadingDialog.dismiss();
				Log.v("tag", "team/historyOrderList:" + data);
				if (HttpErrorHelper.isRequestError(data, error)) {
					// 历史订单未取到：总数不再显示上次的
					tv_all.setText("");
					showToast(HttpErrorHelper.getRequestErrorReason(TeamSearchOrderActivity.this, data, error));
					return;
				}
				// Appended without clearing, so in-progress orders come first, followed by history
				// orders.
				mDataList.addAll(HttpParseHelper.getInstance().parserTeamOrderListResponse(data));
				for (OrderBean bean : mDataList) {
					// Only beans with an empty state are converted, which excludes the "ing" rows
					// and also any history bean whose parsed state is non-empty.
					if (TextUtils.isEmpty(bean.getState())) {
						double servicePay = 0.0;
						if (!TextUtils.isEmpty(bean.getRate3()) && !TextUtils.isEmpty(bean.getPay_money())) {
							servicePay = Double.valueOf(bean.getRate3()) * Double.valueOf(bean.getPay_money());
						}
						DecimalFormat df = new DecimalFormat("######0.00");
						bean.setRate3(df.format(servicePay));
						bean.setState("end");
					}
				}
				// Counts in-progress and history orders together.
				String listSize = String.valueOf(mDataList.size());
				SpannableString str = new SpannableString("订单总数:" + mDataList.size()+"笔");
				// The prefix "订单总数:" is five characters, so the span covers just the digits; for
				// 12 orders it spans 5 to 7.
				str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_main)), 5, (5 + listSize.length()),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_all.setText(str);
				mAdapter.notifyDataSetChanged();
			}

		}, false, false, true);
	}
}
