/*
 * Exercises the résumé hub and its editors against the server. After login the hub loads the
 * status, the basic info and one section per entry kind. Each editor is opened through next, and
 * its result is returned through back. status() reads the review state straight from the server to
 * confirm what a save did. The static flags OrderIngFragment.hasOrder and MainActivity.checkJianLi
 * are set per test and reset by the base class. The rules tests show that an order in service
 * blocks every change, and that empty required fields stop a save before any request.
 */
package com.e706.tthjk.ui.activity.user.jianli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.activity.ChatActivity;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UseJianLiActivityTest extends JianLiTestCase {

	private static LinearLayout ll(Activity a, int id) {
		return (LinearLayout) a.findViewById(id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Reads data.checkStatus from GET_STATE; the tests expect "2" while nothing was saved and "1"
	 * after a successful edit.
	 */
	private static String status() throws Exception {
		return post(Config.GET_STATE, "").getJSONObject("data").getString("checkStatus");
	}

	@Test
	public void hubShowsStatusResumeAndRowsByKindInDateOrder() throws Exception {
		login("13800000001");
		UseJianLiActivity hub = Robolectric.setupActivity(UseJianLiActivity.class);
		LinearLayout work = ll(hub, R.id.ll_work);
		// Waits for both sections and the status to load; the status length check keeps the
		// assertion below from reading an empty view.
		waitFor(() -> work.getChildCount() == 2 && ll(hub, R.id.ll_jianli).getChildCount() == 1
				&& ((TextView) hub.findViewById(R.id.tv_status)).length() > 0);
		assertEquals("审核通过", ((TextView) hub.findViewById(R.id.tv_status)).getText().toString());
		View resume = ll(hub, R.id.ll_jianli).getChildAt(0);
		assertEquals("张明", text(resume, R.id.tv_name));
		assertEquals("男", text(resume, R.id.tv_sex));
		assertEquals("北京大学医学部", text(ll(hub, R.id.ll_education).getChildAt(0), R.id.tv_school));
		assertEquals("北京朝阳医院", text(work.getChildAt(0), R.id.tv_company));
		// Work rows are asserted by index, so the hub's row order for this seeded account is part
		// of what is checked.
		assertEquals("北京协和医院", text(work.getChildAt(1), R.id.tv_company));
		assertEquals(0, ll(hub, R.id.ll_award).getChildCount());
	}

	@Test
	public void editedBasicInfoIsShownOnHubAndAwaitsReview() throws Exception {
		login("13800000001");
		MainActivity.checkJianLi = true;
		UseJianLiActivity hub = Robolectric.setupActivity(UseJianLiActivity.class);
		waitFor(() -> ll(hub, R.id.ll_jianli).getChildCount() == 1);
		hub.findViewById(R.id.tv_edit_info).performClick();
		UserEditResumeActivity edit = next(hub, UserEditResumeActivity.class);
		View form = edit.getWindow().getDecorView();
		assertEquals("张明", text(form, R.id.et_name));
		assertEquals("13800000001", text(form, R.id.et_phone));
		((EditText) edit.findViewById(R.id.et_name)).setText("张明远");
		edit.findViewById(R.id.tv_sex).performClick();
		// Sex is chosen from a popup window, not a dialog, so the list is taken from the
		// application's latest popup; position 1 gives the second option.
		ListView sexes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_common);
		sexes.performItemClick(null, 1, 1);
		assertEquals("女", text(form, R.id.tv_sex));
		edit.findViewById(R.id.btn_save).performClick();
		back(hub, edit);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> text(ll(hub, R.id.ll_jianli).getChildAt(0), R.id.tv_name).equals("张明远"));
		assertEquals("女", text(ll(hub, R.id.ll_jianli).getChildAt(0), R.id.tv_sex));
		// A successful save clears the résumé-check flag that was set at the start of the test.
		assertFalse(MainActivity.checkJianLi);
		assertEquals("1", status());
	}

	/** 从简历页打开编辑页，填表、选日期、保存，回到简历页等该栏出现一行 */
	private static void add(UseJianLiActivity hub, int button, Class<? extends Activity> cls, int section, Object... fields) {
		hub.findViewById(button).performClick();
		Activity edit = next(hub, cls);
		// fields alternate a view id and its text: (R.id.et_content, "优秀医师") fills one field, and
		// an odd count would index past the end.
		for (int i = 0; i < fields.length; i += 2)
			((EditText) edit.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		// Each editor has only some of these date views, so missing ones are skipped. The positive
		// button accepts the picker's preset date, and idling the main looper lets the screen
		// apply it before the next click.
		for (int id : new int[] { R.id.tv_start_date, R.id.tv_end_date, R.id.tv_date }) {
			if (edit.findViewById(id) != null) {
				edit.findViewById(id).performClick();
				((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		edit.findViewById(R.id.btn_save).performClick();
		back(hub, edit);
		// Waiting for exactly one row assumes the section was empty before, which holds for the
		// second seeded account used by addEachKindOfEntryThenDeleteOne.
		waitFor(() -> ll(hub, section).getChildCount() == 1);
	}

	@Test
	public void addEachKindOfEntryThenDeleteOne() throws Exception {
		login("13800000002");
		UseJianLiActivity hub = Robolectric.setupActivity(UseJianLiActivity.class);
		waitFor(() -> ((TextView) hub.findViewById(R.id.tv_status)).length() > 0);
		add(hub, R.id.tv_edit_work, UserEditWorkActivity.class, R.id.ll_work,
				R.id.et_company, "社区医院", R.id.et_room, "全科", R.id.et_job, "医师", R.id.et_skill, "慢病管理");
		add(hub, R.id.tv_edit_education, UserEditEducationActivity.class, R.id.ll_education,
				R.id.et_school, "复旦大学", R.id.et_major, "护理", R.id.et_skill, "本科");
		add(hub, R.id.tv_edit_practise, UserEditPractiseActivity.class, R.id.ll_practise,
				R.id.et_company, "华山医院", R.id.et_room, "内科", R.id.et_skill, "查房");
		add(hub, R.id.tv_edit_award, UserEditAwardActivity.class, R.id.ll_award, R.id.et_content, "优秀医师");
		assertEquals("社区医院", text(ll(hub, R.id.ll_work).getChildAt(0), R.id.tv_company));
		assertEquals("复旦大学", text(ll(hub, R.id.ll_education).getChildAt(0), R.id.tv_school));
		assertEquals("华山医院", text(ll(hub, R.id.ll_practise).getChildAt(0), R.id.tv_company));
		assertEquals("优秀医师", text(ll(hub, R.id.ll_award).getChildAt(0), R.id.tv_award));

		// Deletion goes through a confirm dialog, and the row only disappears after its sure
		// button is clicked.
		ll(hub, R.id.ll_award).getChildAt(0).findViewById(R.id.iv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		waitFor(() -> ll(hub, R.id.ll_award).getChildCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ll(hub, R.id.ll_work).getChildCount());
		// Adding entries also moves the status to "1", as the basic-info edit does.
		assertEquals("1", status());
	}

	@Test
	public void customerServiceOpensChat() {
		UseJianLiActivity hub = Robolectric.setupActivity(UseJianLiActivity.class);
		hub.findViewById(R.id.tv_client).performClick();
		Intent chat = waitForStarted(hub);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat opens with chatType 1 and a fixed service user id, with no login done first.
		assertEquals(1, chat.getIntExtra("chatType", 0));
		assertEquals("tthjkkefu", chat.getStringExtra("userId"));
	}

	// ---- 规则 ----

	@Test
	public void orderInServiceRefusesEdits() throws Exception {
		login("13800000001");
		// Set before the hub starts, so it applies when the rows are built and their delete icons
		// are hidden.
		OrderIngFragment.hasOrder = true;
		UseJianLiActivity hub = Robolectric.setupActivity(UseJianLiActivity.class);
		waitFor(() -> ll(hub, R.id.ll_work).getChildCount() == 2);
		assertEquals(View.GONE, ll(hub, R.id.ll_work).getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
		// The award editor is started directly, without the hub, and with the order flag set it
		// answers save with a toast.
		UserEditAwardActivity award = Robolectric.setupActivity(UserEditAwardActivity.class);
		((EditText) award.findViewById(R.id.et_content)).setText("论文");
		((TextView) award.findViewById(R.id.tv_date)).setText("2015-01-01");
		award.findViewById(R.id.btn_save).performClick();
		assertEquals("还存在服务中订单，暂无法修改简历内容", ShadowToast.getTextOfLatestToast());
		UserCardActivity card = Robolectric.setupActivity(UserCardActivity.class);
		card.findViewById(R.id.btn_send).performClick();
		// With the order flag set, the card screen's send button starts nothing.
		assertNull(shadowOf(card).getNextStartedActivity());
		assertFalse(award.isFinishing());
		// Nothing reached the server, so the status stays at the seeded "2".
		assertEquals("2", status());
	}

	@Test
	public void emptyRequiredFieldToastsAndSendsNothing() throws Exception {
		login("13800000001");
		UserEditWorkActivity work = Robolectric.setupActivity(UserEditWorkActivity.class);
		((EditText) work.findViewById(R.id.et_company)).setText("社区医院");
		work.findViewById(R.id.btn_save).performClick();
		// Only et_company is filled, so validation stops at the next required field and the toast
		// names it.
		assertEquals("请先输入科室", ShadowToast.getTextOfLatestToast());
		UserEditResumeActivity resume = Robolectric.setupActivity(UserEditResumeActivity.class);
		resume.findViewById(R.id.btn_save).performClick();
		assertEquals("请先输入姓名", ShadowToast.getTextOfLatestToast());
		assertEquals("2", status());
	}
}
