package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserSuiFangEntity;
import com.e706.tthjk.server.R;

import java.util.List;

/**
 * 随访计划：客户、随访时间、内容
 */
public class UserSuiFangAdapter extends BaseAdapter {
	private List<UserSuiFangEntity> mDataList;
	private LayoutInflater mLayoutInflater;

	public UserSuiFangAdapter(Context context, List<UserSuiFangEntity> list) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_user_suifang, null);
		}
		UserSuiFangEntity entity = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getTrueName());
		((TextView) convertView.findViewById(R.id.tv_date)).setText("随访时间：" + entity.getFollowTime());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(entity.getContent());
		return convertView;
	}
}
