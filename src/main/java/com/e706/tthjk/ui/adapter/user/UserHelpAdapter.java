package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.data.entity.AgreementEntity;
import com.e706.tthjk.server.R;

import java.util.List;

/**
 * 帮助中心列表，显示标题
 */
public class UserHelpAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AgreementEntity> list;

    public UserHelpAdapter(Context context, List<AgreementEntity> list) {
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
            convertView = inflater.inflate(R.layout.item_user_help, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(list.get(position).getTitle());
        return convertView;
    }
}
