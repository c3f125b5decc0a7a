package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserHistroyCommonEntity;
import com.e706.tthjk.server.R;

import java.util.List;

/**
 * 家族遗传情况：亲属、疾病、最早发病日期
 */
public class UserFamilyHistroyAdapter extends BaseAdapter {
	private List<UserHistroyCommonEntity> mDataList;
	private LayoutInflater mLayoutInflater;

	public UserFamilyHistroyAdapter(Context context, List<UserHistroyCommonEntity> list) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_user_family_health, null);
		}
		UserHistroyCommonEntity entity = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_relative)).setText(entity.getRelatives());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getDiseaseName());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(entity.getFirstMorbidityDate());
		return convertView;
	}
}
