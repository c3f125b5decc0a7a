/*
 * Exercises the two order tabs of the main screen under Robolectric: the ongoing list with its own
 * and assisted orders and each row's buttons, the ended list with read-only feedback and the
 * customer's evaluation, and the time and state text of the two list adapters. Each list test
 * signs in, builds MainActivity and waits for the tab's row count and the cached team id before
 * touching any row. Clicks press a row's button and return the intent the main activity started.
 * Adapter tests build rows directly and pass a used row view back in, to check that no text
 * carries over from one row to the next.
 */
package com.e706.tthjk.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.DoctorTestCase;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.OrderEntity;
import com.e706.tthjk.data.entity.TakeOrderEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.activity.ChatActivity;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.activity.reback.Reback2HelpActivity;
import com.e706.tthjk.ui.activity.reback.Reback4FenZhenActivity;
import com.e706.tthjk.ui.activity.reback.Reback5PeiZhenActivity;
import com.e706.tthjk.ui.activity.user.client.UserHealthFileActivity;
import com.e706.tthjk.ui.adapter.order.OrderEndAdapter;
import com.e706.tthjk.ui.adapter.order.OrderIngAdapter;
import com.e706.tthjk.ui.widget.custom.Star;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 订单 tab：进行中（自己的和协助的订单及其三个按钮）、已结束（反馈和评价）
 */
public class OrderTabsTest extends DoctorTestCase {

	/**
	 * Set by tab; click reads the started intent from this activity, so every test that uses click
	 * must call tab first.
	 */
	private MainActivity mMain;

	/**
	 * Returns the list only when the condition passed to waitFor holds: exactly count data rows
	 * and a cached team id of "1". Assertions therefore never run against a list that is only
	 * partly loaded.
	 */
	private ListView tab(Class<? extends android.support.v4.app.Fragment> cls, int count) {
		login("13800000001");
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = list(fragment(mMain, cls));
		waitFor(() -> rows(lv) == count && "1".equals(AppDataCache.getInstance().getTeamId()));
		return lv;
	}

	/**
	 * Finds the row by order id, not by position, presses the child view with the given id and
	 * returns the intent the main activity started in response.
	 */
	private Intent click(ListView lv, String orderId, int id) {
		row(lv, rowOf(lv, orderId), id).performClick();
		return waitForStarted(mMain);
	}

	@Test
	public void ongoingListsOwnAndAssistedOrdersWithTheirActions() {
		// Nine rows come from the server data. The first row is the assisted order with id 25,
		// placed ahead of the grabbed orders.
		ListView lv = tab(OrderIngFragment.class, 9);
		assertEquals("协助", ((TextView) row(lv, 0, R.id.tv_type)).getText());
		assertEquals("25", ((TakeOrderEntity) item(lv, 0)).getId());
		assertEquals("抢单", ((TextView) row(lv, rowOf(lv, "3"), R.id.tv_type)).getText());

		Intent file = click(lv, "3", R.id.tv_left);
		assertEquals(UserHealthFileActivity.class.getName(), file.getComponent().getClassName());
		// Joining two extras checks both in one assertion: customer id 101 followed by the state
		// ing.
		assertEquals("101ing", file.getStringExtra("id") + file.getStringExtra("state"));
		Intent help = click(lv, "3", R.id.tv_right);
		assertEquals(Reback2HelpActivity.class.getName(), help.getComponent().getClassName());
		Intent escort = click(lv, "1", R.id.tv_right);
		assertEquals(Reback5PeiZhenActivity.class.getName(), escort.getComponent().getClassName());
		// The escort page receives the order's service address as ser_addr.
		assertEquals("广东省 广州市 中山一院", escort.getStringExtra("ser_addr"));
		// The last row is read through its adapter item, so its customer id and name can be
		// compared with the chat extras.
		TakeOrderEntity last = (TakeOrderEntity) item(lv, rows(lv) - 1);
		Intent chat = click(lv, last.getId(), R.id.tv_center); // 末行也打开自己客户的群聊
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("g1", chat.getStringExtra("groupId"));
		assertEquals(last.getCustId() + last.getTrueName(), chat.getStringExtra("id") + chat.getStringExtra("tt_name"));
		// 0 is only the default used when the extra is absent, so a missing chatType fails this
		// assertion.
		assertEquals(2, chat.getIntExtra("chatType", 0));
	}

	// 刷新被拒：提示刷新失败，收起加载中，原列表仍在
	@Test
	public void failedRefreshKeepsTheList() {
		ListView lv = tab(OrderIngFragment.class, 9);
		OrderIngFragment ing = fragment(mMain, OrderIngFragment.class);
		// A replaced session id makes the next request fail, which drives the failure branch of
		// refresh.
		AppDataCache.getInstance().setSessionId("gone");
		ing.refresh();
		waitFor(() -> "刷新失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the loading layout must be hidden, and the nine rows loaded earlier
		// must still be there.
		assertEquals(View.GONE, ing.getView().findViewById(R.id.tl_loading).getVisibility());
		assertEquals(9, rows(lv));
	}

	@Test
	public void endedListShowsFeedbackReadOnlyAndTheCustomersEvaluation() {
		// Ends order 3 with a rating of 4 and a comment before the tab loads, so the ended list
		// holds two orders.
		sServer.endOrder("3", "4", "服务周到");
		ListView lv = tab(OrderEndFragment.class, 2);
		assertEquals("已完成", ((TextView) row(lv, rowOf(lv, "3"), R.id.tv_left_time)).getText());
		Intent feedback = click(lv, "2", R.id.tv_left);
		assertEquals(Reback4FenZhenActivity.class.getName(), feedback.getComponent().getClassName());
		// State see opens the feedback page in read-only mode.
		assertEquals("see", feedback.getStringExtra("state"));

		Intent it = click(lv, "3", R.id.tv_right);
		// The evaluation intent is built into a real activity, so its loaded comment, both star
		// ratings and the disabled comment box can be checked.
		UserOrderCheckSecondActivity check = Robolectric.buildActivity(UserOrderCheckSecondActivity.class, it).setup().get();
		EditText comment = (EditText) check.findViewById(R.id.et_comment);
		waitFor(() -> comment.getText().toString().equals("服务周到"));
		assertEquals(4, ((Star) check.findViewById(R.id.star)).getStar());
		assertEquals(4, ((Star) check.findViewById(R.id.star_platform)).getStar());
		assertFalse(comment.isEnabled());
	}

	@Test
	public void serviceDurationIsDaysHoursMinutesAndAnyStartDateShows() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The start is 26 h 5 min 30 s ago. 1565 minutes split as 1440 + 120 + 5, which gives 1
		// day 2 hours 5 minutes; the 30 seconds are dropped.
		long begin = System.currentTimeMillis() - ((26 * 60 + 5) * 60 + 30) * 1000L;
		TakeOrderEntity ing = new TakeOrderEntity();
		ing.setBeginServiceDate(f.format(new Date(begin)));
		LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
		TextView ingTime = (TextView) new OrderIngAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(ing))
				.getView(0, null, parent).findViewById(R.id.tv_order_date);
		assertEquals("服务时长：1天2小时5分", ingTime.getText().toString());

		OrderEntity end = new OrderEntity();
		// The begin date is epoch milliseconds as text, while the end date is formatted text, so
		// the adapter must accept both forms. 61 minutes plus 999 ms shows as 1 hour 1 minute.
		end.setBeginServiceDate(String.valueOf(begin));
		end.setEndDate(f.format(new Date(begin + 61 * 60 * 1000L + 999)));
		OrderEntity text = new OrderEntity();
		// An order with a begin date but no end date shows a start time instead of a duration.
		text.setBeginServiceDate("2024-05-01 08:00:00");
		OrderEndAdapter adapter = new OrderEndAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(end, text), null);
		assertEquals("服务时长：1小时1分", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.tv_phone)).getText().toString());
		assertEquals("开始时间：2024-05-01 08:00:00", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.tv_contract_name)).getText().toString());
	}

	@Test
	public void recycledRowsShowOnlyTheirOwnTimesAndState() {
		Gson gson = new Gson();
		LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
		OrderIngAdapter ing = new OrderIngAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
				gson.fromJson("{serviceType:2,serTime:'2024-06-10 09:00:00',serEndTime:'2024-06-10 11:00:00'}", TakeOrderEntity.class),
				gson.fromJson("{serviceType:2,serEndTime:'2024-06-12 11:00:00'}", TakeOrderEntity.class),
				gson.fromJson("{serviceType:5,serEndTime:'2024-06-13 11:00:00'}", TakeOrderEntity.class)));
		// Row 0 has both a start and an end time. Rows 1 and 2 reuse its view and have only an end
		// time, so their text must start with ~ and keep no leftover start time.
		View row = ing.getView(0, null, parent);
		assertEquals("指定就诊时间：~2024-06-12", time(ing.getView(1, row, parent)));
		// Service type 5 uses the checkup-time label; type 2 above uses the visit-time label.
		assertEquals("指定就检时间：~2024-06-13", time(ing.getView(2, row, parent)));

		OrderEndAdapter end = new OrderEndAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
				gson.fromJson("{serviceType:2,payStatus:6,serTime:'2024-06-10 09:00:00',serEndTime:'2024-06-10 11:00:00'}", OrderEntity.class),
				gson.fromJson("{serviceType:2,payStatus:3,serEndTime:'2024-06-12 11:00:00'}", OrderEntity.class),
				gson.fromJson("{serviceType:5,payStatus:3,serEndTime:'2024-06-13 11:00:00'}", OrderEntity.class)), null);
		row = end.getView(0, null, parent);
		// Pay status 6 shows as completed. The reused row with pay status 3 must clear that text
		// to empty.
		assertEquals("已完成", ((TextView) row.findViewById(R.id.tv_left_time)).getText().toString());
		end.getView(1, row, parent);
		assertEquals("指定就诊时间：~2024-06-12", time(row));
		assertEquals("", ((TextView) row.findViewById(R.id.tv_left_time)).getText().toString());
		assertEquals("指定就检时间：~2024-06-13", time(end.getView(2, row, parent)));
	}

	/**
	 * Reads the appointment-time field of a row view.
	 */
	private static String time(View row) {
		return ((TextView) row.findViewById(R.id.tv_hospital_time)).getText().toString();
	}
}
