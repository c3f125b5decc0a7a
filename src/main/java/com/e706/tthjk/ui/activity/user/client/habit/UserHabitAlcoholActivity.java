/*
 * Shows one client's drinking habit read-only. initData reads the client id from the intent's "id"
 * extra and getHabit posts it to the alcohol habit endpoint while a loading dialog is shown. When
 * the reply arrives, the handler either toasts the error reason or parses five string fields from
 * the response and writes them into text views with unit suffixes. The back arrow closes the
 * screen through the base activity's finishing animation.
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

public class UserHabitAlcoholActivity extends BaseWorkerFragmentActivity {
    private ImageView iv_back;
    private TextView tv_title;

    private TextView tv_alcohol;
    private TextView tv_year;
    private TextView tv_frequency;
    private TextView tv_amount;
    private TextView tv_remark;

    /**
     * Empty until initData copies the "id" extra into it; sent as the request parameter.
     */
    private String mClientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_habit_alcohol);
        setStatusBarTint(this);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);

        tv_alcohol = (TextView) findViewById(R.id.tv_alcohol);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_frequency = (TextView) findViewById(R.id.tv_frequency);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
    }

    private void initData() {
        tv_title.setText("喝酒");
        // The dialog must exist before getHabit runs, since getHabit shows it at once.
        mLoadingDialog = new LoadingDialog(this);
        mClientId = getIntent().getStringExtra("id");
        getHabit();
    }

    /**
     * 获取喝酒习惯信息
     */
    private void getHabit() {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // The request body is built from the client id by HttpParamHelper; the reply reaches
        // onFinish as a raw string.
        AsyncHttpTask.post(Config.USER_HABIT_ALCOHOL, HttpParamHelper.getInstance().getUserIdRequestParm(mClientId),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        // Dismissed first so the dialog closes on both the error and the success
                        // path.
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(
                                    UserHabitAlcoholActivity.this, data, error));
                        } else {

                            // Each value is read by key from the raw response; a wineAge of "5"
                            // shows as "5  年", a wineFrequency of "3" as "3  次/周".
                            String wineType = HttpParseHelper.getInstance().parserStringResponse(data,"wineType");
                            String age = HttpParseHelper.getInstance().parserStringResponse(data,"wineAge");
                            String wineFrequency = HttpParseHelper.getInstance().parserStringResponse(data,"wineFrequency");
                            String amount = HttpParseHelper.getInstance().parserStringResponse(data,"wineCount");
                            String remarks = HttpParseHelper.getInstance().parserStringResponse(data,"remarks");

                            tv_year.setText(age + "  年");
                            tv_alcohol.setText(wineType);
                            tv_frequency.setText(wineFrequency + "  次/周");
                            tv_amount.setText(amount + "  ml/次");
                            // An empty remark is shown as "无" rather than a blank line.
                            tv_remark.setText(TextUtils.isEmpty(remarks) ? "无" : remarks);
                        }
                    }
                }, false, false, true);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow, registered in initView, is handled.
        switch (v.getId()) {
            case R.id.iv_back:
                finishAnimationActivity();
                break;
        }
    }
}
