package com.e706.tthjk.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.DoctorTestCase;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.TakeOrderEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 抢单 tab：今日数字、由近到远的订单、抢单（简历审核通过才可以）、指定订单的接单和拒单
 */
public class MainTakeOrderFragmentTest extends DoctorTestCase {

	private MainActivity mMain;

	/** 在天河登录，等抢单池为 count 行 */
	private ListView pool(String phone, int count) {
		login(phone);
		AppDataCache.getInstance().setLat(23.13);
		AppDataCache.getInstance().setLon(113.32);
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = list(fragment(mMain, MainTakeOrderFragment.class));
		waitFor(() -> rows(lv) == count);
		return lv;
	}

	private static String ids(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(lv); i++)
			sb.append(((TakeOrderEntity) item(lv, i)).getId()).append(' ');
		return sb.toString().trim();
	}

	private static void tapAndWaitToast(View v, String toast) {
		ShadowToast.reset();
		v.performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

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
		TextView notice = (TextView) lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv);
		assertEquals("今天共有0人，共抢单0次", notice.getText().toString());
		assertEquals(View.GONE, row(lv, 1, R.id.btn_take).getVisibility());

		tapAndWaitToast(row(lv, 0, R.id.btn_take), "抢单成功");
		waitFor(() -> "23 24 21".equals(ids(lv)) && stored("groups").contains("\"orderid\":\"22\""));
		ListView ing = ongoing(10);
		rowOf(ing, "22");
	}

	@Test
	public void notApprovedResumeCannotGrab() {
		ListView lv = pool("13800000005", 2);
		tapAndWaitToast(row(lv, 0, R.id.btn_take), "您的简历还没通过审核，暂时不能接单。");
		assertEquals(2, rows(lv));
	}

	@Test
	public void designatedOrdersAreAcceptedOrRefused() {
		ListView lv = pool("13800000001", 4);
		tapAndWaitToast(row(lv, rowOf(lv, "23"), R.id.btn_yes), "您已接受该订单");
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
		View take = row(mine, rowOf(mine, "21"), R.id.btn_take);
		ListView other = pool("13800000002", 3);
		assertTrue(ids(other).contains("24"));
		tapAndWaitToast(row(other, rowOf(other, "21"), R.id.btn_take), "抢单成功");
		login("13800000001");
		tapAndWaitToast(take, "该订单已被抢走");
	}
}
