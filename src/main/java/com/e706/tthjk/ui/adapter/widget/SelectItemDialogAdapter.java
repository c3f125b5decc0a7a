/*
 * Binds strings to the rows of a selection dialog. Each row gets a background chosen by its
 * position, so the stacked rows show rounded corners only at the outer top and bottom. The divider
 * under the last row is hidden. A null list yields zero rows, and empty strings are shown as blank
 * text.
 */
package com.e706.tthjk.ui.adapter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.framework.util.StringUtil;

import java.util.List;

public class SelectItemDialogAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> mDataList;

    public SelectItemDialogAdapter(Context context, List<String> data) {
        mDataList = data;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // getCount and getItem both treat a null list as empty; getView is called only for counted
        // rows, so it does not need that check.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_select_item_dialog, null);
            hold = new ViewHold(convertView);
            convertView.setTag(hold);

        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // The text is cleared explicitly so that a recycled row never keeps an earlier label.
        if (!StringUtil.isEmpty(mDataList.get(position)))
            hold.tv_value.setText(mDataList.get(position));
        else
            hold.tv_value.setText("");

        // The single-item case is tested first because with size 1, position 0 is both first and
        // last. With size 3, position 0 gets the top corners, 1 the plain background, and 2 the
        // bottom corners.
        if (position == mDataList.size() - 1 && position == 0)
            hold.tv_value.setBackgroundResource(R.drawable.selector_btn_white_corner);//只有一项，是圆角按钮
        else if (position == mDataList.size() - 1)
            hold.tv_value.setBackgroundResource(R.drawable.selector_btn_white_bottom_corner);//是最后一项，是圆角按钮
        else if (position == 0)
            hold.tv_value.setBackgroundResource(R.drawable.selector_btn_white_top_corner);//是第一项，是圆角按钮
        else
            hold.tv_value.setBackgroundResource(R.drawable.selector_btn_white);//是中间项

        // The divider is hidden only under the last row and made visible again for every other
        // row, because a recycled row may have had it hidden.
        if (position == mDataList.size() - 1)
            hold.view_split.setVisibility(View.GONE);
        else
            hold.view_split.setVisibility(View.VISIBLE);
        return convertView;
    }

    class ViewHold {
        public TextView tv_value;
        public View view_split;

        public ViewHold(View view) {
            tv_value = view.findViewById(R.id.tv_value);
            view_split = view.findViewById(R.id.view_split);
        }
    }
}
