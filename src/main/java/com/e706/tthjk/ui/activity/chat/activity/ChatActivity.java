/*
 * Shows one text chat through the Easemob SDK and sends new text messages. onCreate builds the
 * views first, then initData reads the intent extras, opens the conversation and binds
 * MessageAdapter. MessageAdapter keeps no copy of the messages: it reads the conversation's
 * message list on every call. sendText appends to that same conversation, so notifying the adapter
 * is enough to show the new row. An optional title-bar button opens the customer's health file.
 */
package com.e706.tthjk.ui.activity.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.utils.DateUtils;
import com.e706.tthjk.ui.activity.user.client.UserHealthFileActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.framework.base.BaseWorkerFragmentActivity;

import java.util.Date;

/**
 * 聊天页：chatType 1 与 userId 单聊，2 为 groupId 群聊（文字消息）
 */
public class ChatActivity extends BaseWorkerFragmentActivity {
	/**
	 * 1 means single chat and 2 means group chat. initData defaults it to 1, and the id extra, the
	 * conversation type and the outgoing message's chat type are all chosen from it.
	 */
	private int mChatType;
	/** 单聊对方 id 或群 id */
	private String mToChatId;
	/** 客户 id（健康档案用） */
	private String mCustId;
	/**
	 * Opened once in initData. Both sendText and MessageAdapter work on this object, so it must
	 * exist before either is used.
	 */
	private EMConversation mConversation;
	private ListView mListView;
	private EditText mEtMessage;
	private MessageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_chat);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list);
		mEtMessage = (EditText) findViewById(R.id.et_sendmessage);
	}

	private void initData() {
		// Any value other than 1 counts as group: the id is then read from "groupId" and the
		// conversation is opened as GroupChat.
		mChatType = getIntent().getIntExtra("chatType", 1);
		mToChatId = getIntent().getStringExtra(mChatType == 1 ? "userId" : "groupId");
		// Used only as the "id" extra when the health file page is opened.
		mCustId = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("tt_name");
		((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(name) ? mToChatId : name);
		// The right button stays hidden unless the caller passes a "right" label. MsgListFragment
		// passes none, so chats opened from the message list have no health-file link.
		String right = getIntent().getStringExtra("right");
		if (!TextUtils.isEmpty(right)) {
			TextView tvRight = (TextView) findViewById(R.id.tv_right);
			tvRight.setText(right);
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setOnClickListener(this);
		}
		// Resetting the unread count as soon as the conversation is fetched marks everything in it
		// as read when the page opens.
		mConversation = EMChatManager.getInstance().getConversationByType(mToChatId, mChatType == 1
				? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat);
		mConversation.resetUnreadMsgCount();
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
		// Scrolls to the newest message, which is the last item in the conversation list.
		mListView.setSelection(mAdapter.getCount() - 1);
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// Only the group case sets the chat type; single chats keep the type createSendMessage
		// gives them.
		if (mChatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		message.setReceipt(mToChatId);
		// The message is added to the local conversation before it is sent, so it shows at once
		// whatever the result. A failed send only raises a toast and the row stays.
		mConversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
				showToast(getString(R.string.send_fail));
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// Clearing the box and scrolling to count - 1 keeps the just-added message in view.
		mEtMessage.setText("");
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mAdapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_send:
			String content = mEtMessage.getText().toString();
			// TextUtils.isEmpty rejects only a zero-length string, so text made only of spaces is
			// still sent.
			if (!TextUtils.isEmpty(content)) {
				sendText(content);
			}
			break;
		case R.id.tv_right:
			// 健康档案
			startAnimationActivity(new Intent(this, UserHealthFileActivity.class).putExtra("id", mCustId).putExtra("state", "ing"));
			break;
		default:
			break;
		}
	}

	/**
	 * 消息列表：发出的在右，收到的在左；群聊显示发送人
	 */
	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mConversation.getAllMessages().size();
		}

		@Override
		public EMMessage getItem(int position) {
			return mConversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is sent and type 1 is received. Android hands back a recycled row only of the
			// same type, so a sent-row layout is never reused for a received message.
			return getItem(position).direct == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(getItemViewType(position) == 0
						? R.layout.chat_row_sent_message : R.layout.chat_row_received_message, null);
			}
			((TextView) convertView.findViewById(R.id.timestamp)).setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(((TextMessageBody) message.getBody()).getMessage());
			TextView tvUserId = (TextView) convertView.findViewById(R.id.tv_userid);
			tvUserId.setText(message.getFrom());
			// The sender id shows only for received group messages. It is set back to GONE in
			// every other case because rows are recycled.
			tvUserId.setVisibility(mChatType == 2 && message.direct == EMMessage.Direct.RECEIVE ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
