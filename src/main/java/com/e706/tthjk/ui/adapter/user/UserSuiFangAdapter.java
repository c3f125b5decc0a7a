/*
 * Lists follow-up plans from UserSuiFangEntity items with customer name, follow-up time and
 * content. It reuses item_user_suifang rows and rewrites all three fields on each call.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserSuiFangEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 随访计划：客户、随访时间、内容
 */
public class UserSuiFangAdapter extends BaseListAdapter<UserSuiFangEntity> {

	public UserSuiFangAdapter(Context context, List<UserSuiFangEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_suifang, null);
		}
		// The time field carries a fixed label in front of the entity's value, while the name and
		// content appear unchanged.
		UserSuiFangEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getTrueName());
		((TextView) convertView.findViewById(R.id.tv_date)).setText("随访时间：" + entity.getFollowTime());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(entity.getContent());
		return convertView;
	}
}
