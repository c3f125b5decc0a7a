/*
 * Shows one event message, passed in the launching intent, as HTML in a web view, and lets the
 * user sign up for it. onCreate binds the views before reading the intent, because the loader
 * needs the web view. A tap on the join button posts the event id and the cached user id. It shows
 * a waiting dialog until the reply arrives, then either shows the error reason or confirms and
 * closes the screen.
 */
package com.e706.tthjk.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.MessageEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.custom.LoadingWebView;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

public class MsgEventDetailActivity extends BaseWorkerFragmentActivity {

    private ImageView iv_back;
    private TextView tv_title;

    private LoadingWebView webview;
    private Button btn_join;

    private MessageEntity mEventEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msg_event_detail);
        setStatusBarTint(this);

        initView();
        // Must follow initView: initData loads into the web view that initView looks up.
        initData();

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("活动详情");

        // The activity itself is the listener; onClick below tells the back icon and join button
        // apart by view id.
        iv_back.setOnClickListener(this);

        webview = (LoadingWebView) findViewById(R.id.wv);

        btn_join = (Button) findViewById(R.id.btn_join);
        btn_join.setOnClickListener(this);

        mLoadingDialog = new LoadingDialog(this);
    }

    private void initData() {
        // The key matches the one MsgEventFragment uses when it opens this screen; with no entity
        // the page stays blank.
        mEventEntity = (MessageEntity) getIntent().getSerializableExtra("data");
        if(mEventEntity != null) {
            String htmlData = mEventEntity.getContent();
            // With a null base URL the page resolves against about:blank, so only self-contained
            // HTML renders fully.
            webview.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        }
    }

    /**
     * Depends on initView having created the dialog and initData having set the entity.
     */
    private void join() {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.MSG_EVENT_APPLY, HttpParamHelper.getInstance()
                        .getEventJoinRequestParm(mEventEntity.getId(), AppDataCache.getInstance().getUserId())
                , new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        mLoadingDialog.dismiss();
                        // On failure the screen stays open so the user can try again; only success
                        // closes it.
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(MsgEventDetailActivity.this, data, error));
                            return;
                        }
                        showToast("报名成功");
                        finishAnimationActivity();
                    }

                }, false, false, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join:
                join();
                break;
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            default:

                break;
        }
    }
}
