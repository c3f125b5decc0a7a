/*
 * Runs the province, city and district picker chain through the inherited fillRegions and choose
 * helpers, then reads the extras of the final result intent. The second test gives each screen an
 * empty reply from its child screen.
 */
package com.e706.tthjk.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.reback.RebackTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * 登录后写入省市区表；省→市→区选择返回名称和编号
 */
public class MainSelectProvActivityTest extends RebackTestCase {

	@Before
	public void regions() {
		fillRegions();
	}

	@Test
	public void pickerReturnsChosenNamesAndCodes() {
		// The indices 0, 0, 1 pick the first province, its first city and its second district. The
		// address extra joins the three names, each followed by two spaces.
		Intent r = choose(new Intent(RuntimeEnvironment.getApplication(), MainSelectProvActivity.class), 0, 0, 1);
		assertEquals("广东省", r.getStringExtra("provname"));
		assertEquals("深圳市", r.getStringExtra("cityname"));
		assertEquals("福田区", r.getStringExtra("areaname"));
		assertEquals("1/100/10001", r.getStringExtra("provcode") + "/" + r.getStringExtra("citycode") + "/" + r.getStringExtra("areacode"));
		assertEquals("广东省  深圳市  福田区  ", r.getStringExtra("address"));
	}

	@Test
	public void emptyCodeFromTheNextScreenReturnsNoChoice() {
		for (Class<? extends Activity> cls : Arrays.asList(MainSelectCityActivity.class, MainSelectProvActivity.class)) {
			Activity a = Robolectric.buildActivity(cls, new Intent().putExtra("code", "1")).setup().get();
			((ListView) a.findViewById(R.id.lv_common)).performItemClick(null, 0, 0);
			// An OK result whose intent has no code extras must make both the city screen and the
			// province screen finish as RESULT_CANCELED rather than pass on a partial choice.
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		}
	}
}
