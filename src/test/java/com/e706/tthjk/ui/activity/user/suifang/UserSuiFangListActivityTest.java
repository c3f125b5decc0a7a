/*
 * Robolectric tests of a client's follow-up plan screens: the list opened with an order and client
 * in its Intent, the add form and the detail page. Each test starts the list and waits on
 * AppTestCase's waitFor for the backend reply. Each next screen is built from the Intent that
 * waitForStarted returns for the activity the list launched, so extras reach it as they do in the
 * app. The second test calls login() only after the first request has failed.
 */
package com.e706.tthjk.ui.activity.user.suifang;

import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.login;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.row;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserSuiFangListActivityTest extends AppTestCase {

	// 点开日期或时间选择框，选定后确定
	private static void pick(Activity a, int id, int... v) {
		// The clicked field must open the dialog itself, because the latest dialog shown is taken
		// to be it; a DatePickerDialog gets year, month and day from v, and any other dialog is
		// treated as a TimePickerDialog and gets hour and minute.
		a.findViewById(id).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, so pick(add, R.id.tv_sf_date, 2016, 10, 14) chooses
		// 14 November 2016, which the list later shows as 2016-11-14.
		if (d instanceof DatePickerDialog)
			((DatePickerDialog) d).updateDate(v[0], v[1], v[2]);
		else
			((TimePickerDialog) d).updateTime(v[0], v[1]);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted to the main looper, so the field holds the chosen
		// value before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 诊后反馈里“添加随访计划”打开客户的随访计划：新增一条后出现在列表里，点开看详情
	@Test
	public void addedPlanAppearsInListAndOpensDetail() {
		login();
		Intent it = new Intent().putExtra("isAdd", true).putExtra("orderNo", "TT201605010001").putExtra("name", "王强").putExtra("custId", "101");
		UserSuiFangListActivity list = Robolectric.buildActivity(UserSuiFangListActivity.class, it).setup().get();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.rlv_common)).getRefreshableView();
		// The client must start with exactly one plan, and its content must be 复查血压.
		waitFor(() -> rows(lv) == 1);
		assertEquals("复查血压", row(lv, 0, R.id.tv_content));

		list.findViewById(R.id.btn_add).performClick();
		// Built from the Intent the list fired, so the check below proves the list passed the
		// client name 王强 on to the add form.
		UserSuiFangAddActivity add = Robolectric.buildActivity(UserSuiFangAddActivity.class, waitForStarted(list)).setup().get();
		assertEquals("王强", ((TextView) add.findViewById(R.id.tv_custom)).getText().toString());
		// Save is pressed at each stage to pin the order of the checks: reminder date and time
		// first, then follow-up date and time, then content; each missing part only shows a toast
		// and nothing is saved.
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请先选择完整的随访提醒时间", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.tv_date, 2016, 5, 3);
		pick(add, R.id.tv_time, 9, 5);
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请先选择完整的随访时间", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.tv_sf_date, 2016, 10, 14);
		pick(add, R.id.tv_sf_time, 14, 30);
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请先输入随访内容", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_content)).setText("电话回访");
		add.findViewById(R.id.btn_save).performClick();
		// Waits for both the success toast and the list's reload, which must add the new plan as
		// the second row.
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && rows(lv) == 2);
		assertEquals("随访时间：2016-11-14 14:30:00", row(lv, 1, R.id.tv_date));

		// Item positions count header views, so the header count plus 1 is the second data row,
		// the plan just added.
		lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
		UserSuiFangDetailActivity detail = Robolectric.buildActivity(UserSuiFangDetailActivity.class, waitForStarted(list)).setup().get();
		// Name, follow-up time and content are joined so one assertion checks all three fields.
		assertEquals("王强2016-11-14 14:30:00电话回访", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString()
				+ ((TextView) detail.findViewById(R.id.tv_date)).getText() + ((TextView) detail.findViewById(R.id.tv_content)).getText());
	}

	// 未登录时列表请求被拒：显示加载失败，登录后点失败提示重新加载
	@Test
	public void refusedListShowsFailureAndRetryLoads() {
		// There is no login() before this start, so the first list request goes out without a
		// session and is refused.
		UserSuiFangListActivity list = Robolectric.buildActivity(UserSuiFangListActivity.class, new Intent().putExtra("orderNo", "TT201605010001").putExtra("custId", "101")).setup().get();
		View failed = list.findViewById(R.id.layout_load_faile);
		waitFor(() -> failed.isShown());
		assertEquals(list.getString(R.string.common_loading_click_refresh), ((TextView) list.findViewById(R.id.tv_loading_wrong)).getText().toString());
		login();
		// The failure layout is itself the retry control; after login() the reload must fill the
		// list with the one seeded plan.
		failed.performClick();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.rlv_common)).getRefreshableView();
		waitFor(() -> rows(lv) == 1);
	}
}
