/*
 * Tests how experience entries are laid out into per-kind containers, sorted by kind, and how
 * photo decoding is scaled down.
 */
package com.e706.tthjk.logic.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.data.entity.UserExperEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;
import com.framework.util.BitmapUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UserJianLiHelperTest extends AppTestCase {

	private static UserExperEntity exper(int type, String id) {
		// Gson fills the id and type fields straight from JSON, so no setters are needed.
		return new Gson().fromJson("{\"id\":\"" + id + "\",\"type\":" + type + "}", UserExperEntity.class);
	}

	@Test
	public void rowsGoToTheirKindAndDeleteReportsTheEntry() {
		Context c = RuntimeEnvironment.getApplication();
		LinearLayout[] ll = { new LinearLayout(c), new LinearLayout(c), new LinearLayout(c), new LinearLayout(c) };
		List<UserExperEntity> list = Arrays.asList(exper(1, "a"), exper(2, "b"), exper(3, "c"), exper(4, "d"), exper(5, "e"));
		Object[] clicked = new Object[1];
		UserJianLiHelper.getInstance().initExper(c, list, ll[0], ll[1], ll[2], ll[3], (id, o) -> clicked[0] = o);
		// Five entries but only four rows: each layout gets exactly one, so one entry adds nothing
		// here.
		for (LinearLayout l : ll)
			assertEquals(1, l.getChildCount());
		ll[2].getChildAt(0).findViewById(R.id.iv_delete).performClick();
		// The listener receives the very entry object from the list.
		assertSame(list.get(2), clicked[0]);

		// 有服务中订单时不显示删除
		OrderIngFragment.hasOrder = true;
		try {
			UserJianLiHelper.getInstance().initAward(c, exper(4, "f"), ll[3], null);
			// initAward appends to ll[3], so the new row is child 1 after the earlier one.
			assertEquals(View.GONE, ll[3].getChildAt(1).findViewById(R.id.iv_delete).getVisibility());
		} finally {
			// hasOrder is static; restoring it in finally keeps later tests unaffected even when
			// the assertion fails.
			OrderIngFragment.hasOrder = false;
		}
	}

	@Test
	public void comparatorGroupsByKindKeepingServerOrder() {
		List<UserExperEntity> list = new ArrayList<>(Arrays.asList(exper(3, "w1"), exper(1, "e1"), exper(3, "w2"), exper(4, "a1"), exper(2, "p1")));
		Collections.sort(list, new UserExperComparator());
		StringBuilder ids = new StringBuilder();
		for (UserExperEntity e : list)
			ids.append(e.getId()).append(' ');
		// Types 3,1,3,4,2 sort to 1,2,3,3,4; w1 stays ahead of w2 because Collections.sort is
		// stable for equal kinds.
		assertEquals("e1 p1 w1 w2 a1 ", ids.toString());
	}

	@Test
	public void sampleSizeKeepsDecodedPhotosSmall() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.outWidth = 4000;
		opts.outHeight = 3000;
		// 4000x3000 is 12,000,000 pixels: sample 2 leaves 3,000,000, still over 1,638,400, so it
		// stops at 4 with 750,000. 800x600 is already under the limit.
		assertEquals(4, BitmapUtil.computeSampleSize(opts, -1));
		opts.outWidth = 800;
		opts.outHeight = 600;
		assertEquals(1, BitmapUtil.computeSampleSize(opts, -1));
	}
}
