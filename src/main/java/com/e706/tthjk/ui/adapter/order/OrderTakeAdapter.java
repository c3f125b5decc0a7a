/*
 * Binds TakeOrderEntity records to the rows of a list of orders waiting to be taken. getView
 * reuses recycled rows through a Holder tag. It fills in the order number, customer, formatted
 * commission, creation date, order source and service details. It also picks the action buttons:
 * one take button for grab orders, or accept and reject buttons for designated ones. Those buttons
 * and the health-info link pass the clicked view id and row position to the IAdapterClickListener
 * given to the constructor. timeStamp2Date is a standalone converter that the row binding does not
 * use.
 */
package com.e706.tthjk.ui.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.entity.TakeOrderEntity;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderTakeAdapter extends BaseAdapter {

	/**
	 * 上下文
	 * */
	private Context mContext;

	private LayoutInflater mLayoutInflater;

	/**
	 * The caller's list is stored without copying, and row count and row data come straight from
	 * it.
	 */
	private List<TakeOrderEntity> mDataList;

	/**
	 * 适配器点击事件
	 * */
	private IAdapterClickListener mAdapterClickListener;

	public OrderTakeAdapter(Context context, List<TakeOrderEntity> dataList, IAdapterClickListener adapterClickListener) {
		this.mContext = context;
		this.mDataList = dataList;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mAdapterClickListener = adapterClickListener;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHoler = null;
		// Inflation and view lookup happen only for new rows; a recycled row brings back its
		// Holder from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_order_take, null);
			mHoler = new Holder(convertView);
			convertView.setTag(mHoler);
		} else {
			mHoler = (Holder) convertView.getTag();
		}

		TakeOrderEntity order_record = mDataList.get(position);
		if (!TextUtils.isEmpty(order_record.getOrderNo()) && order_record.getOrderNo().length() >= 22) {
			mHoler.tv_orderno.setText("订单编号" + order_record.getOrderNo().substring(0, 16));
		} else {
			mHoler.tv_orderno.setText("订单编号" + order_record.getOrderNo());
		}
		
		mHoler.tv_user.setText("客户姓名：" + order_record.getTrueName());
		double fee = 0.0;
		// An empty or null commission shows as 0.00. A value that is not a number makes
		// Double.valueOf throw NumberFormatException out of getView.
		if(!TextUtils.isEmpty(order_record.getCommission())){
			fee = Double.valueOf(order_record.getCommission());
		}
		// The pattern always keeps two decimals; for example, 12.5 shows as 12.50 and 3 as 3.00.
		mHoler.tv_service_fee.setText("服务佣金￥" + new DecimalFormat("######0.00").format(fee));

		mHoler.tv_order_date.setText("下单时间：" + order_record.getCreateDate());

		// Only a source of "1" or "2" marks an order as designated; null, empty or any other value
		// makes it a grab order.
		if (!TextUtils.isEmpty(order_record.getOrderFrom())
				&& (order_record.getOrderFrom().equals("1") || order_record.getOrderFrom().equals("2"))) {
			mHoler.tv_type.setText("指定");
		} else {
			mHoler.tv_type.setText("抢单");
		}
		// 指定的订单接单/拒单，其余抢单
		boolean designated = mHoler.tv_type.getText().equals("指定");
		// All three visibilities are set on every bind, because a recycled row may still show the
		// other set of buttons.
		mHoler.btn_take.setVisibility(designated ? View.GONE : View.VISIBLE);
		mHoler.btn_yes.setVisibility(designated ? View.VISIBLE : View.GONE);
		mHoler.btn_no.setVisibility(designated ? View.VISIBLE : View.GONE);

		
		String serviceTypeName = "";  //服务类型名称
		// Codes 1 to 6 each map to a fixed service name, and any other code gets the health-record
		// name. Only types 2 and 5 show the hospital and time lines, and every branch sets their
		// visibility for recycled rows.
		if(order_record.getServiceType() == 1){
			serviceTypeName = "分诊服务";
			mHoler.tv_hospital.setVisibility(View.GONE);
			mHoler.tv_hospital_time.setVisibility(View.GONE);
		}else if(order_record.getServiceType() == 2){
			serviceTypeName = "陪诊服务";
			mHoler.tv_hospital.setVisibility(View.VISIBLE);
			mHoler.tv_hospital_time.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(order_record.getSerAddr())) {

				String[] adrr = order_record.getSerAddr().split("\\s+");
				// The last whitespace-separated token is shown as the hospital; for example, "A B
				// C" shows "C".
				mHoler.tv_hospital.setText("指定就诊医院：" + adrr[adrr.length - 1]);
			} else {
				mHoler.tv_hospital.setText("指定就诊医院：");
			}

			if (!TextUtils.isEmpty(order_record.getSerTime())) {
				// Only the first whitespace-separated token of the start time is kept; for
				// example, "X Y" shows "X".
				mHoler.tv_hospital_time.setText("指定就诊时间：" + order_record.getSerTime().split("\\s+")[0]);
			} else {
				mHoler.tv_hospital_time.setText("指定就诊时间：");
			}

			if (!TextUtils.isEmpty(order_record.getSerEndTime())) {
				// An end time is added after a tilde, giving start~end, or the prefix followed by
				// ~end when there is no start time.
				mHoler.tv_hospital_time.setText(
						mHoler.tv_hospital_time.getText().toString() + "~" + order_record.getSerEndTime().split("\\s+")[0]);
			}

			if (TextUtils.isEmpty(order_record.getSerEndTime()) && TextUtils.isEmpty(order_record.getSerTime())) {
				mHoler.tv_hospital_time.setText("指定就诊时间：");
			}
		}else if(order_record.getServiceType() == 3){
			serviceTypeName = "诊后服务";
			mHoler.tv_hospital.setVisibility(View.GONE);
			mHoler.tv_hospital_time.setVisibility(View.GONE);
		}else if(order_record.getServiceType() == 4){
			serviceTypeName = "检查方案";
			mHoler.tv_hospital.setVisibility(View.GONE);
			mHoler.tv_hospital_time.setVisibility(View.GONE);
		}else if(order_record.getServiceType() == 5){
			serviceTypeName = "检查协助";
			mHoler.tv_hospital.setVisibility(View.VISIBLE);
			mHoler.tv_hospital_time.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(order_record.getSerAddr())) {
				String[] adrr = order_record.getSerAddr().split("\\s+");
				mHoler.tv_hospital.setText("指定就检医院：" + adrr[adrr.length - 1]);
			} else {
				mHoler.tv_hospital.setText("指定就检医院：");
			}

			if (!TextUtils.isEmpty(order_record.getSerTime())) {
				mHoler.tv_hospital_time.setText("指定就检时间：" + order_record.getSerTime().split("\\s+")[0]);
			} else {
				mHoler.tv_hospital_time.setText("指定就检时间：");
			}

			if (!TextUtils.isEmpty(order_record.getSerEndTime())) {
				mHoler.tv_hospital_time.setText(
						mHoler.tv_hospital_time.getText().toString() + "~" + order_record.getSerEndTime().split("\\s+")[0]);
			}

			if (TextUtils.isEmpty(order_record.getSerEndTime()) && TextUtils.isEmpty(order_record.getSerTime())) {
				mHoler.tv_hospital_time.setText("指定就检时间：");
			}
		}else if(order_record.getServiceType() == 6){
			serviceTypeName = "检查分析";
			mHoler.tv_hospital.setVisibility(View.GONE);
			mHoler.tv_hospital_time.setVisibility(View.GONE);
		}else{
			serviceTypeName = "帮填健康档案服务";
			mHoler.tv_hospital.setVisibility(View.GONE);
			mHoler.tv_hospital_time.setVisibility(View.GONE);
		}
		
		// Only an urgent flag of exactly 1 shows the badge, and any other value hides it.
		if (order_record.getIsUrgent() == 1) {
			mHoler.iv_vip.setVisibility(View.VISIBLE);
		} else {
			mHoler.iv_vip.setVisibility(View.GONE);
		}
		mHoler.tv_name.setText(serviceTypeName);
		
		// Listeners are rebound on every bind so the captured position matches this row. The view
		// id tells the buttons and the health-info link apart.
		mHoler.btn_take.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so the one passed to the
				// constructor must not be null when any button is clicked.
				mAdapterClickListener.adapterClick(v.getId(), position);
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAdapterClickListener.adapterClick(v.getId(), position);
			}
		};
		// One listener instance serves three views, which the receiver tells apart by view id.
		mHoler.tv_toHealInfo.setOnClickListener(listener);
		mHoler.btn_yes.setOnClickListener(listener);
		mHoler.btn_no.setOnClickListener(listener);
		return convertView;
	}

	class Holder {
		ImageView iv_vip;
		Button btn_take, btn_yes, btn_no;
		TextView tv_name, tv_orderno, tv_type, tv_user, tv_service_fee, tv_order_date, tv_toHealInfo,tv_hospital,tv_hospital_time;

		public Holder(View view) {
			iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_orderno = (TextView) view.findViewById(R.id.tv_orderno);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_user = (TextView) view.findViewById(R.id.tv_user);
			tv_service_fee = (TextView) view.findViewById(R.id.tv_service_fee);
			tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
			tv_hospital_time = (TextView) view.findViewById(R.id.tv_hospital_time);
			tv_order_date = (TextView) view.findViewById(R.id.tv_order_date);
			tv_toHealInfo = (TextView) view.findViewById(R.id.tv_toHealInfo);
			btn_take = (Button) view.findViewById(R.id.btn_take);
			btn_yes = (Button) view.findViewById(R.id.btn_yes);
			btn_no = (Button) view.findViewById(R.id.btn_no);
		}
	}

	/**
	 * Turns a timestamp in seconds, given as a string, into formatted text, using yyyy-MM-dd
	 * HH:mm:ss when no format is given.
	 */
	public String timeStamp2Date(String seconds, String format) {
		// Null, empty or the literal text "null" all give an empty result, not an exception.
		if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
			return "";
		}
		if (format == null || format.isEmpty()) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Adding three zeros turns seconds into milliseconds, so "1" becomes 1000 ms. Input that
		// is not digits makes Long.valueOf throw, and the result uses the device's default time
		// zone.
		return sdf.format(new Date(Long.valueOf(seconds + "000")));
	}
}
