/*
 * Binds team review rows from CommentEntity items: avatar, customer name, time, star rating and
 * text. The avatar goes through the shared ImageLoader instance, while the text fields and the
 * Star widget are set directly on every call, so recycled rows show the current comment.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.entity.CommentEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;
import com.e706.tthjk.ui.widget.custom.Star;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 团队评价列表：头像、姓名、时间、星级、内容
 */
public class UserCollectCommAdapter extends BaseListAdapter<CommentEntity> {

    public UserCollectCommAdapter(Context context, List<CommentEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_collect_comm, null);
        }
        CommentEntity comment = list.get(position);
        // The avatar is requested by URL into this row's ImageView, with display options built
        // from the common head drawable.
        ImageLoader.getInstance().displayImage(comment.getImgUrl(), (ImageView) convertView.findViewById(R.id.iv_head),
                DisplayImageOptionsFactory.getInstance(R.drawable.ic_user_common_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.getCustName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.getCreateDate());
        ((Star) convertView.findViewById(R.id.star)).setStar(comment.getGrade());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.getContent());
        return convertView;
    }
}
