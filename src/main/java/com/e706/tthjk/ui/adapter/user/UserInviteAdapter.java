package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserInviteEntity;
import com.e706.tthjk.server.R;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 已邀请的用户：头像、姓名、手机号、注册时间
 */
public class UserInviteAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<UserInviteEntity> list;

    public UserInviteAdapter(Context context, List<UserInviteEntity> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_invite, null);
        }
        UserInviteEntity entity = list.get(position);
        ImageLoader.getInstance().displayImage(entity.getImgUrl(), (ImageView) convertView.findViewById(R.id.iv_head),
                DisplayImageOptionsFactory.getInstance(R.drawable.ic_user_common_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getTrueName());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(entity.getPhone());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(entity.getCreateDate());
        return convertView;
    }
}
