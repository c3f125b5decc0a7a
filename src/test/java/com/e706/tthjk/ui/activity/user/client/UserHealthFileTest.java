/*
 * Robolectric tests drive the client side from the customer list into one client's health file and
 * its sub-screens, and compare what each screen shows with the test server's fixture data. Each
 * test logs in first. Each next screen is built from the intent the previous screen started, so
 * navigation is checked through class names and extras. list() unwraps the pull-to-refresh widget
 * so its rows can be counted and clicked. The last test also checks that the image viewer fills
 * ImageCache and shows a single progress dialog.
 */
package com.e706.tthjk.ui.activity.user.client;

import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.login;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.open;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.row;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.rows;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.start;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.data.entity.UserPassImgEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.utils.ImageCache;
import com.e706.tthjk.ui.activity.reback.UserMyFeedbackActivity;
import com.e706.tthjk.ui.activity.user.client.habit.UserHabitActivity;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * 客户列表 → 健康档案 → 诊疗记录与大图（需聊天替身和服务反馈页面一起编译）
 */
public class UserHealthFileTest extends AppTestCase {

	/**
	 * Returns the inner ListView of the rlv_common pull-to-refresh widget. Click positions on it
	 * include header views, so callers add getHeaderViewsCount() to a data row index.
	 */
	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.rlv_common)).getRefreshableView();
	}

	@Test
	public void customerListShowsEachCustomerOnceAndOpensHealthFile() {
		login();
		UserCustomListActivity custom = Robolectric.setupActivity(UserCustomListActivity.class);
		ListView lv = list(custom);
		// Rows arrive asynchronously. Exactly two rows, one per customer, is what "shows each
		// customer once" means here; a repeated customer would raise the count.
		waitFor(() -> rows(lv) == 2);
		assertEquals("王强赵敏", row(lv, 0, R.id.tv_name) + row(lv, 1, R.id.tv_name));
		// Header count + 1 is the second data row, so the started intent must carry that
		// customer's id and state.
		lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
		Intent it = waitForStarted(custom);
		assertEquals(UserHealthFileActivity.class.getName(), it.getComponent().getClassName());
		// Both extras are joined so one assert checks id "102" and state "ing" together.
		assertEquals("102ing", it.getStringExtra("id") + it.getStringExtra("state"));
	}

	@Test
	public void healthFileShowsHeaderAndOpensEachPart() throws Exception {
		login();
		// The file screen takes the client id and state from intent extras. Id "101" is the value
		// every part screen must receive later.
		UserHealthFileActivity file = Robolectric.buildActivity(UserHealthFileActivity.class,
				new Intent().putExtra("id", "101").putExtra("state", "ing")).setup().get();
		// A non-empty name marks the header reply as handled, so the other header fields can be
		// read directly.
		waitFor(() -> text(file, R.id.tv_name).length() > 0);
		assertEquals("王强45岁A型RH阳性", text(file, R.id.tv_name) + text(file, R.id.tv_age) + text(file, R.id.tv_blood) + text(file, R.id.tv_blood_detail));
		assertEquals("上次修改日期：2016-05-20", text(file, R.id.tv_date));
		Activity info = open(file, R.id.rl_head);
		assertEquals("民族：汉族文化水平：本科婚姻情况：已婚", text(info, R.id.tv_nation) + text(info, R.id.tv_school) + text(info, R.id.tv_marrige));
		Activity recent = open(file, R.id.rl_recent_health);
		waitFor(() -> text(recent, R.id.tv_items).equals("高血压"));
		ListView family = list(open(file, R.id.rl_family_state));
		waitFor(() -> rows(family) == 1);
		assertEquals("父亲糖尿病", row(family, 0, R.id.tv_relative) + row(family, 0, R.id.tv_name));
		// parts and ids are parallel arrays: clicking ids[i] must start parts[i] with extra id
		// "101". Adding a part means extending both arrays in the same order.
		Class<?>[] parts = {UserPassHealthActivity.class, UserPassRecordActivity.class, UserHabitActivity.class, UserMyFeedbackActivity.class};
		int[] ids = {R.id.rl_pass_health, R.id.rl_pass_record, R.id.rl_habit, R.id.rl_feedback_histroy};
		for (int i = 0; i < ids.length; i++) {
			file.findViewById(ids[i]).performClick();
			// Started intents are consumed in order, so each click's intent is read before the
			// next click.
			Intent it = shadowOf(file).getNextStartedActivity();
			assertEquals(parts[i].getName() + "101", it.getComponent().getClassName() + it.getStringExtra("id"));
		}
	}

	@Test
	public void treatmentFoldersOpenImagesSubfoldersAndViewer() throws Exception {
		login();
		UserPassRecordActivity folders = start(UserPassRecordActivity.class, "101");
		ListView lv = list(folders);
		waitFor(() -> rows(lv) == 2);
		// 基本资料排在最前
		assertEquals("基本资料检查报告", row(lv, 0, R.id.tv_name) + row(lv, 1, R.id.tv_name));
		// The second folder row is clicked, so its intent must carry parentid "1".
		lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
		Intent it = waitForStarted(folders);
		assertEquals("1", it.getStringExtra("parentid"));
		// The folder screen is built from that exact intent, and it takes its title from it.
		UserPassReImgActivity folder = Robolectric.buildActivity(UserPassReImgActivity.class, it).setup().get();
		assertEquals("检查报告", text(folder, R.id.tv_title));
		ListView sub = folder.findViewById(R.id.lv_list);
		waitFor(() -> sub.getCount() == 1);
		// After btn_send the subfolder list must be visible; the item click below relies on it.
		folder.findViewById(R.id.btn_send).performClick();
		assertEquals(View.VISIBLE, sub.getVisibility());
		sub.performItemClick(null, 0, 0);
		// A subfolder opens the same activity class, and at that level btn_send must be GONE.
		Activity child = Robolectric.buildActivity(UserPassReImgActivity.class, waitForStarted(folder)).setup().get();
		assertEquals("血常规", text(child, R.id.tv_title));
		assertEquals(View.GONE, child.findViewById(R.id.btn_send).getVisibility());

		GridView grid = folder.findViewById(R.id.gv_list);
		assertEquals(1, grid.getCount());
		grid.performItemClick(null, 0, 0);
		Activity viewer = Robolectric.buildActivity(UserPassReImgListActivity.class, waitForStarted(folder)).setup().get();
		String url = ((UserPassImgEntity) grid.getItemAtPosition(0)).getImgUrl();
		// Save is tapped only after the image is in ImageCache. The expected toast embeds the
		// viewer's getLocalFilePath for the same URL.
		waitFor(() -> ImageCache.getInstance().get(url) != null);
		viewer.findViewById(R.id.tv_save).performClick();
		assertEquals("保存成功，图片路径为：" + ((UserPassReImgListActivity) viewer).getLocalFilePath(url), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pastTreatmentsOfTheClientAndViewerAtSecondImage() {
		login();
		ListView treats = list(start(UserPassTreatListActivity.class, "101"));
		waitFor(() -> rows(treats) == 2);
		// 从第二张打开大图：还没缓存的起始图只下载一次
		ArrayList<UserPassImgEntity> imgs = new ArrayList<>();
		// The nanoTime query makes the second URL new on every run, so it cannot already sit in
		// ImageCache from an earlier test. That makes it the uncached start image.
		for (String n : new String[] { "r1.png", "r2.png?" + System.nanoTime() }) {
			imgs.add(new UserPassImgEntity());
			imgs.get(imgs.size() - 1).setImgUrl("http://127.0.0.1:" + sServer.getPort() + "/files/" + n);
		}
		// The "position" extra of 1 selects the second list entry as the first image shown.
		Robolectric.buildActivity(UserPassReImgListActivity.class, new Intent().putExtra("list", imgs).putExtra("position", 1)).setup();
		// Only ProgressDialogs are counted. A count of two would mean the start image was
		// requested twice.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
		waitFor(() -> ImageCache.getInstance().get(imgs.get(1).getImgUrl()) != null);
	}
}
