/*
 * Binds a list of TakeOrderEntity records to the rows of an in-progress order list. The list
 * passed to the constructor is kept as is, not copied. getView inflates item_order_ing only when
 * no recycled row is given, caches its subviews in a Holder stored as the row's tag, then fills
 * every field from the record at that position. One of those fields is an elapsed-time label
 * computed by getNowServiceTime. Clicks on the three action labels pass the clicked view's id and
 * the row position to an optional IAdapterClickListener set through setIAdapterClickListener.
 */
package com.e706.tthjk.ui.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.entity.TakeOrderEntity;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderIngAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Optional and may stay null, in which case clicks on the row's action labels do nothing.
	 */
	private IAdapterClickListener mListener;
	
	public void setIAdapterClickListener(IAdapterClickListener listener){
		this.mListener = listener;
	}
	
	private LayoutInflater mLayoutInflater;

	/**
	 * Shared with the caller; getCount, getItem and getView all read it directly, so any change to
	 * it shows up at the next bind.
	 */
	private List<TakeOrderEntity> mDataList;

	public OrderIngAdapter(Context context, List<TakeOrderEntity> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
		mLayoutInflater = LayoutInflater.from(mContext);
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
		// Ids are plain positions, so they do not stay with a record when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// A recycled row already carries a Holder tag set here, so only new rows pay for inflation
		// and view lookups.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_order_ing, null);
			mHolder = new Holder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		TakeOrderEntity order_record = mDataList.get(position);
		// An assist order always shows the assist label, whatever its source. Otherwise a source
		// of "1" or "2" shows the designated label, and any other value, including null or empty,
		// shows the grab label.
		if (!order_record.getIsAssit()) {
			if (TextUtils.isEmpty(order_record.getOrderFrom())
					|| (!order_record.getOrderFrom().equals("1") && !order_record.getOrderFrom().equals("2"))) {
				mHolder.tv_type.setText("抢单");
			} else {
				mHolder.tv_type.setText("指定");
			}
		} else {
			mHolder.tv_type.setText("协助"); // 协助
		}

		mHolder.tv_user.setText("客户姓名：" + order_record.getTrueName());
		String serviceTypeName = ""; // 服务类型名称
		// Codes 1 to 6 each map to a fixed service name, and any other code gets the health-record
		// name. Every branch sets the visibility of the hospital and hospital-time lines, because
		// the row may be recycled from one that showed them.
		if (order_record.getServiceType() == 1) {
			serviceTypeName = "分诊服务";
			mHolder.tv_hospital.setVisibility(View.GONE);
			mHolder.tv_hospital_time.setVisibility(View.GONE);
		} else if (order_record.getServiceType() == 2) {
			serviceTypeName = "陪诊服务";
			mHolder.tv_hospital.setVisibility(View.VISIBLE);
			mHolder.tv_hospital_time.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(order_record.getSerAddr())) {
				// The last whitespace-separated token is taken as the hospital; for example, an
				// address of "A B C" shows "C".
				String[] adrr = order_record.getSerAddr().split("\\s+");
				mHolder.tv_hospital.setText("指定就诊医院：" + adrr[adrr.length - 1]);
			} else {
				mHolder.tv_hospital.setText("指定就诊医院：");
			}

			if (!TextUtils.isEmpty(order_record.getSerTime())) {
				// Only the first whitespace-separated token of the start time is kept; for
				// example, "X Y" shows just "X".
				mHolder.tv_hospital_time.setText("指定就诊时间：" + order_record.getSerTime().split("\\s+")[0]);
			} else {
				mHolder.tv_hospital_time.setText("指定就诊时间：");
			}

			// An end time is added after a tilde, giving start~end. With no start time the label
			// reads the prefix followed by ~end.
			if (!TextUtils.isEmpty(order_record.getSerEndTime())) {
				mHolder.tv_hospital_time.setText(
						mHolder.tv_hospital_time.getText().toString() + "~" + order_record.getSerEndTime().split("\\s+")[0]);
			}

			if (TextUtils.isEmpty(order_record.getSerEndTime()) && TextUtils.isEmpty(order_record.getSerTime())) {
				mHolder.tv_hospital_time.setText("指定就诊时间：");
			}
		} else if (order_record.getServiceType() == 3) {
			serviceTypeName = "诊后服务";
			mHolder.tv_hospital.setVisibility(View.GONE);
			mHolder.tv_hospital_time.setVisibility(View.GONE);
		} else if (order_record.getServiceType() == 4) {
			serviceTypeName = "检查方案";
			mHolder.tv_hospital.setVisibility(View.GONE);
			mHolder.tv_hospital_time.setVisibility(View.GONE);
		} else if (order_record.getServiceType() == 5) {
			serviceTypeName = "检查协助";
			mHolder.tv_hospital.setVisibility(View.VISIBLE);
			mHolder.tv_hospital_time.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(order_record.getSerAddr())) {
				String[] adrr = order_record.getSerAddr().split("\\s+");
				mHolder.tv_hospital.setText("指定就检医院：" + adrr[adrr.length - 1]);
			} else {
				mHolder.tv_hospital.setText("指定就检医院：");
			}

			if (!TextUtils.isEmpty(order_record.getSerTime())) {
				mHolder.tv_hospital_time.setText("指定就检时间：" + order_record.getSerTime().split("\\s+")[0]);
			} else {
				mHolder.tv_hospital_time.setText("指定就检时间：");
			}

			if (!TextUtils.isEmpty(order_record.getSerEndTime())) {
				mHolder.tv_hospital_time.setText(
						mHolder.tv_hospital_time.getText().toString() + "~" + order_record.getSerEndTime().split("\\s+")[0]);
			}

			if (TextUtils.isEmpty(order_record.getSerEndTime()) && TextUtils.isEmpty(order_record.getSerTime())) {
				mHolder.tv_hospital_time.setText("指定就检时间：");
			}
		} else if (order_record.getServiceType() == 6) {
			serviceTypeName = "检查分析";
			mHolder.tv_hospital.setVisibility(View.GONE);
			mHolder.tv_hospital_time.setVisibility(View.GONE);
		} else {
			serviceTypeName = "帮填健康档案服务";
			mHolder.tv_hospital.setVisibility(View.GONE);
			mHolder.tv_hospital_time.setVisibility(View.GONE);
		}

		// Only an urgent flag of exactly 1 shows the badge; every other value hides it, so a
		// recycled row never keeps a stale badge.
		if (order_record.getIsUrgent() == 1) {
			mHolder.iv_vip.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_vip.setVisibility(View.GONE);
		}

		mHolder.tv_name.setText(serviceTypeName);
		if (order_record.getFeedback()) {
			mHolder.tv_feedback.setText("已反馈");
		} else {
			mHolder.tv_feedback.setText("未反馈");
		}
		
		/**
		 * 转移
		 * */
		if(!TextUtils.isEmpty(order_record.getTransfer()) && order_record.getTransfer().equals("1")){
			// A transfer flag of "1" shows the transferring state. Any other value, null included,
			// clears the text so a recycled row does not keep an old state.
			mHolder.tv_state.setText("转移中");
		}else{
			mHolder.tv_state.setText("");
		}
		
		// String concatenation turns a null commission into the text "null".
		mHolder.tv_service_fee.setText("服务佣金￥" + order_record.getCommission());
		mHolder.tv_service_time.setText("开始服务时间：" + order_record.getBeginServiceDate());
		// Elapsed time is worked out only when the row is bound, so the label stays the same until
		// the row is bound again.
		mHolder.tv_order_date.setText("服务时长：" + getNowServiceTime(order_record.getBeginServiceDate()));

		mHolder.tv_left.setText("患者健康档案");
		mHolder.tv_center.setText("联系患者");
		mHolder.tv_right.setText("发送反馈");
		mHolder.iv_pic.setImageResource(R.drawable.ic_default_type);

		// Order numbers of 22 or more characters are cut to their first 16. Shorter ones are shown
		// whole, and a null one shows as the text "null".
		if (!TextUtils.isEmpty(order_record.getOrderNo()) && order_record.getOrderNo().length() >= 22) {
			mHolder.tv_orderno.setText("订单编号" + order_record.getOrderNo().substring(0, 16));
		} else {
			mHolder.tv_orderno.setText("订单编号" + order_record.getOrderNo());
		}
		
		// Listeners are replaced on every bind so the captured position matches the record now
		// shown. The receiver tells the three labels apart by the view id passed in.
		mHolder.tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.adapterClick(v.getId(), position);
				}
			}
		});
		
		mHolder.tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.adapterClick(v.getId(), position);
				}
			}
		});
		
		mHolder.tv_center.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.adapterClick(v.getId(), position);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Parses starttime with the pattern yyyy-MM-dd HH:mm:ss and returns the time from then to now
	 * as days, hours and minutes. Empty input or any parse failure gives an empty string.
	 */
	private String getNowServiceTime(String starttime) {
		String servceTime = "";
		if (!TextUtils.isEmpty(starttime)) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// Formatting and then reparsing the current time drops its milliseconds, so both
				// dates have whole-second precision.
				Date d1 = df.parse(df.format(new Date()));
				Date d2 = df.parse(starttime);
				long diff = d1.getTime() - d2.getTime();
				// Worked example: a difference of 90,061,000 ms gives 1 day, 1 hour and 1 minute.
				// The leftover second is dropped, and the text reads 1天1小时1分.
				long days = diff / (1000 * 60 * 60 * 24);
				long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
				long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

				// Leading zero units are left out, so under an hour only minutes appear. A start
				// time in the future gives a negative difference and so a negative minute count.
				if (days > 0) {
					servceTime = days + "天" + hours + "小时" + minutes + "分";
				} else if (hours > 0) {
					servceTime = hours + "小时" + minutes + "分";
				} else {
					servceTime = minutes + "分";
				}

			} catch (Exception e) {
			}
		}
		return servceTime;
	}

	/**
	 * Holds the row's subviews so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class Holder {
		ImageView iv_vip, iv_pic;
		TextView tv_orderno, tv_name, tv_type, tv_user, tv_service_fee, tv_service_time, tv_order_date, tv_left,tv_hospital,tv_hospital_time, tv_right, tv_feedback, tv_state,
				tv_center;

		public Holder(View view) {
			iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
			iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			tv_orderno = (TextView) view.findViewById(R.id.tv_orderno);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_user = (TextView) view.findViewById(R.id.tv_user);
			tv_left = (TextView) view.findViewById(R.id.tv_left);
			tv_right = (TextView) view.findViewById(R.id.tv_right);
			tv_center = (TextView) view.findViewById(R.id.tv_center);
			tv_state = (TextView) view.findViewById(R.id.tv_state);
			tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);
			tv_service_fee = (TextView) view.findViewById(R.id.tv_service_fee);
			tv_service_time = (TextView) view.findViewById(R.id.tv_service_time);
			tv_order_date = (TextView) view.findViewById(R.id.tv_order_date);
			tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
			tv_hospital_time = (TextView) view.findViewById(R.id.tv_hospital_time);
		}
	}
}
