/*
 * Adapter that shows each AddressBean's area name as one row of the area-picker list.
 */
package com.e706.tthjk.ui.adapter.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.data.bean.AddressBean;
import com.e706.tthjk.server.R;

import java.util.List;

/**
 * 省市区列表
 */
public class SelectAreaAdapter extends BaseAdapter {
	private List<AddressBean> mDataList;

	public SelectAreaAdapter(List<AddressBean> list) {
		mDataList = list;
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
		if (convertView == null) {
			// Inflating with the parent but without attaching gives the row the ListView's layout
			// params. A recycled convertView skips inflation and only gets its text replaced.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_area, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_select_area)).setText(mDataList.get(position).getAreaName());
		return convertView;
	}
}
