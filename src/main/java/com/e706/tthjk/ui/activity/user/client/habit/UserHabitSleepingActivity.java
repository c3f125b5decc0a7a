/*
 * Shows one client's sleep habit read-only. initView finds nine radio buttons and disables them so
 * they only display a choice; initData reads the client id from the intent's "id" extra, creates
 * the loading dialog and calls getHabit. getHabit posts the id to the sleep endpoint and, on
 * success, maps three string fields (sleep, noSleep, noonSleep) to checked buttons and fills the
 * remark text; on a request error it shows the reason as a toast. The back arrow closes the screen
 * through the base activity's finishing animation.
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

public class UserHabitSleepingActivity extends BaseWorkerFragmentActivity {
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * The buttons form groups: four for the sleep field, three for noSleep and two for noonSleep.
     */
    private RadioButton rb_sleep_early;
    private RadioButton rb_sleep_late;
    private RadioButton rb_wake_early;
    private RadioButton rb_wake_late;
    private RadioButton rb_often;
    private RadioButton rb_occasionally;
    private RadioButton rb_none;
    private RadioButton rb_yes;
    private RadioButton rb_no;
    private TextView tv_remark;

    private String mClientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_habit_sleeping);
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
        rb_sleep_early = (RadioButton) findViewById(R.id.rb_sleep_early);
        rb_sleep_late = (RadioButton) findViewById(R.id.rb_sleep_late);
        rb_wake_early = (RadioButton) findViewById(R.id.rb_wake_early);
        rb_wake_late = (RadioButton) findViewById(R.id.rb_wake_late);
        rb_often = (RadioButton) findViewById(R.id.rb_often);
        rb_occasionally = (RadioButton) findViewById(R.id.rb_occasionally);
        rb_none = (RadioButton) findViewById(R.id.rb_none);
        rb_yes = (RadioButton) findViewById(R.id.rb_yes);
        rb_no = (RadioButton) findViewById(R.id.rb_no);
        // Disabled before any data arrives, so the buttons change state only through setChecked
        // calls in the reply handler.
        rb_sleep_early.setEnabled(false);
        rb_sleep_late.setEnabled(false);
        rb_wake_early.setEnabled(false);
        rb_wake_late.setEnabled(false);
        rb_often.setEnabled(false);
        rb_occasionally.setEnabled(false);
        rb_none.setEnabled(false);
        rb_yes.setEnabled(false);
        rb_no.setEnabled(false);

        tv_remark = (TextView) findViewById(R.id.tv_remark);
    }

    private void initData() {
        tv_title.setText("睡眠");
        // Created before getHabit, which shows it at once.
        mLoadingDialog = new LoadingDialog(this);
        mClientId = getIntent().getStringExtra("id");
        getHabit();
    }

    /**
     * 获取睡眠习惯信息
     */
    private void getHabit() {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // The client id becomes the request body; the reply arrives as a raw string in onFinish.
        AsyncHttpTask.post(Config.USER_HABIT_SLEEP, HttpParamHelper.getInstance().getUserIdRequestParm(mClientId),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        // Closed first so it goes away on both the error and the success path.
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(
                                    UserHabitSleepingActivity.this, data, error));
                        } else {

                            String sleep = HttpParseHelper.getInstance().parserStringResponse(data,"sleep");
                            String noSleep = HttpParseHelper.getInstance().parserStringResponse(data,"noSleep");
                            String noonSleep = HttpParseHelper.getInstance().parserStringResponse(data,"noonSleep");
                            String remarks = HttpParseHelper.getInstance().parserStringResponse(data,"remarks");

                            // Four-way match on sleep: "早睡", "晚睡" and "早醒" each check their own
                            // button; any other value, including an empty one, checks
                            // rb_wake_late.
                            if (sleep.equals("早睡")) {
                                rb_sleep_early.setChecked(true);
                            } else if (sleep.equals("晚睡")) {
                                rb_sleep_late.setChecked(true);
                            } else if (sleep.equals("早醒")) {
                                rb_wake_early.setChecked(true);
                            } else {
                                rb_wake_late.setChecked(true);
                            }
                            // "经常" checks rb_often and "偶尔" checks rb_occasionally; any other
                            // value checks rb_none.
                            if (noSleep.equals("经常")) {
                                rb_often.setChecked(true);
                            } else if (noSleep.equals("偶尔")) {
                                rb_occasionally.setChecked(true);
                            } else {
                                rb_none.setChecked(true);
                            }
                            // Only an exact "有" checks rb_yes; any other value checks rb_no.
                            if (noonSleep.equals("有")) {
                                rb_yes.setChecked(true);
                            } else {
                                rb_no.setChecked(true);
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
