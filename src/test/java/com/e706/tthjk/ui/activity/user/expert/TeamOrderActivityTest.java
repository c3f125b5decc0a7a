/*
 * Tests a leader's team orders: the ongoing and ended lists with type filters, search by doctor
 * name, and opening a row's detail. Order lists load asynchronously, so helpers compare the
 * space-separated order ids of all rows and wait for an exact sequence. The second test filters
 * and then destroys the screen before the replies arrive, and checks that late replies still land
 * in the retained views.
 */
package com.e706.tthjk.ui.activity.user.expert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.DoctorTestCase;
import com.e706.tthjk.data.bean.OrderBean;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.order.OrderIngDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 团长的团队订单：服务中和历史列表、按类型筛选、按医生姓名查询，点一行打开订单详情
 */
public class TeamOrderActivityTest extends DoctorTestCase {

	/**
	 * Joins the order ids of all rows with spaces; an empty list gives "".
	 */
	private static String ids(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++)
			sb.append(((OrderBean) lv.getItemAtPosition(i)).getId()).append(' ');
		return sb.toString().trim();
	}

	/**
	 * Waits for an exact match, so both row order and row set must agree.
	 */
	private static ListView orders(Fragment f, String ids) {
		ListView lv = (ListView) f.getView().findViewById(R.id.listView);
		waitFor(() -> ids.equals(ids(lv)));
		return lv;
	}

	/**
	 * Reads a TextView's text under any root, e.g. a decor view or a row view.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void ongoingAndEndedTeamOrdersSearchAndOpenDetail() {
		login("13800000003");
		TeamOrderActivity a = Robolectric.setupActivity(TeamOrderActivity.class);
		TeamOrderIngFragment ing = fragment(a, TeamOrderIngFragment.class);
		ListView lv = orders(ing, "25 27");
		// The total matches the two ongoing rows.
		assertEquals("服务中订单:2笔", text(ing.getView(), R.id.tv_all));
		assertEquals("￥100.00", text(lv.getAdapter().getView(0, null, lv), R.id.tv_service_fee));
		// The tv_type1 filter leaves only order 27.
		ing.getView().findViewById(R.id.tv_type1).performClick();
		orders(ing, "27");
		TeamOrderEndFragment end = fragment(a, TeamOrderEndFragment.class);
		orders(end, "26");
		assertEquals("历史订单:1笔", text(end.getView(), R.id.tv_all));

		a.findViewById(R.id.btn_send).performClick();
		TeamSearchOrderActivity search = Robolectric.buildActivity(TeamSearchOrderActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.query)).setText("赵敏");
		search.findViewById(R.id.btn_search).performClick();
		ListView found = (ListView) search.findViewById(R.id.listView);
		// The name search covers both lists, giving ongoing 25 and 27 followed by ended 26.
		waitFor(() -> "25 27 26".equals(ids(found)));
		assertEquals("订单总数:3笔", text(search.getWindow().getDecorView(), R.id.tv_all));
		// 会话失效后再筛选：上次的结果和总数清掉并提示
		String sid = AppDataCache.getInstance().getSessionId();
		// The session id is replaced to force a login error, then restored so the later search
		// works.
		AppDataCache.getInstance().setSessionId("expired");
		search.findViewById(R.id.tv_type1).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// Ids and total are both cleared, so their concatenation is empty.
		assertEquals("", ids(found) + text(search.getWindow().getDecorView(), R.id.tv_all));
		AppDataCache.getInstance().setSessionId(sid);
		search.findViewById(R.id.btn_search).performClick();
		waitFor(() -> "25 27 26".equals(ids(found)));

		// Position 2 is ended order 26, so the intent must carry state "end" and order "team".
		found.performItemClick(null, 2, 0);
		Intent it = shadowOf(search).getNextStartedActivity();
		assertEquals("end team", it.getStringExtra("state") + " " + it.getStringExtra("order"));
		OrderIngDetailsActivity detail = Robolectric.buildActivity(OrderIngDetailsActivity.class, it).setup().get();
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_name).equals("检查方案"));
		assertEquals("已完成", text(detail.getWindow().getDecorView(), R.id.tv_state));
		// An ended team order hides the more button.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_more).getVisibility());
	}

	@Test
	public void listRepliesAfterLeavingTheScreenAreHarmless() {
		login("13800000003");
		ActivityController<TeamOrderActivity> c = Robolectric.buildActivity(TeamOrderActivity.class).setup();
		TeamOrderIngFragment ing = fragment(c.get(), TeamOrderIngFragment.class);
		TeamOrderEndFragment end = fragment(c.get(), TeamOrderEndFragment.class);
		orders(ing, "25 27");
		orders(end, "26");
		// 筛选请求未回时离开页面
		TextView ingAll = (TextView) ing.getView().findViewById(R.id.tv_all), endAll = (TextView) end.getView().findViewById(R.id.tv_all);
		// endAll is cleared so its "历史订单:" prefix can only come from the late reply.
		endAll.setText("");
		ing.getView().findViewById(R.id.tv_type1).performClick();
		end.getView().findViewById(R.id.tv_type1).performClick();
		// The screen is destroyed while both filter requests are pending. The held views must
		// still receive the replies, with the ongoing count falling to 1.
		c.pause().stop().destroy();
		waitFor(() -> ingAll.getText().toString().equals("服务中订单:1笔") && endAll.getText().toString().startsWith("历史订单:"));
	}
}
