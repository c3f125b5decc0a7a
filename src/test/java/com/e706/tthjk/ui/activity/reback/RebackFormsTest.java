/*
 * Checks four feedback forms (help, triage, escort, after-care). Each form refuses to save while a
 * required field is empty, saves once it is filled through edit pages, pickers and choice lists,
 * and shows the saved record when reopened for the same order. pickDate sets a fixed date through
 * the date dialog, and saved expects both the success toast and RESULT_OK.
 */
package com.e706.tthjk.ui.activity.reback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 反馈 5/1/2/3：保存后重新打开显示记录，必填项为空时提示
 */
public class RebackFormsTest extends RebackTestCase {

	private static void pickDate(Activity a, int id) {
		a.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so index 2 shows as month 03 in the reopened form.
		d.updateDate(2024, 2, 7);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the dialog callback before the next step reads the field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void saved(Activity a, int btn) {
		a.findViewById(btn).performClick();
		waitToast("保存成功");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void inspectionHelpSavesAndReloads() {
		// ser_addr holds a region and a hospital separated by a space; the reopened form shows
		// only the hospital part.
		Reback2HelpActivity a = open(Reback2HelpActivity.class, "id", "15", "custId", "101", "ser_addr", "深圳市南山区 深圳市人民医院");
		// The first save, with no address filled in, must be refused.
		a.findViewById(R.id.btn_bottom).performClick();
		waitToast("请先输入服务地点");
		edit(a, R.id.et_address, "门诊楼三楼");
		pickDate(a, R.id.tv_date);
		a.findViewById(R.id.tv_time).performClick();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(9, 5);
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		saved(a, R.id.btn_bottom);

		Reback2HelpActivity b = open(Reback2HelpActivity.class, "id", "15", "custId", "101");
		assertEquals("深圳市人民医院", text(b, R.id.et_hospital));
		assertEquals("2024-03-07", text(b, R.id.tv_date));
		// The time picked as 9:05 is stored with seconds and shown as 09:05:00.
		assertEquals("09:05:00", text(b, R.id.tv_time));
		assertEquals("门诊楼三楼", text(b, R.id.et_address));
	}

	@Test
	public void triagePicksAreaThenHospitalAndSaves() {
		// The region table must be filled before the area picker can list any entries.
		fillRegions();
		Reback4FenZhenActivity a = open(Reback4FenZhenActivity.class, "id", "11", "custId", "101");
		a.findViewById(R.id.btn_bottom).performClick();
		waitToast("请先输入客户主诉");
		int[] reasons = {R.id.et_reason_1, R.id.et_reason_2, R.id.et_reason_3, R.id.et_reason_4};
		// Each reason gets distinct text built from its view id, so the reopened form can be
		// matched field by field.
		for (int id : reasons)
			edit(a, id, "内容" + id);
		// Three levels of choice lists, taking the first entry at each: province, city and
		// district.
		pick(a, R.id.tv_select_area, 0, 0, 0);
		assertEquals("广东省  深圳市  南山区", text(a, R.id.tv_select_area).trim());
		pick(a, R.id.tv_hospital, 1);
		assertEquals("北京大学深圳医院", text(a, R.id.tv_hospital));
		type(a, R.id.et_room, "心内科");
		type(a, R.id.et_doctor, "王医生");
		saved(a, R.id.btn_bottom);

		// 没有 district 时，医院按已保存的地区查询
		Reback4FenZhenActivity b = open(Reback4FenZhenActivity.class, "id", "11", "custId", "101");
		assertEquals("心内科", text(b, R.id.et_room));
		assertEquals("内容" + reasons[3], text(b, R.id.et_reason_4));
		// Opened without district, so the hospital list must come from the saved area. Entry 0
		// here differs from the entry 1 chosen before.
		pick(b, R.id.tv_hospital, 0);
		assertEquals("深圳市人民医院", text(b, R.id.tv_hospital));
	}

	@Test
	public void escortPicksHospitalOfDistrictAndSaves() {
		// The district extra sets which hospitals the hospital list offers.
		Reback5PeiZhenActivity a = open(Reback5PeiZhenActivity.class, "id", "12", "custId", "101", "district", "广东省-广州市");
		a.findViewById(R.id.btn_bottom).performClick();
		waitToast("请先输入医院");
		pick(a, R.id.et_hospital, 0);
		type(a, R.id.et_address, "住院部");
		pickDate(a, R.id.tv_date);
		edit(a, R.id.et_reason_1, "胸闷两周");
		edit(a, R.id.et_reason_2, "复查心电图");
		saved(a, R.id.btn_bottom);

		Reback5PeiZhenActivity b = open(Reback5PeiZhenActivity.class, "id", "12", "custId", "101");
		assertEquals("中山大学附属第一医院", text(b, R.id.et_hospital));
		assertEquals("2024-03-07", text(b, R.id.tv_date));
		// The date was picked without a time, so the time shows as midnight.
		assertEquals("00:00:00", text(b, R.id.tv_time));
		assertEquals("复查心电图", text(b, R.id.et_reason_2));
		// 记录里的日期不带时间：不重选日期直接保存，日期照旧
		post(Config.ADD_DIAG, HttpParamHelper.getInstance().getAddDiagRequestParm("12", "中山大学附属第一医院", "2024-03-08", "住院部", "胸闷两周", "复查心电图"));
		saved(open(Reback5PeiZhenActivity.class, "id", "12", "custId", "101"), R.id.btn_bottom);
		assertEquals("2024-03-08", text(open(Reback5PeiZhenActivity.class, "id", "12", "custId", "101"), R.id.tv_date));
	}

	@Test
	public void afterCareSavesAndOpensFollowUpPlans() {
		// orderNo and name are passed only to this first open. The second open has neither and
		// still loads the saved record.
		Reback6ServiceActivity a = open(Reback6ServiceActivity.class, "id", "13", "orderNo", "TT20240013", "name", "王五", "custId", "101");
		a.findViewById(R.id.btn_send).performClick();
		Intent plans = shadowOf(a).getNextStartedActivity();
		assertEquals("com.e706.tthjk.ui.activity.user.suifang.UserSuiFangListActivity", plans.getComponent().getClassName());
		// The follow-up list opens in add mode and carries the order number.
		assertTrue(plans.getBooleanExtra("isAdd", false));
		assertEquals("TT20240013", plans.getStringExtra("orderNo"));

		a.findViewById(R.id.btn_save).performClick();
		waitToast("请先输入康复情况");
		a.findViewById(R.id.tv_treat).performClick();
		((ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_common)).performItemClick(null, 1, 0);
		pickDate(a, R.id.tv_date);
		edit(a, R.id.et_recure, "伤口愈合良好");
		edit(a, R.id.et_advise, "一月后复诊");
		edit(a, R.id.et_notice, "避免剧烈运动");
		saved(a, R.id.btn_save);

		Reback6ServiceActivity b = open(Reback6ServiceActivity.class, "id", "13", "custId", "101");
		assertEquals("症状改善", text(b, R.id.tv_treat));
		assertEquals("2024-03-07", text(b, R.id.tv_date));
		assertEquals("避免剧烈运动", text(b, R.id.et_notice));
	}
}
