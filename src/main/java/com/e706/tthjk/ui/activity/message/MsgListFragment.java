/*
 * Builds the message-centre list from the Easemob conversations and opens a chat when a row is
 * tapped. refresh reads every conversation and turns each one's last message into a row. It then
 * sorts the rows newest first and tells the adapter to redraw. mDataList is the list passed to the
 * adapter, and refresh clears and refills that same object rather than replacing it. adapterClick
 * reads rows from it by position to start ChatActivity.
 */
package com.e706.tthjk.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.activity.ChatActivity;
import com.e706.tthjk.ui.activity.chat.adapter.MessageCenterAdapter;
import com.e706.tthjk.ui.activity.chat.model.MessageCenterModel;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.framework.base.BaseWorkerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息中心：我的消息（环信单聊和群聊会话）
 */
public class MsgListFragment extends BaseWorkerFragment implements IAdapterClickListener {
    private MessageCenterAdapter mAdapter;
    private List<MessageCenterModel> mDataList = new ArrayList<MessageCenterModel>();

    public MsgListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_list, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_list);
        listView.setEmptyView(view.findViewById(R.id.tv_hint));
        mAdapter = new MessageCenterAdapter(getActivity(), mDataList);
        mAdapter.setIAdapterClickListener(this);
        listView.setAdapter(mAdapter);
        // Runs after mAdapter is assigned, so the null check in refresh passes and the adapter is
        // notified on the first fill.
        refresh();
        return view;
    }

    /**
     * 按会话重建列表，最近的在前
     */
    public void refresh() {
        mDataList.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            EMMessage last = conversation.getLastMessage();
            // Conversations with no messages, where getLastMessage returns null, and chat rooms
            // get no row.
            if (last == null || conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                continue;
            }
            boolean group = conversation.getType() == EMConversation.EMConversationType.GroupChat;
            // For a group with no local EMGroup record, getGroup gives null and the row title
            // falls back to the conversation id.
            EMGroup g = group ? EMGroupManager.getInstance().getGroup(conversation.getUserName()) : null;
            // The last value sets the chat type: 1 for a single chat and 2 for a group.
            // adapterClick later uses it to pick the intent extra key.
            mDataList.add(new MessageCenterModel(g != null ? g.getGroupName() : conversation.getUserName(),
                    ((TextMessageBody) last.getBody()).getMessage(), last.getMsgTime(), conversation.getUserName(), group ? 2 : 1));
        }
        // Sorts by message time, descending: times 100 and 200 give the row at 200 first.
        Collections.sort(mDataList, (a, b) -> Long.compare(b.getMessageTime(), a.getMessageTime()));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void adapterClick(int tag, int position) {
        MessageCenterModel model = mDataList.get(position);
        Intent it = new Intent(getActivity(), ChatActivity.class);
        it.putExtra("chatType", model.getChatType());
        // Type 1 sends the conversation id as "userId". Any other type sends it as "groupId".
        it.putExtra(model.getChatType() == 1 ? "userId" : "groupId", model.getConversationId());
        it.putExtra("tt_name", model.getTitle());
        startActivity(it);
    }
}
