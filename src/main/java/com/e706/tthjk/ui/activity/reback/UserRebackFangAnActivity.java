/*
 * Fetches one plan-drafting feedback record by the "id" Intent extra and shows its programme and
 * meaning text. onCreate loads the layout, binds the views and creates the loading dialog, then
 * initData posts the request. The callback dismisses the dialog and then either toasts the error
 * reason or parses the reply into mEntity and fills the two views. The back icon finishes the
 * screen.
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
 * @Description 方案拟定反馈
 */
public class UserRebackFangAnActivity extends BaseWorkerFragmentActivity{
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_item;
    private TextView tv_meaning;

    /**
     * Holds the parsed reply; it stays null until a request succeeds.
     */
    private OrderPeiZhenEntity mEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_reback_fangan);
        setStatusBarTint(this);
        // initView must run before initData, since initData shows the loading dialog created
        // there.
        initView();
        initData();
    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        tv_title.setText("体检方案制定");

        tv_item = (TextView)findViewById(R.id.tv_item);
        tv_meaning= (TextView)findViewById(R.id.tv_meaning);

        mLoadingDialog = new LoadingDialog(this);
    }

    private void initData(){
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // The request id comes straight from the launching Intent; UserMyFeedbackActivity puts the
        // feedback id there.
        AsyncHttpTask.post(Config.USER_MYORDERS_REBACK_FANGAN, HttpParamHelper.getInstance().getIdRequestParm(getIntent().getStringExtra("id")),
                new HttpHandler<String>("",String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        // The dialog is closed before the outcome is checked, so it goes away on
                        // failure as well as on success.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(UserRebackFangAnActivity.this, data, error));
                        } else {
                            // initDataView checks for a null result before touching the views.
                            mEntity = HttpParseHelper.getInstance().parserResponse(data, OrderPeiZhenEntity.class);
                            initDataView();
                        }
                    }
                },
                false,false,true);
    }
    private void initDataView() {
        if (mEntity != null) {
            tv_item.setText(mEntity.getProgramme());
            tv_meaning.setText(mEntity.getMeaning());
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, in initView.
        switch (view.getId()) {
            case R.id.iv_back:
                finishAnimationActivity();
                break;
        }
    }
}
