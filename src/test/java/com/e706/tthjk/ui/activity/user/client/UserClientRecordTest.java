/*
 * Checks the pages of a customer's health file: the past-health menu with allergy and each history
 * kind, the habit page and its detail pages, the empty texts for a customer with no records, and
 * how UserInfoActivity turns stored codes into labels. The helpers sign in through the real login
 * screen, build an activity from an intent that carries only an id, or click a row and build
 * whichever activity that click started. text, rows and row read views without scrolling, and rows
 * and row are public so other tests can use them.
 */
package com.e706.tthjk.ui.activity.user.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.data.entity.UserDetailEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.login.LoginActivity;
import com.e706.tthjk.ui.activity.user.client.habit.UserHabitActivity;
import com.e706.tthjk.ui.activity.user.client.history.UserHistroyAllergyActivity;
import com.e706.tthjk.ui.activity.user.client.history.UserHistroyCommonActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 健康档案的各子页面（既往健康、习惯）和编码到文字的对应
 */
public class UserClientRecordTest extends AppTestCase {

	/**
	 * Types the credentials and presses login, then passes the login page to waitForStarted.
	 */
	public static void login() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		((EditText) a.findViewById(R.id.et_name)).setText("13800000001");
		((EditText) a.findViewById(R.id.et_pwd)).setText("123456");
		a.findViewById(R.id.btn_login).performClick();
		waitForStarted(a);
	}

	static <T extends Activity> T start(Class<T> cls, String id) {
		// The intent has no component; buildActivity is given the class directly.
		return Robolectric.buildActivity(cls, new Intent().putExtra("id", id)).setup().get();
	}

	// 点击 from 上的一行，打开它启动的页面
	static Activity open(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		Intent it = waitForStarted(from);
		// Builds the class named in the started intent, so the caller gets whatever page the row
		// opens and checks its type afterwards.
		return Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup().get();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searching from the decor view reaches every view in the window, including views inside
		// fragments.
		return text(a.getWindow().getDecorView(), id);
	}

	public static int rows(ListView lv) {
		// Unlike RebackTestCase.rows, this reads getCount from the ListView itself and has no
		// separate case for a missing adapter.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	// 列表第 i 条数据行里 id 的文字
	public static String row(ListView lv, int i, int id) {
		// Renders a fresh view for data row i, after the headers, so rows that are off screen can
		// still be read.
		return text(lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv), id);
	}

	static boolean checked(Activity a, int id) {
		return ((RadioButton) a.findViewById(id)).isChecked();
	}

	@Test
	public void pastHealthMenuShowsAllergyAndEachHistory() throws Exception {
		login();
		UserPassHealthActivity menu = start(UserPassHealthActivity.class, "101");
		Activity allergy = open(menu, R.id.rl_allergy);
		assertTrue(allergy instanceof UserHistroyAllergyActivity);
		// Once the food field is filled, the allergy data has arrived, so the other two fields are
		// read directly.
		waitFor(() -> text(allergy, R.id.tv_food).equals("海鲜"));
		assertEquals("青霉素", text(allergy, R.id.tv_medicine));
		assertEquals("无", text(allergy, R.id.tv_biochemistry));
		// 每类：行、条数、最后一条的标签、内容、时间
		Object[][] kinds = {{R.id.rl_disease, 2, "疾病2", "胃炎", "2014-03-12"}, {R.id.rl_surgery, 1, "手术名", "阑尾切除", "2008-09-10"},
				{R.id.rl_trauma, 1, "外伤情况", "左臂骨折", "2010-01-05"}, {R.id.rl_blood, 1, "输血量", "400ml", "2010-01-05"},
				{R.id.rl_disability, 1, "残疾名称", "听力残疾", ""}};
		// Checks the last child of each history layout. Disease has two entries, so its last label
		// is numbered 2.
		for (Object[] k : kinds) {
			Activity a = open(menu, (Integer) k[0]);
			assertTrue(a instanceof UserHistroyCommonActivity);
			LinearLayout ll = a.findViewById(R.id.ll_histroy);
			waitFor(() -> ll.getChildCount() == (Integer) k[1]);
			View row = ll.getChildAt(ll.getChildCount() - 1);
			assertEquals(k[2] + k[3].toString() + k[4], text(row, R.id.tv_item) + text(row, R.id.tv_item_value) + text(row, R.id.tv_time));
			// An empty time must hide the whole time row. Disability is the only kind here with no
			// time.
			assertEquals(k[4].equals("") ? View.GONE : View.VISIBLE, row.findViewById(R.id.ll_time).getVisibility());
		}
		open(menu, R.id.rl_genetic);
		// For genetic history, the test only waits for the toast saying there is no record.
		waitFor(() -> "暂无遗传病记录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void habitTabsShowWorkAndLifeRecords() throws Exception {
		login();
		UserHabitActivity habit = start(UserHabitActivity.class, "101");
		// tv_mark may not exist until the tab view is inflated, so the condition checks for null
		// first.
		waitFor(() -> habit.findViewById(R.id.tv_mark) != null && text(habit, R.id.tv_mark).equals("久坐"));
		assertTrue(habit.findViewById(R.id.tv_zaoyin).isSelected());
		assertTrue(checked(habit, R.id.rb_os) && checked(habit, R.id.rb_mind) && checked(habit, R.id.rb_middle));
		Activity smoke = open(habit, R.id.rl_smoke);
		waitFor(() -> text(smoke, R.id.tv_year).equals("10  年"));
		// Amount and remark are joined into one assertion; the double spaces are part of the shown
		// text.
		assertEquals("5  支/日无", text(smoke, R.id.tv_amount) + text(smoke, R.id.tv_remark));
		Activity tea = open(habit, R.id.rl_tea);
		waitFor(() -> checked(tea, R.id.rb_ing_deep));
		assertTrue(checked(tea, R.id.rb_before_weak));
		Activity alcohol = open(habit, R.id.rl_alcohol);
		waitFor(() -> text(alcohol, R.id.tv_alcohol).equals("啤酒"));
		assertEquals("2  次/周500  ml/次", text(alcohol, R.id.tv_frequency) + text(alcohol, R.id.tv_amount));
		Activity sleep = open(habit, R.id.rl_sleeping);
		waitFor(() -> checked(sleep, R.id.rb_sleep_late));
		assertTrue(checked(sleep, R.id.rb_occasionally) && checked(sleep, R.id.rb_yes));
		Activity sport = open(habit, R.id.rl_sport);
		waitFor(() -> text(sport, R.id.tv_remark).equals("每周跑步三次"));
		assertEquals("跑步  中", text(sport, R.id.tv_amount));
		Activity diet = open(habit, R.id.rl_diet);
		waitFor(() -> checked(diet, R.id.rb_flavor));
		assertEquals("偏咸", text(diet, R.id.rb_flavor));
		assertTrue(checked(diet, R.id.rb_oil_little) && checked(diet, R.id.rb_on_time) && checked(diet, R.id.rb_amount_more));
	}

	@Test
	public void customerWithoutRecordsShowsEmptyTexts() throws Exception {
		login();
		// Customer 102 has no records: the family page shows its empty text, and the disease
		// history gives a toast.
		UserFamilyHistroyActivity family = start(UserFamilyHistroyActivity.class, "102");
		waitFor(() -> text(family, R.id.tv_loading_wrong).equals("暂无家族遗传情况"));
		open(start(UserPassHealthActivity.class, "102"), R.id.rl_disease);
		waitFor(() -> "暂无疾病史记录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void basicInfoMapsCodesToLabels() {
		// Codes arrive as strings. For example, xx 3 with rhxx 0 must show the B-type and
		// RH-negative labels.
		UserDetailEntity d = new Gson().fromJson("{sex:'2',xx:'3',rhxx:'0',whsp:'6',hyzk:'2',yblx:'4',sg:'160'}", UserDetailEntity.class);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("detail", d)).setup().get();
		assertEquals("B型RH阴性", text(info, R.id.tv_blood) + text(info, R.id.tv_rh_blood));
		assertEquals("文化水平：博士婚姻情况：丧偶", text(info, R.id.tv_school) + text(info, R.id.tv_marrige));
		assertEquals("商业医疗保险 身高：160cm", text(info, R.id.tv_medicare) + text(info, R.id.tv_height));
		// 从未填写的编码为 null 时照常打开
		UserDetailEntity empty = new Gson().fromJson("{xx:null,rhxx:null,whsp:null,hyzk:null,yblx:null}", UserDetailEntity.class);
		// With every code null the page still opens, and the RH field shows the negative label.
		info = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("detail", empty)).setup().get();
		assertEquals("RH阴性", text(info, R.id.tv_rh_blood));
	}
}
