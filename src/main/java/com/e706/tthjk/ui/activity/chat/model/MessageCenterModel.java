/*
 * Immutable row data for one conversation in the message list. MsgListFragment builds these rows
 * from the SDK conversations and later hands conversationId, chatType and title to ChatActivity as
 * extras.
 */
package com.e706.tthjk.ui.activity.chat.model;

/**
 * 我的消息列表的一行：一个会话
 */
public class MessageCenterModel {
	private String title;
	private String content;
	private long messageTime;
	/** 会话 id：单聊为对方 id，群聊为群 id */
	private String conversationId;
	/** 1 单聊 2 群聊 */
	private int chatType;

	public MessageCenterModel(String title, String content, long messageTime, String conversationId, int chatType) {
		this.title = title;
		this.content = content;
		this.messageTime = messageTime;
		this.conversationId = conversationId;
		this.chatType = chatType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getMessageTime() {
		return messageTime;
	}

	public String getConversationId() {
		return conversationId;
	}

	public int getChatType() {
		return chatType;
	}
}
