// Stand-in for the Easemob chat SDK's EMMessage: a text message with sender, receiver and time.
package com.easemob.chat;

public class EMMessage {
	/**
	 * Only TXT exists here, whereas Easemob's Type also has image, voice, video, location, file
	 * and command messages.
	 */
	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	private Type mType;
	private ChatType mChatType = ChatType.Chat;
	private MessageBody mBody;
	private String mFrom;
	private String mTo;
	private long mMsgTime;

	public static EMMessage createSendMessage(Type type) {
		EMMessage msg = new EMMessage();
		msg.mType = type;
		msg.direct = Direct.SEND;
		msg.mFrom = EMChatManager.getInstance().getCurrentUser();
		msg.mMsgTime = System.currentTimeMillis();
		return msg;
	}

	/** 对方收到的副本 */
	EMMessage received() {
		EMMessage msg = new EMMessage();
		msg.mType = mType;
		msg.direct = Direct.RECEIVE;
		msg.mChatType = mChatType;
		msg.mBody = mBody;
		msg.mFrom = mFrom;
		msg.mTo = mTo;
		msg.mMsgTime = mMsgTime;
		return msg;
	}

	public void addBody(MessageBody body) {
		mBody = body;
	}

	public MessageBody getBody() {
		return mBody;
	}

	public void setReceipt(String to) {
		mTo = to;
	}

	public String getTo() {
		return mTo;
	}

	public String getFrom() {
		return mFrom;
	}

	public long getMsgTime() {
		return mMsgTime;
	}

	public void setChatType(ChatType chatType) {
		mChatType = chatType;
	}

	public ChatType getChatType() {
		return mChatType;
	}
}
