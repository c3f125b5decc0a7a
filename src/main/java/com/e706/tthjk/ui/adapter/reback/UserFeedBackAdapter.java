/*
 * Shows user feedback entries as rows with an order number, a date and a service-type label.
 * getView reuses a recycled row's Holder when one is passed in. Otherwise it inflates
 * item_user_feedback and tags the new view with a fresh Holder. It then writes the three fields
 * from the FeedBackEntity at that position.
 */
package com.e706.tthjk.ui.adapter.reback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.data.entity.FeedBackEntity;
import com.e706.tthjk.server.R;

import java.util.List;

public class UserFeedBackAdapter extends BaseAdapter {
	private Context mContext;
	private List<FeedBackEntity> mDataList;
	private LayoutInflater mLayoutInflater;

	public UserFeedBackAdapter(Context context, List<FeedBackEntity> list) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_user_feedback, null);
			mHolder = new Holder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		FeedBackEntity entity = mDataList.get(position);
		mHolder.tv_orderid.setText("订单编号"+entity.getOrderNo());
		// Only the text before the first run of whitespace is kept, so a value holding a date and
		// a time shows just the date. A value with no whitespace is shown whole.
		mHolder.tv_date.setText(entity.getCreateDate().split("\\s+")[0]);
		// Service types 1 to 7 map to display names, and 7 is the health record entry. Other
		// types show no name, so a recycled row drops the previous one.
		switch (entity.getServiceType()) {
		case 1:
			mHolder.tv_name.setText("分诊服务");
			break;
		case 2:
			mHolder.tv_name.setText("陪诊服务");
			break;
		case 3:
			mHolder.tv_name.setText("诊后服务");
			break;
		case 4:
			mHolder.tv_name.setText("检查方案");
			break;
		case 5:
			mHolder.tv_name.setText("检查协助");
			break;
		case 6:
			mHolder.tv_name.setText("检查分析");
			break;
		case 7:
			mHolder.tv_name.setText("帮填健康档案");
			break;
		default:
			mHolder.tv_name.setText("");
			break;
		}
		return convertView;
	}

	class Holder {
		TextView tv_orderid;
		TextView tv_name;
		TextView tv_date;

		public Holder(View v) {
			tv_orderid = (TextView) v.findViewById(R.id.tv_orderid);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_date = (TextView) v.findViewById(R.id.tv_date);
		}
	}
}
