/*
 * Checks the invitation screen for a logged-in user: its code, the first- and second-level counts,
 * the one name in each level's list, and sharing through the dialog's WeChat entry. firstName
 * opens a level's list screen from a row on the invite screen and reads its first row once the
 * list has loaded.
 */
package com.e706.tthjk.ui.activity.user.invite;

import static com.e706.tthjk.ui.activity.login.LoginAccountTest.next;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.text;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.waitToast;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.login;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.row;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.rows;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UserMyInviteActivityTest extends AppTestCase {

	private static String firstName(UserMyInviteActivity invite, int row) {
		invite.findViewById(row).performClick();
		UserMyInviteListActivity list = next(invite, UserMyInviteListActivity.class);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.rlv_common)).getRefreshableView();
		// The list fills asynchronously, so the read waits until exactly one row is present; each
		// level here is expected to hold a single invitee.
		waitFor(() -> rows(lv) == 1);
		return row(lv, 0, R.id.tv_name);
	}

	@Test
	public void invitationsShowCodeCountsBothListsAndShare() {
		login();
		UserMyInviteActivity invite = Robolectric.setupActivity(UserMyInviteActivity.class);
		assertEquals("100001", text(invite, R.id.tv_code));
		waitFor(() -> text(invite, R.id.tv_frist_num).equals("1人") && text(invite, R.id.tv_second_num).equals("1人"));
		assertEquals("陈刚", firstName(invite, R.id.rl_frist));
		assertEquals("刘洋", firstName(invite, R.id.rl_second));
		invite.findViewById(R.id.btn_invite).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat).performClick();
		waitToast("分享成功");
	}
}
