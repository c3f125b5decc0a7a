/*
 * Edits one template in one of two modes, chosen by the "create" Intent extra. With "false" it
 * shows an existing template's title and content, and lets the user save the content, copy it to
 * the clipboard or remove the template, using the "id" extra. Otherwise it shows an empty editable
 * title, and the copy button becomes the save button. Save and remove each post to the server and,
 * on success, set RESULT_OK with an empty Intent before finishing, which is what makes the list
 * screen reload. After a failed request the screen stays open with the entered text.
 */
package com.e706.tthjk.ui.activity.user.modle;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.e706.tthjk.ui.widget.toast.ToastBlack;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

public class ModleDetailActivity extends BaseWorkerFragmentActivity
{
  private Button btn_copy;
  private Button btn_remove;
  private Button btn_send;
  private EditText et_content;
  private EditText et_title;
  private ImageView iv_back;
  /**
   * Obtained at the end of initView; the copy path checks it for null before use.
   */
  private ClipboardManager myClipboard;
  private TextView tv_modle_title;
  private TextView tv_title;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modle_detail);
    initView();
  }

  private void initView()
  {
    this.iv_back = ((ImageView)findViewById(R.id.iv_back));
    this.tv_title = ((TextView)findViewById(R.id.tv_title));
    this.tv_title.setText("我的模板");
    this.iv_back.setOnClickListener(this);
    this.btn_send = ((Button)findViewById(R.id.btn_send));
    this.btn_copy = ((Button)findViewById(R.id.btn_copy));
    this.btn_copy.setOnClickListener(this);
    this.btn_remove = ((Button)findViewById(R.id.btn_remove));
    this.btn_remove.setOnClickListener(this);
    this.tv_modle_title = ((TextView)findViewById(R.id.tv_modle_title));
    this.et_title = ((EditText)findViewById(R.id.et_title));
    this.et_content = ((EditText)findViewById(R.id.et_content));
    // The "create" extra is read here and again in onClick, and equals is called on it directly,
    // so the caller must always supply it.
    if (getIntent().getStringExtra("create").equals("false"))
    {
    	this.tv_modle_title.setText(getIntent().getStringExtra("title"));
    	this.et_content.setText(getIntent().getStringExtra("content"));
    	this.btn_send.setText("保存");
    	btn_send.setVisibility(View.VISIBLE);
    	// btn_send gets a click listener only in this branch, so in create mode its clicks never
    	// reach onClick.
    	this.btn_send.setOnClickListener(this);
    }
    else
    {
    	// new template: editable title, the copy button acts as save
    	tv_modle_title.setVisibility(View.GONE);
    	et_title.setVisibility(View.VISIBLE);
    	btn_copy.setText("保存");
    	btn_remove.setVisibility(View.GONE);
    }
    this.mLoadingDialog = new LoadingDialog(this);
    myClipboard = ((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE));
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
    	// Saving in edit mode needs the "id" extra, and a click with an empty or missing id does
    	// nothing. The title sent is the read-only displayed one, so only the content can change.
    	if (!TextUtils.isEmpty(getIntent().getStringExtra("id")))
    		saveModle(getIntent().getStringExtra("id"), tv_modle_title.getText().toString(), et_content.getText().toString());
      break;
    case R.id.btn_remove:
    	// Same id rule as save: without an id, no request is sent.
    	if (!TextUtils.isEmpty(getIntent().getStringExtra("id")))
    		removeModle(getIntent().getStringExtra("id"));
      break;
    case R.id.btn_copy:
    	// The mode is read again from the Intent on every click, so this button's meaning follows
    	// the mode chosen at start.
    	if (getIntent().getStringExtra("create").equals("false"))
    	{
    		// Empty content is refused with a toast, and a null clipboard service shows the same
    		// toast.
    		if ((myClipboard != null) && (!TextUtils.isEmpty(et_content.getText().toString())))
    		{
    			myClipboard.setText(et_content.getText().toString());
    			// Besides going to the clipboard, the content is broadcast with action
    			// ACTION_MODLE_COPY so other receivers can pick it up; the screen stays open.
    			Intent intent = new Intent(BroadCastAction.ACTION_MODLE_COPY);
    			intent.putExtra("content", et_content.getText().toString());
    			sendBroadcast(intent);
    			ToastBlack.showText(this, "复制成功", false);
    		}
    		else
    		{
    			ToastBlack.showText(this, "正文内容不能为空", false);
    		}
    	}
    	else
    	{
    		// An empty id goes to the save request as a new template; title and content are sent
    		// as typed, even if empty.
    		saveModle("", et_title.getText().toString(), et_content.getText().toString());
    	}
    }
  }
  
  private void removeModle(String id)
  {
	  mLoadingDialog.setMessage("请稍等...");
	  mLoadingDialog.show();
	  // The id is sent through the helper's single-id parameter builder.
	  AsyncHttpTask.post(Config.REMOVE_MODEL, HttpParamHelper.getInstance().getSIDRequestParm(id),
			  new HttpHandler<String>("", String.class) {

				@Override
				public void onFinish( String data, HttpError error)
				{
					mLoadingDialog.dismiss();
					Log.v("tag", "template/delete:" + data);
					if(!HttpErrorHelper.isRequestError(data, error))
					{
						// The empty Intent is needed because the list screen reloads only when the
						// result data is non-null.
						setResult(RESULT_OK, new Intent());
						finishAnimationActivity();
					}
				}
			  }, false, false, true);
  }
  
  private void saveModle(String id, String title, String content)
  {
	  mLoadingDialog.setMessage("请稍等...");
	  mLoadingDialog.show();
	  AsyncHttpTask.post(Config.SAVE_MODEL, HttpParamHelper.getInstance().saveModelRequestParm(id, title, content),
			  new HttpHandler<String>("", String.class) {

				@Override
				public void onFinish( String data, HttpError error)
				{
					// Dismissed before the error check, so the dialog closes on both outcomes.
					mLoadingDialog.dismiss();
					Log.v("tag", "template/save:" + data);
					if(!HttpErrorHelper.isRequestError(data, error))
					{
						setResult(RESULT_OK, new Intent());
						finishAnimationActivity();
					}
				}
			  }, false, false, true);
  }
  
}
