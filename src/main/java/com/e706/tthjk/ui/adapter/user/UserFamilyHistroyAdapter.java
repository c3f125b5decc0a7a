/*
 * Lists family medical history from UserHistroyCommonEntity items, one row per relative and
 * disease with its earliest onset date. getView recycles item_user_family_health rows and rewrites
 * all three text fields on every call.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserHistroyCommonEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 家族遗传情况：亲属、疾病、最早发病日期
 */
public class UserFamilyHistroyAdapter extends BaseListAdapter<UserHistroyCommonEntity> {

	public UserFamilyHistroyAdapter(Context context, List<UserHistroyCommonEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_family_health, null);
		}
		// Values go into the views exactly as the entity returns them, so the date text appears as
		// the entity holds it.
		UserHistroyCommonEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_relative)).setText(entity.getRelatives());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getDiseaseName());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(entity.getFirstMorbidityDate());
		return convertView;
	}
}
