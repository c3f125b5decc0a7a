/*
 * Tests the template list reached from a follow-up form's notice field. The form opens
 * RebackEditActivity for a result, and its send button opens ModelListActivity. Each template is
 * added, edited or removed in ModleDetailActivity, whose result makes the list reload. Copying a
 * template fills the editor's content, and the editor's saved result fills the form's notice.
 */
package com.e706.tthjk.ui.activity.user.modle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.reback.Reback6ServiceActivity;
import com.e706.tthjk.ui.activity.reback.RebackEditActivity;
import com.e706.tthjk.ui.activity.reback.RebackTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ModelListActivityTest extends RebackTestCase {

	/** 在打开的模板详情页填写并点 button，结果交回列表，等列表重新加载后应有 count 行 */
	private static void detail(ModelListActivity list, String title, String content, int button, int count) {
		// Consumes the list's pending request, so each call must follow exactly one click that
		// opened a detail screen.
		ShadowActivity.IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
		ModleDetailActivity d = start(req.intent);
		// A null title or content leaves that field untouched, as in an edit that changes only the
		// content, or a remove.
		if (title != null)
			type(d, R.id.et_title, title);
		if (content != null)
			type(d, R.id.et_content, content);
		d.findViewById(button).performClick();
		waitFor(d::isFinishing);
		shadowOf(list).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		waitLoaded();
		// The count is read after the reload: one template plus an added one gives 2, and removing
		// one gives 1.
		assertEquals(count, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
	}

	private static String cell(ListView lv, int row, int id) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void templatesAreAddedEditedDeletedAndCopiedIntoTheField() {
		Reback6ServiceActivity form = open(Reback6ServiceActivity.class, "id", "13", "custId", "101");
		form.findViewById(R.id.et_notice).performClick();
		ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
		RebackEditActivity editor = start(req.intent);
		editor.findViewById(R.id.btn_send).performClick();
		// The list is not started for a result, so it is taken with getNextStartedActivity.
		ModelListActivity list = start(shadowOf(editor).getNextStartedActivity());
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertEquals(1, lv.getAdapter().getCount());

		list.findViewById(R.id.btn_send).performClick();
		detail(list, "拆线", "术后一周拆线", R.id.btn_copy, 2);
		lv.getAdapter().getView(1, null, lv).performClick();
		detail(list, null, "术后十天拆线", R.id.btn_send, 2);
		assertEquals("拆线", cell(lv, 1, R.id.tv_title));
		assertEquals("术后十天拆线", cell(lv, 1, R.id.tv_content));
		lv.getAdapter().getView(0, null, lv).performClick();
		detail(list, null, null, R.id.btn_remove, 1);

		// Row 0 was removed, so the remaining row is the edited template, and copying it puts its
		// edited content into the editor.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_copy).performClick();
		waitFor(() -> "术后十天拆线".equals(text(editor, R.id.et_content)));
		editor.findViewById(R.id.btn_save).performClick();
		shadowOf(form).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		assertEquals("术后十天拆线", text(form, R.id.et_notice));
	}
}
