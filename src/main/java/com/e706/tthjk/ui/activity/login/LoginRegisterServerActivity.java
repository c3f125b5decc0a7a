/*
 * Lets the user pick service intentions with six check boxes, then submits the registration data
 * passed in from LoginRegisterActivity. onClick chooses the request by openId. An empty openId
 * sends a plain registration. Otherwise it sends a third-party registration, and on success that
 * immediately performs the third-party login. getServerType rebuilds the serviceType and
 * serviceTypeCode fields from the check boxes just before either request reads them. A successful
 * plain registration sets RESULT_OK and finishes; a successful third-party login caches the user
 * and session, opens MainActivity, then does the same.
 */
package com.e706.tthjk.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.RegisterEntity;
import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import org.json.JSONObject;

/**
 * 注册 选择服务类型
 */
public class LoginRegisterServerActivity extends BaseWorkerFragmentActivity {
    private ImageView iv_back;  //返回
    private TextView tv_title;   //title
    private CheckBox cb_fenzhen;
    private CheckBox cb_peizhen;
    private CheckBox cb_zhenhou;
    private CheckBox cb_jiancha;
    private CheckBox cb_xiezhu;
    private CheckBox cb_fenxi;
    private Button btn_register;

    /**
     * Read from the "data" extra in initData; holds the phone, SMS code, password and invitation
     * code typed on the previous screen.
     */
    private RegisterEntity mRegisterEntity;

    /**
     * serviceType holds the numeric codes such as "1,3" and serviceTypeCode the matching labels in
     * the same order; both stay empty strings when no box is checked and are still sent.
     */
    private String serviceType = "";     //服务意向 存常见意向的代码，用英文逗号间隔
    private String serviceTypeCode = "";  //注释，对应上面的代码

    private String openId;  //第三方id 区分是否第三方注册
    private String thirdImg;
    private int loginType;   //第三方登录类型



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register_server);
        setStatusBarTint(this);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        tv_title.setText("服务意向类型");

        cb_fenzhen = (CheckBox) findViewById(R.id.cb_fenzhen);
        cb_peizhen = (CheckBox) findViewById(R.id.cb_peizhen);
        cb_zhenhou = (CheckBox) findViewById(R.id.cb_zhenhou);
        cb_jiancha = (CheckBox) findViewById(R.id.cb_jiancha);
        cb_xiezhu = (CheckBox) findViewById(R.id.cb_xiezhu);
        cb_fenxi = (CheckBox) findViewById(R.id.cb_fenxi);

        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);

        mLoadingDialog = new LoadingDialog(this);
    }

    private void initData() {
        openId = getIntent().getStringExtra("openId");
        thirdImg = getIntent().getStringExtra("img");
        // Defaults to 1 when absent; it is sent with both the third-party register and login
        // requests.
        loginType = getIntent().getIntExtra("loginType",1);

        mRegisterEntity = (RegisterEntity) getIntent().getSerializableExtra("data");
    }

    //注册
    private void register(){
        String phone = mRegisterEntity.getPhone();
        String code = mRegisterEntity.getCode();
        String pass = mRegisterEntity.getPwd();
        String askingCode = mRegisterEntity.getInvitationCode();
        // Called right before the parameters are built so the request reflects the boxes as they
        // are checked now.
        getServerType();

        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.USER_REGISTER, HttpParamHelper.getInstance().getRegisterRequestParm
                        (phone, pass, code, askingCode, serviceType, serviceTypeCode),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String output, HttpError error) {
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(output, error)) {
                            String reason = HttpErrorHelper.getRequestErrorReason(LoginRegisterServerActivity.this, output, error);
                            showToast(reason);
                        } else {
                            showToast("注册成功，请登录");
                            // RESULT_OK makes LoginRegisterActivity finish too, so both sign-up
                            // screens close together after the toast.
                            setResult(RESULT_OK);
                            finishAnimationActivity();
                        }
                    }
                }, false, false, true);
    }

    private void getServerType(){
        // Reset first so a second tap, for example after a failed request, doesn't append to the
        // previous selection.
        serviceType = "";
        serviceTypeCode = "";
        if(cb_fenzhen.isChecked()){
            // Every box after the first prefixes a comma, so a leading comma appears only when the
            // first box is unchecked and is stripped below. Example: boxes 2 and 4 checked give
            // ",2,4" → "2,4" and ",陪诊服务,检查方案" → "陪诊服务,检查方案".
            serviceType += "1";
            serviceTypeCode += "分诊服务";
        }
        if(cb_peizhen.isChecked()){
            serviceType += ",2";
            serviceTypeCode += ",陪诊服务";
        }
        if(cb_zhenhou.isChecked()){
            serviceType += ",3";
            serviceTypeCode += ",诊后服务";
        }
        if(cb_jiancha.isChecked()){
            serviceType += ",4";
            serviceTypeCode += ",检查方案";
        }
        if(cb_xiezhu.isChecked()){
            serviceType += ",5";
            serviceTypeCode += ",检查协助";
        }
        if(cb_fenxi.isChecked()){
            serviceType += ",6";
            serviceTypeCode += ",检查分析";
        }
        // replaceFirst takes a regex, but a lone comma has no special meaning there, so exactly
        // the leading comma is removed.
        if(serviceType.startsWith(",")){
            serviceType = serviceType.replaceFirst(",","");
        }
        if(serviceTypeCode.startsWith(",")){
            serviceTypeCode = serviceTypeCode.replaceFirst(",", "");
        }
    }

    private void thirdRegister(){
        String phone = mRegisterEntity.getPhone();
        String code = mRegisterEntity.getCode();
        String pass = mRegisterEntity.getPwd();
        String askingCode = mRegisterEntity.getInvitationCode();
        getServerType();

        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.USER_THIRD_REGISTER, HttpParamHelper.getInstance().getThirdRegisterRequestParm
                        (phone, pass, code, askingCode, serviceType, serviceTypeCode,loginType,openId,thirdImg),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String output, HttpError error) {
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(output, error)) {
                            String reason = HttpErrorHelper.getRequestErrorReason(LoginRegisterServerActivity.this, output, error);
                            showToast(reason);
                        } else {
                            // On success the user is logged in right away, with openId passed as
                            // the accessToken argument; thirdLogin shows the dialog again.
                            thirdLogin(openId);
                        }
                    }
                }, false, false, true);

    }

    //第三方登录
    private void thirdLogin(String accessToken) {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.USER_THIRD_LOGIN, HttpParamHelper.getInstance()
                        .getthirdLoginRequestParm(loginType,accessToken),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String output, HttpError error) {
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(output, error)) {
                            String reason = HttpErrorHelper.getRequestErrorReason(LoginRegisterServerActivity.this, output, error);
                            showToast(reason);
                        } else {
                            // Reads the "userinfo" object of the reply; a null result ends here
                            // with no toast and leaves this screen open.
                            UserEntity data = HttpParseHelper.getInstance().parserResultResponse(output,
                                    "userinfo", UserEntity.class);
                            if (data != null) {
                                // User data is cached before the session id is parsed, so a
                                // failing JSON parse below doesn't undo the login data.
                                AppDataCache.getInstance().setLoginData(data);
                                try {
                                    JSONObject obj = new JSONObject(output);
                                    String sessionId = obj.optString("sessionid");
                                    // Stored only when the top-level "sessionid" is non-empty, so
                                    // a missing field leaves the cached session id as it was.
                                    if (!TextUtils.isEmpty(sessionId)) {
                                        AppDataCache.getInstance().setSessionId(sessionId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // RESULT_OK closes LoginRegisterActivity too, as in register().
                                startAnimationActivity(new Intent(LoginRegisterServerActivity.this, MainActivity.class));
                                setResult(RESULT_OK);
                                finishAnimationActivity();
                            }
                        }
                    }
                }, false, false, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // No result is set here, so LoginRegisterActivity stays open with its input when
                // the user goes back.
                finishAnimationActivity();
                break;
            case R.id.btn_register:
                // A null openId (no extra passed) also counts as empty and gives a plain
                // registration.
                if(TextUtils.isEmpty(openId)){
                    register();
                }else {
                    thirdRegister();
                }
                break;
        }
    }
}
