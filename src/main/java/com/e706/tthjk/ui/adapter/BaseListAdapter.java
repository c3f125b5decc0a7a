/*
 * Base for list adapters that hold a LayoutInflater and the caller's list. Subclasses supply only
 * getView.
 */
package com.e706.tthjk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有布局填充器与数据列表
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        inflater = LayoutInflater.from(context);
        // The caller's list reference is kept, so changes to that list show after
        // notifyDataSetChanged.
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
        // The id is the position, so it changes when rows are inserted or removed.
        return position;
    }
}
