/*
 * Collects a phone number, SMS code, password and optional invitation code, then hands them to
 * LoginRegisterServerActivity, which sends the actual registration request. The same screen serves
 * plain sign-up and third-party binding. initData reads openId, img and loginType from the
 * launching Intent and uses openId only to pick the title. onClick forwards all three unchanged,
 * so the next screen chooses the request. getCode and getAgreement each show the shared loading
 * dialog and dismiss it in their HTTP callback on both success and failure. When the next screen
 * returns RESULT_OK, onActivityResult closes this one as well.
 */
package com.e706.tthjk.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.AgreementEntity;
import com.e706.tthjk.data.entity.RegisterEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.Hashtable;
import java.util.List;

/**
 * 注册
 */
public class LoginRegisterActivity extends BaseWorkerFragmentActivity {
    private ImageView iv_back;  //返回
    private TextView tv_title;   //title
    private EditText et_name;
    private EditText et_code;
    private EditText et_pwd;
    private TextView tv_notice;
    private Button btn_register;
    private EditText et_asking_code;
    private TextView tv_get_code;

    private LoadingDialog mLoadingDialog;

    private String openId;  //第三方id 区分是否第三方注册
    private String thirdImg;  //第三方头像
    private int loginType;   //第三方登录类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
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
        et_asking_code = (EditText) findViewById(R.id.et_asking_code);

        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_get_code.setOnClickListener(this);
        tv_notice.setOnClickListener(this);

        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);

        // Created once and reused by getCode and getAgreement, which set its message before each
        // show.
        mLoadingDialog = new LoadingDialog(this);
    }

    private void initData() {
        //判断是否第三方
        openId = getIntent().getStringExtra("openId");
        thirdImg = getIntent().getStringExtra("img");
        // Defaults to 1 when the launching Intent has no loginType extra; this screen only
        // forwards it and never reads it.
        loginType = getIntent().getIntExtra("loginType", 1);


        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, so either
        // gives the plain registration title.
        if (TextUtils.isEmpty(openId)) {
            tv_title.setText("注册");
        } else {
            tv_title.setText("绑定手机");
        }
        String str = "同意《天天好健康服务协议》";
        SpannableString spannableInfo = new SpannableString(str);
        // Colours from index 2 to the end, so the first two characters ("同意") keep the default
        // colour and the bracketed agreement name is highlighted; EXCLUSIVE_INCLUSIVE would also
        // colour text appended at the end.
        spannableInfo.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.common_main)), 2, str.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_notice.setText(spannableInfo);
    }

    //获取验证码
    private void getCode() {
        String account = et_name.getText().toString();
        // Only emptiness is checked; the untrimmed text is sent as the phone number for the SMS
        // request.
        if (TextUtils.isEmpty(account)) {
            showToast("请先输入手机号");
            return;
        }

        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.USER_SENDSMS, HttpParamHelper.getInstance().getSendCodeRequestParm(account),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String output, HttpError error) {
                        // Dismissed first, on both paths, so a failed request doesn't leave the
                        // dialog up.
                        mLoadingDialog.dismiss();
                        Log.v("tag", "user/sendCode:" + output);
                        // isRequestError gets both the raw output and the HttpError, and
                        // getRequestErrorReason turns the same pair into the toast text.
                        if (HttpErrorHelper.isRequestError(output, error)) {
                            String reason = HttpErrorHelper.getRequestErrorReason(LoginRegisterActivity.this, output, error);
                            showToast(reason);
                        } else {
                            showToast("验证码已发送");
                        }
                    }
                }, false, false, true);
    }


    /**
     * 判断输入框填写是否正确
     *
     * @return 如果输入正确返回true，否则返回false并在界面上提示
     */
    private boolean checkInPut() {
        String account = et_name.getText().toString();
        String code = et_code.getText().toString();
        String pwd = et_pwd.getText().toString();

        // Checked in the order phone, code, password, so only the first empty field is reported.
        // Whitespace counts as input because nothing is trimmed here, and the invitation code is
        // optional and never checked.
        if (TextUtils.isEmpty(account)) {
            showToast("请先输入手机号");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请先输入验证码");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请先输入密码");
        } else {
            return true;
        }
        return false;
    }

    private void getAgreement() {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // Posts with an empty parameter table; the reply is parsed as a list of agreements.
        AsyncHttpTask.post(Config.USER_AGREEMENT, new Hashtable<String, Object>(),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String output, HttpError error) {
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(output, error)) {
                            String reason = HttpErrorHelper.getRequestErrorReason(LoginRegisterActivity.this, output,
                                    error);
                            showToast(reason);
                        } else {
                            List<AgreementEntity> list = HttpParseHelper
                                    .getInstance().parserAgreeListResponse(output);
                            // Only the first agreement is shown; an empty list leaves the user on
                            // this screen with no message.
                            if (list.size() > 0) {
                                AgreementEntity data = list.get(0);
                                // Overrides the entity's top title before it is passed to
                                // LoginAgreementActivity.
                                data.setTop_title("服务协议");
                                Intent intent = new Intent(LoginRegisterActivity.this,
                                        LoginAgreementActivity.class);
                                intent.putExtra("data", data);
                                startAnimationActivity(intent);
                            }
                        }
                    }
                }, false, false, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. LoginRegisterServerActivity sets RESULT_OK after a
        // successful registration or third-party bind, so this screen closes with it.
        if (resultCode == RESULT_OK) {
            finishAnimationActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_register:
                // Only the code is trimmed; phone, password and invitation code are passed on as
                // typed.
                if (checkInPut()) {
                    String phone = et_name.getText().toString();
                    String code = et_code.getText().toString().trim();
                    String pass = et_pwd.getText().toString();
                    String askingCode = et_asking_code.getText().toString();

                    RegisterEntity data = new RegisterEntity();
                    data.setPhone(phone);
                    data.setCode(code);
                    data.setPwd(pass);
                    data.setInvitationCode(askingCode);

                    Intent intent = new Intent(this, LoginRegisterServerActivity.class);
                    intent.putExtra("data", data);
                    // The third-party values are forwarded unchanged, including a null openId, so
                    // LoginRegisterServerActivity decides between plain and third-party
                    // registration.
                    intent.putExtra("openId", openId);
                    intent.putExtra("img",thirdImg);
                    intent.putExtra("loginType",loginType);
                    // Started for a result so onActivityResult can close this screen once the next
                    // one reports success.
                    startAnimationActivityForResult(intent, 65);
                }
                break;
            case R.id.tv_notice:
                getAgreement();
                break;
        }
    }
}
