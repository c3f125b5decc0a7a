/*
 * Lists past treatment records from UserEntity items, writing only each entity's true name into
 * the tv_treat field of a recycled item_user_pass_treat row.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 既往诊疗记录
 */
public class UserPassTreatAdapter extends BaseListAdapter<UserEntity> {

	public UserPassTreatAdapter(Context context, List<UserEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_pass_treat, null);
		}
		((TextView) convertView.findViewById(R.id.tv_treat)).setText(list.get(position).getTrueName());
		return convertView;
	}
}
