/*
 * Tests the commission screens: the balance and ledger list, the rules page, and withdrawal by two
 * routes. One UserMyCpsActivity stays open across both withdrawals, so its balance text is the
 * state each step checks. It starts at 300.00, drops to 200.00 after withdrawing 100, then to
 * 150.00 after withdrawing 50. Validation of the withdrawal form is tested on its own with the
 * balance passed as an extra.
 */
package com.e706.tthjk.ui.activity.user.cps;

import static com.e706.tthjk.ui.activity.login.LoginAccountTest.next;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.text;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.type;
import static com.e706.tthjk.ui.activity.login.LoginAccountTest.waitToast;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.login;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.row;
import static com.e706.tthjk.ui.activity.user.client.UserClientRecordTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserMyCpsActivityTest extends AppTestCase {

	@Test
	public void commissionLedgerAndWithdrawalsByAlipayAndBank() {
		login();
		UserMyCpsActivity cps = Robolectric.setupActivity(UserMyCpsActivity.class);
		ListView lv = ((PullToRefreshListView) cps.findViewById(R.id.rlv_common)).getRefreshableView();
		// The balance and the two ledger rows arrive separately, so both are waited for together.
		waitFor(() -> text(cps, R.id.tv_cps).equals("￥300.00") && rows(lv) == 2);
		assertEquals("邀请陈刚注册+200.00", row(lv, 0, R.id.tv_title) + row(lv, 0, R.id.tv_money));
		cps.findViewById(R.id.tv_earn_cps).performClick();
		// Only the numbering prefix of the rules text is checked.
		UserEarnCpsActivity earn = next(cps, UserEarnCpsActivity.class);
		assertTrue(text(earn, R.id.tv_rule).startsWith("1、"));

		cps.findViewById(R.id.btn_send).performClick();
		UserDepositActivity alipay = next(cps, UserDepositActivity.class);
		assertEquals("￥300.00", text(alipay, R.id.tv_cps));
		type(alipay, R.id.et_deposit_num, "100");
		type(alipay, R.id.et_alipay, "zhangming@example.com");
		type(alipay, R.id.et_alipay_name, "张明");
		// rl_deposit submits the form. Success shows a toast and finishes the page, and the main
		// screen then refreshes to 200.00.
		alipay.findViewById(R.id.rl_deposit).performClick();
		waitToast("申请成功");
		assertTrue(alipay.isFinishing());
		waitFor(() -> text(cps, R.id.tv_cps).equals("￥200.00"));

		// Toasts are cleared so the second identical success text cannot be matched by the first
		// toast.
		ShadowToast.reset();
		cps.findViewById(R.id.btn_send).performClick();
		UserDepositActivity dep = next(cps, UserDepositActivity.class);
		// rl_deposit_down switches to the bank card form. It must show the balance carried over
		// from the deposit page.
		dep.findViewById(R.id.rl_deposit_down).performClick();
		UserDepositDownActivity bank = next(dep, UserDepositDownActivity.class);
		assertEquals("￥200.00", text(bank, R.id.tv_cps));
		type(bank, R.id.et_deposit_num, "50");
		type(bank, R.id.et_card_num, "6222000011112222");
		type(bank, R.id.et_card_bank, "工商银行");
		type(bank, R.id.et_real_name, "张明");
		bank.findViewById(R.id.btn_bottom).performClick();
		waitToast("申请成功");
		// Robolectric does not pass results between separately built activities, so the bank
		// page's result code is handed to the deposit page here. The deposit page then finishes.
		shadowOf(dep).receiveResult(bank.getIntent(), shadowOf(bank).getResultCode(), null);
		assertTrue(dep.isFinishing());
		waitFor(() -> text(cps, R.id.tv_cps).equals("￥150.00"));
	}

	@Test
	public void withdrawalNeedsEveryFieldAndNoMoreThanTheBalance() {
		login();
		// The balance arrives as a string extra, and the amount is compared against it.
		UserDepositActivity dep = Robolectric.buildActivity(UserDepositActivity.class,
				new Intent().putExtra("balance", "300.00")).setup().get();
		View send = dep.findViewById(R.id.rl_deposit);
		// Each click shows only the first failing check, in this order: amount, account, name,
		// then the balance limit. 300.01 passes the empty checks and fails only the last one,
		// against 300.00.
		send.performClick();
		waitToast("请先输入提现金额");
		type(dep, R.id.et_deposit_num, "300.01");
		send.performClick();
		waitToast("请先输入支付宝帐号");
		type(dep, R.id.et_alipay, "zhangming@example.com");
		send.performClick();
		waitToast("请先输入支付宝姓名");
		type(dep, R.id.et_alipay_name, "张明");
		send.performClick();
		waitToast("提现金额不能大于余额");
		// A rejected amount leaves the page open.
		assertFalse(dep.isFinishing());
	}
}
