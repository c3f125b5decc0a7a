/*
 * Feeds a list widget with message-center rows, one per MessageCenterModel in the list given at
 * construction. Each row shows a title, a formatted timestamp and the content. Tapping a row's
 * detail area reports the tapped view's id and the row position to an optional
 * IAdapterClickListener. Rows are recycled through a Holder kept in the view tag, so inflation and
 * view lookups happen only for new rows.
 */
package com.e706.tthjk.ui.activity.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.model.MessageCenterModel;
import com.e706.tthjk.ui.activity.chat.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    /**
     * Held by reference; after the caller edits this list it must call notifyDataSetChanged before
     * the list shows the change.
     */
    private List<MessageCenterModel> mArrayList;
    private Context mContext;
    private IAdapterClickListener mIAdapterClickListener;

    /**
     * The listener may be set or replaced at any time, since clicks read the field when they
     * happen; a null field drops the click.
     */
    public void setIAdapterClickListener(IAdapterClickListener iAdapterClickListener) {
        mIAdapterClickListener = iAdapterClickListener;
    }

    public MessageCenterAdapter(Context mContext, List<MessageCenterModel> list){
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mArrayList = list;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder mHolder;

        // A recycled convertView already carries its Holder in its tag, so only new rows pay for
        // inflation and findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chat_row_message_center, null);
            mHolder = new Holder();
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            mHolder.rl_detail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
            convertView.setTag(mHolder);
        }else {
            mHolder = (Holder) convertView.getTag();
        }

        MessageCenterModel data = mArrayList.get(position);
        mHolder.tv_title.setText(data.getTitle());
        // The message time is passed to Date(long), which reads it as milliseconds since the
        // epoch.
        mHolder.tv_time.setText(DateUtils.getTimestampString(new Date(data.getMessageTime())));
        mHolder.tv_content.setText(data.getContent());

        // The listener is replaced on every bind so a recycled row reports its current position,
        // not the position it was first built for.
        mHolder.rl_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIAdapterClickListener != null) {
                    // Passes the clicked view id as the first argument and the row position as the
                    // second.
                    mIAdapterClickListener.adapterClick(v.getId(), position);
                }
            }
        });


        return convertView;
    }

    class Holder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
        RelativeLayout rl_detail;
    }
}
