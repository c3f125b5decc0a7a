/*
 * Shows one text button per label string, and tapping a button opens DoctorInfoActivity for the
 * member whose id sits at the same index in a second list. The label list and the id list are
 * matched only by position, so they must have the same length and order. Rows are recycled, and a
 * ViewHolder kept in the row's tag avoids repeated view lookups.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.user.expert.DoctorInfoActivity;

import java.util.List;

public class DoctorTeamInfoNameAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Labels shown on the buttons; this list drives the row count, while the next list is indexed
     * only when a button is clicked.
     */
    private List<String> list;
    private List<String> stringTeamemberIDList;
    private Context context;

    public DoctorTeamInfoNameAdapter(Context context, List<String> list, List<String> stringTeamemberIDList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.stringTeamemberIDList = stringTeamemberIDList;
    }

    @Override
    public int getCount() {
        // A null label list gives zero rows instead of a NullPointerException.
        int count = 0;
        if (list != null)
            count = list.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the label list is null, matching the zero count above.
        Object obj = null;
        if (list != null)
            obj = list.get(position);
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated and a holder is built only when there is no recycled row to reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_city_ly, null);
            viewHolder.city_btn = (TextView) convertView.findViewById(R.id.city_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text, color and background are set on each bind, so a recycled row always shows this
        // position's label with the same styling.
        viewHolder.city_btn.setText(list.get(position));
        viewHolder.city_btn.setTextColor(context.getResources().getColor(R.color.common_black));
        viewHolder.city_btn.setBackgroundResource(R.drawable.shape_doctor_team_info_name);
        // A new listener is attached on each bind so the captured position belongs to the row now
        // shown, not to the row the recycled view showed before.
        viewHolder.city_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("tag", "TeamInfo:" + stringTeamemberIDList.get(position));
                Intent intent = new Intent(context, DoctorInfoActivity.class);
                // The id goes out under the key "uid"; an id list shorter than the label list
                // throws IndexOutOfBoundsException here, but only when the button is clicked.
                intent.putExtra("uid", stringTeamemberIDList.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView city_btn;
    }
}
