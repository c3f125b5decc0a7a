/*
 * Covers the message tab of MainActivity: the chat list built from chat conversations, event
 * sign-up, system notices with their read, accept, refuse, delete and clear actions, the rebate
 * page, and a request that can be handled only once. Chats are created by logging in through
 * TthjkHXSDKHelper and sending from ChatActivity. Notices, events and teams come from sServer
 * lists, and record reads them back. mMain keeps the ActivityController so back can pause and
 * resume the main screen.
 */
package com.e706.tthjk.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.TthjkHXSDKHelper;
import com.e706.tthjk.ui.activity.chat.activity.ChatActivity;
import com.e706.tthjk.ui.activity.login.LoginActivity;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessagesTabTest extends AppTestCase {
	private ActivityController<MainActivity> mMain;

	@Before
	public void clearChats() {
		for (String hid : new String[] { "doctor1", "doctor2" }) {
			TthjkHXSDKHelper.getInstance().login(hid, "123456");
			EMChatManager.getInstance().getAllConversations().clear();
		}
		TthjkHXSDKHelper.getInstance().logout();
	}

	/** 登录后进入主页的消息 tab */
	private MainActivity openMessages(String phone) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		mMain = Robolectric.buildActivity(MainActivity.class, waitForStarted(login)).setup();
		mMain.get().findViewById(R.id.tv_message).performClick();
		return mMain.get();
	}

	/**
	 * Finds the fragment by type through the inherited fragments helper. If none matches, the test
	 * fails with the class as its message.
	 */
	private <T extends Fragment> T page(Class<T> cls) {
		for (Fragment f : fragments(mMain.get().getSupportFragmentManager()))
			if (cls.isInstance(f))
				return cls.cast(f);
		throw new AssertionError(cls);
	}

	/**
	 * A page uses either a plain lv_list or a pull-to-refresh rlv_common. For the latter, the
	 * inner ListView is unwrapped so rows and headers are read the same way.
	 */
	private static ListView list(Fragment f) {
		View v = f.getView().findViewById(R.id.lv_list);
		return v != null ? (ListView) v : ((PullToRefreshListView) f.getView().findViewById(R.id.rlv_common)).getRefreshableView();
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) row(list, row).findViewById(id)).getText().toString();
	}

	/**
	 * Renders a fresh view for a data row, offset past the header views, so the text is what the
	 * adapter would show now rather than what an older child holds.
	 */
	private static View row(ListView list, int row) {
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
	}

	/** 替身服务器里的一条记录 */
	private static JsonObject record(String list, String id) {
		for (JsonElement e : sServer.list(list))
			if (e.getAsJsonObject().get("id").getAsString().equals(id))
				return e.getAsJsonObject();
		return null;
	}

	/**
	 * Waits for any toast and then asserts its text, so a wrong message fails at once instead of
	 * timing out.
	 */
	private static void tapAndWaitToast(View v, String toast) {
		ShadowToast.reset();
		v.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the system-notice page and blocks until its asynchronously loaded rows reach the
	 * expected count.
	 */
	private ListView notices(int count) {
		mMain.get().findViewById(R.id.rl_system_msg).performClick();
		ListView notices = list(page(MsgSystemNoticeFragment.class));
		waitFor(() -> rows(notices) == count);
		return notices;
	}

	/**
	 * Sends each text in order through the input box and the send button. With no texts it only
	 * opens the chat, as the unread-dot test does before going back.
	 */
	private ChatActivity chat(Intent it, String... texts) {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, it).setup().get();
		for (String t : texts) {
			((EditText) chat.findViewById(R.id.et_sendmessage)).setText(t);
			chat.findViewById(R.id.btn_send).performClick();
		}
		return chat;
	}

	/**
	 * The resume is what the tests rely on to refresh the list and the unread dot after another
	 * screen was open.
	 */
	private void back() {
		mMain.pause().resume();
	}

	@Test
	public void myChatsShowLastMessageAndUnreadDot() {
		// doctor2 sends two messages to doctor1 before the first account logs in and opens the
		// tab. The list must show doctor2, the last message and the unread dot.
		TthjkHXSDKHelper.getInstance().login("doctor2", "123456");
		chat(new Intent().putExtra("chatType", 1).putExtra("userId", "doctor1"), "张医生您好", "请看一下");
		MainActivity main = openMessages("13800000001");
		ListView chats = list(page(MsgListFragment.class));
		assertEquals(1, chats.getCount());
		assertEquals("doctor2", text(chats, 0, R.id.tv_title));
		assertEquals("请看一下", text(chats, 0, R.id.tv_content));
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_msg).getVisibility());

		chats.getAdapter().getView(0, null, chats).findViewById(R.id.rl_detail).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals("doctor2", it.getStringExtra("userId"));
		chat(it);
		back();
		assertEquals(View.GONE, main.findViewById(R.id.view_msg).getVisibility());
	}

	@Test
	public void chatsKeepSentMessagesInOrder() throws Exception {
		MainActivity main = openMessages("13800000001");
		// The public group is created directly with the group manager, so its chat can be opened
		// by groupId and the order of the sent texts read back from the chat's own list.
		String groupId = EMGroupManager.getInstance().createPublicGroup("王强,张明健康团队", "患者和医生群",
				new String[] { "doctor2", "", "cust101" }, false).getId();
		ListView rows = (ListView) chat(new Intent().putExtra("chatType", 2).putExtra("groupId", groupId)
				.putExtra("tt_name", "王强"), "第一条", "第二条").findViewById(R.id.list);
		assertEquals("第一条", text(rows, 0, R.id.tv_chatcontent));
		assertEquals("第二条", text(rows, 1, R.id.tv_chatcontent));
		chat(new Intent().putExtra("chatType", 1).putExtra("userId", "tthjkkefu"), "你好", "我要投诉");
		mainTab(main, R.id.tv_order).performClick();
		back();
		mainTab(main, R.id.tv_message).performClick(); // 选中消息 tab 时刷新
		ListView chats = list(page(MsgListFragment.class));
		// The list runs newest first: the customer-service chat, sent last, comes above the group
		// chat, and each row shows its last text.
		assertEquals("tthjkkefu", text(chats, 0, R.id.tv_title));
		assertEquals("我要投诉", text(chats, 0, R.id.tv_content));
		assertEquals("王强,张明健康团队", text(chats, 1, R.id.tv_title));
		assertEquals("第二条", text(chats, 1, R.id.tv_content));
		chats.getAdapter().getView(1, null, chats).findViewById(R.id.rl_detail).performClick();
		assertEquals(groupId, shadowOf(main).getNextStartedActivity().getStringExtra("groupId"));
	}

	@Test
	public void eventSignUpOnceThenServerRefuses() {
		openMessages("13800000001");
		mMain.get().findViewById(R.id.rl_event).performClick();
		ListView events = list(page(MsgEventFragment.class));
		waitFor(() -> rows(events) == 2);
		assertEquals("五月健康体检推广", text(events, 0, R.id.tv_title));
		// Item positions include the header views, so the first event sits at the header count.
		events.performItemClick(null, events.getHeaderViewsCount(), 0);
		Intent it = shadowOf(mMain.get()).getNextStartedActivity();
		// The same detail intent is opened twice. The first sign-up succeeds and finishes the
		// screen; the second gets the server's refusal and stays open.
		for (String expected : new String[] { "报名成功", "您已报名该活动" }) {
			MsgEventDetailActivity detail = Robolectric.buildActivity(MsgEventDetailActivity.class, it).setup().get();
			ShadowToast.reset();
			detail.findViewById(R.id.btn_join).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(expected, ShadowToast.getTextOfLatestToast());
			assertEquals(expected.equals("报名成功"), detail.isFinishing());
		}
	}

	@Test
	public void systemNoticesReadAnswerDeleteAndClear() {
		openMessages("13800000001");
		ListView notices = notices(4);
		// Notice 3 has no yes button. Clicking the item marks it read, which shows as its point
		// turning INVISIBLE.
		assertEquals(View.GONE, row(notices, 3).findViewById(R.id.btn_yes).getVisibility());
		notices.performItemClick(null, notices.getHeaderViewsCount() + 3, 0);
		waitFor(() -> row(notices, 3).findViewById(R.id.iv_point).getVisibility() == View.INVISIBLE);

		// Accepting notice 0 hides its buttons, sets the assist record's state to 1 and joins the
		// current doctor to assistgroup1. Both effects arrive asynchronously and are polled
		// together.
		row(notices, 0).findViewById(R.id.btn_yes).performClick();
		waitFor(() -> row(notices, 0).findViewById(R.id.btn_yes).getVisibility() == View.GONE
				&& EMGroupManager.getInstance().getGroup("assistgroup1") != null);
		assertEquals("1", record("assists", "1").get("state").getAsString());
		assertTrue(EMGroupManager.getInstance().getGroup("assistgroup1").getMembers().contains("doctor1"));
		// Accepting notice 1 adds member id 2 to team 1. Refusing notice 2 leaves the friends list
		// empty.
		tapAndWaitToast(row(notices, 1).findViewById(R.id.btn_yes), "添加成功");
		assertTrue(record("teams", "1").getAsJsonArray("members").toString().contains("\"2\""));
		tapAndWaitToast(row(notices, 2).findViewById(R.id.btn_no), "您已拒绝此好友添加申请");
		assertEquals(0, sServer.list("friends").size());

		// A long click on notice 3 asks for confirmation in a dialog. Confirming deletes it, and
		// clear then empties the remaining three.
		page(MsgSystemNoticeFragment.class).onItemLongClick(notices, null, notices.getHeaderViewsCount() + 3, 0);
		tapAndWaitToast(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure), "删除成功");
		waitFor(() -> rows(notices) == 3);
		mMain.get().findViewById(R.id.btn_clear).performClick();
		tapAndWaitToast(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure), "清空成功");
		waitFor(() -> rows(notices) == 0);
	}

	@Test
	public void rebateTabListsAndClearsOnlyRebateMessages() {
		openMessages("13800000001");
		notices(4);
		// btn_return switches the system pager to its second page, where clear removes only rebate
		// messages.
		mMain.get().findViewById(R.id.btn_return).performClick();
		ListView rebates = list(page(MsgSystemReturnFragment.class));
		waitFor(() -> rows(rebates) == 1);
		assertEquals("返利到账", text(rebates, 0, R.id.tv_msg_title));
		assertEquals(1, ((ViewPager) mMain.get().findViewById(R.id.vp_system)).getCurrentItem());
		mMain.get().findViewById(R.id.btn_clear).performClick();
		tapAndWaitToast(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure), "清空成功");
		waitFor(() -> rows(rebates) == 0);
		assertTrue(record("messages", "1") != null); // 提醒消息还在
		// 系统消息页的视图重建后，两页回到新的 ViewPager，刷新作用于它们
		MsgSystemFragment system = page(MsgSystemFragment.class);
		FragmentManager fm = mMain.get().getSupportFragmentManager();
		fm.beginTransaction().detach(system).commitNow();
		fm.beginTransaction().attach(system).commitNow();
		// After the view is recreated, both pages must be children of the new pager. Selecting the
		// message tab again must reload the notices into the live fragment, giving 4 once more.
		assertEquals(2, ((ViewPager) system.getView().findViewById(R.id.vp_system)).getChildCount());
		mainTab(mMain.get(), R.id.tv_order).performClick();
		mainTab(mMain.get(), R.id.tv_message).performClick();
		waitFor(() -> page(MsgSystemNoticeFragment.class).getDataList().size() == 4);
	}

	@Test
	public void assistAcceptedWhileGroupJoinFailsIsShown() {
		openMessages("13800000001");
		ListView notices = notices(4);
		TthjkHXSDKHelper.getInstance().logout(); // 聊天未登录，入群失败
		// The failed group join must be reported in its own toast rather than the plain accept
		// message.
		tapAndWaitToast(row(notices, 0).findViewById(R.id.btn_yes), "加入订单群聊失败");
	}

	@Test
	public void requestIsHandledOnlyOnce() {
		openMessages("13800000002");
		// The same row view is tapped twice. The first accept joins team 1 and caches its id. The
		// second is refused by the server, and team 1 keeps its 2 members.
		View invite = row(notices(1), 0);
		tapAndWaitToast(invite.findViewById(R.id.btn_yes), "加入成功");
		assertEquals("1", AppDataCache.getInstance().getTeamId());
		tapAndWaitToast(invite.findViewById(R.id.btn_yes), "该请求已处理");
		assertEquals(2, record("teams", "1").getAsJsonArray("members").size());
	}
}
