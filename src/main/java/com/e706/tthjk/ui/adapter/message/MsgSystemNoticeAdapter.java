/*
 * Rows for system reminders, built on the inherited return-message row. The inherited bind fills
 * the row, and each row also gets accept and reject buttons, shown only for items with status 1.
 * Both buttons report to the inherited listener with their view id as the tag, so the listener can
 * tell them apart.
 */
package com.e706.tthjk.ui.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.e706.tthjk.data.entity.MessageEntity;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;

import java.util.List;

/**
 * 系统提醒：同返利消息的行，待处理的请求另有同意/拒绝按钮
 */
public class MsgSystemNoticeAdapter extends MsgSystemReturnAdapter {

    public MsgSystemNoticeAdapter(Context context, List<MessageEntity> list, IAdapterClickListener listener) {
        super(context, list, listener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg_system, null);
        }
        bind(convertView, list.get(position));
        // A new listener is built on every call so that it captures the current position; reusing
        // a recycled row's old listener would report the wrong row.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.adapterClick(v.getId(), position);
            }
        };
        View btnYes = convertView.findViewById(R.id.btn_yes);
        View btnNo = convertView.findViewById(R.id.btn_no);
        btnYes.setOnClickListener(click);
        btnNo.setOnClickListener(click);
        // Visibility is set in both branches because a recycled row may still show buttons from an
        // earlier item with status 1.
        int visibility = list.get(position).getStatus() == 1 ? View.VISIBLE : View.GONE;
        btnYes.setVisibility(visibility);
        btnNo.setVisibility(visibility);
        return convertView;
    }
}
