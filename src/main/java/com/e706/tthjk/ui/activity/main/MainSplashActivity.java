/*
 * Launch screen that sends the user to the welcome screen on the first run, and to login after a
 * short fade on later runs. The welcome flag in the app data cache is set just before leaving for
 * the welcome screen, so that branch is taken only while the flag is still unset.
 */
package com.e706.tthjk.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.login.LoginActivity;
import com.framework.base.BaseFragmentActivity;

/**
 * 
 * @description 启动页面
 * @file_name MainSplashActivity.java
 */
public class MainSplashActivity extends BaseFragmentActivity implements
		Animation.AnimationListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);  //初始化sharesdk

		// 全屏显示
		MainSplashActivity.this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_splash);
		if (AppDataCache.getInstance().getIsWelcome()) {
			startAnmi();
		} else {
			AppDataCache.getInstance().setIsWelcome(true);
			Intent it = new Intent(MainSplashActivity.this,
					MainWelcomeActivity.class);
			startAnimationActivity(it);
			finish();
		}

	}

	private void startAnmi() {
		ImageView iv = (ImageView) findViewById(R.id.iv_splash);
		// Fades the splash image from half to full opacity over 1000 ms. setFillAfter keeps it
		// fully opaque after the fade, and this activity, as listener, moves on when the fade
		// ends.
		AlphaAnimation anmi = new AlphaAnimation(0.5f, 1f);
		anmi.setFillAfter(true);
		anmi.setDuration(1000);
		anmi.setAnimationListener(this);
		iv.startAnimation(anmi);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Login starts with a plain startActivity, then this screen closes through the base
		// class's animated finish so it leaves the back stack.
		MainSplashActivity.this.startActivity(new Intent(MainSplashActivity.this, LoginActivity.class));
		finishAnimationActivity();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
