/*
 * Opens the help centre from the login screen without logging in and opens the first entry's
 * detail. It checks that the share dialog closes on cancel and that sharing through its QQ entry
 * reports success.
 */
package com.e706.tthjk.ui.activity.user.setting;

import static com.e706.tthjk.ui.activity.login.LoginAccountTest.next;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.text;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.ListView;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.login.LoginActivity;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UserHelpListActivityTest extends AppTestCase {

	@Test
	public void helpCentreFromLoginShowsEntryAndSharesIt() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_help).performClick();
		UserHelpListActivity list = next(login, UserHelpListActivity.class);
		assertEquals("帮助中心", text(list, R.id.tv_title));
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.rlv_common)).getRefreshableView();
		// The pull-to-refresh list also counts its header and footer views, so data has loaded
		// only when the count is larger than both together.
		waitFor(() -> lv.getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// The first data row sits at the position right after the headers.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		UserHelpActivity help = next(list, UserHelpActivity.class);
		assertEquals("如何抢单？", text(help, R.id.tv_title));
		assertEquals("在“抢单”页查看附近的订单，点击“抢单”即可接下订单。", text(help, R.id.tv_intro));

		help.findViewById(R.id.btn_send).performClick();
		// The dialog is kept so the test can check that it closed; a new one is fetched for the
		// second share.
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.tv_cancel).performClick();
		assertFalse(share.isShowing());
		help.findViewById(R.id.btn_send).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_qq).performClick();
		waitToast("分享成功");
	}
}
