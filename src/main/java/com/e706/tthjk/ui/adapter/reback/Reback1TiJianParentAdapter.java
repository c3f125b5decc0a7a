/*
 * Renders SelectBean names as rows and draws each row in a highlight style when its bean reports
 * selected. The four colors are resolved once in the constructor and reused on every bind. Rows
 * are recycled through a Holder kept in the view tag. Selection lives only in the beans, so the
 * caller changes a bean's flag and calls notifyDataSetChanged to move the highlight.
 */
package com.e706.tthjk.ui.adapter.reback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e706.tthjk.data.bean.SelectBean;
import com.e706.tthjk.server.R;

import java.util.List;

public class Reback1TiJianParentAdapter extends BaseAdapter {
	private Context mContext;
	private List<SelectBean> mDataList;
	private LayoutInflater mLayoutInflater;

	/**
	 * Text and background colors for unselected and selected rows, read from resources once so
	 * that getView does no resource lookups.
	 */
	private int mTvNormalColor;
	private int mTvSelectColor;
	private int mBgNormalColor;
	private int mBgSelectColor;

	public Reback1TiJianParentAdapter(Context context, List<SelectBean> list) {
		mContext = context;
		mDataList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
		
		mTvNormalColor = context.getResources().getColor(R.color.common_black);
		mTvSelectColor = context.getResources().getColor(R.color.common_main);
		mBgNormalColor = context.getResources().getColor(R.color.common_white);
		mBgSelectColor = context.getResources().getColor(R.color.light_gray);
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
			convertView = mLayoutInflater.inflate(R.layout.item_reback_1_parent, null);
			mHolder = new Holder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		SelectBean bean = mDataList.get(position);
		mHolder.tv_name.setText(bean.getName());
		// Both branches set the text and background color, so a recycled row that was highlighted
		// is reset when it is bound to an unselected bean.
		if (bean.isSelect()) {
			mHolder.tv_name.setTextColor(mTvSelectColor);
			mHolder.rl_container.setBackgroundColor(mBgSelectColor);
		} else {
			mHolder.tv_name.setTextColor(mTvNormalColor);
			mHolder.rl_container.setBackgroundColor(mBgNormalColor);
		}
		return convertView;
	}

	class Holder {
		RelativeLayout rl_container;
		TextView tv_name;

		public Holder(View v) {
			rl_container = (RelativeLayout) v.findViewById(R.id.rl_container);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
		}
	}
}
