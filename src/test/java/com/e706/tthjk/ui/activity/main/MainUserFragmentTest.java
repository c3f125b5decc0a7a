/*
 * Checks the "me" tab of MainActivity after a real login: the head image, the screen each row
 * opens, and where the team row leads depending on the account's team and profile. openMe logs in
 * through LoginActivity, builds MainActivity from the started intent and keeps the tab's view in
 * mTab. opens and team then click inside that view and read the next activity started from mMain.
 */
package com.e706.tthjk.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.UserDetailEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.login.LoginActivity;
import com.e706.tthjk.ui.activity.user.client.UserCustomListActivity;
import com.e706.tthjk.ui.activity.user.cps.UserMyCpsActivity;
import com.e706.tthjk.ui.activity.user.expert.SearchExpertTeamActivity;
import com.e706.tthjk.ui.activity.user.expert.TeamDetailActivity;
import com.e706.tthjk.ui.activity.user.expert.TeamOrderActivity;
import com.e706.tthjk.ui.activity.user.info.UserInfoEditActivity;
import com.e706.tthjk.ui.activity.user.info.UserMyInfoActivity;
import com.e706.tthjk.ui.activity.user.invite.UserMyInviteActivity;
import com.e706.tthjk.ui.activity.user.jianli.UseJianLiActivity;
import com.e706.tthjk.ui.activity.user.modle.ModelListActivity;
import com.e706.tthjk.ui.activity.user.setting.UserSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainUserFragmentTest extends AppTestCase {
	private MainActivity mMain;
	private View mTab;

	/** 登录后在主页点“我的” tab */
	private void openMe(String phone, boolean leader) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		mMain = Robolectric.buildActivity(MainActivity.class, waitForStarted(login)).setup().get();
		if (leader) // 团长：抢单列表的回复缓存团队后再点“我的”
			waitFor(() -> "1".equals(AppDataCache.getInstance().getExpert()));
		mainTab(mMain, R.id.tv_user).performClick();
		for (Fragment f : mMain.getSupportFragmentManager().getFragments())
			if (f instanceof MainUserFragment)
				mTab = f.getView();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so rows can be clicked and checked one
	 * after another without older intents getting in the way.
	 */
	private String opens(int row) {
		mTab.findViewById(row).performClick();
		return shadowOf(mMain).getNextStartedActivity().getComponent().getClassName();
	}

	/** 个人资料加载后点“我的团队”，返回打开的页面 */
	private Intent team() {
		// A one-element array carries the intent out of the lambda, because the lambda cannot
		// assign to a local variable.
		Intent[] it = new Intent[1];
		// Each poll clicks the team row, confirms any showing tip dialog and takes the next
		// started intent. Polling stops once an intent exists. For the profile-edit screen it also
		// needs the user extra, because clicks before the profile loads start that screen without
		// it.
		waitFor(() -> {
			mTab.findViewById(R.id.rl_team).performClick();
			Dialog tip = ShadowDialog.getLatestDialog();
			if (tip != null && tip.isShowing())
				tip.findViewById(R.id.dialog_btn_sure).performClick();
			it[0] = shadowOf(mMain).getNextStartedActivity();
			return it[0] != null && (!it[0].getComponent().getClassName().equals(UserInfoEditActivity.class.getName()) || it[0].hasExtra("user"));
		});
		return it[0];
	}

	@Test
	public void meTabShowsHeadAndEachRowOpensItsScreen() {
		openMe("13800000001", true);
		assertNotNull(((ImageView) mTab.findViewById(R.id.iv_head)).getDrawable());
		assertEquals(View.VISIBLE, mTab.findViewById(R.id.rl_team_order).getVisibility());
		// screens and rows are parallel arrays, so rows[i] must open screens[i] and both change
		// together.
		Class<?>[] screens = {UserMyInfoActivity.class, UseJianLiActivity.class, TeamOrderActivity.class, ModelListActivity.class,
				UserCustomListActivity.class, UserMyCpsActivity.class, UserMyInviteActivity.class, UserSettingActivity.class};
		int[] rows = {R.id.rl_head, R.id.rl_jianli, R.id.rl_team_order, R.id.rl_modle, R.id.rl_custom_list, R.id.rl_cps, R.id.rl_invite, R.id.rl_setting};
		for (int i = 0; i < rows.length; i++)
			assertEquals(screens[i].getName(), opens(rows[i]));
		assertEquals(TeamDetailActivity.class.getName(), team().getComponent().getClassName());
	}

	@Test
	public void teamRowSearchesWithoutTeamAndAsksForProfileWithoutCity() {
		openMe("13800000002", false);
		assertEquals(View.GONE, mTab.findViewById(R.id.rl_team_order).getVisibility());
		assertEquals(SearchExpertTeamActivity.class.getName(), team().getComponent().getClassName());
		// The second user's city is blanked in sServer, and ACTION_UPDATE_SUCCESS is broadcast to
		// make the tab reload the profile. Until the reload lands, team() can still return the
		// search screen, hence the loop.
		sServer.list("users").get(1).getAsJsonObject().addProperty("city", "");
		mMain.sendBroadcast(new Intent(BroadCastAction.ACTION_UPDATE_SUCCESS));
		Intent edit = team();
		while (!edit.getComponent().getClassName().equals(UserInfoEditActivity.class.getName()))
			edit = team();
		// The edit screen receives the loaded UserDetailEntity in the user extra, and its true
		// name must be the second account's.
		assertEquals("李芳", ((UserDetailEntity) edit.getSerializableExtra("user")).getTrueName());
	}
}
