/*
 * Renders help centre entries from AgreementEntity items as rows holding only the title. The
 * item_user_help row is reused when the list passes one back, and its title is replaced on every
 * call.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e706.tthjk.data.entity.AgreementEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 帮助中心列表，显示标题
 */
public class UserHelpAdapter extends BaseListAdapter<AgreementEntity> {

    public UserHelpAdapter(Context context, List<AgreementEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_help, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(list.get(position).getTitle());
        return convertView;
    }
}
