/*
 * Fills commission detail rows from CpsEntity items. Each call reuses or inflates an
 * item_user_balance row and writes the remark, creation date and amount into its three text views.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e706.tthjk.data.entity.CpsEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 佣金明细：说明、时间、金额
 */
public class UserBalanceAdapter extends BaseListAdapter<CpsEntity> {

    public UserBalanceAdapter(Context context, List<CpsEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means the list has no row to recycle. Inflating with a null root
        // gives the new row no layout parameters from a parent.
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
