/*
 * Covers a customer's feedback history. Before each test, one feedback of every service type is
 * saved through the same requests the forms send. The history list must then show six rows, and
 * each row must open its matching read-only page. Other tests check that an unknown service type
 * leaves the name blank on a reused row view, and that an ended order shows its feedback without a
 * save button.
 */
package com.e706.tthjk.ui.activity.reback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.FeedBackEntity;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.reback.UserFeedBackAdapter;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户的反馈历史与只读查看
 */
public class UserMyFeedbackActivityTest extends RebackTestCase {

	@Before
	public void saveFeedbackOfEachKind() {
		// Later assertions read values posted here, such as the notice, the meaning and the
		// service address.
		HttpParamHelper h = HttpParamHelper.getInstance();
		post(Config.ADD_TRIAGE, h.getAddTriageRequestParm("11", "头痛", "良好", "已服药", "观察", "广东省-深圳市", "深圳市人民医院", "神经内科", "李医生"));
		post(Config.ADD_DIAG, h.getAddDiagRequestParm("12", "中山大学附属第一医院", "2024-03-07 09:00:00", "住院部", "胸闷", "复查"));
		post(Config.ADD_TREAT, h.getAddTreatRequestParm("13", "2024-03-07", "治愈", "良好", "复诊", "多休息"));
		post(Config.ADD_PHYSICAL, h.getAddPhysicalRequestParm("14", "血常规", "排查贫血"));
		post(Config.ADD_ASSIST, h.getAddAssistRequestParm("15", "深圳市人民医院", "2024-03-07 09:00:00", "门诊楼"));
		post(Config.ADD_ANALYSIS, h.getAddAnalyseRequestParm("16", "血糖", "偏高", "高", "15天", "控制饮食"));
	}

	// 服务类型 1..5 -> 查看页和其中显示的一项
	private static final Object[][] VIEWS = {
			{UserRebackFenZhenActivity.class, R.id.tv_keshe, "心内科"},
			{UserRebackPeiZhenActivity.class, R.id.tv_tell_to_doctor, "胸闷"},
			{UserRebackZhenHouActivity.class, R.id.tv_notice, "多休息"},
			{UserRebackFangAnActivity.class, R.id.tv_meaning, "排查贫血"},
			{UserRebackXieZhuActivity.class, R.id.tv_address, "服务地点：门诊楼"}};

	@Test
	public void historyOpensTheViewOfEachServiceType() {
		// 同一订单再次保存是修改，不新增记录
		post(Config.ADD_TRIAGE, HttpParamHelper.getInstance().getAddTriageRequestParm("11", "头痛", "良好", "已服药", "观察", "广东省-深圳市", "深圳市人民医院", "心内科", "李医生"));
		UserMyFeedbackActivity list = open(UserMyFeedbackActivity.class, "id", "101");
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.rlv_common)).getRefreshableView();
		waitFor(() -> rows(lv) == 6);
		for (int i = lv.getHeaderViewsCount(); i < lv.getHeaderViewsCount() + 6; i++) {
			// The type is read from the adapter item before the click, so the expected page
			// follows from the data rather than from the row position.
			int type = ((FeedBackEntity) lv.getAdapter().getItem(i)).getServiceType();
			lv.performItemClick(null, i, 0);
			Intent it = shadowOf(list).getNextStartedActivity();
			Activity view = start(it);
			// Type 6 has no entry in VIEWS. Its page is a list, checked by waiting for its single
			// row.
			if (type == 6) {
				assertEquals(UserRebackFenXiActivity.class.getName(), it.getComponent().getClassName());
				ListView rows = ((PullToRefreshListView) view.findViewById(R.id.rlv_common)).getRefreshableView();
				waitFor(() -> rows(rows) == 1);
				continue;
			}
			// Types 1 to 5 index VIEWS at type - 1, giving the class, the view id and the expected
			// text.
			Object[] v = VIEWS[type - 1];
			assertEquals(((Class<?>) v[0]).getName(), it.getComponent().getClassName());
			assertEquals(v[2], text(view, (Integer) v[1]));
			// For the after-care view, the send button must start a page that carries the order
			// number.
			if (type == 3) {
				view.findViewById(R.id.btn_send).performClick();
				assertEquals("TT20240013", shadowOf(view).getNextStartedActivity().getStringExtra("orderNo"));
			}
		}
	}

	@Test
	public void unknownServiceTypeShowsNoNameInARecycledRow() {
		List<FeedBackEntity> l = new ArrayList<>();
		for (String json : new String[] { "{serviceType:1,createDate:'2024-03-07 09:00:00'}", "{serviceType:0,createDate:'2024-03-08'}" })
			l.add(new Gson().fromJson(json, FeedBackEntity.class));
		UserFeedBackAdapter adapter = new UserFeedBackAdapter(RuntimeEnvironment.getApplication(), l);
		// Row 0 has type 1 and sets a name. Rendering row 1, with type 0, into that same view must
		// clear the name.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void endedOrderShowsFeedbackReadOnly() {
		// State see opens the form read-only, with the save button hidden.
		Reback4FenZhenActivity a = open(Reback4FenZhenActivity.class, "id", "11", "custId", "101", "state", "see");
		assertEquals(View.GONE, a.findViewById(R.id.btn_bottom).getVisibility());
		a.findViewById(R.id.et_reason_3).performClick();
		// Long text still opens in the edit page, which shows the saved text and no save button.
		RebackEditActivity e = start(shadowOf(a).getNextStartedActivityForResult().intent);
		assertEquals(View.VISIBLE, e.findViewById(R.id.et_content).getVisibility());
		assertEquals("已服药", text(e, R.id.et_content));
		assertEquals(View.GONE, e.findViewById(R.id.btn_save).getVisibility());
	}
}
