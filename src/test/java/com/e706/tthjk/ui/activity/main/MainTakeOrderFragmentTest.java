/*
 * Exercises the take-order tab of MainActivity against sServer. The pool loads orders near a fixed
 * location. A grab moves an order to the ongoing list and creates a chat group. Designated orders
 * are accepted or refused, and failures in loading, refreshing and saving the group show their
 * messages. The pool helper logs in, fixes the location, builds a fresh MainActivity and waits for
 * the expected row count; mMain and mPool keep the last one built so the other helpers and later
 * steps can reach it.
 */
package com.e706.tthjk.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.DoctorTestCase;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.TakeOrderEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;
import com.e706.tthjk.ui.adapter.order.OrderTakeAdapter;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * 抢单 tab：今日数字、由近到远的订单、抢单（简历审核通过才可以）、指定订单的接单和拒单
 */
public class MainTakeOrderFragmentTest extends DoctorTestCase {

	private MainActivity mMain;
	private MainTakeOrderFragment mPool;

	/** 在天河登录，等抢单池为 count 行 */
	private ListView pool(String phone, int count) {
		login(phone);
		// The location is set before MainActivity is built, so the first load already sorts by
		// distance from this point.
		AppDataCache.getInstance().setLat(23.13);
		AppDataCache.getInstance().setLon(113.32);
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		mPool = fragment(mMain, MainTakeOrderFragment.class);
		ListView lv = list(mPool);
		waitFor(() -> rows(lv) == count);
		return lv;
	}

	/**
	 * Joins the ids of the data rows with spaces, for example "22 23 24 21", so a whole ordering
	 * is compared in one assertion.
	 */
	private static String ids(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(lv); i++)
			sb.append(((TakeOrderEntity) item(lv, i)).getId()).append(' ');
		return sb.toString().trim();
	}

	private static void tapAndWaitToast(View v, String toast) {
		// Resetting ShadowToast first keeps an older toast with the same text from satisfying the
		// wait.
		ShadowToast.reset();
		v.performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The caller passes the expected row count of OrderIngFragment's list; these tests pass 10
	 * once an order has moved there.
	 */
	private ListView ongoing(int count) {
		mainTab(mMain, R.id.tv_order).performClick();
		ListView lv = list(fragment(mMain, OrderIngFragment.class));
		waitFor(() -> rows(lv) == count);
		return lv;
	}

	@Test
	public void poolShowsTodayNearestFirstAndAGrabMovesTheOrderToOngoingWithAChatGroup() {
		ListView lv = pool("13800000001", 4);
		assertEquals("22 23 24 21", ids(lv));
		// The day's notice is the last header view, so it is read at the header count minus one.
		TextView notice = (TextView) lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv);
		assertEquals("今天共有0人，共抢单0次", notice.getText().toString());
		// Row 1 is order 23. It hides the grab button because it is a designated order, which
		// offers yes and no instead.
		assertEquals(View.GONE, row(lv, 1, R.id.btn_take).getVisibility());

		tapAndWaitToast(row(lv, 0, R.id.btn_take), "抢单成功");
		// The grab is complete only when order 22 has left the pool and a stored group record
		// names it. Both happen after the toast, so they are polled together.
		waitFor(() -> "23 24 21".equals(ids(lv)) && stored("groups").contains("\"orderid\":\"22\""));
		ListView ing = ongoing(10);
		rowOf(ing, "22");
	}

	@Test
	public void notApprovedResumeCannotGrab() {
		ListView lv = pool("13800000005", 2);
		tapAndWaitToast(row(lv, 0, R.id.btn_take), "您的简历还没通过审核，暂时不能接单。");
		// The rejection comes before any change, so both rows stay.
		assertEquals(2, rows(lv));
	}

	@Test
	public void designatedOrdersAreAcceptedOrRefused() {
		ListView lv = pool("13800000001", 4);
		tapAndWaitToast(row(lv, rowOf(lv, "23"), R.id.btn_yes), "您已接受该订单");
		// Accepting 23 takes the pool from 4 rows to 3, refusing 24 leaves 22 and 21, and the
		// accepted order then appears among the ongoing ones.
		waitFor(() -> rows(lv) == 3);
		tapAndWaitToast(row(lv, rowOf(lv, "24"), R.id.btn_no), "您已拒绝该订单");
		waitFor(() -> "22 21".equals(ids(lv)));
		rowOf(ongoing(10), "23");
	}

	@Test
	public void firstGrabWinsAndARefusedOrderGoesBackToThePoolForOthers() {
		ListView mine = pool("13800000001", 4);
		tapAndWaitToast(row(mine, rowOf(mine, "24"), R.id.btn_no), "您已拒绝该订单");
		waitFor(() -> "22 23 21".equals(ids(mine)));
		// The grab button of order 21 is kept from the first account's view and clicked only after
		// the second account has already won that order.
		View take = row(mine, rowOf(mine, "21"), R.id.btn_take);
		// The second account sees 3 orders, including 24, so the refused order went back to the
		// pool for others.
		ListView other = pool("13800000002", 3);
		assertTrue(ids(other).contains("24"));
		tapAndWaitToast(row(other, rowOf(other, "21"), R.id.btn_take), "抢单成功");
		// Logging back in as the first account makes the session valid again, so the failure toast
		// comes from the order being taken, not from the session.
		login("13800000001");
		tapAndWaitToast(take, "该订单已被抢走");
	}

	@Test
	public void aFailedLoadOffersARetryAndAFailedRefreshKeepsThePool() {
		login("13800000001");
		String sid = AppDataCache.getInstance().getSessionId();
		AppDataCache.getInstance().setSessionId("x"); // 会话失效：抢单池请求失败
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		mPool = fragment(mMain, MainTakeOrderFragment.class);
		TextView tip = (TextView) mPool.getView().findViewById(R.id.tv_loading_wrong);
		// A failed first load replaces the list with a retry tip. Restoring the real session id
		// before tapping layout_load_faile lets the retry load all 4 rows.
		waitFor(() -> tip.isShown() && "加载失败，点击重试".equals(tip.getText().toString()));
		AppDataCache.getInstance().setSessionId(sid);
		mPool.getView().findViewById(R.id.layout_load_faile).performClick();
		ListView lv = list(mPool);
		waitFor(() -> rows(lv) == 4);

		AppDataCache.getInstance().setSessionId("x");
		ShadowToast.reset();
		// A failed refresh only toasts. The 4 loaded rows stay, and tl_loading is hidden instead
		// of the retry tip being shown.
		mPool.refresh();
		waitFor(() -> "刷新失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, rows(lv));
		assertFalse(mPool.getView().findViewById(R.id.tl_loading).isShown());
	}

	@Test
	public void aRecreatedViewShowsThePoolOnceAndLeavingBeforeTheFiguresArriveIsSafe() {
		pool("13800000001", 4);
		FragmentManager fm = mMain.getSupportFragmentManager();
		// Detaching and re-attaching destroys and recreates the fragment's view. The pool must
		// then show its 4 rows once, in the same order.
		fm.beginTransaction().detach(mPool).commitNow();
		fm.beginTransaction().attach(mPool).commitNow();
		ListView lv = list(mPool);
		waitFor(() -> rows(lv) == 4);
		assertEquals("22 23 24 21", ids(lv));

		// Holding sServer's lock keeps its replies waiting while the fragment is detached,
		// re-attached and removed.
		synchronized (sServer) { // 替身暂不回复：抢单页在今日数字到达前离开
			fm.beginTransaction().detach(mPool).commitNow();
			fm.beginTransaction().attach(mPool).commitNow();
			fm.beginTransaction().remove(mPool).commitNow();
		}
		// This wait is bounded only by the clock. It gives the held-back replies a second to reach
		// the removed fragment without failing the run.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void eachOrderSortsByItsOwnLocationAndRecycledRowsShowOnlyTheirOwnTimes() {
		// Order 22's location string is blanked in sServer's data before login, so the pool must
		// sort an order that has no coordinates.
		for (JsonElement o : sServer.list("orders"))
			if (o.getAsJsonObject().get("id").getAsString().equals("22"))
				o.getAsJsonObject().addProperty("longitudeAndlatitude", "");
		login("13800000001");
		AppDataCache.getInstance().setLat(0); // 还没有定位：按与 0,0 的距离排，缺位置的订单就在 0,0
		AppDataCache.getInstance().setLon(0);
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = list(fragment(mMain, MainTakeOrderFragment.class));
		waitFor(() -> rows(lv) == 4);
		assertEquals("22 23 24 21", ids(lv));

		// A standalone OrderTakeAdapter over three hand-built entities checks row recycling. The
		// first row fills both a start time and an end time. Recycling that view for rows without
		// a start must show only "~" and the end date. The label depends on the type: the
		// visit-time label for serviceType 2 and the check-time label for serviceType 5.
		Gson gson = new Gson();
		OrderTakeAdapter adapter = new OrderTakeAdapter(mMain, Arrays.asList(
				gson.fromJson("{serviceType:2,serTime:'2024-06-10 09:00:00',serEndTime:'2024-06-10 11:00:00'}", TakeOrderEntity.class),
				gson.fromJson("{serviceType:2,serEndTime:'2024-06-12 11:00:00'}", TakeOrderEntity.class),
				gson.fromJson("{serviceType:5,serEndTime:'2024-06-13 11:00:00'}", TakeOrderEntity.class)), null);
		LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, parent);
		assertEquals("指定就诊时间：~2024-06-12", time(adapter.getView(1, row, parent)));
		assertEquals("指定就检时间：~2024-06-13", time(adapter.getView(2, row, parent)));
	}

	private static String time(View row) {
		return ((TextView) row.findViewById(R.id.tv_hospital_time)).getText().toString();
	}

	@Test
	public void aFailedGroupSaveIsShown() {
		ListView lv = pool("13800000001", 4);
		// With the group manager's lock held, group creation stops after the grab toast.
		synchronized (EMGroupManager.getInstance()) { // 建群停在群管理器前
			tapAndWaitToast(row(lv, 0, R.id.btn_take), "抢单成功");
			// Polls every thread stack until some thread is inside createPublicGroup, so the
			// session is broken only after group creation has begun. Saving the group id then
			// fails with the login prompt, and no group record is stored.
			waitFor(() -> Thread.getAllStackTraces().values().stream().anyMatch(st -> Arrays.toString(st).contains("createPublicGroup")));
			AppDataCache.getInstance().setSessionId("x"); // 保存群号时会话已失效
		}
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sServer.list("groups").toString().contains("\"orderid\":\"22\""));
	}
}
