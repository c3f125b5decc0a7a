/*
 * Runs a logged-in user through the settings screen: the push switch, version check, about page,
 * help, feedback and complaint chat, then logout. Server state is read from sServer lists and
 * changed in place, as with the version record. Session expiry is produced by swapping the cached
 * session id and then restoring it. The logout test then posts the old session to USER_INFO to
 * show the server no longer accepts it.
 */
package com.e706.tthjk.ui.activity.user.setting;

import static com.e706.tthjk.ui.activity.login.LoginAccountTest.next;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.text;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.type;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.waitToast;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.activity.ChatActivity;
import com.e706.tthjk.ui.activity.login.LoginActivity;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.easemob.chat.EMChatManager;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Hashtable;

public class UserSettingActivityTest extends AppTestCase {

	private static void sure() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
	}

	@Test
	public void settingsPushUpdateAboutHelpFeedbackAndComplaint() {
		login();
		AppDataCache.getInstance().setReceivePush(true);
		MainActivity.update = false;
		Robolectric.setupActivity(MainActivity.class);
		// Waits until starting MainActivity sets the static update flag; the flag is cleared
		// first, so the wait reflects this start.
		waitFor(() -> MainActivity.update);
		UserSettingActivity setting = Robolectric.setupActivity(UserSettingActivity.class);
		setting.findViewById(R.id.iv_switch).performClick();
		waitToast("设置成功");
		assertFalse(AppDataCache.getInstance().getReceivePush());
		// toString gives the JSON form, so the quotes show that isReceive is stored as the string
		// "2".
		assertEquals("\"2\"", sServer.list("users").get(0).getAsJsonObject().get("isReceive").toString());
		// 会话失效时设置失败：开关仍显示关
		String sid = AppDataCache.getInstance().getSessionId();
		AppDataCache.getInstance().setSessionId("expired");
		setting.findViewById(R.id.iv_switch).performClick();
		waitToast("请先登录");
		assertEquals(R.drawable.ic_switch_off, shadowOf(((ImageView) setting.findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId());
		// Restoring the id lets the later steps run with a valid session.
		AppDataCache.getInstance().setSessionId(sid);

		setting.findViewById(R.id.rl_update).performClick();
		UserUpdateActivity update = next(setting, UserUpdateActivity.class);
		assertEquals("v 1.0", text(update, R.id.tv_version));
		assertEquals(View.VISIBLE, update.findViewById(R.id.iv_point).getVisibility());
		update.findViewById(R.id.rl_check).performClick();
		// The update dialog appears after an asynchronous check, so the wait polls until its sure
		// button exists.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure) != null);
		sure();
		Intent it = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://portal.example/download/doctor.apk", it.getAction() + " " + it.getDataString());
		// Changing the stored version record to "2.1" in place makes the same check end in the
		// toast instead of the dialog.
		sServer.list("versions").get(0).getAsJsonObject().addProperty("versionNum", "2.1");
		update.findViewById(R.id.rl_check).performClick();
		waitToast("无法获取到更新信息！");

		setting.findViewById(R.id.rl_about).performClick();
		UserAboutUsActivity about = next(setting, UserAboutUsActivity.class);
		waitFor(() -> text(about, R.id.tv_intro).startsWith("我们为家庭提供上门健康服务"));
		about.findViewById(R.id.btn_send).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_qqzone).performClick();
		waitToast("分享成功");

		setting.findViewById(R.id.rl_help).performClick();
		next(setting, UserHelpListActivity.class);

		setting.findViewById(R.id.rl_feedback).performClick();
		UserFeedBackActivity feedback = next(setting, UserFeedBackActivity.class);
		feedback.findViewById(R.id.btn_send).performClick();
		waitToast("请先输入反馈内容");
		type(feedback, R.id.et_feeback, "希望增加夜间出诊");
		// The counter shows the characters typed out of 500, so the eight-character text gives
		// "8/500".
		assertEquals("8/500", text(feedback, R.id.tv_num));
		feedback.findViewById(R.id.btn_send).performClick();
		waitToast("提交成功");
		assertTrue(feedback.isFinishing());
		assertTrue(sServer.list("feedbacks").toString().contains("希望增加夜间出诊"));

		setting.findViewById(R.id.rl_complaint).performClick();
		it = waitForStarted(setting);
		assertEquals(ChatActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(1, it.getIntExtra("chatType", 0));
	}

	@Test
	public void logoutEndsSessionClosesAllAndShowsLoginWithoutAutoLogin() {
		login();
		String sid = AppDataCache.getInstance().getSessionId();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		UserSettingActivity setting = Robolectric.setupActivity(UserSettingActivity.class);
		setting.findViewById(R.id.btn_logout).performClick();
		sure();
		LoginActivity login = next(setting, LoginActivity.class);
		assertTrue(main.isFinishing() && setting.isFinishing());
		// Because the two values are concatenated, the check passes only if the session id and the
		// password are both empty strings.
		assertEquals("", AppDataCache.getInstance().getSessionId() + AppDataCache.getInstance().getUserPwd());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals("", text(login, R.id.et_name));

		Hashtable<String, Object> p = new Hashtable<String, Object>();
		p.put("sessionid", sid);
		p.put("userid", "1");
		// A one-element array lets the anonymous handler hand its data back; waitFor polls until
		// onFinish has stored it.
		String[] reply = new String[1];
		AsyncHttpTask.post(Config.USER_INFO, p, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				reply[0] = data;
			}
		}, false, false, true);
		waitFor(() -> reply[0] != null);
		// The reply carries the login-required message, so the server rejects the session that
		// logout ended.
		assertTrue(reply[0].contains("请先登录"));
	}
}
