/*
 * Shows one triage feedback record: the customer's own account, body condition, details and
 * advice, plus the doctor, department and address. onCreate loads the layout, binds seven text
 * views and creates the loading dialog, then initData posts the "id" Intent extra to the triage
 * endpoint. The callback closes the dialog and then either toasts the error reason or parses the
 * reply into mEntity and copies its fields into the views. The back icon finishes the screen.
 */
package com.e706.tthjk.ui.activity.reback;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.OrderFenZhenEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

/**
 * @Description 分诊反馈
 */
public class UserRebackFenZhenActivity extends BaseWorkerFragmentActivity{
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_client_tell;
    private TextView tv_client_body;
    private TextView tv_detail;
    private TextView tv_advice;
    private TextView tv_doctor;
    private TextView tv_keshe;
    private TextView tv_address;
    /**
     * Holds the parsed reply; it is null until a request succeeds and is read only by
     * initDataView.
     */
    private OrderFenZhenEntity mEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView creates the
        // dialog that initData shows.
        setContentView(R.layout.activity_user_order_reback_fenzhen);
        setStatusBarTint(this);
        initView();
        initData();
    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        tv_title.setText("分诊");

        tv_client_tell = (TextView)findViewById(R.id.tv_client_tell);
        tv_client_body= (TextView)findViewById(R.id.tv_client_body);
        tv_detail = (TextView)findViewById(R.id.tv_detail);
        tv_advice = (TextView) findViewById(R.id.tv_advice);
        tv_doctor = (TextView) findViewById(R.id.tv_doctor);
        tv_keshe = (TextView) findViewById(R.id.tv_keshe);
        tv_address = (TextView) findViewById(R.id.tv_address);


        mLoadingDialog = new LoadingDialog(this);
    }

    private void initData(){
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // The id is the feedback id passed by UserMyFeedbackActivity, and the reply arrives in
        // onFinish.
        AsyncHttpTask.post(Config.USER_MYORDERS_REBACK_FENZHEN, HttpParamHelper.getInstance().getIdRequestParm(getIntent().getStringExtra("id")),
                new HttpHandler<String>("",String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        // Closed before the outcome is checked, so the dialog does not stay up
                        // after an error.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(UserRebackFenZhenActivity.this, data, error));
                        } else {
                            // initDataView leaves the views untouched when parsing gives null.
                            mEntity = HttpParseHelper.getInstance().parserResponse(data, OrderFenZhenEntity.class);
                            initDataView();
                        }
                    }
                },
                false,false,true);
    }
    private void initDataView() {
        if (mEntity != null) {
            // Values are set as returned, with no label prefix, unlike the accompanied-visit
            // screen.
            tv_client_tell.setText(mEntity.getCustTell());
            tv_client_body.setText(mEntity.getCustBodyDetail());
            tv_detail.setText(mEntity.getContent());
            tv_advice.setText(mEntity.getAdvise());
            tv_doctor.setText(mEntity.getDoctor());
            tv_keshe.setText(mEntity.getDepartment());
            tv_address.setText(mEntity.getAddress());
        }
    }

    @Override
    public void onClick(View view) {
        // Only iv_back registers this listener.
        switch (view.getId()) {
            case R.id.iv_back:
                finishAnimationActivity();
                break;
        }
    }
}
