/*
 * Covers the abnormal-item list of the analysis feedback. Creating an item with the send button
 * and editing one by tapping its row both open Reback3AnalyseActivity for a result. Afterwards the
 * list must show a single row with the new values.
 */
package com.e706.tthjk.ui.activity.reback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.order.UserRebackFenXiListActivity;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

public class Reback3AnalyseActivityTest extends RebackTestCase {

	/** 从列表打开分析页（新建或点行），填写保存后结果交回列表 */
	private static Reback3AnalyseActivity saveFrom(Activity list, Runnable opener, Consumer<Activity> fill) {
		// The opener must start the analysis page for a result. The recorded request is then
		// replayed to the list with the page's result intent, so the list behaves as if the page
		// had returned.
		opener.run();
		ShadowActivity.IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
		Reback3AnalyseActivity a = start(req.intent);
		fill.accept(a);
		a.findViewById(R.id.btn_bottom).performClick();
		waitToast("保存成功");
		shadowOf(list).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		return a;
	}

	private static String cell(ListView lv, int id) {
		// Reads the first data row by skipping the header views and rendering a fresh view from
		// the adapter.
		return ((TextView) lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void analysisItemsAreAddedToTheListAndEdited() {
		UserRebackFenXiListActivity list = open(UserRebackFenXiListActivity.class, "id", "16", "custId", "101");
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.rlv_common)).getRefreshableView();
		saveFrom(list, () -> list.findViewById(R.id.btn_send).performClick(), a -> {
			type(a, R.id.et_item, "血糖");
			edit(a, R.id.et_result, "空腹血糖偏高");
			a.findViewById(R.id.rb_high).performClick();
			edit(a, R.id.et_advice, "控制饮食");
		});
		// After the high level is chosen, the row shows 高 and a 15-day period, and neither value
		// was typed in.
		waitFor(() -> rows(lv) == 1);
		assertEquals("高", cell(lv, R.id.tv_guanzhu));
		assertEquals("15天", cell(lv, R.id.tv_time));

		Reback3AnalyseActivity edit = saveFrom(list, () -> lv.performItemClick(null, lv.getHeaderViewsCount(), 0),
				a -> edit(a, R.id.et_advice, "低盐饮食"));
		// A page opened from a row is in edit mode, as its title shows.
		assertEquals("编辑异常项目", text(edit, R.id.tv_title));
		waitFor(() -> "低盐饮食".equals(cell(lv, R.id.tv_advice)));
		// Editing must replace the existing row rather than add a second one.
		assertEquals(1, rows(lv));
		assertEquals("血糖", cell(lv, R.id.tv_item));
	}
}
