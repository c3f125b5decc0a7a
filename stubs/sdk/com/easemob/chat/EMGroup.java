// Stand-in for the Easemob chat SDK's EMGroup: id, name and members.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	private final String mId;
	private final String mName;
	private final List<String> mMembers = new ArrayList<>();

	EMGroup(String id, String name) {
		mId = id;
		mName = name;
	}

	public String getId() {
		return mId;
	}

	public String getGroupName() {
		return mName;
	}

	public synchronized List<String> getMembers() {
		return mMembers;
	}
}
