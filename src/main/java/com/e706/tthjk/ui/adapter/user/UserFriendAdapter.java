package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.server.R;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 客户列表：头像、姓名、手机号
 */
public class UserFriendAdapter extends BaseAdapter {
	private List<UserEntity> mDataList;
	private LayoutInflater mLayoutInflater;

	public UserFriendAdapter(Context context, List<UserEntity> list) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_user_friend, null);
		}
		UserEntity entity = mDataList.get(position);
		ImageLoader.getInstance().displayImage(entity.getImgUrl(), (ImageView) convertView.findViewById(R.id.iv_head),
				DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_type));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getTrueName());
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(entity.getPhone());
		return convertView;
	}
}
