/*
 * Binds rebate messages into list rows. getView reuses or inflates an item_msg_system_return row
 * and then calls bind, which writes the title, content, time and unread dot. bind rewrites every
 * field on each call, so a recycled row never keeps the previous message's values.
 */
package com.e706.tthjk.ui.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e706.tthjk.data.entity.MessageEntity;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 返利消息：标题、内容、时间，未读显示小点
 */
public class MsgSystemReturnAdapter extends BaseListAdapter<MessageEntity> {
    protected IAdapterClickListener mListener;

    public MsgSystemReturnAdapter(Context context, List<MessageEntity> list, IAdapterClickListener listener) {
        super(context, list);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg_system_return, null);
        }
        // For content such as "Cashback arrived,57" the row shows "Cashback arrived". Content
        // without a comma is shown whole.
        bind(convertView, list.get(position));
        return convertView;
    }

    /** 内容为“文字,id”时只显示文字 */
    protected void bind(View view, MessageEntity data) {
        ((TextView) view.findViewById(R.id.tv_msg_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.tv_msg_content)).setText(data.getContent().split(",")[0]);
        ((TextView) view.findViewById(R.id.tv_time)).setText(data.getCreateDate());
        // An isRead of 0 shows the dot. Any other value hides it with INVISIBLE, which keeps its
        // space so the row layout does not shift.
        view.findViewById(R.id.iv_point).setVisibility(data.getIsRead() == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
