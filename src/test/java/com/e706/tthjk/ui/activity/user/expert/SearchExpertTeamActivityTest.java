/*
 * Tests the platform expert team list. It covers the default list for the doctor's city, sorting
 * by service orders and by score, search by name, and joining from a row or from the team detail
 * screen. Joining is refused while the doctor's resume is not approved. open() builds MainActivity
 * before the list, and joining waits on MainActivity.checkJianLi. Expert details for each team
 * arrive in separate replies, so every wait also requires expert_info on all rows. A join is
 * confirmed by finding a join request message to the leader in the server data.
 */
package com.e706.tthjk.ui.activity.user.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.DoctorTestCase;
import com.e706.tthjk.data.bean.DoctorTeamBean;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.widget.custom.Star;
import com.e706.tthjk.ui.widget.custom.TipDialog;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 平台专家团队：按城市、评分、服务单数、名称列出；从列表或详情申请加入（简历未通过时被拒）
 */
public class SearchExpertTeamActivityTest extends DoctorTestCase {

	/**
	 * The list activity of the current test, used by tapAndWait and the popup lookups.
	 */
	private SearchExpertTeamActivity mSearch;

	/** 未入团队的医生经主页（取简历审核状态）打开团队列表，等列表为 count 行并取到专家职称 */
	private ListView open(String phone, int count) {
		login(phone);
		Robolectric.setupActivity(MainActivity.class);
		mSearch = Robolectric.setupActivity(SearchExpertTeamActivity.class);
		ListView lv = (ListView) mSearch.findViewById(R.id.team_lv);
		// The row count alone could match before the expert details of each row have arrived.
		waitFor(() -> lv.getCount() == count && infoLoaded(lv));
		return lv;
	}

	/**
	 * Team names are joined with single spaces and trimmed, e.g. "A B". An empty list gives "".
	 */
	private static String names(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++)
			sb.append(((DoctorTeamBean) lv.getItemAtPosition(i)).team_name).append(' ');
		return sb.toString().trim();
	}

	private void tapAndWait(int id, ListView lv, String expected) {
		mSearch.findViewById(id).performClick();
		// Both conditions are required so that rows with the right names but pending expert info
		// are not read.
		waitFor(() -> expected.equals(names(lv)) && infoLoaded(lv));
	}

	// 每行的专家信息都已返回
	private static boolean infoLoaded(ListView lv) {
		// An empty list counts as loaded.
		for (int i = 0; i < lv.getCount(); i++)
			if (((DoctorTeamBean) lv.getItemAtPosition(i)).expert_info == null)
				return false;
		return true;
	}

	/**
	 * True if any stored message to that leader has the join request title, including messages
	 * left by earlier steps.
	 */
	private boolean joinRequestSentTo(String leader) {
		for (JsonElement e : sServer.list("messages"))
			if (e.getAsJsonObject().get("userId").getAsString().equals(leader)
					&& e.getAsJsonObject().get("title").getAsString().equals("入团请求"))
				return true;
		return false;
	}

	@Test
	public void teamsOfMyCitySortAndSearchThenJoinFromARow() {
		ListView lv = open("13800000002", 2);
		// The join button depends on the resume status, so it is awaited first.
		waitFor(() -> MainActivity.checkJianLi);
		assertEquals("仁心专家团队 张明健康团队", names(lv));
		assertEquals("主任医师", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.job_tv)).getText());
		// Sorting is not limited to the city and returns three teams. Service order and score give
		// different orders.
		tapAndWait(R.id.tv_service_order, lv, "张明健康团队 仁心专家团队 康健医疗团队");
		tapAndWait(R.id.tv_score, lv, "康健医疗团队 仁心专家团队 张明健康团队");
		((EditText) mSearch.findViewById(R.id.query)).setText("仁心");
		tapAndWait(R.id.btn_search, lv, "仁心专家团队");

		// The row's join button opens a popup; confirming it finishes the list screen.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_join).performClick();
		shadowOf(mSearch.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_btn_sure).performClick();
		waitFor(() -> mSearch.isFinishing());
		assertTrue(joinRequestSentTo("3"));
	}

	@Test
	public void lateExpertRepliesAndAMissingFieldKeepTheListRight() throws InterruptedException {
		ListView lv = open("13800000002", 2);
		// 两次查询的回复都到了再处理：前一次三行的专家信息晚于只有一行的搜索结果
		mSearch.findViewById(R.id.tv_service_order).performClick();
		// The pauses let both replies come back before the wait, so the three-row expert info
		// meets the newer one-row list.
		Thread.sleep(300);
		((EditText) mSearch.findViewById(R.id.query)).setText("仁心");
		mSearch.findViewById(R.id.btn_search).performClick();
		Thread.sleep(300);
		waitFor(() -> "仁心专家团队".equals(names(lv)) && infoLoaded(lv));
		// The job must come from the expert info of the searched team.
		assertEquals("主任医师", ((DoctorTeamBean) lv.getItemAtPosition(0)).job);

		// 张明健康团队缺医院字段：显示已读出的两行并提示
		sServer.list("teams").get(0).getAsJsonObject().remove("hospital");
		// Score sorting now meets the team without a hospital field. The rows read before it stay,
		// and a failure toast is shown.
		mSearch.findViewById(R.id.tv_score).performClick();
		waitFor(() -> "获取团队数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("康健医疗团队 仁心专家团队", names(lv));
	}

	@Test
	public void joiningNeedsAnApprovedResume() {
		// This doctor's resume is not approved.
		ListView lv = open("13800000005", 2);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_join).performClick();
		// Here the toast text is read from the toast's own view, while the detail page below uses
		// plain toast text.
		assertEquals("简历未完善，请先完善简历!", ((TextView) ShadowToast.getLatestToast().getView()).getText());
		// No join popup may appear.
		assertNull(shadowOf(mSearch.getApplication()).getLatestPopupWindow());

		lv.getAdapter().getView(0, null, lv).performClick();
		TeamDetailActivity detail = Robolectric.buildActivity(TeamDetailActivity.class, shadowOf(mSearch).getNextStartedActivity()).setup().get();
		detail.findViewById(R.id.btn_buy).performClick();
		assertEquals("简历未完善，请先完善简历!", ShadowToast.getTextOfLatestToast());
		// The detail page must not open its join confirmation dialog either.
		assertFalse(ShadowDialog.getLatestDialog() instanceof TipDialog);
	}

	@Test
	public void teamDetailShowsMembersExpertAndReviewsAndJoins() {
		ListView lv = open("13800000002", 2);
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent it = shadowOf(mSearch).getNextStartedActivity();
		TeamDetailActivity detail = Robolectric.buildActivity(TeamDetailActivity.class, it).setup().get();

		TeamInfoFragment info = fragment(detail, TeamInfoFragment.class);
		GridView grid = (GridView) info.getView().findViewById(R.id.grid_view);
		waitFor(() -> grid.getCount() == 3);
		// The grid items print as member names in member order.
		assertEquals("王强赵敏吴刚", "" + grid.getItemAtPosition(0) + grid.getItemAtPosition(1) + grid.getItemAtPosition(2));
		assertEquals("仁心专家团队", ((TextView) info.getView().findViewById(R.id.tv_team_name)).getText());
		TeamExpertFragment expert = fragment(detail, TeamExpertFragment.class);
		TextView name = (TextView) expert.getView().findViewById(R.id.expert_name_tv);
		waitFor(() -> name.getText().toString().equals("姓名：王强"));
		assertEquals("擅长：冠心病", ((TextView) expert.getView().findViewById(R.id.expert_job_tv)).getText().toString());
		ListView reviews = list(fragment(detail, UserCollDrCommFragment.class));
		waitFor(() -> rows(reviews) == 1);
		assertEquals("方案清楚实用", ((TextView) row(reviews, 0, R.id.tv_content)).getText());
		// The review's rating widget must hold 4 stars.
		assertEquals(4, ((Star) row(reviews, 0, R.id.star)).getStar());

		waitFor(() -> MainActivity.checkJianLi);
		detail.findViewById(R.id.btn_buy).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		// Joining from the detail screen finishes both the detail screen and the list screen.
		waitFor(() -> detail.isFinishing() && mSearch.isFinishing());
		assertTrue(joinRequestSentTo("3"));
	}
}
