// Stand-in for the Easemob chat SDK's EMChatManager: no chat server; conversations are kept in memory per
// account, and a sent message goes straight into the peer's (or each group member's) conversation as unread.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager sInstance = new EMChatManager();
	/** 每个账号的会话 */
	private final Map<String, Hashtable<String, EMConversation>> mBoxes = new HashMap<>();
	private String mUser;

	public static EMChatManager getInstance() {
		return sInstance;
	}

	/**
	 * pwd is never checked and the callback runs at once on the caller's thread, whereas Easemob's
	 * login checks the password with its server and calls back from a background thread.
	 */
	public synchronized void login(String user, String pwd, EMCallBack callback) {
		if (user == null || user.isEmpty()) {
			callback.onError(-1, "username is empty");
			return;
		}
		mUser = user;
		callback.onSuccess();
	}

	public synchronized void logout() {
		mUser = null;
	}

	public synchronized String getCurrentUser() {
		return mUser;
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return box(mUser);
	}

	public synchronized EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
		return conversation(mUser, id, type);
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation c : box(mUser).values())
			count += c.getUnreadMsgCount();
		return count;
	}

	/** 投递给单聊对方或群里其他成员 */
	public void sendMessage(EMMessage msg, EMCallBack callback) {
		boolean group = msg.getChatType() == EMMessage.ChatType.GroupChat;
		EMGroup g = group ? EMGroupManager.getInstance().getGroup(msg.getTo()) : null;
		synchronized (this) {
			if (mUser == null) {
				callback.onError(-1, "not logged in");
				return;
			}
			List<String> to = new ArrayList<>();
			if (!group)
				to.add(msg.getTo());
			else if (g != null)
				to.addAll(g.getMembers());
			to.remove(mUser);
			for (String user : to)
				conversation(user, group ? msg.getTo() : mUser, group ? EMConversation.EMConversationType.GroupChat
						: EMConversation.EMConversationType.Chat).addMessage(msg.received());
		}
		callback.onSuccess();
	}

	/** 后台线程把 remoteUrl 下载到 localPath */
	public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
			final EMCallBack callback) {
		new Thread(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(remoteUrl).openConnection();
				if (headers != null)
					for (Map.Entry<String, String> h : headers.entrySet())
						c.setRequestProperty(h.getKey(), h.getValue());
				if (c.getResponseCode() != 200)
					throw new IOException("HTTP " + c.getResponseCode());
				long total = c.getContentLength(), done = 0;
				try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(localPath)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
						done += n;
						if (total > 0)
							callback.onProgress((int) (done * 100 / total), "");
					}
				}
				callback.onSuccess();
			} catch (IOException e) {
				new File(localPath).delete();
				callback.onError(-1, String.valueOf(e.getMessage()));
			}
		}).start();
	}

	private Hashtable<String, EMConversation> box(String user) {
		return mBoxes.computeIfAbsent(user, k -> new Hashtable<>());
	}

	private EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
		return box(user).computeIfAbsent(id, k -> new EMConversation(k, type));
	}
}
