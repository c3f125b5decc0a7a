/*
 * Fetches and shows one client's recent health summary: the disease items and the remarks.
 * onCreate builds the views, then getRecentHealth posts the client id from the intent to
 * USER_NEARHEALTH behind a loading dialog. On success the parsed entity fills the two text views;
 * on failure a toast shows the reason and the views keep their layout text.
 */
package com.e706.tthjk.ui.activity.user.client;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserRecentHealthEntity;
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
 * 近期健康状况
 *
 * */
public class UserRecentHealthActivity extends BaseWorkerFragmentActivity {
    private TextView tv_title;
    private TextView tv_items;
    private TextView tv_remark;
    private ImageView iv_back;

    private String mClientId = "";
    /**
     * Null until a successful response has been parsed; initData leaves the views untouched while
     * it is null.
     */
    private UserRecentHealthEntity mUserRecentHealthEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recent_health);
        setStatusBarTint(this);

        initView();
        // Runs after initView, because getRequestParam's dialog and the views it fills are created
        // there.
        getRecentHealth();

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        tv_title.setText("近期健康状况");

        tv_items = (TextView) findViewById(R.id.tv_items);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        mLoadingDialog = new LoadingDialog(this);
    }

    private void initData() {
        if (mUserRecentHealthEntity != null) {
            tv_items.setText(mUserRecentHealthEntity.getDiseaseItem());
            tv_remark.setText(mUserRecentHealthEntity.getRemarks());
        }
    }

    private void getRecentHealth() {
        // Read here from the intent's "id" extra, so the id exists only once the request is under
        // way.
        mClientId = getIntent().getStringExtra("id");
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.USER_NEARHEALTH, HttpParamHelper.getInstance().getUserIdRequestParm(mClientId),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {

                        // Dismissed first, so the dialog closes on both the error path and the
                        // success path.
                        mLoadingDialog.dismiss();

                        if (HttpErrorHelper.isRequestError(data, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(
                                    UserRecentHealthActivity.this, data, error));
                        } else {
                            // The response is parsed straight into UserRecentHealthEntity, and
                            // initData then copies its item and remark text into the views.
                            mUserRecentHealthEntity = HttpParseHelper
                                    .getInstance().parserResponse(data,
                                            UserRecentHealthEntity.class);
                            initData();

                        }
                    }
                }, false, false, true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back arrow is the only view handled; any other id is ignored.
                finishAnimationActivity();
                break;

            default:
                break;
        }

    }
}
