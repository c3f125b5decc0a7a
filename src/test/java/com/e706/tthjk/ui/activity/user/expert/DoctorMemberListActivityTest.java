/*
 * Tests the doctor team member screens. One DoctorMemberListActivity class serves list, invite,
 * remove and assist modes, chosen by the intent that starts it. home() logs in and builds
 * MainActivity, then waits until AppDataCache holds the team id and expert data, which later
 * screens read. Outcomes are checked on the fake server's "teams", "users", "messages" and
 * "assists" data through sServer, not only on toasts. Tests switch doctors by calling home() again
 * in sequence, so static state such as OrderIngFragment.hasOrder can carry over from the previous
 * login and must be waited out.
 */
package com.e706.tthjk.ui.activity.user.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.DoctorTestCase;
import com.e706.tthjk.data.bean.DoctotMemberBean;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.activity.message.MsgSystemNoticeFragment;
import com.e706.tthjk.ui.activity.order.OrderIngDetailsActivity;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;
import com.e706.tthjk.ui.activity.user.info.UserInfoEditActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 团队成员：成员列表与资料、团长邀请和移出、成员退出、请成员协助订单
 */
public class DoctorMemberListActivityTest extends DoctorTestCase {

	/**
	 * The MainActivity built by the latest home() call. It is replaced on every call and used to
	 * reach fragments and started intents.
	 */
	private MainActivity mMain;

	/** 登录并进入主页，等抢单页填好团队缓存 */
	private void home(String phone, String teamId) {
		login(phone);
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both values are filled asynchronously. Waiting on the team id alone could let a screen
		// read an empty expert list.
		waitFor(() -> teamId.equals(AppDataCache.getInstance().getTeamId()) && !AppDataCache.getInstance().getExpert().isEmpty());
	}

	/**
	 * Builds the list from any intent and waits for exactly count rows. The callers pass the mode
	 * through the intent.
	 */
	private static DoctorMemberListActivity members(Intent it, int count) {
		DoctorMemberListActivity a = Robolectric.buildActivity(DoctorMemberListActivity.class, it).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listView);
		waitFor(() -> lv.getCount() == count);
		return a;
	}

	/**
	 * Shortcut for an intent that carries only the "state" extra, e.g. "show".
	 */
	private static DoctorMemberListActivity members(String state, int count) {
		return members(new Intent().putExtra("state", state), count);
	}

	/**
	 * Joins the name of every row without separators, so both order and membership are compared at
	 * once.
	 */
	private static String names(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.listView);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++)
			sb.append(((DoctotMemberBean) lv.getItemAtPosition(i)).name);
		return sb.toString();
	}

	/**
	 * Toasts are cleared before the click so an identical earlier toast cannot satisfy the wait.
	 */
	private static void tapAndWaitToast(View v, String toast) {
		ShadowToast.reset();
		v.performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 团长在子页面（移出）选中第 row 行后确认 */
	private static void remove(DoctorMemberListActivity parent, int count, int row, String toast) {
		// btn_remove starts the member list for a result. The child list is built from that
		// intent, the chosen row is selected, and btn_exit opens a dialog whose sure button
		// confirms.
		parent.findViewById(R.id.btn_remove).performClick();
		DoctorMemberListActivity child = members(shadowOf(parent).getNextStartedActivityForResult().intent, count);
		((ListView) child.findViewById(R.id.listView)).performItemClick(null, row, 0);
		child.findViewById(R.id.btn_exit).performClick();
		tapAndWaitToast(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure), toast);
	}

	/**
	 * Finds the team by id in the server's "teams" and checks whether its members JSON contains
	 * the quoted uid. The quotes stop "7" from matching "17". An unknown team gives false.
	 */
	private static boolean inTeam(String teamId, String uid) {
		for (JsonElement e : sServer.list("teams"))
			if (e.getAsJsonObject().get("id").getAsString().equals(teamId))
				return e.getAsJsonObject().getAsJsonArray("members").toString().contains("\"" + uid + "\"");
		return false;
	}

	@Test
	public void leaderSeesMembersAndProfilesInvitesAndRemoves() {
		home("13800000003", "2");
		// The leader sees three members, and the exit button is hidden for the leader.
		DoctorMemberListActivity list = members("show", 3);
		assertEquals("王强赵敏吴刚", names(list));
		assertEquals(View.GONE, list.findViewById(R.id.btn_exit).getVisibility());
		((ListView) list.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		DoctorInfoActivity info = Robolectric.buildActivity(DoctorInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> ((TextView) info.findViewById(R.id.tv_name)).getText().toString().equals("赵敏"));
		assertEquals("儿科", ((TextView) info.findViewById(R.id.tv_department)).getText());
		// 团长编辑自己的资料，保存后资料页重新读取
		((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		DoctorInfoActivity mine = Robolectric.buildActivity(DoctorInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> mine.findViewById(R.id.btn_send).isEnabled());
		mine.findViewById(R.id.btn_send).performClick();
		// The edit page is started for a result. Its result intent is passed back with RESULT_OK
		// by hand, after which the profile shows the new department.
		Intent req = shadowOf(mine).getNextStartedActivityForResult().intent;
		Activity edit = Robolectric.buildActivity(UserInfoEditActivity.class, req).setup().get();
		((TextView) edit.findViewById(R.id.tv_room)).setText("心血管内科");
		edit.findViewById(R.id.btn_save).performClick();
		waitFor(() -> edit.isFinishing());
		shadowOf(mine).receiveResult(req, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		waitFor(() -> ((TextView) mine.findViewById(R.id.tv_department)).getText().toString().equals("心血管内科"));

		list.findViewById(R.id.btn_add).performClick();
		ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		// btn_add opens the list in invite mode with two candidates, and the column header is
		// relabelled.
		DoctorMemberListActivity invite = members(add.intent, 2);
		assertEquals("李芳孙丽", names(invite));
		assertEquals("擅长", ((TextView) invite.findViewById(R.id.tv_service_score)).getText());
		// 查无此人时提示；147 开头的手机号按手机号查
		((EditText) invite.findViewById(R.id.query)).setText("无此人");
		tapAndWaitToast(invite.findViewById(R.id.btn_search), "无该城市医生数据");
		// One candidate's phone is rewritten in the server data before the search, so the phone
		// lookup has a match.
		for (JsonElement u : sServer.list("users"))
			if (u.getAsJsonObject().get("trueName").getAsString().equals("李芳"))
				u.getAsJsonObject().addProperty("phone", "14712345678");
		((EditText) invite.findViewById(R.id.query)).setText("14712345678");
		invite.findViewById(R.id.btn_search).performClick();
		waitFor(() -> names(invite).equals("李芳"));
		ListView candidates = (ListView) invite.findViewById(R.id.listView);
		// A row view is taken straight from the adapter so its iv control can be clicked to select
		// the candidate.
		candidates.getAdapter().getView(0, null, candidates).findViewById(R.id.iv).performClick();
		tapAndWaitToast(invite.findViewById(R.id.btn_exit), "你的加入邀请已发出，请等候回复！");
		assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
		// The invitation message must name the inviting leader and carry team id "2".
		assertTrue(sServer.list("messages").toString().contains("王强邀请您加入仁心专家团队,2"));

		// Row 1 of the two removable members is removed. Afterwards user 7 is gone from team 2 and
		// user 4 remains.
		remove(list, 2, 1, "已成功移除部分成员！");
		assertTrue(!inTeam("2", "7") && inTeam("2", "4"));
	}

	@Test
	public void whoMayLeaveOrBeRemoved() {
		home("13800000003", "2");
		// Removing row 0 is refused because of an ongoing order, and user 4 stays in the team.
		remove(members("show", 3), 2, 0, "被选择成员中存在进行中订单，无法进行移除！");
		assertTrue(inTeam("2", "4"));

		// Member 4 cannot leave while OrderIngFragment.hasOrder is set by that member's own
		// orders.
		home("13800000004", "2");
		waitFor(() -> OrderIngFragment.hasOrder);
		tapAndWaitToast(members("show", 3).findViewById(R.id.btn_exit), "还有订单未结束，无法退出团队");

		home("13800000007", "2");
		waitFor(() -> !OrderIngFragment.hasOrder); // 上一位医生的进行中订单标记等本人订单列表加载后才清掉
		DoctorMemberListActivity list = members("show", 3);
		// For a plain member the add area is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.ly_add_dir).getVisibility());
		list.findViewById(R.id.btn_exit).performClick();
		tapAndWaitToast(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure), "成功移除该团队！");
		// After leaving, the cached team id is empty and the server no longer lists user 7 in team
		// 2.
		assertEquals("", AppDataCache.getInstance().getTeamId());
		assertTrue(!inTeam("2", "7"));
	}

	@Test
	public void memberAsksATeammateToAssistAndTheOrderJoinsTheirAssistedOrders() {
		home("13800000004", "2");
		OrderIngFragment ing = fragment(mMain, OrderIngFragment.class);
		ListView orders = list(ing);
		waitFor(() -> rows(orders) == 2);
		// onItemClick is called directly with the data position of order "27" shifted by the
		// header count.
		ing.onItemClick(orders, null, rowOf(orders, "27") + orders.getHeaderViewsCount(), 0);
		OrderIngDetailsActivity detail = Robolectric.buildActivity(OrderIngDetailsActivity.class, waitForStarted(mMain)).setup().get();
		Intent[] it = new Intent[1];
		waitFor(() -> { // 等订单的群号到达再发起协助
			// Each attempt reopens the more menu and taps assist. The attempt only counts once the
			// started intent carries groupId "g27".
			detail.findViewById(R.id.btn_more).performClick();
			if (shadowOf(detail.getApplication()).getLatestPopupWindow() == null)
				return false;
			shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_assist).performClick();
			it[0] = shadowOf(detail).getNextStartedActivity();
			return it[0] != null && "g27".equals(it[0].getStringExtra("groupId"));
		});
		// In assist mode the list holds only the one teammate who can help.
		DoctorMemberListActivity assist = members(it[0], 1);
		assertEquals("吴刚", names(assist));
		((ListView) assist.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assist.findViewById(R.id.btn_exit).performClick();
		// btn_exit opens a fee popup. The fee of 20 typed here must reappear as the commission of
		// the stored assist.
		View fee = shadowOf(assist.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) fee.findViewById(R.id.et_fee)).setText("20");
		tapAndWaitToast(fee.findViewById(R.id.dialog_btn_sure), "您已经成功发起订单协助请求，请耐心等候对方回复!");
		assertTrue(assist.isFinishing());

		// 吴刚在系统通知里同意后，订单出现在他的协助订单中
		home("13800000007", "2");
		// The message tab is opened, then the system notices where the assist request waits.
		mMain.findViewById(R.id.tv_message).performClick();
		mMain.findViewById(R.id.rl_system_msg).performClick();
		ListView notices = list(fragment(mMain, MsgSystemNoticeFragment.class));
		waitFor(() -> rows(notices) == 1);
		row(notices, 0, R.id.btn_yes).performClick();
		OrderIngFragment mine = fragment(mMain, OrderIngFragment.class);
		// A substring match on the stored "assists" JSON. It needs order 27, helper 7, origin 4,
		// commission 20, group g27 and state 1 in exactly this field order.
		waitFor(() -> stored("assists").contains("\"orderid\":\"27\",\"userid\":\"7\",\"origin\":\"4\",\"commission\":\"20\",\"groupid\":\"g27\",\"state\":\"1\""));
		// The order list loaded before the request was accepted, so it is refreshed to pick up the
		// assisted order.
		mine.refresh();
		ListView assisted = list(mine);
		waitFor(() -> rows(assisted) == 1);
		// The row's type label marks the order as an assisted one.
		assertEquals("协助", ((TextView) row(assisted, 0, R.id.tv_type)).getText());
		assertEquals("27", ((com.e706.tthjk.data.entity.TakeOrderEntity) item(assisted, 0)).getId());
	}
}
