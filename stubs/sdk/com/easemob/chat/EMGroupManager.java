// Stand-in for the Easemob chat SDK's EMGroupManager: groups kept in memory, shared by all accounts.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager sInstance = new EMGroupManager();
	private final Map<String, EMGroup> mGroups = new HashMap<>();

	public static EMGroupManager getInstance() {
		return sInstance;
	}

	/** 群主为当前账号，空的成员 id 跳过 */
	public synchronized EMGroup createPublicGroup(String name, String desc, String[] members,
			boolean needApprovalRequired) throws EaseMobException {
		// desc and needApprovalRequired are ignored here, whereas Easemob stores the description
		// and applies the approval setting to the new group.
		EMGroup group = new EMGroup(System.currentTimeMillis() + "" + mGroups.size(), name);
		join(group, me());
		mGroups.put(group.getId(), group);
		for (String m : members)
			join(group, m);
		return group;
	}

	/** 未知的群 id 建一个以 id 为名的群 */
	public synchronized void joinGroup(String groupId) throws EaseMobException {
		String me = me();
		join(mGroups.computeIfAbsent(groupId, k -> new EMGroup(k, k)), me);
	}

	public synchronized EMGroup getGroup(String groupId) {
		return mGroups.get(groupId);
	}

	private static String me() throws EaseMobException {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (me == null)
			throw new EaseMobException("not logged in");
		return me;
	}

	private static void join(EMGroup group, String user) {
		if (user != null && !user.isEmpty() && !group.getMembers().contains(user))
			group.getMembers().add(user);
	}
}
