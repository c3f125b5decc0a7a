/*
 * Binds a list of OrderBean rows into the item_team_order layout, one row per element. getView
 * inflates a row only when no recycled view is passed in. It caches the row's three text views in
 * a Holder stored as the view's tag. It then fills the service label, order number and fee from
 * the element at that position. The list is kept by reference, so later changes to it appear once
 * the caller notifies the adapter.
 */
package com.e706.tthjk.ui.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.data.bean.OrderBean;
import com.e706.tthjk.server.R;

import java.util.List;

public class TeamOrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderBean> mDataList;
	private LayoutInflater mLayoutInflater;

	public TeamOrderAdapter(Context context, List<OrderBean> list) {
		mContext = context;
		mDataList = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_team_order, null);
			mHolder = new Holder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		String name;
		// Types 1 to 6 each pick their own label. Every other value, such as 0 or 7, falls to the
		// last label, so the name field never keeps text from a recycled row.
		if (mDataList.get(position).getService_type() == 1) {
			name = "分诊服务";
		} else if (mDataList.get(position).getService_type() == 2) {
			name = "陪诊服务";
		} else if (mDataList.get(position).getService_type() == 3) {
			name = "诊后服务";
		} else if (mDataList.get(position).getService_type() == 4) {
			name = "检查方案";
		} else if (mDataList.get(position).getService_type() == 5) {
			name = "检查协助";
		} else if (mDataList.get(position).getService_type() == 6) {
			name = "检查分析";
		} else {
			name = "帮填健康档案服务";
		}
		mHolder.tv_name.setText(name);
		
		// Order numbers of 22 or more characters show only their first 16, so a 24-character
		// number loses its last 8. Shorter or empty values are appended unchanged.
		if (!TextUtils.isEmpty(mDataList.get(position).getOrder_no()) &&
				mDataList.get(position).getOrder_no().length() >= 22) {
			mHolder.tv_orderno.setText("订单编号"+mDataList.get(position).getOrder_no().substring(0, 16));
		} else {
			mHolder.tv_orderno.setText("订单编号"+mDataList.get(position).getOrder_no());
		}
		
		// The fee from getRate3 is placed after a currency sign with no formatting, so it appears
		// exactly as the bean returns it.
		mHolder.tv_service_fee.setText("￥" + mDataList.get(position).getRate3());
		return convertView;
	}

	class Holder {
		TextView tv_orderno;
		TextView tv_name;
		TextView tv_service_fee;

		public Holder(View v) {
			tv_orderno = (TextView) v.findViewById(R.id.tv_orderno);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_service_fee = (TextView) v.findViewById(R.id.tv_service_fee);
		}
	}
}
