package com.e706.tthjk.ui.adapter.reback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.bean.SelectBean;
import com.e706.tthjk.server.R;

import java.util.List;

/**
 * 体检方案子项，选中的显示勾
 */
public class Reback1TiJianChildAdapter extends BaseAdapter {
	private List<SelectBean> mDataList;
	private LayoutInflater mLayoutInflater;

	public Reback1TiJianChildAdapter(Context context, List<SelectBean> list) {
		mDataList = list;
		mLayoutInflater = LayoutInflater.from(context);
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
			convertView = mLayoutInflater.inflate(R.layout.item_reback_1_child, null);
		}
		SelectBean bean = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
		((ImageView) convertView.findViewById(R.id.iv_select)).setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
