/*
 * Walks a doctor's profile from the info screen into the edit screen and back. editScreen opens
 * the info screen for user "1", clicks its edit button, starts the edit screen from the captured
 * intent and fills the achievements field. It keeps the info activity and that intent in fields so
 * a test can later return the edit result to the info screen. Each test edits fields, saves and
 * checks the first user record on sServer. The second test also covers a recreated screen that
 * gets a camera result, a province with no city level, and the required service choice.
 */
package com.e706.tthjk.ui.activity.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.reback.RebackTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class UserInfoEditActivityTest extends RebackTestCase {

	/**
	 * Both are set by editScreen. The intent is reused as the request key when the edit result is
	 * handed back to mInfo.
	 */
	private UserMyInfoActivity mInfo;
	private Intent mEditIntent;

	/** 个人信息页点“编辑”打开编辑页 */
	private UserInfoEditActivity editScreen() {
		fillRegions();
		AppDataCache.getInstance().setUserId("1");
		mInfo = start(new Intent(RuntimeEnvironment.getApplication(), UserMyInfoActivity.class));
		mInfo.findViewById(R.id.btn_send).performClick();
		mEditIntent = shadowOf(mInfo).getNextStartedActivityForResult().intent;
		UserInfoEditActivity edit = start(mEditIntent);
		edit(edit, R.id.et_chengjiu, "发表论文三篇");
		return edit;
	}

	/** 点开选择对话框，选第 position 项 */
	private static void select(Activity a, int id, int position) {
		a.findViewById(id).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog)).performItemClick(null, position, 0);
	}

	/** 用完成页结果回到 a */
	private static void answer(Activity a, Intent data) {
		// Each call consumes the oldest pending request, so two calls in a row answer two
		// successive requests in the order the screen made them.
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, data);
	}

	private static JsonObject doctor() {
		return sServer.list("users").get(0).getAsJsonObject();
	}

	@Test
	public void profileShownEditedWithPhotoAndSaved() {
		UserInfoEditActivity edit = editScreen();
		assertEquals("张明全科广东省 广州市 天河区", text(mInfo, R.id.tv_name) + text(mInfo, R.id.tv_department) + text(mInfo, R.id.tv_location));
		assertEquals(2, ((LinearLayout) ((LinearLayout) mInfo.findViewById(R.id.ll_service_type)).getChildAt(0)).getChildCount());

		edit.findViewById(R.id.rl_name).performClick();
		Intent req = shadowOf(edit).getNextStartedActivityForResult().intent;
		UserAddInfoActivity add = Robolectric.buildActivity(UserAddInfoActivity.class, req).setup().get();
		assertEquals("真实姓名张明", text(add, R.id.tv_title) + text(add, R.id.et_content));
		type(add, R.id.et_content, "张明远");
		add.findViewById(R.id.btn_send).performClick();
		shadowOf(edit).receiveResult(req, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		select(edit, R.id.rl_sex, 1);
		pick(edit, R.id.rl_city, 0, 0, 1);
		edit(edit, R.id.et_linchuan, "十五年全科经验");
		((CheckBox) edit.findViewById(R.id.rb_fenxi)).setChecked(true);
		// Option 1 of the head dialog leads to two requests. The first is answered with no data,
		// and the next gets a 30x30 bitmap under the "data" extra.
		select(edit, R.id.rl_head, 1);
		answer(edit, null);
		answer(edit, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		waitLoaded();
		assertEquals("张明远女广东省 深圳市 福田区", text(edit, R.id.tv_name) + text(edit, R.id.tv_sex) + text(edit, R.id.tv_city));

		edit.findViewById(R.id.btn_save).performClick();
		waitToast("保存成功");
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		JsonObject u = doctor();
		// Worked example: sex option 1 is stored as "2", area holds the district picked at the
		// third level, and serviceType is a comma-terminated list that has three codes once
		// rb_fenxi is checked.
		assertEquals("张明远 2 广东省 福田区 慢病管理 十五年全科经验 1,2,6,", String.join(" ", u.get("trueName").getAsString(), u.get("sex").getAsString(),
				u.get("province").getAsString(), u.get("area").getAsString(), u.get("skill").getAsString(), u.get("experience").getAsString(), u.get("serviceType").getAsString()));
		assertTrue(u.get("imgUrl").getAsString().startsWith("http://127.0.0.1:"));
		assertEquals(u.get("imgUrl").getAsString(), AppDataCache.getInstance().getUserHead());
		// Returning RESULT_OK to the info screen under the stored edit intent makes it show the
		// saved name; the wait covers its asynchronous reload.
		shadowOf(mInfo).receiveResult(mEditIntent, Activity.RESULT_OK, null);
		waitFor(() -> text(mInfo, R.id.tv_name).equals("张明远"));
	}

	@Test
	public void provinceWithoutCitySavesEmptyAreaAndServiceTypeIsRequired() {
		UserInfoEditActivity edit = editScreen();
		// 拍照时页面被重建：照片路径已丢失，提示而不崩溃
		select(edit, R.id.rl_head, 1);
		int camera = shadowOf(edit).getNextStartedActivityForResult().requestCode;
		// A second edit screen built from the same intent acts as the recreated page. It never
		// started the camera, so the result with null data must end in a toast instead of a crash.
		UserInfoEditActivity again = start(mEditIntent);
		again.onActivityResult(camera, Activity.RESULT_OK, null);
		waitToast("当前运行内存不足");
		// A single index picks only the third province, so the city row shows just the province
		// name and the saved area is left empty.
		pick(edit, R.id.rl_city, 2);
		assertEquals("香港特别行政区", text(edit, R.id.tv_city));
		((CheckBox) edit.findViewById(R.id.rb_fenzhen)).setChecked(false);
		((CheckBox) edit.findViewById(R.id.rb_peizhen)).setChecked(false);
		// With rb_fenzhen and rb_peizhen cleared, no service is chosen and the save is refused;
		// checking rb_zhenhou alone then saves "3,".
		edit.findViewById(R.id.btn_save).performClick();
		waitToast("请先选择服务意向");
		((CheckBox) edit.findViewById(R.id.rb_zhenhou)).setChecked(true);
		edit.findViewById(R.id.btn_save).performClick();
		waitToast("保存成功");
		// Province, area and serviceType are joined with "|", so the empty area shows up as "||".
		assertEquals("香港特别行政区||3,", doctor().get("province").getAsString() + "|" + doctor().get("area").getAsString() + "|" + doctor().get("serviceType").getAsString());
	}
}
