/*
 * Shows one client's smoking record as read-only text. onCreate binds the views, reads the client
 * id from the launching Intent's "id" extra and posts it to the smoke-habit endpoint. The reply
 * fills three text views: years smoked, daily count and remark. A failed reply shows a toast with
 * the error reason instead. The back arrow closes the screen through the base class's animated
 * finish.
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

public class UserHabitSmokeActivity extends BaseWorkerFragmentActivity {
    private ImageView iv_back;
    private TextView tv_title;

    private TextView tv_year;
    private TextView tv_amount;
    private TextView tv_remark;

    /**
     * Client whose habit is fetched; it starts empty and is replaced by the Intent extra before
     * the request parameters are built.
     */
    private String mClientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_habit_smoke);
        setStatusBarTint(this);

        // Binding comes first because initData writes the title and starts the request whose
        // callback writes into tv_year, tv_amount and tv_remark.
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);

        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_remark = (TextView) findViewById(R.id.tv_remark);


    }

    private void initData() {
        tv_title.setText("吸烟");
        mClientId = getIntent().getStringExtra("id");

        // Goes into the inherited mLoadingDialog field and must exist before getHabit calls
        // setMessage and show on it.
        mLoadingDialog = new LoadingDialog(this);

        getHabit();
    }

    private void getHabit() {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.USER_HABIT_SMOKE, HttpParamHelper.getInstance().getUserIdRequestParm(mClientId),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String resopnse, HttpError error) {
                        // Dismissed before the error check, so the dialog closes on both the
                        // failure and the success branch.
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(resopnse, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(UserHabitSmokeActivity.this, resopnse, error));
                        } else {
                            String year = HttpParseHelper.getInstance().parserStringResponse(resopnse, "smokeAge");
                            String amount = HttpParseHelper.getInstance().parserStringResponse(resopnse, "smokeCount");
                            String remark = HttpParseHelper.getInstance().parserStringResponse(resopnse, "remarks");

                            // Unit suffixes are appended to the raw parsed values: smokeAge "10"
                            // gives "10  年" and smokeCount "20" gives "20  支/日". Unlike the
                            // remark, these have no fallback for an empty value.
                            tv_year.setText(year + "  年");
                            tv_amount.setText(amount + "  支/日");
                            // An empty or null remark shows "无" rather than leaving the line
                            // blank.
                            tv_remark.setText(TextUtils.isEmpty(remark) ? "无" : remark);

                        }
                    }
                }, false, false, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Within this class only iv_back is given this listener.
                finishAnimationActivity();
                break;
        }
    }
}
