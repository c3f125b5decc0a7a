/*
 * Shows each activity message as one row with its title and creation date.
 */
package com.e706.tthjk.ui.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e706.tthjk.data.entity.MessageEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 活动列表：标题、时间
 */
public class MsgEventAdapter extends BaseListAdapter<MessageEntity> {

    public MsgEventAdapter(Context context, List<MessageEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled one is offered. Both texts are reset on
            // every call, so a reused row never shows old data.
            convertView = inflater.inflate(R.layout.item_msg_event, null);
        }
        MessageEntity data = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(data.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(data.getCreateDate());
        return convertView;
    }
}
