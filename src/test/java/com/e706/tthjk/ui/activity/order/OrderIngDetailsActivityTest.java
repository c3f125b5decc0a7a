/*
 * Follows one ongoing order from the order list into OrderIngDetailsActivity and uses every action
 * there: the dial buttons, the group chat, the feedback round trip through Reback2HelpActivity,
 * and the customer service, assist and transfer items in the "more" popup. Each screen is built
 * from the intent the previous one started, and the feedback result is delivered by hand with
 * receiveResult.
 */
package com.e706.tthjk.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.DoctorTestCase;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.activity.ChatActivity;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.activity.reback.Reback2HelpActivity;
import com.e706.tthjk.ui.activity.user.expert.DoctorMemberListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 订单详情：订单、网点、医生三部分；反馈、聊天、更多（客服、协助、转移）、拨号
 */
public class OrderIngDetailsActivityTest extends DoctorTestCase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点“更多”弹窗里的按钮 */
	private static void more(OrderIngDetailsActivity d, int id) {
		// The popup is looked up as the application's latest popup window, so it is opened right
		// before its button is found.
		d.findViewById(R.id.btn_more).performClick();
		shadowOf(d.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void detailShowsOrderPlaceAndDoctorsAndRunsItsActions() {
		login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OrderIngFragment ing = fragment(main, OrderIngFragment.class);
		ListView lv = list(ing);
		// Waiting for the cached team id as well as the nine rows ensures both replies have
		// arrived before the detail screen opens.
		waitFor(() -> rows(lv) == 9 && "1".equals(AppDataCache.getInstance().getTeamId()));
		// The position passed to onItemClick includes the header views, matching what a real tap
		// would pass.
		ing.onItemClick(lv, null, rowOf(lv, "3") + lv.getHeaderViewsCount(), 0);
		OrderIngDetailsActivity d = Robolectric.buildActivity(OrderIngDetailsActivity.class, waitForStarted(main)).setup().get();
		// The place and the expert doctors load separately after setup, so both are polled for
		// before any field is asserted.
		waitFor(() -> text(d, R.id.tv_place).length() > 0 && text(d, R.id.tv_expert_doctor).contains("张明"));
		assertEquals("检查协助", text(d, R.id.tv_name));
		assertEquals("指定就检医院：省人民医院", text(d, R.id.tv_arrive_hospital));
		assertEquals("广州市天河区天河路100号", text(d, R.id.tv_place));
		assertEquals("服务医生：张明", text(d, R.id.tv_service_doctor));
		assertEquals("未反馈", text(d, R.id.tv_feedback));

		d.findViewById(R.id.btn_call).performClick();
		assertEquals("tel:02088880000", shadowOf(d).getNextStartedActivity().getDataString());
		d.findViewById(R.id.btn_call_contact_phone).performClick();
		assertEquals("tel:13900000201", shadowOf(d).getNextStartedActivity().getDataString());
		Intent[] chat = new Intent[1];
		waitFor(() -> { // 群号到达前点击只提示“获取不到群id”
			d.findViewById(R.id.btn_service).performClick();
			return (chat[0] = shadowOf(d).getNextStartedActivity()) != null;
		});
		assertEquals("g1", chat[0].getStringExtra("groupId"));

		// 反馈：在反馈页保存后回到详情显示已反馈
		d.findViewById(R.id.btn_feed_back).performClick();
		// Feedback is started for a result with request code 1001, and the result is later
		// delivered against this same request intent.
		ShadowActivity.IntentForResult req = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(1001, req.requestCode);
		Reback2HelpActivity help = Robolectric.buildActivity(Reback2HelpActivity.class, req.intent).setup().get();
		((EditText) help.findViewById(R.id.et_address)).setText("门诊楼");
		// Both pickers are confirmed with their preset values. Idling the looper lets the chosen
		// values reach the form before it is saved.
		help.findViewById(R.id.tv_date).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		help.findViewById(R.id.tv_time).performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		help.findViewById(R.id.btn_bottom).performClick();
		waitFor(() -> shadowOf(help).getResultIntent() != null);
		// The detail screen receives the feedback screen's result intent and then shows the order
		// as fed back.
		shadowOf(d).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(help).getResultIntent());
		assertEquals("已反馈", text(d, R.id.tv_feedback));

		more(d, R.id.btn_customer_service);
		Intent service = shadowOf(d).getNextStartedActivity();
		// Class name and userId are compared as one string, so either a wrong screen or a wrong
		// chat partner fails the same assertion. The assist check below joins its three extras the
		// same way.
		assertEquals(ChatActivity.class.getName() + "tthjkkefu", service.getComponent().getClassName() + service.getStringExtra("userId"));
		more(d, R.id.btn_assist);
		Intent assist = shadowOf(d).getNextStartedActivity();
		assertEquals(DoctorMemberListActivity.class.getName(), assist.getComponent().getClassName());
		assertEquals("assist3g1", assist.getStringExtra("state") + assist.getStringExtra("orderId") + assist.getStringExtra("groupId"));
		more(d, R.id.btn_transfer);
		waitFor(() -> "订单已申请转移，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
		// The repeat request is rejected at once, since its toast is asserted without polling.
		more(d, R.id.btn_transfer);
		assertEquals("已申请订单转移，不可重复申请！", ShadowToast.getTextOfLatestToast());
	}
}
