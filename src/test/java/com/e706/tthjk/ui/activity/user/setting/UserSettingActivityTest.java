package com.e706.tthjk.ui.activity.user.setting;

import static com.e706.tthjk.ui.activity.login.LoginAccountTest.text;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.type;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.waitToast;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UserSettingActivityTest extends AppTestCase {

	@Test
	public void updateAboutAndFeedback() {
		login();
		MainActivity.update = false;
		Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> MainActivity.update);
		UserUpdateActivity update = Robolectric.setupActivity(UserUpdateActivity.class);
		assertEquals("v 1.0", text(update, R.id.tv_version));
		assertEquals(View.VISIBLE, update.findViewById(R.id.iv_point).getVisibility());
		update.findViewById(R.id.rl_check).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		Intent it = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://portal.example/download/doctor.apk", it.getAction() + " " + it.getDataString());

		UserAboutUsActivity about = Robolectric.setupActivity(UserAboutUsActivity.class);
		waitFor(() -> text(about, R.id.tv_intro).startsWith("我们为家庭提供上门健康服务"));

		UserFeedBackActivity feedback = Robolectric.setupActivity(UserFeedBackActivity.class);
		feedback.findViewById(R.id.btn_send).performClick();
		waitToast("请先输入反馈内容");
		type(feedback, R.id.et_feeback, "希望增加夜间出诊");
		assertEquals("8/500", text(feedback, R.id.tv_num));
		feedback.findViewById(R.id.btn_send).performClick();
		waitToast("提交成功");
		assertTrue(feedback.isFinishing());
	}
}
