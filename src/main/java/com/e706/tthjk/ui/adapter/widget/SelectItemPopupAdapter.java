/*
 * Backs a dropdown popup list whose items are plain strings. Each string is written unchanged into
 * the tv_value field of a recycled item_select_item_popup row.
 */
package com.e706.tthjk.ui.adapter.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 下拉框选项
 */
public class SelectItemPopupAdapter extends BaseListAdapter<String> {

    public SelectItemPopupAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_item_popup, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(list.get(position));
        return convertView;
    }
}
