package com.e706.tthjk.ui.adapter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.server.R;

import java.util.List;

/**
 * 下拉框选项
 */
public class SelectItemPopupAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<String> mDataList;

    public SelectItemPopupAdapter(Context context, List<String> data) {
        mDataList = data;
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
            convertView = mLayoutInflater.inflate(R.layout.item_select_item_popup, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(mDataList.get(position));
        return convertView;
    }
}
