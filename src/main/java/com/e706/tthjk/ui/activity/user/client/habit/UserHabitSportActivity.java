/*
 * Shows one client's exercise habit as read-only text. The client id comes from the Intent's "id"
 * extra and is posted to the sport-habit endpoint. The asynchronous reply fills one line with the
 * sport name and intensity, and a second line with the remark. A request error shows a toast
 * instead and leaves both lines untouched. The loading dialog spans the request and is closed as
 * soon as the reply arrives.
 */
package com.e706.tthjk.ui.activity.user.client.habit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

public class UserHabitSportActivity extends BaseWorkerFragmentActivity {
    private ImageView iv_back;
    private TextView tv_title;

    private TextView tv_amount;
    private TextView tv_remark;

    /**
     * Empty until initData copies the Intent extra into it; getHabit sends whatever value it holds
     * at that moment.
     */
    private String mClientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_habit_sport);
        setStatusBarTint(this);

        // initView must run first, because initData sets the title and the callback fills
        // tv_amount and tv_remark.
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);

        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_remark = (TextView) findViewById(R.id.tv_remark);


    }

    private void initData() {
        tv_title.setText("运动");

        // The dialog must be created before getHabit runs, because getHabit shows it immediately.
        mLoadingDialog = new LoadingDialog(this);
        // Read after the title is set but before the request is built, since getHabit passes this
        // value to the parameter helper.
        mClientId = getIntent().getStringExtra("id");

        getHabit();
    }

    private void getHabit() {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // The result comes back through onFinish rather than as a return value, so the views are
        // filled only once the handler runs.
        AsyncHttpTask.post(Config.USER_HABIT_SPORT, HttpParamHelper.getInstance().getUserIdRequestParm(mClientId),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String resopnse, HttpError error) {
                        // Closing the dialog first guarantees it goes away whether the request
                        // failed or succeeded.
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(resopnse, error)) {
                            // On error, only a toast with the reason is shown and the two text
                            // views keep their layout defaults.
                            showToast(HttpErrorHelper.getRequestErrorReason(UserHabitSportActivity.this, resopnse, error));
                        } else {
                            String name = HttpParseHelper.getInstance().parserStringResponse(resopnse, "sportName");
                            String intensity = HttpParseHelper.getInstance().parserStringResponse(resopnse, "exerciseIntensity");
                            String remark = HttpParseHelper.getInstance().parserStringResponse(resopnse, "remarks");

                            // The sport and its intensity, e.g. "跑步  中".
                            tv_amount.setText(name + "  " + intensity);
                            // A missing or empty remark is shown as "无".
                            tv_remark.setText(TextUtils.isEmpty(remark) ? "无" : remark);

                        }
                    }
                }, false, false, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Within this class only the back arrow is given this listener.
                finishAnimationActivity();
                break;
        }
    }
}
