/*
 * Shows the customer list from UserEntity items. Each row gets an avatar loaded by URL plus the
 * real name and phone number. Rows are recycled from item_user_friend, and every field is
 * rewritten so a reused row shows the right customer.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 客户列表：头像、姓名、手机号
 */
public class UserFriendAdapter extends BaseListAdapter<UserEntity> {

	public UserFriendAdapter(Context context, List<UserEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_friend, null);
		}
		UserEntity entity = list.get(position);
		// Unlike the other user lists, this avatar builds its display options from the
		// ic_default_type drawable, not the common head drawable.
		ImageLoader.getInstance().displayImage(entity.getImgUrl(), (ImageView) convertView.findViewById(R.id.iv_head),
				DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_type));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getTrueName());
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(entity.getPhone());
		return convertView;
	}
}
