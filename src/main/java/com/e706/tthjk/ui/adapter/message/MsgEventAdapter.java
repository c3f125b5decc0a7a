package com.e706.tthjk.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.data.entity.MessageEntity;
import com.e706.tthjk.server.R;

import java.util.List;

/**
 * 活动列表：标题、时间
 */
public class MsgEventAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<MessageEntity> mList;

    public MsgEventAdapter(Context context, List<MessageEntity> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_msg_event, null);
        }
        MessageEntity data = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(data.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(data.getCreateDate());
        return convertView;
    }
}
