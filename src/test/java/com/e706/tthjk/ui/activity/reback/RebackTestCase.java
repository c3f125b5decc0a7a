/*
 * Shared base for the feedback tests. It signs in before each test with a real HTTP request and
 * caches the session id. It also provides steps that open an activity and wait for its loading
 * dialog to close, fill long text through RebackEditActivity, and walk nested choice lists while
 * returning each level's result to the level above. No result is delivered automatically: every
 * helper reads the started request from the shadow activity and calls receiveResult itself, so a
 * caller whose request is never replayed stays unchanged.
 */
package com.e706.tthjk.ui.activity.reback;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * 反馈页测试的公共步骤：登录、打开页面、经编辑页填写、逐级选择列表
 */
public abstract class RebackTestCase extends AppTestCase {

	@Before
	public void login() throws Exception {
		String reply = post(Config.USER_LOGIN, HttpParamHelper.getInstance().getRegisterRequestParm("13800000001", "123456", "", "", "", ""));
		// Storing the session id from the reply in the cache signs in every later request of the
		// test.
		AppDataCache.getInstance().setSessionId(new JSONObject(reply).getString("sessionid"));
	}

	protected static String post(String url, Hashtable<String, Object> params) {
		// The one-element array lets the anonymous handler hand back data from its callback; the
		// wait below ends only once that data is non-null.
		String[] reply = new String[1];
		AsyncHttpTask.post(url, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				reply[0] = data;
			}
		}, false, false, true);
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** 按类和成对的 extras 打开页面 */
	protected static <T extends Activity> T open(Class<T> cls, String... extras) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras come in name-value pairs. An odd count throws ArrayIndexOutOfBoundsException when
		// the last name has no value.
		for (int i = 0; i < extras.length; i += 2)
			it.putExtra(extras[i], extras[i + 1]);
		return start(it);
	}

	/** 打开 Intent 指向的页面，等它的请求结束 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent it) {
		try {
			// The class is taken by name from the intent's component, so one helper serves any
			// page. The cast is unchecked, so a wrong T only fails where the caller uses the
			// result.
			T a = Robolectric.buildActivity((Class<T>) Class.forName(it.getComponent().getClassName()), it).setup().get();
			waitLoaded();
			return a;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** 等加载对话框关闭（请求结束） */
	protected static void waitLoaded() {
		// Satisfied once no shown LoadingDialog is still showing; a page that never showed one
		// passes at once.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
	}

	/** 点击长文本框，在编辑页写入 text 并保存，结果交回原页面 */
	protected static void edit(Activity a, int id, String text) {
		a.findViewById(id).performClick();
		// The clicked field starts RebackEditActivity for a result, and the same request intent is
		// used to build the edit page.
		Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
		RebackEditActivity e = Robolectric.buildActivity(RebackEditActivity.class, req).setup().get();
		((EditText) e.findViewById(R.id.et_content)).setText(text);
		e.findViewById(R.id.btn_save).performClick();
		// Hands the edit page's result back, as Android would when the page finishes.
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, shadowOf(e).getResultIntent());
	}

	/** 在列表页依次点选 positions，逐级返回最终结果 */
	protected static Intent choose(Intent it, int... positions) {
		// With positions 0,0,0, item 0 of the first list starts the next list, which the recursive
		// call fills with 0,0, and so on. A list that finishes on its click is the last level, and
		// its result intent travels back up.
		Activity a = start(it);
		((ListView) a.findViewById(R.id.lv_common)).performItemClick(null, positions[0], 0);
		// A page still running after the click has opened another level. If positions runs out
		// first, the next call reads positions[0] of an empty array and throws.
		if (!a.isFinishing()) {
			ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
			shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, choose(next.intent, Arrays.copyOfRange(positions, 1, positions.length)));
		}
		return shadowOf(a).getResultIntent();
	}

	/** 点击 id 打开的选择页中选第 positions 项，结果交回 a */
	protected static void pick(Activity a, int id, int... positions) {
		a.findViewById(id).performClick();
		ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		// The assignment inside the condition keeps the started request once the click has
		// produced one.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		shadowOf(a).receiveResult(next[0].intent, Activity.RESULT_OK, choose(next[0].intent, positions));
	}

	/** 登录后 MainActivity 写入省市区表 */
	protected static void fillRegions() {
		// Storage is marked mounted and the copy flag is cleared, so the wait below only ends when
		// MainActivity sets the flag again.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppDataCache.getInstance().setIsAddressDbCopySuccess(false);
		Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> AppDataCache.getInstance().getIsAddressDbCopySuccess());
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Reset so that a later waitToast with the same text cannot match this toast.
		ShadowToast.reset();
	}

	protected static int rows(ListView lv) {
		// With no adapter the count is zero; otherwise header and footer views are subtracted from
		// the adapter count.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}
}
