/*
 * Walks the checkup-plan feedback flow: saving with nothing chosen is refused, items picked from
 * two groups form the plan, the add page saves it with a reason, and reopening the same order goes
 * straight to the saved record.
 */
package com.e706.tthjk.ui.activity.reback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.e706.tthjk.server.R;

import org.junit.Test;

public class Reback1TiJianActivityTest extends RebackTestCase {

	@Test
	public void checkupPlanIsPickedSavedAndReopenedAsRecord() {
		Reback1TiJianActivity pick = open(Reback1TiJianActivity.class, "id", "14", "custId", "101");
		pick.findViewById(R.id.btn_bottom).performClick();
		waitToast("请先选择体检方案");
		ListView groups = (ListView) pick.findViewById(R.id.lv_1), items = (ListView) pick.findViewById(R.id.lv_2);
		// Picks item 0 of the first group, switches to group 1 and picks its item 1. The add page
		// then lists both names joined by a comma.
		items.performItemClick(null, 0, 0);
		groups.performItemClick(null, 1, 0);
		items.performItemClick(null, 1, 0);
		pick.findViewById(R.id.btn_bottom).performClick();
		Intent next = shadowOf(pick).getNextStartedActivity();
		// The pick page forwards its result, so the add page's RESULT_OK reaches the activity that
		// opened the pick page.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

		Reback1TiJianAddActivity add = start(next);
		assertEquals("一般项目检查,尿常规", text(add, R.id.tv_item));
		edit(add, R.id.et_reason, "筛查自身免疫病");
		add.findViewById(R.id.btn_bottom).performClick();
		waitToast("保存成功");
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		// 再次打开直接进入已保存的方案
		Reback1TiJianActivity again = open(Reback1TiJianActivity.class, "id", "14", "custId", "101");
		Reback1TiJianAddActivity record = start(shadowOf(again).getNextStartedActivity());
		assertEquals("一般项目检查,尿常规", text(record, R.id.tv_item));
		assertEquals("筛查自身免疫病", text(record, R.id.et_reason));
		// A record that has just been saved shows zero modifications.
		assertTrue(text(record, R.id.tv_update).contains("修改次数：0次"));
	}
}
