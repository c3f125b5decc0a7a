/*
 * Base for tests run as a seeded doctor account. login types credentials on the login page and
 * waits only until it starts its next page; fragment polls until a fragment of a given class has a
 * view; list, rowOf, item and row read a page's list through its adapter with header rows skipped.
 */
package com.e706.tthjk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.login.LoginActivity;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * 医生登录后的测试：经登录页登录，取主页的 tab，取列表某行里的控件
 */
public abstract class DoctorTestCase extends AppTestCase {

	@Before
	public void resetFlags() {
		// JUnit runs AppTestCase's @Before first; these static flags are then cleared so one
		// test's state cannot leak into the next.
		MainActivity.checkJianLi = false;
		OrderIngFragment.hasOrder = false;
	}

	/** 种子医生的密码都是 123456；先清掉上一位医生保存的账号，免得登录页自动登录 */
	protected static void login(String phone) {
		AppDataCache.getInstance().clearLoginData();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitForStarted(login);
	}

	/** 等 activity 里出现 cls 的 fragment */
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Fragment f : fragments(activity.getSupportFragmentManager()))
				if (cls.isInstance(f) && f.getView() != null)
					found[0] = f;
			// If several fragments match, the last one scanned is returned.
			return found[0] != null;
		});
		return cls.cast(found[0]);
	}

	/** 列表页 fragment 的列表 */
	protected static ListView list(Fragment f) {
		View v = f.getView().findViewById(R.id.lv_list);
		// Pages use either a plain lv_list or a pull-to-refresh wrapper, whose inner ListView is
		// returned.
		return v != null ? (ListView) v : ((PullToRefreshListView) f.getView().findViewById(R.id.rlv_common)).getRefreshableView();
	}

	/** 取 getId() 等于 id 的数据行 */
	protected static int rowOf(ListView list, String id) {
		for (int i = 0; i < rows(list); i++)
			try {
				// Compares with equals, so getId must return a String to match; any reflection
				// failure aborts the test.
				if (id.equals(item(list, i).getClass().getMethod("getId").invoke(item(list, i))))
					return i;
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		throw new AssertionError("no row " + id);
	}

	protected static Object item(ListView list, int row) {
		return list.getAdapter().getItem(row + list.getHeaderViewsCount());
	}

	/** 第 row 个数据行里的控件（由适配器现做一行） */
	protected static View row(ListView list, int row, int id) {
		// A null convertView makes the adapter build a fresh row, separate from any row on screen.
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id);
	}
}
