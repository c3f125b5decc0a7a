/*
 * Password reset screen: the user asks for an SMS code for a phone number, then submits the phone,
 * the code and a new password. getCode needs only a non-empty phone. The confirm button runs
 * checkInPut first and calls resetPwd only when all three fields are filled. Both requests show
 * mLoadingDialog and dismiss it when they finish. A successful reset shows a toast and closes the
 * screen.
 */
package com.e706.tthjk.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * 忘记密码 登陆界面
 */
public class LoginForgetActivity extends BaseWorkerFragmentActivity {

    private ImageView iv_back;
    private EditText et_name, et_code, et_pwd;
    private TextView tv_title, tv_get_code;
    private Button btn_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget);
        setStatusBarTint(this);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_back.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);

        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        // Assigned here, before any click can reach getCode or resetPwd, both of which show it.
        mLoadingDialog = new LoadingDialog(this);

    }

    private void initData() {

        tv_title.setText("忘记密码");

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String no = et_name.getText().toString();
        // Only emptiness is checked; the number is sent as typed, untrimmed.
        if (TextUtils.isEmpty(no)) {
            showToast("请先输入手机号");
        } else {
            mLoadingDialog.setMessage("请稍等...");

            mLoadingDialog.show();
            AsyncHttpTask.post(Config.USER_FORGET_SMS, HttpParamHelper.getInstance().getSendCodeRequestParm(no), new HttpHandler<String>("", String.class) {
                @Override
                public void onFinish(String result, HttpError error) {
                    mLoadingDialog.dismiss();
                    Log.v("tag", "code:" + result);
                    // On success only a toast appears; nothing is filled into the code field here.
                    if (HttpErrorHelper.isRequestError(result, error)) {
                        showToast(HttpErrorHelper.getRequestErrorReason(LoginForgetActivity.this, result, error));
                    } else {
                        showToast("验证码已发送");

                    }
                }
            }, false, false, true);
        }
    }


    private void resetPwd() {
        String phone = et_name.getText().toString();
        // Only the code is trimmed; the phone and password are sent exactly as typed.
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString();
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.USER_RESET_PWD, HttpParamHelper.getInstance().getUpdatePswRequestParm(phone, pwd, code), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String result, HttpError error) {
                mLoadingDialog.dismiss();

                if (HttpErrorHelper.isRequestError(result, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(LoginForgetActivity.this, result, error));
                } else {
                    showToast("重置成功，请用新密码登录");
                    // Closes this screen after the toast, so the user goes back to the screen that
                    // opened it.
                    finishAnimationActivity();
                }
            }
        }, false, false, true);
    }

    /**
     * 检查输入
     *
     * @return
     */
    private boolean checkInPut() {
        // Checks the raw text, so a code of only spaces passes here and is sent empty after
        // resetPwd trims it.
        String phone = et_name.getText().toString();
        String code = et_code.getText().toString();
        String pwd = et_pwd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请先输入手机号");
            return false;
        } else if (TextUtils.isEmpty(code)) {
            showToast("请先输入验证码");
            return false;
        } else {
            if (TextUtils.isEmpty(pwd)) {
                showToast("请先输入密码");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //获取验证码
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_sure:
                // resetPwd does no validation of its own, so it must stay behind this check.
                if (checkInPut()) {
                    resetPwd();
                }
                break;
            // Unlike LoginActivity, back here only closes this screen.
            case R.id.iv_back:
                finishAnimationActivity();
                break;

            default:
                break;

        }

    }


}
