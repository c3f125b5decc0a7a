/*
 * Fills list rows from OrderEntity objects. Each row shows the order source, customer name, end
 * date, a possibly shortened order number, the commission, the service type with hospital and time
 * lines for types 2 and 5, an urgent badge, the start time, the elapsed service time and the
 * payment status. getView reuses a row's Holder stored in the view tag, so each bind overwrites
 * what the previous order left on that row. Clicks on the two row buttons go to the
 * IAdapterClickListener with the clicked view's id and the row position.
 */
package com.e706.tthjk.ui.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e706.tthjk.data.entity.OrderEntity;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderEndAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, not copied, so later edits to it show up in getCount
	 * and getView.
	 */
	private List<OrderEntity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * May be null; each click checks it before calling.
	 */
	private IAdapterClickListener mListener;

	public OrderEndAdapter(Context context, List<OrderEntity> dataList, IAdapterClickListener l) {
		mContext = context;
		mDataList = dataList;
		mLayoutInflater = LayoutInflater.from(mContext);
		mListener = l;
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
		// The id is just the position, so it does not follow an order when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder mHolder;
		// A new row is inflated only when there is no view to recycle; its Holder is stored in the
		// tag so later binds skip the findViewById lookups.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.item_order_end, null);
			mHolder = new Holder(view);
			view.setTag(mHolder);
		} else {
			mHolder = (Holder) view.getTag();
		}

		OrderEntity d = mDataList.get(position);

		// The picture is reset on every bind, so a recycled row never keeps an image from another
		// order.
		mHolder.iv_pic.setImageResource(R.drawable.ic_default_type);

		switch (d.getOrderFrom()) {
		case 1:
			mHolder.tv_type.setText("转移");
			break;

		case 2:
			mHolder.tv_type.setText("指定");
			break;

		case 3:
			mHolder.tv_type.setText("抢单");
			break;

		case 4:
			mHolder.tv_type.setText("协助");
			break;
		default:
			break;
		}

		mHolder.tv_user.setText("客户姓名 ："+d.getTrueName());
		mHolder.tv_money.setText("完成时间 ："+d.getEndDate());
		// A number of 22 or more characters is cut to its first 16, e.g. a 24-character number
		// shows only 16. A shorter one is shown whole, and a null one is appended by string
		// concatenation as "null".
		if (!TextUtils.isEmpty(d.getOrderNo()) && d.getOrderNo().length() >= 22)
			mHolder.tv_orderno.setText("订单编号" + d.getOrderNo().substring(0, 16));
		else
			mHolder.tv_orderno.setText("订单编号" + d.getOrderNo());

		mHolder.tv_service_fee.setText("服务佣金￥"+d.getCommission());

		String name = "";
		switch (d.getServiceType()) {
		case 1:
			name = "分诊服务";
			mHolder.tv_hospital.setVisibility(View.GONE);
			mHolder.tv_hospital_time.setVisibility(View.GONE);
			break;
		case 2:
			name = "陪诊服务";
			mHolder.tv_hospital.setVisibility(View.VISIBLE);
			mHolder.tv_hospital_time.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(d.getSerAddr())) {
				// The address is split on runs of whitespace and only the last word is kept, e.g.
				// "A B C" gives "C".
				String[] arr = d.getSerAddr().split("\\s+");
				mHolder.tv_hospital.setText("指定就诊医院："+arr[arr.length - 1]);
			} else {
				mHolder.tv_hospital.setText("指定就诊医院：");
			}
			if (!TextUtils.isEmpty(d.getSerTime())) {
				// Only the first word of each time is kept, e.g. "X Y" gives "X". The end time is
				// appended after "~" to what this block or its else wrote, so this order matters.
				mHolder.tv_hospital_time.setText("指定就诊时间："+d.getSerTime().split("\\s+")[0]);
			} else {
				mHolder.tv_hospital_time.setText("指定就诊时间：");
			}
			if (!TextUtils.isEmpty(d.getSerEndTime())) {
				mHolder.tv_hospital_time.setText(mHolder.tv_hospital_time.getText().toString() + "~"+d.getSerEndTime().split("\\s+")[0]);
			}
			// When both times are empty, the line is reset to just its label.
			if (TextUtils.isEmpty(d.getSerEndTime()) && TextUtils.isEmpty(d.getSerTime())) {
				mHolder.tv_hospital_time.setText("指定就诊时间："+"");
			}
			break;
		case 3:
			name = "诊后服务";
			mHolder.tv_hospital.setVisibility(View.GONE);
			mHolder.tv_hospital_time.setVisibility(View.GONE);
			break;
		case 4:
			name = "检查方案";
			mHolder.tv_hospital.setVisibility(View.GONE);
			mHolder.tv_hospital_time.setVisibility(View.GONE);
			break;
		case 5:
			name = "检查协助";
			mHolder.tv_hospital.setVisibility(View.VISIBLE);
			mHolder.tv_hospital_time.setVisibility(View.VISIBLE);
			// Same steps as case 2, with different label text.
			if (!TextUtils.isEmpty(d.getSerAddr())) {
				String[] arr = d.getSerAddr().split("\\s+");
				mHolder.tv_hospital.setText("指定就检医院："+arr[arr.length - 1]);
			} else {
				mHolder.tv_hospital.setText("指定就检医院："+"");
			}
			if (!TextUtils.isEmpty(d.getSerTime())) {
				mHolder.tv_hospital_time.setText("指定就检时间："+d.getSerTime().split("\\s+")[0]);
			} else {
				mHolder.tv_hospital_time.setText("指定就检时间：");
			}
			if (!TextUtils.isEmpty(d.getSerEndTime())) {
				mHolder.tv_hospital_time.setText(mHolder.tv_hospital_time.getText().toString() + "~"+d.getSerEndTime().split("\\s+")[0]);
			}
			if (TextUtils.isEmpty(d.getSerEndTime()) && TextUtils.isEmpty(d.getSerTime())) {
				mHolder.tv_hospital_time.setText("指定就检时间："+"");
			}
			break;
		case 6:
			name = "检查分析";
			mHolder.tv_hospital.setVisibility(View.GONE);
			mHolder.tv_hospital_time.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		// An urgent value of 1 shows the badge; any other value hides it.
		if (d.getIsUrgent() == 1) {
			mHolder.iv_vip.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_vip.setVisibility(View.GONE);
		}
		mHolder.tv_name.setText(name);

		mHolder.tv_contract_name.setText("开始时间："+stampToDate(d.getBeginServiceDate()));
		
		// The start is an epoch-millisecond string and the end date a formatted date string;
		// getNowServiceTime returns "" if either is empty or cannot be parsed.
		mHolder.tv_phone.setText("服务时长："+getNowServiceTime(d.getBeginServiceDate(), d.getEndDate()));
		switch (d.getPayStatus()) {
		case 1:
			mHolder.tv_state.setText("未付款");
			break;
		case 2:
			mHolder.tv_state.setText("等待填写");
			break;
		case 3:
			// 3 没有文字，清掉复用行上一单的状态
			mHolder.tv_state.setText("");
			break;
		case 4:
			mHolder.tv_state.setText("等待中");
			break;
		case 5:
			mHolder.tv_state.setText("进行中");
			break;
		case 6:
			mHolder.tv_state.setText("已完成");
			break;
		case 7:
			mHolder.tv_state.setText("退款");
			break;
		case 8:
			mHolder.tv_state.setText("已付款");
			break;
		case 9:
			mHolder.tv_state.setText("正在申请退款");
			break;
		case 10:
			mHolder.tv_state.setText("已同意退款");
			break;
		case 11:
			mHolder.tv_state.setText("拒绝退款");
			break;
		case 12:
			mHolder.tv_state.setText("已经取消");
			break;

		default:
			break;
		}

		// Both listeners are set again on every bind, so the position they capture matches the
		// order now shown in a recycled row.
		mHolder.tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.adapterClick(v.getId(), position);
			}
		});
		mHolder.tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.adapterClick(v.getId(), position);
			}
		});

		return view;
	}
	/*
	 * 将时间戳转换为时间
	 */
	public static String stampToDate(String s){
		String res;
		// A new formatter is built on each call, so no format object is shared between calls.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// s is a decimal count of epoch milliseconds; anything else is shown as it is. The result
		// is in the device's default time zone.
		if (!s.matches("\\d+")) {
			return s;
		}
		// Example: "0" formats as 1970-01-01 00:00:00 when the default zone is UTC.
		long lt = new Long(s);
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}
	/*
	 * 计算两个之间的时差
	 */
	private String getNowServiceTime(String time1,String time2){
		String servceTime = "";
		// If either time is empty, the result stays "".
		if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) {
			
		}else {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// time1 is an epoch-millisecond string. It is formatted and parsed back to whole
				// seconds, which drops its milliseconds. time2 must already be in the yyyy-MM-dd
				// HH:mm:ss form.
				long lt = new Long(time1);
				Date startDate = new Date(lt);
				String d = df.format(startDate);
				Date startD = df.parse(d);
				Date endDate = df.parse(time2);
				long diff = endDate.getTime()-startD.getTime();
				// The difference is split into whole days, hours and minutes, and seconds are
				// dropped. Example: 90,061,000 ms is 1 day (86,400,000), leaving 3,661,000 ms,
				// which is 1 hour (3,600,000), leaving 61,000 ms, which is 1 minute.
				long days = diff / (1000 * 60 * 60 * 24);  
			    long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000* 60 * 60);  
			    long minutes = (diff-days * (1000 * 60 * 60 * 24)-hours * (1000* 60 * 60))/(1000* 60);
			    // Leading zero units are left out: the example above gives days, hours and
			    // minutes, 2 hours 5 minutes gives hours and minutes, and 40 minutes gives minutes
			    // only.
			    if (days > 0) {
			    	servceTime = String.valueOf(days)+"天"+hours+"小时"+minutes+"分";
				}else if (hours > 0) {
					servceTime = String.valueOf(hours)+"小时"+minutes+"分";
				}else {
					servceTime = String.valueOf(minutes)+"分";
				}
			} catch (Exception e) {
				// unparsable times leave the duration empty
			}
		}
		return servceTime;
		
	}

	/**
	 * Caches one row's child views after inflation so getView can fill them directly.
	 */
	class Holder {
		ImageView iv_vip;
		ImageView iv_pic;
		TextView tv_orderno;
		TextView tv_name;
		TextView tv_type;
		TextView tv_state;
		TextView tv_date;
		TextView tv_user;
		TextView tv_money;
		TextView tv_address;
		TextView tv_contract_name;
		TextView tv_phone;
		TextView tv_service_fee;
		LinearLayout ly_btn;
		TextView tv_left;
		TextView tv_right;
		TextView tv_hospital;
		TextView tv_hospital_time;

		public Holder(View view) {
			iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
			iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			tv_orderno = (TextView) view.findViewById(R.id.tv_orderno);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			// The payment status text is written into the view with id tv_left_time.
			tv_state = (TextView) view.findViewById(R.id.tv_left_time);
			tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_user = (TextView) view.findViewById(R.id.tv_user);
			tv_money = (TextView) view.findViewById(R.id.tv_money);
			tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_contract_name = (TextView) view.findViewById(R.id.tv_contract_name);
			tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			tv_service_fee = (TextView) view.findViewById(R.id.tv_service_fee);
			ly_btn = (LinearLayout) view.findViewById(R.id.ly_btn);
			tv_left = (TextView) view.findViewById(R.id.tv_left);
			tv_right = (TextView) view.findViewById(R.id.tv_right);
			tv_hospital = (TextView)view.findViewById(R.id.tv_hospital);
			tv_hospital_time = (TextView)view.findViewById(R.id.tv_hospital_time);
		}
	}

}
