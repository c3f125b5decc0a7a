package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.data.entity.CpsEntity;
import com.e706.tthjk.server.R;

import java.util.List;

/**
 * 佣金明细：说明、时间、金额
 */
public class UserBalanceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CpsEntity> list;

    public UserBalanceAdapter(Context context, List<CpsEntity> list) {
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
            convertView = inflater.inflate(R.layout.item_user_balance, null);
        }
        CpsEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(entity.getRemarks());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(entity.getCreateDate());
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(entity.getAmount());
        return convertView;
    }
}
