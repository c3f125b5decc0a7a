/*
 * Lists users who accepted an invitation. Each UserInviteEntity becomes a row with avatar, real
 * name, phone and registration time. getView recycles item_user_invite rows, hands the avatar URL
 * to the shared image loader and writes the three text fields directly.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserInviteEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 已邀请的用户：头像、姓名、手机号、注册时间
 */
public class UserInviteAdapter extends BaseListAdapter<UserInviteEntity> {

    public UserInviteAdapter(Context context, List<UserInviteEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_invite, null);
        }
        UserInviteEntity entity = list.get(position);
        // Uses the same common head drawable options as the team review list.
        ImageLoader.getInstance().displayImage(entity.getImgUrl(), (ImageView) convertView.findViewById(R.id.iv_head),
                DisplayImageOptionsFactory.getInstance(R.drawable.ic_user_common_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getTrueName());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(entity.getPhone());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(entity.getCreateDate());
        return convertView;
    }
}
