/*
 * Shows one client's diet habit read-only. initView finds nine radio buttons and disables them so
 * the choice can be seen but not changed; initData reads the client id from the intent's "id"
 * extra, creates the loading dialog and calls getHabit. getHabit posts the id to the diet endpoint
 * and, on success, maps four string fields (flavor, oilAmount, mealPoint, mealAmount) to checked
 * buttons and fills the remark text. A request error is shown as a toast instead.
 */
package com.e706.tthjk.ui.activity.user.client.habit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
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

public class UserHabitDietActivity extends BaseWorkerFragmentActivity {
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * The buttons form groups: two for flavor, two for oil amount, two for meal timing and three
     * for meal amount.
     */
    private RadioButton rb_flavor;
    private RadioButton rb_salty;
    private RadioButton rb_oil_more;
    private RadioButton rb_oil_little;
    private RadioButton rb_on_time;
    private RadioButton rb_no_on_time;
    private RadioButton rb_amount_beyond;
    private RadioButton rb_amount_more;
    private RadioButton rb_amount_litter;
    private TextView tv_remark;

    private String mClientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_habit_diet);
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
        rb_flavor = (RadioButton) findViewById(R.id.rb_flavor);
        rb_salty = (RadioButton) findViewById(R.id.rb_salty);
        rb_oil_more = (RadioButton) findViewById(R.id.rb_oil_more);
        rb_oil_little = (RadioButton) findViewById(R.id.rb_oil_little);
        rb_on_time = (RadioButton) findViewById(R.id.rb_on_time);
        rb_no_on_time = (RadioButton) findViewById(R.id.rb_no_on_time);
        rb_amount_beyond = (RadioButton) findViewById(R.id.rb_amount_beyond);
        rb_amount_more = (RadioButton) findViewById(R.id.rb_amount_more);
        rb_amount_litter = (RadioButton) findViewById(R.id.rb_amount_litter);
        // Disabled before any data arrives, so the buttons change state only through setChecked
        // calls in the server reply handler.
        rb_flavor.setEnabled(false);
        rb_salty.setEnabled(false);
        rb_oil_more.setEnabled(false);
        rb_oil_little.setEnabled(false);
        rb_on_time.setEnabled(false);
        rb_no_on_time.setEnabled(false);
        rb_amount_beyond.setEnabled(false);
        rb_amount_more.setEnabled(false);
        rb_amount_litter.setEnabled(false);

        tv_remark = (TextView) findViewById(R.id.tv_remark);
    }

    private void initData() {
        tv_title.setText("饮食");
        // Created before getHabit, which shows it at once.
        mLoadingDialog = new LoadingDialog(this);
        mClientId = getIntent().getStringExtra("id");
        getHabit();
    }

    /**
     * 获取饮食信息
     */
    private void getHabit() {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // The client id becomes the request body; the reply arrives as a raw string in onFinish.
        AsyncHttpTask.post(Config.USER_HABIT_DIET, HttpParamHelper.getInstance().getUserIdRequestParm(mClientId),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        // Closed first so it goes away on both the error and the success path.
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(
                                    UserHabitDietActivity.this, data, error));
                        } else {
                            String flavor = HttpParseHelper.getInstance().parserStringResponse(data,"flavor");
                            String oilAmount = HttpParseHelper.getInstance().parserStringResponse(data,"oilAmount");
                            String mealPoint = HttpParseHelper.getInstance().parserStringResponse(data,"mealPoint");
                            String mealAmount = HttpParseHelper.getInstance().parserStringResponse(data,"mealAmount");
                            String remarks = HttpParseHelper.getInstance().parserStringResponse(data,"remarks");

                            // Each group is chosen by an exact string match; a value that matches
                            // nothing, including an empty one, falls through to the group's last
                            // button.
                            if (flavor.equals("咸")) {
                                rb_flavor.setChecked(true);
                            } else {
                                rb_salty.setChecked(true);
                            }
                            if (oilAmount.equals("多油")) {
                                rb_oil_more.setChecked(true);
                            } else {
                                rb_oil_little.setChecked(true);
                            }
                            if (mealPoint.equals("按时")) {
                                rb_on_time.setChecked(true);
                            } else {
                                rb_no_on_time.setChecked(true);
                            }
                            // Three-way choice: "超量" checks rb_amount_beyond, "多量" checks
                            // rb_amount_more, and any other value checks rb_amount_litter.
                            if (mealAmount.equals("超量")) {
                                rb_amount_beyond.setChecked(true);
                            } else if (mealAmount.equals("多量")) {
                                rb_amount_more.setChecked(true);
                            } else {
                                rb_amount_litter.setChecked(true);
                            }
                            // An empty remark is shown as "无".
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
