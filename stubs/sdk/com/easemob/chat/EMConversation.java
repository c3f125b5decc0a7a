// Stand-in for the Easemob chat SDK's EMConversation: one conversation's messages and unread count, in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String mId;
	private final EMConversationType mType;
	private final List<EMMessage> mMessages = new ArrayList<>();
	private int mUnread;

	EMConversation(String id, EMConversationType type) {
		mId = id;
		mType = type;
	}

	public String getUserName() {
		return mId;
	}

	public EMConversationType getType() {
		return mType;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return mMessages;
	}

	public synchronized EMMessage getLastMessage() {
		return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		return mUnread;
	}

	public synchronized void resetUnreadMsgCount() {
		mUnread = 0;
	}

	public synchronized void addMessage(EMMessage msg) {
		mMessages.add(msg);
		if (msg.direct == EMMessage.Direct.RECEIVE)
			mUnread++;
	}
}
