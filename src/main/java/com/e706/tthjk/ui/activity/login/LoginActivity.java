/*
 * Login screen that signs a user in with a phone and password, or through WeChat or QQ. Phone
 * login posts the typed credentials. On success it stores the parsed user and any session id in
 * AppDataCache and opens MainActivity. Third-party login first gets an open id from
 * ThirdLoginHelper. It then posts background message 65, which runs thirdCheck. thirdCheck either
 * stores the returned user and opens MainActivity or, on a request error, passes the open id,
 * avatar URL and loginType to LoginRegisterActivity. Saved credentials start a phone login as soon
 * as the screen is created.
 */
package com.e706.tthjk.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.app.TthjkApplication;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.logic.business.ThirdLoginHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.activity.user.setting.UserHelpListActivity;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseWorkerFragmentActivity {
    private ImageView iv_back;
    private EditText et_name, et_pwd;
    private TextView tv_name_hint, tv_pwd_hint, tv_register, tv_forget, tv_help;
    private Button btn_login;
    private ImageView iv_wechat, iv_qq, iv_weibo;

    private TextView tv_title;
    private LoadingDialog mLoadingDialog;
    private UserEntity userEntity;
    /**
     * 1 for WeChat and 2 for QQ; onClick sets it before thirdLogin, and thirdCheck and
     * toThirdRegister read it later.
     */
    private int loginType;

    /**
     * Set by onGetId before message 65 is sent; thirdCheck and toThirdRegister read it, so it must
     * be filled first.
     */
    private String openId = "";
    /**
     * Avatar URL from the third-party profile, passed on as the "img" extra when the user has to
     * register.
     */
    private String thirdImg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBarTint(this);
        // initView must run before initData, because initData writes into the text fields and may
        // call login, which shows mLoadingDialog.
        initView();
        initData();

    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_back.setOnClickListener(this);

        tv_name_hint = (TextView) findViewById(R.id.tv_name_hint);
        tv_pwd_hint = (TextView) findViewById(R.id.tv_pwd_hint);
        et_name = (EditText) findViewById(R.id.et_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        // One watcher serves both fields and re-reads both on every change.
        et_name.addTextChangedListener(textWatcher);
        et_pwd.addTextChangedListener(textWatcher);

        tv_register = (TextView) findViewById(R.id.tv_regirst);
        tv_register.setOnClickListener(this);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(this);
        tv_help = (TextView) findViewById(R.id.tv_help);
        tv_help.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        //默认不可点
        btn_login.setEnabled(false);

        iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        // The Weibo icon gets a listener, but onClick has no case for it, so a tap reaches default
        // and does nothing.
        iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
        iv_wechat.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_weibo.setOnClickListener(this);
        mLoadingDialog = new LoadingDialog(this);
    }


    private void initData() {

        tv_title.setText("登录");

        //如果存了账号和密码就自动登录
        String phone = AppDataCache.getInstance().getUserMobile();
        String pwd = AppDataCache.getInstance().getUserPwd();

        // Both values must be non-empty. The setText calls fire textWatcher, which hides the hints
        // and enables the button before login runs.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            et_name.setText(phone);
            et_pwd.setText(pwd);
            // Moves the cursor to the end of the restored number, for example position 11 for an
            // 11-digit phone.
            et_name.setSelection(phone.length());
            login();
        }
    }

    /**
     * 登陆
     */
    private void login() {
        // Reads the fields rather than the cache, so the button and auto-login both send what is
        // on screen.
        String phone = et_name.getText().toString();
        String pwd = et_pwd.getText().toString();
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // Parameters come from the register builder, given the phone, the password and four empty
        // strings.
        AsyncHttpTask.post(Config.USER_LOGIN, HttpParamHelper.getInstance().getRegisterRequestParm(phone, pwd, "", "", "", ""), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String result, HttpError error) {
                // Dismissed before the branch, so the dialog closes on both error and success.
                mLoadingDialog.dismiss();
                Log.v("tag", "user/login finished");
                if (HttpErrorHelper.isRequestError(result, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(LoginActivity.this, result, error));
                } else {
                    //登录成功 跳转主页面
                    userEntity = HttpParseHelper.getInstance().parserResultResponse(result, "userinfo", UserEntity.class);
                    // A null parse skips caching the user, but the session id is still read and
                    // MainActivity still opens.
                    if (userEntity != null) {
                        AppDataCache.getInstance().setLoginData(userEntity);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString gives an empty string when the key is absent, so the check
                        // leaves any stored session id in place.
                        String sessionid = jsonObject.optString("sessionid");
                        if (!TextUtils.isEmpty(sessionid)) {
                            AppDataCache.getInstance().setSessionId(sessionid);
                        }
                    } catch (Exception e) {
                        // A body that is not valid JSON is only logged; the navigation below still
                        // happens.
                        e.printStackTrace();
                    }
                    startAnimationActivity(new Intent(LoginActivity.this, MainActivity.class));

                }
            }
        }, false, false, true);
    }

    /**
     * 判断第三方是否注册
     */
    private void thirdCheck() {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // Sends loginType and the open id captured by onGetId.
        AsyncHttpTask.post(Config.USER_THIRD_LOGIN, HttpParamHelper.getInstance().getthirdLoginRequestParm(loginType, openId),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String result, HttpError error) {
                        mLoadingDialog.dismiss();
                        // Any request error, not only an unknown account, is treated as
                        // unregistered and leads to the register screen.
                        if (HttpErrorHelper.isRequestError(result, error)) {
                            toThirdRegister(openId);
                        } else {
                            userEntity = HttpParseHelper.getInstance().parserResultResponse(result, "userinfo",
                                    UserEntity.class);
                            // Unlike login, a null user here opens nothing; the screen stays as it
                            // is with the dialog closed.
                            if (userEntity != null) {
                                AppDataCache.getInstance().setLoginData(userEntity);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String sessionid = jsonObject.optString("sessionid");
                                    if (!TextUtils.isEmpty(sessionid)) {
                                        AppDataCache.getInstance().setSessionId(sessionid);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //主页面
                                startAnimationActivity(new Intent(LoginActivity.this, MainActivity.class));
                            }
                        }
                    }
                }, false, false, true);
    }

    /**
     * 三方注册接口
     *
     * @param openId
     */
    private void toThirdRegister(String openId) {
        // The register screen gets the open id, avatar URL and login type; the register link in
        // onClick opens the same activity with no extras.
        Intent intent = new Intent(LoginActivity.this, LoginRegisterActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("img", thirdImg);
        intent.putExtra("loginType", loginType);
        startAnimationActivity(intent);
    }

    /**
     * 第三方登陆
     */
    private void thirdLogin(String platform) {
        // Creates a new helper on each tap; its listener callbacks fill the fields that thirdCheck
        // reads.
        ThirdLoginHelper api = new ThirdLoginHelper();
        api.setPlatform(platform);
        api.setOnLoginListener(new ThirdLoginHelper.OnLoginListener() {
            @Override
            public boolean onLogin(String platName, HashMap<String, Object> res) {
                return true;
            }

            @Override
            public void onGetId(String OpenId, String iconUrl) {
                Log.e("cjl", "icon" + iconUrl);
                openId = OpenId;
                thirdImg = iconUrl;
                // thirdCheck is not called directly: handleBackgroundMessage receives message 65
                // and runs it.
                sendEmptyBackgroundMessage(65);
            }
        });
        api.login(this);
    }


    /**
     * Initialized when the instance is built, before onCreate, so it already exists when initView
     * registers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads both fields instead of charSequence, so a change to either one updates both
            // hints and the button.
            String name = et_name.getText().toString();
            String pwd = et_pwd.getText().toString();
            if (name.length() > 0) {
                tv_name_hint.setVisibility(View.INVISIBLE);
            } else {
                tv_name_hint.setVisibility(View.VISIBLE);
            }
            if (pwd.length() > 0) {
                tv_pwd_hint.setVisibility(View.INVISIBLE);
            } else {
                tv_pwd_hint.setVisibility(View.VISIBLE);
            }
            // Login is enabled only when neither field is empty; spaces count as content.
            if (name.length() > 0 && pwd.length() > 0) {
                btn_login.setEnabled(true);
            } else {
                btn_login.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            // Sent only by onGetId in this class.
            case 65:
                thirdCheck();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //注册
            case R.id.tv_regirst:
                startAnimationActivity(new Intent(LoginActivity.this, LoginRegisterActivity.class));
                break;
            //忘记密码
            case R.id.tv_forget:
                startAnimationActivity(new Intent(LoginActivity.this, LoginForgetActivity.class));
                break;
            //帮助
            case R.id.tv_help:
                startAnimationActivity(new Intent(LoginActivity.this, UserHelpListActivity.class));
                break;
            //登陆
            case R.id.btn_login:
                login();
                break;
            //微信
            case R.id.iv_wechat:
                // loginType must be set before thirdLogin, because the later request and the
                // register intent read it.
                loginType = 1;
                thirdLogin(Wechat.NAME);
                break;
            //qq
            case R.id.iv_qq:
                loginType = 2;
                thirdLogin(QQ.NAME);
                break;
            //返回
            case R.id.iv_back:
                // Back, from this icon or the hardware key, closes the screen and then asks the
                // application to exit instead of returning to an earlier screen.
                finishAnimationActivity();
                TthjkApplication.getInstance().exit();
                break;
            default:
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAnimationActivity();
            TthjkApplication.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
