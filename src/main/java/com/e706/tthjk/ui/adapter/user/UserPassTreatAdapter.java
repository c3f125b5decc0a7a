package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.server.R;

import java.util.List;

/**
 * 既往诊疗记录
 */
public class UserPassTreatAdapter extends BaseAdapter {
	private List<UserEntity> mDataList;
	private LayoutInflater mLayoutInflater;

	public UserPassTreatAdapter(Context context, List<UserEntity> list) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_user_pass_treat, null);
		}
		((TextView) convertView.findViewById(R.id.tv_treat)).setText(mDataList.get(position).getTrueName());
		return convertView;
	}
}
