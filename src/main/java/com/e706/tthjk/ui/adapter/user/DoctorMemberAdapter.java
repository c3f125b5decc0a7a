/*
 * Renders doctor members in a mode chosen by the state string given at construction: "add",
 * "remove", "assist" or any other value. The mode decides whether the check icon is shown, which
 * secondary fields appear, and whether tapping the icon changes the selection. Selection lives in
 * each bean's select flag. In "add" mode a tap rewrites those flags across the whole list, stores
 * the chosen member's uid in a static field of DoctorMemberListActivity, and refreshes the list.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.bean.DoctotMemberBean;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.user.expert.DoctorMemberListActivity;
import com.e706.tthjk.ui.widget.custom.Star;

import java.util.List;

public class DoctorMemberAdapter extends BaseAdapter {
    private List<DoctotMemberBean> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Mode string, fixed for the adapter's life; getView calls equals on it, so it must not be
     * null.
     */
    private String state;

    public DoctorMemberAdapter(Context context, List<DoctotMemberBean> list,
                               String state) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.state = state;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_doctor_member, null);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.tv_times = (TextView) convertView
                    .findViewById(R.id.tv_times);
            viewHolder.tv_hospital = (TextView) convertView
                    .findViewById(R.id.tv_hospital);
            viewHolder.star = (Star) convertView.findViewById(R.id.star);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_name.setText(list.get(position).name);
        // Outside these three modes the icon's visibility and drawable are never set here, so it
        // keeps whatever the inflated layout gives it.
        if (state.equals("add") || state.equals("remove")
                || state.equals("assist")) {
            if (list.get(position).select) {
                // In "assist" mode a member whose check_status is anything but "2" gets no icon,
                // whether selected or not. INVISIBLE keeps the icon's space in the layout.
                // check_status must be non-null in this mode.
                if (state.equals("assist")
                        && !list.get(position).check_status.equals("2")) {
                    viewHolder.iv.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.iv.setVisibility(View.VISIBLE);
                    viewHolder.iv
                            .setBackgroundResource(R.drawable.ic_user_comment_check);
                }
            } else {
                if (state.equals("assist")
                        && !list.get(position).check_status.equals("2")) {
                    viewHolder.iv.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.iv.setVisibility(View.VISIBLE);
                    viewHolder.iv
                            .setBackgroundResource(R.drawable.ic_user_comment_uncheck);
                }
            }
        }
        // "add" mode shows the department in tv_times and the skill in tv_hospital, with the stars
        // hidden. Every other mode hides tv_hospital, shows the service count with a 次 suffix and
        // draws the grade as stars; for example, times 3 gives "3次".
        if (state.equals("add")) {
            viewHolder.tv_hospital.setVisibility(View.VISIBLE);
            viewHolder.star.setVisibility(View.GONE);
            viewHolder.tv_times.setText(list.get(position).department);
            viewHolder.tv_hospital.setText(list.get(position).skill);
        } else {
            viewHolder.tv_hospital.setVisibility(View.GONE);
            viewHolder.star.setVisibility(View.VISIBLE);
            viewHolder.tv_times.setText(list.get(position).times + "次");
            viewHolder.star.setStar(list.get(position).grade);
        }
        // Only "add" mode handles taps on the icon. The listener is replaced on every bind, so it
        // always refers to the position now shown.
        if (state.equals("add")) {
            // single selection: clear all, then mark the tapped member
            viewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (DoctotMemberBean bean : list) {
                        bean.select = false;
                    }
                    list.get(position).select = true;
                    // Each tap overwrites this static field, so only the latest choice is kept.
                    DoctorMemberListActivity.userId = list.get(position).uid;
                    notifyDataSetChanged();

                }
            });
        }
        return convertView;
    }

    /**
     * Plain holder, filled field by field in getView and stored as the row's tag.
     */
    public class ViewHolder {
        public TextView tv_name;
        public TextView tv_times;
        public TextView tv_hospital;
        public Star star;
        public ImageView iv;
    }

}
