/*
 * Displays a help entry whose title and body come from the starting Intent, and lets the user
 * share it. When an "id" extra is present, a link to that entry is built for the share calls;
 * otherwise the link stays empty. Sharing goes through ShareDialog and ShareHelper, and the
 * activity itself receives the share outcome and shows it as a toast.
 */
package com.e706.tthjk.ui.activity.user.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.e706.tthjk.logic.business.ShareHelper;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.ShareDialog;
import com.framework.base.BaseWorkerFragmentActivity;

import java.util.HashMap;

public class UserHelpActivity extends BaseWorkerFragmentActivity implements PlatformActionListener
{
  private Button btn_share;
  private ImageView iv_back;
  private TextView tv_intro;
  private TextView tv_title;
  /**
   * Stays empty unless initView finds an "id" extra; share passes whatever value it holds at click
   * time.
   */
  private String url = "";

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_help);
    setStatusBarTint(this);
    initView();
  }

  private void initView()
  {
    this.iv_back = ((ImageView)findViewById(R.id.iv_back));
    this.tv_title = ((TextView)findViewById(R.id.tv_title));
    this.iv_back.setOnClickListener(this);
    this.tv_intro = ((TextView)findViewById(R.id.tv_intro));
    // Title and body are shown exactly as passed in; nothing is fetched from the server here.
    tv_title.setText(getIntent().getStringExtra("title"));
    tv_intro.setText(getIntent().getStringExtra("content"));
    this.btn_share = ((Button)findViewById(R.id.btn_send));
    this.btn_share.setText("分享");
    btn_share.setVisibility(View.VISIBLE);
    this.btn_share.setOnClickListener(this);
    if(!TextUtils.isEmpty(getIntent().getStringExtra("id")))
    {
    	// The id is appended as given, without URL encoding; for example, id 12 gives a link
    	// ending in ?id=12.
    	url = "http://portal.example/base/m/help?id=" + getIntent().getStringExtra("id");
    }
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
    default:
      break;
    case R.id.iv_back:
    	finishAnimationActivity();
      break;
    case R.id.btn_send:
    	share();    	
    }
  }
  
  private void share()
  {
	  final String title = getString(R.string.app_name);
	  ShareDialog shareDialog = new ShareDialog(UserHelpActivity.this, new IAdapterClickListener() {
		
		@Override
		public void adapterClick(int id, int position) {
			// Only these four items act; the description is the fixed section label and the image
			// argument is empty.
			switch (id) {
			case R.id.tv_wechat:
				ShareHelper.getInstance(UserHelpActivity.this).shareToWechat(title, "帮助中心", "", url, UserHelpActivity.this);
				break;
			case R.id.tv_wechat_friend:
				ShareHelper.getInstance(UserHelpActivity.this).shareToWechatMoment(title, "帮助中心", "", url, UserHelpActivity.this);
				break;
			case R.id.tv_qq:
				ShareHelper.getInstance(UserHelpActivity.this).shareToQQ(title, "帮助中心", "", url, UserHelpActivity.this);
				break;
			case R.id.tv_qqzone:
				ShareHelper.getInstance(UserHelpActivity.this).shareToQZone(title, "帮助中心", "", url, UserHelpActivity.this);
				break;					
			}
		}
	});
	shareDialog.show();
  }
/**
 * Share outcome reported by the share library; its arguments are ignored.
 */
@Override
public void onCancel(Platform arg0, int arg1) {
	showToast("分享取消");
}
@Override
public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
	showToast("分享成功");
}
@Override
public void onError(Platform arg0, int arg1, Throwable arg2) {
	showToast("分享失败");
}
  
}
