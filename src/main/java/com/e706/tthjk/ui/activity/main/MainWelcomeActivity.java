/*
 * Welcome pages built from a fixed list of images, one page each in array order. Only the last
 * image responds to taps, and a tap opens the login page.
 */
package com.e706.tthjk.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.login.LoginActivity;
import com.e706.tthjk.ui.adapter.main.ViewPageViewAdapter;
import com.framework.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 首次启动的欢迎页，最后一页点击进入登录
 * @file_name MainWelcomeActivity.java
 */
public class MainWelcomeActivity extends BaseFragmentActivity {
	private static final int[] IMAGES = { R.drawable.ic_welcome_1, R.drawable.ic_welcome_2,
			R.drawable.ic_welcome_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_welcome);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < IMAGES.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.item_viewpager_img, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_img);
			iv.setImageResource(IMAGES[i]);
			// 最后一页点击进入登录
			if (i == IMAGES.length - 1) {
				iv.setOnClickListener(this);
			}
			views.add(view);
		}
		ViewPager vp = (ViewPager) findViewById(R.id.vp_welcome);
		vp.setAdapter(new ViewPageViewAdapter(views));
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing here keeps the welcome pages off the back stack once login opens.
		finishAnimationActivity();
	}
}
