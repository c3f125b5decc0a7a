/*
 * Collects free-text feedback, shows a live character count and posts the text to the server. A
 * TextWatcher updates the counter on each edit, and the header button calls feedback, which
 * refuses empty text and otherwise shows a loading dialog and sends the request. On success the
 * screen shows a toast and closes; on failure it shows the error reason and keeps the text for
 * another try.
 */
package com.e706.tthjk.ui.activity.user.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

public class UserFeedBackActivity extends BaseWorkerFragmentActivity
{
  private Button btn_send;
  private EditText et_feeback;
  private ImageView iv_back;
  private TextView tv_num;
  private TextView tv_title;

  protected void onCreate(Bundle savedInstanceState)
  {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_user_feedback);
	  setStatusBarTint(this);
	  initView();
  }

  private void initView()
  {
    this.iv_back = ((ImageView)findViewById(R.id.iv_back));
    this.tv_title = ((TextView)findViewById(R.id.tv_title));
    this.iv_back.setOnClickListener(this);
    this.tv_title.setText("意见反馈");
    this.btn_send = ((Button)findViewById(R.id.btn_send));
    this.btn_send.setText("提交");
    btn_send.setVisibility(View.VISIBLE);
    this.btn_send.setOnClickListener(this);
    this.et_feeback = ((EditText)findViewById(R.id.et_feeback));
    this.tv_num = ((TextView)findViewById(R.id.tv_num));
    // The counter starts at zero to match the empty field; 500 appears only as display text, and
    // feedback checks only for emptiness.
    tv_num.setText("0/500");
    et_feeback.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// show the current character count
			String content = et_feeback.getText().toString();
			// Reads the field rather than s; for example, after typing "abc" the label reads
			// 3/500. length counts UTF-16 units, so some emoji add 2.
			tv_num.setText(content.length() + "/500");
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	});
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
      feedback();
    }
  }
  
  private void feedback()
  {
	  String content = et_feeback.getText().toString();
	  // TextUtils.isEmpty rejects only null or zero length, so whitespace-only text passes and is
	  // sent.
	  if(TextUtils.isEmpty(content))
	  {
		  showToast("请先输入反馈内容");
	  }
	  else
	  {
		  // Created on the first submit and reused on later ones.
		  if (null == this.mLoadingDialog)
		      this.mLoadingDialog = new LoadingDialog(this);
		
		    this.mLoadingDialog.setMessage("请稍等...");
		    this.mLoadingDialog.show();
		    AsyncHttpTask.post(Config.USER_FEEDBACK, HttpParamHelper.getInstance().getFeedBackRequestParm(content),
		    				   new HttpHandler<String>("", String.class){
		  					   
							   @Override
							   public void onFinish(String data, HttpError error)
							   {
								   // Dismissed first so it closes whatever the outcome.
								   UserFeedBackActivity.this.mLoadingDialog.dismiss();
								   if (HttpErrorHelper.isRequestError(data, error))
							       {
									   UserFeedBackActivity.this.showToast(HttpErrorHelper.getRequestErrorReason(UserFeedBackActivity.this, data, error));
							       }
								   else
								   {
									   showToast("提交成功");
									   // Finishes without setResult, so a caller started for a
									   // result gets RESULT_CANCELED and no data.
									   finishAnimationActivity();
								   }	   
							   }
						   	   },
				             false, false, true);
	  }
  }
  
  
}
