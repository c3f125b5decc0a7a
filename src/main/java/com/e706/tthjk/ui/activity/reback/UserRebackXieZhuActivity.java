/*
 * Shows one examination-assistance feedback record: hospital, inspection date and service place,
 * read from an OrderPeiZhenEntity. onCreate sets the layout, binds the views and creates the
 * loading dialog, then initData posts the "id" Intent extra to the assistance endpoint. The
 * callback closes the dialog and then either toasts the error reason or parses the reply and fills
 * the views. The back icon finishes the screen.
 */
package com.e706.tthjk.ui.activity.reback;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.OrderPeiZhenEntity;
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
 * @Description 检查协助反馈
 */
public class UserRebackXieZhuActivity extends BaseWorkerFragmentActivity{
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_time;
    private TextView tv_address;
    private TextView tv_hospital;

    /**
     * Reuses the accompanied-visit entity type, but this screen reads its hospital,
     * inspection-date and address getters, not the visit ones.
     */
    private OrderPeiZhenEntity mEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_reback_xiezhu);
        setStatusBarTint(this);
        initView();
        // initView runs first because initData shows the dialog it creates.
        initData();
    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        tv_title.setText("检查协助");

        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_address= (TextView)findViewById(R.id.tv_address);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);

        mLoadingDialog = new LoadingDialog(this);
    }

    private void initData(){
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // The id is the feedback id passed by UserMyFeedbackActivity.
        AsyncHttpTask.post(Config.USER_MYORDERS_REBACK_XIEZHU, HttpParamHelper.getInstance().getIdRequestParm(getIntent().getStringExtra("id")),
                new HttpHandler<String>("",String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        // Closed before the result is checked, so the error path and the success
                        // path both clear it.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(UserRebackXieZhuActivity.this, data, error));
                        } else {
                            // initDataView skips filling the views when this is null.
                            mEntity = HttpParseHelper.getInstance().parserResponse(data, OrderPeiZhenEntity.class);
                            initDataView();
                        }
                    }
                },
                false,false,true);
    }
    private void initDataView() {
        if (mEntity != null) {
            // Labels are prefixed, and Java concatenation turns a null value into the text "null"
            // after the label.
            tv_hospital.setText("就诊医院："+mEntity.getHospital());
            tv_time.setText("就诊时间："+mEntity.getInspectDate());
            tv_address.setText("服务地点："+mEntity.getAddress());
        }
    }

    @Override
    public void onClick(View view) {
        // Only iv_back has this listener.
        switch (view.getId()) {
            case R.id.iv_back:
                finishAnimationActivity();
                break;
        }
    }
}
